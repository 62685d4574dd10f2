package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fragments cast getActivity() to this class, so they only work when hosted by it.
 */
public class FragTVSingle extends AppCompatActivity {

    // Fragment with head-to-head matches and recent matches of both teams
    public static class FragH2H extends Fragment {

        private TableLayout leagueTable;
        private View topView;

        private TextView txtSplit;
        private TextView txtTeam1;
        private TextView txtTeam2;

        private boolean mUserSeen = false;
        private TextView txtH2H;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Data is fetched the first time the page becomes visible. If the hint arrives before
            // onCreateView, mUserSeen defers the load to onCreateView. A table that already has
            // rows is not reloaded.
            if (isVisibleToUser) {
                mUserSeen = true;
                if (topView != null) {
                    if (leagueTable.getChildCount() < 1) {
                        if (getActivity() != null) {
                            LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                            task.execute(new Object[]{null});
                        }
                    }
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_h2h, container, false);

            leagueTable = (TableLayout) topView.findViewById(R.id.tableLayout);

            // Second half of the lazy load, for when the page was shown before its view existed.
            if (mUserSeen) {
                if (leagueTable.getChildCount() < 1) {
                    if (getActivity() != null) {
                        LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                        task.execute(new Object[]{null});
                    }
                }
            }

            final ScrollView tableScroller = (ScrollView) topView.findViewById(R.id.tableScroller);

            ViewTreeObserver vto = tableScroller.getViewTreeObserver();
            // A ViewTreeObserver listener fires for scrolls anywhere in this fragment's view tree.
            // It reads txtH2H and txtSplit at call time, after they are assigned below. The
            // back-to-top label shows only past 300 pixels of scroll and only when head-to-head
            // data is present.
            vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                public void onScrollChanged() {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();

                        if (table != null && table.length()>0) {
                            int y = tableScroller.getScrollY();

                            if (y > 300) {
                                txtH2H.setVisibility(View.VISIBLE);
                                txtSplit.setVisibility(View.VISIBLE);
                            } else {
                                txtH2H.setVisibility(View.INVISIBLE);
                                txtSplit.setVisibility(View.INVISIBLE);

                            }
                        }
                    }
                }

            });


            txtH2H = (TextView) topView.findViewById(R.id.txtH2H);
            txtH2H.setVisibility(View.INVISIBLE);
            txtH2H.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Posting defers the scroll to a later pass of the main loop, after the
                    // current touch event has been handled.
                    new Handler().post(new Runnable() {
                        public void run() {
                            tableScroller.smoothScrollTo(0, 0);
                        }
                    });
                }
            });

            txtSplit = (TextView) topView.findViewById(R.id.txtSplit);
            txtSplit.setVisibility(View.INVISIBLE);

            Activity activity = getActivity();

            String team1 = ((App) activity.getApplicationContext()).getTeam1Name();
            String team2 = ((App) activity.getApplicationContext()).getTeam2Name();

            // Under turnTeamsForUSA the second team's name goes on the left label and the first
            // team's on the right.
            if (ActIntro.turnTeamsForUSA) {
                team2 = ((App) activity.getApplicationContext()).getTeam1Name();
                team1 = ((App) activity.getApplicationContext()).getTeam2Name();
            }

            txtTeam1 = (TextView) topView.findViewById(R.id.txtTeam1);
            txtTeam1.setText(team1);
            txtTeam1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();
                        // The head-to-head section fills child 0 with its header and children 1 to
                        // n with its n matches, so the first team's header sits at n + 1. With 5
                        // matches that is child 6. A null head-to-head table leaves the index at
                        // 0.
                        int pos = 0;

                        if (table != null)
                            pos = table.length() + 1;

                        final View child = leagueTable.getChildAt(pos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });

            txtTeam2 = (TextView) topView.findViewById(R.id.txtTeam2);
            txtTeam2.setText(team2);
            txtTeam2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();
                        int pos = 0;

                        if (table != null)
                            pos = table.length() + 1;

                        // The second team's header comes after the first team's section, which
                        // adds its length plus one header. With 5 head-to-head matches and 10
                        // first-team matches, 6 + 11 gives child 17.
                        table = ((App) getActivity().getApplicationContext()).getTableTeam1();

                        if (table != null)
                            pos += table.length() + 1;

                        final View child = leagueTable.getChildAt(pos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });
            return topView;
        }

        // Loads head-to-head data of the two teams and fills the table
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            private final ProgressDialog dialog;

            public LoadGuideTask(FragTVSingle activity) {
                mActivity = activity;
                // The constructor runs on the calling UI thread, so old rows are dropped before
                // any new ones are appended and repeated loads don't stack sections.
                leagueTable.removeAllViews();
                dialog = new ProgressDialog(mActivity.getDialogContext(), R.style.MyTheme);
                // The dialog can't be cancelled while loading. onPostExecute makes it cancelable
                // again before dismissing it.
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            protected AdpGuide doInBackground(Object... par) {

                // Runs off the UI thread. Results go to App rather than to the task's return
                // value, and only element 0 of the response is read. If the server returns null,
                // the tables App holds from an earlier load stay as they were.
                JSONArray guideJSON = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTeamsH2H(((App) mActivity.getApplicationContext()).getTeam1ID(), ((App) mActivity.getApplicationContext()).getTeam2ID());

                if (guideJSON != null)
                    try {
                        JSONObject object = guideJSON.getJSONObject(0);

                        ((App) mActivity.getApplicationContext()).setTableTeam1(object.getJSONArray("t1"));
                        ((App) mActivity.getApplicationContext()).setTableTeam2(object.getJSONArray("t2"));
                        ((App) mActivity.getApplicationContext()).setTableTeamH2H(object.getJSONArray("h"));
                    } catch (JSONException e) {
                        // A missing t1, t2 or h key stops the remaining setters, so the App tables
                        // can end up partly replaced.
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                return null;
            }

            protected void onPreExecute() {
                // The dialog is shown only while the activity reports itself active, and
                // onPostExecute dismisses it only if it is showing.
                if (mActivity.getIsActive()) {
                    dialog.setMessage("");
                    dialog.show();
                }
            }

            /**
             * Appends one section: a header with the counts, then one row per match. A null or
             * empty table adds nothing and hides txtShower. isH2H selects the counting and bolding
             * rules for matches between the two teams.
             */
            void setTeamMatches(String title, JSONArray table, boolean isH2H, TextView txtShower) {
                try {

                    if (table != null && table.length()>0) {
                        if (txtShower != null)
                            txtShower.setVisibility(View.VISIBLE);

                        // won holds the first team's id from App, not a count. It is compared
                        // against the t1 or t2 id of each head-to-head row.
                        int w = 0, d = 0, l = 0, won = ((App) mActivity.getApplicationContext()).getTeam1ID();
                        String teamAdd = "";

                        for (int i = 0; i < table.length(); i++) {
                            JSONObject row = table.getJSONObject(i);

                            if (!isH2H) {
                                switch (row.getInt("s")) {
                                    case 0:
                                        w++;
                                        break;
                                    case 1:
                                        d++;
                                        break;
                                    case 2:
                                    case 3:
                                        l++;
                                        break;
                                }
                            } else {
                                String team = "t1";

                                // Either clause is true only when p is 0, so t2 is chosen whenever
                                // p is 0, whatever turnTeamsForUSA is set to.
                                if ((ActIntro.turnTeamsForUSA && row.getInt("p") == 0) || (row.getInt("p") == 0))
                                    team = "t2";

                                // When the home side scored more and the id under the chosen key
                                // equals the first team's id, l grows. The mirrored branch below
                                // does the same for an away win, and equal scores count as a draw.
                                if (row.getInt("h") > row.getInt("a")) {
                                    if (won == row.getInt(team))
                                        l++;
                                    else
                                        w++;
                                } else if (row.getInt("h") < row.getInt("a")) {
                                    if (won == row.getInt(team))
                                        w++;
                                    else
                                        l++;
                                } else {
                                    d++;
                                }
                            }
                        }


                        int teamLabel;
                        int scoreHome = R.id.scoreHome;
                        int scoreAway = R.id.scoreAway;
                        int teamHome = R.id.teamHome;
                        int teamAway = R.id.teamAway;


                        // With turnTeamsForUSA the home and away view ids swap, so the home name
                        // lands in the right-hand slot with an "@ " prefix, giving rows like "Away
                        // @ Home".
                        if (ActIntro.turnTeamsForUSA) {
                            teamAdd = "@ ";
                            scoreHome = R.id.scoreAway;
                            scoreAway = R.id.scoreHome;
                            teamHome = R.id.teamAway;
                            teamAway = R.id.teamHome;
                        }

                        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.table_item_head, null, false);
                        ((TextView) headerView.findViewById(R.id.headerText)).setText(Html.fromHtml(title));

                        teamLabel = R.id.headerTextW;

                        // Counter w counts rows with s 0 and l counts rows with s 2 or 3. Each
                        // row's status badge renders s 0 as a loss and s 2 or 3 as a win, so the
                        // header prints l beside the won label and w beside the lost label.
                        if (!isH2H) {

                            ((TextView) headerView.findViewById(R.id.headerTextW)).setText(getString(R.string.team_h2h_won) + ": " + l);
                            ((TextView) headerView.findViewById(R.id.headerTextD)).setText(getString(R.string.team_h2h_drew) + ": " + d);
                            ((TextView) headerView.findViewById(R.id.headerTextL)).setText(getString(R.string.team_h2h_lost) + ": " + w);

                        } else {
                            int otherLabel = R.id.headerTextL;


                            if (ActIntro.turnTeamsForUSA) {
                                teamLabel = R.id.headerTextL;
                                otherLabel = R.id.headerTextW;
                            }

                            ((TextView) headerView.findViewById(teamLabel)).setText(getString(R.string.team_h2h_won) + ": " + l);
                            ((TextView) headerView.findViewById(R.id.headerTextD)).setText(getString(R.string.team_h2h_drew) + ": " + d);
                            ((TextView) headerView.findViewById(otherLabel)).setText(getString(R.string.team_h2h_won) + ": " + w);
                        }

                        leagueTable.addView(headerView);

                        for (int i = 0; i < table.length(); i++) {
                            JSONObject row = table.getJSONObject(i);
                            String homeTeam = "hn";
                            String awayTeam = "an";


                            // In head-to-head rows with p 0, only the names swap between hn and
                            // an; the h and a scores keep their order.
                            if (isH2H && row.getInt("p") == 0) {
                                homeTeam = "an";
                                awayTeam = "hn";
                            }

                            String nameHome = row.getString(homeTeam);

                            if (((!isH2H && row.getInt("p") == 1) || (isH2H && row.getInt("h") > row.getInt("a")))) {
                                nameHome = "<b>" + row.getString(homeTeam) + "</b>";
                            }


                            String nameAway = row.getString(awayTeam);

                            if (((!isH2H && row.getInt("p") == 0) || (isH2H && row.getInt("h") < row.getInt("a")))) {
                                nameAway = "<b>" + row.getString(awayTeam) + "</b>";
                            }


                            String scoreH = row.getString("h");

                            if (row.getInt("h") > row.getInt("a")) {
                                scoreH = "<b>" + row.getString("h") + "</b>";
                            }


                            String scoreA = row.getString("a");

                            if (row.getInt("h") < row.getInt("a"))
                                scoreA = "<b>" + row.getString("a") + "</b>";


                            // Bracketed values appear only when both h1 and a1 are present. With h
                            // 2, a 1, h1 1 and a1 0, the cells read "<b>2</b> (1)" and "1 (0)".
                            if (!row.isNull("h1") && !row.isNull("a1")) {
                                scoreH += " <small>(" + row.getString("h1") + ")</small>";
                                scoreA += " <small>(" + row.getString("a1") + ")</small>";
                            }


                            View line = LayoutInflater.from(mActivity).inflate(R.layout.table_game, null, false);
                            ((TextView) line.findViewById(R.id.date)).setText(Utils.reformatSQLDateTimeShort(row.getString("t") + " 00:00", 2));
                            ((TextView) line.findViewById(R.id.time)).setText(row.getString("l"));
                            ((TextView) line.findViewById(teamHome)).setText(Html.fromHtml(teamAdd + nameHome));
                            ((TextView) line.findViewById(teamAway)).setText(Html.fromHtml(nameAway));

                            ((TextView) line.findViewById(scoreHome)).setText(Html.fromHtml(scoreH));
                            ((TextView) line.findViewById(scoreAway)).setText(Html.fromHtml(scoreA));


                            int color = 0;
                            String str = "";
                            if (!isH2H) {
                                // The status badge appears only in single-team lists: s 0 is red
                                // for a loss, 1 is yellow for a draw, and 2 or 3 is green for a
                                // win.
                                line.findViewById(R.id.layoutGameStatus).setVisibility(View.VISIBLE);
                                switch (row.getInt("s")) {
                                    case 0:
                                        color = R.color.redMid;
                                        str = getString(R.string.league_head_lost);
                                        break;

                                    case 1:
                                        color = R.color.yellowStart;
                                        str = getString(R.string.league_head_draws);
                                        break;

                                    case 2:
                                    case 3:
                                        color = R.color.greenMid;
                                        str = getString(R.string.league_head_wins);
                                        break;

                                }

                                line.findViewById(R.id.gameStatus).setBackground(getResources().getDrawable(color));
                            } else {
                                line.findViewById(R.id.layoutGameStatus).setVisibility(View.GONE);
                            }
                            leagueTable.addView(line);
                        }

                    } else {
                        if (txtShower != null)
                            txtShower.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    Log.e("log_tag", "Error setTeamMatches row " + e.toString());
                }
            }

            protected void onPostExecute(Object result) {

                // The fragment may be detached by the time loading ends. Without this check,
                // getString and getResources in setTeamMatches would run on a fragment with no
                // host.
                if (FragH2H.this.isAdded()) {
                    try {
                        String team1 = ((App) mActivity.getApplicationContext()).getTeam1Name();
                        String team2 = ((App) mActivity.getApplicationContext()).getTeam2Name();

                        JSONArray table1 = ((App) mActivity.getApplicationContext()).getTableTeam1();
                        JSONArray table2 = ((App) mActivity.getApplicationContext()).getTableTeam2();

                        // Mirrors the label swap in onCreateView, so the first single-team section
                        // below belongs to the team named on txtTeam1.
                        if (ActIntro.turnTeamsForUSA) {
                            team2 = ((App) mActivity.getApplicationContext()).getTeam1Name();
                            team1 = ((App) mActivity.getApplicationContext()).getTeam2Name();
                            table2 = ((App) mActivity.getApplicationContext()).getTableTeam1();
                            table1 = ((App) mActivity.getApplicationContext()).getTableTeam2();
                        }

                        // Sections are added in this order: head-to-head, first shown team, second
                        // shown team. The index arithmetic in the txtTeam1 and txtTeam2 click
                        // handlers depends on this order, and on each non-empty section adding one
                        // header plus one row per match.
                        setTeamMatches("<b>" + team1 + " </b>  -  <b> " + team2 + "</b>", ((App) mActivity.getApplicationContext()).getTableTeamH2H(), true, null);

                        // txtShower is shown when its section has rows and hidden otherwise. The
                        // head-to-head call passes null, so no label is toggled for it.
                        setTeamMatches("<b>" + team1 + "</b>", table1, false, txtTeam1);
                        setTeamMatches("<b>" + team2 + "</b>", table2, false, txtTeam2);


                        // Spacer rows frame the medium-rectangle banner at the end of the table.
                        View tr = LayoutInflater.from(mActivity).inflate(R.layout.table_space_row, null, false);
                        leagueTable.addView(tr);

                        LinearLayout banLayout = new LinearLayout(mActivity);
                        banLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        banLayout.setLayoutParams(params);
                        banLayout.setGravity(Gravity.CENTER);

                        AdView ban = new AdView(mActivity);
                        ban.setAdUnitId(ActIntro.bannerID);

                        AdRequest request = new AdRequest.Builder().build();
                        ban.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        ban.loadAd(request);
                        banLayout.addView(ban);

                        leagueTable.addView(banLayout);

                        tr = LayoutInflater.from(mActivity).inflate(R.layout.table_space_row, null, false);
                        leagueTable.addView(tr);
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragH2H " + e.toString());
                    }

                    if (dialog != null) {
                        dialog.setCancelable(true);

                        if (mActivity != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }
        }

    }

    // Fragment with team lineups, formations and match stats
    public static class FragLineup extends Fragment {

        private TextView btnLineup;
        private TextView btnStats;
        private TextView btnSummary;
        private LinearLayout layButtons;
        private LinearLayout layTeams;
        private TableLayout lineupTable;
        private FragTVSingle mParentActivity;
        private View topView;
        private TextView txtAwayFormat;
        private TextView txtHomeFormat;
        private TextView txtSplit1;
        private TextView txtSplit2;
        private TextView txtTeams;
        private boolean mUserSeen = false;
        private int tableRowsCounter = 0;
        private int statsPos = 0;
        private int lineupPos = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                mUserSeen = true;
                if (topView != null) {
                    if (lineupTable.getChildCount() < 1) {
                        if (getActivity() != null) {
                            LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                            task.execute(new Object[]{null});
                        }
                    }
                }
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host activity is already attached when onAttach runs, so getActivity returns it
            // here.
            mParentActivity = (FragTVSingle) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_lineup, container, false);

            lineupTable = (TableLayout) topView.findViewById(R.id.tableLayout);
            layButtons = (LinearLayout) topView.findViewById(R.id.layButtons);
            layTeams = (LinearLayout) topView.findViewById(R.id.layTeams);

            if (mUserSeen) {
                if (lineupTable.getChildCount() < 1) {
                    if (getActivity() != null) {
                        LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                        task.execute(new Object[]{null});
                    }
                }
            }

            final ScrollView tableScroller = (ScrollView) topView.findViewById(R.id.tableScroller);

            txtTeams = (TextView) topView.findViewById(R.id.teams);
            txtHomeFormat = (TextView) topView.findViewById(R.id.homeFormation);
            txtAwayFormat = (TextView) topView.findViewById(R.id.awayFormation);

            btnSummary = (TextView) topView.findViewById(R.id.goSum);
            btnSummary.setVisibility(View.INVISIBLE);
            btnSummary.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            tableScroller.smoothScrollTo(0, 0);
                        }
                    });
                }
            });

            txtSplit1 = (TextView) topView.findViewById(R.id.txtSplit);
            txtSplit1.setVisibility(View.INVISIBLE);
            txtSplit2 = (TextView) topView.findViewById(R.id.txtSplit2);
            txtSplit2.setVisibility(View.INVISIBLE);

            btnStats = (TextView) topView.findViewById(R.id.goStats);
            btnStats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // statsPos and lineupPos must exceed 4 and fall inside the current child count
                    // before a jump. While they are 0 or the table is still empty, the buttons do
                    // nothing. The stats jump lands one row before statsPos.
                    if (getActivity() != null && statsPos > 4 && statsPos < lineupTable.getChildCount()) {
                        final View child = lineupTable.getChildAt(statsPos - 1);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });

            btnLineup = (TextView) topView.findViewById(R.id.goLineup);
            btnLineup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null && lineupPos > 4 && lineupPos < lineupTable.getChildCount()) {
                        final View child = lineupTable.getChildAt(lineupPos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });
            return topView;
        }

        // Loads lineups and stats of the match and fills the table
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            private final ProgressDialog dialog;
        }
    }
}
