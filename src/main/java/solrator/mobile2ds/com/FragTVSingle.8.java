package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {

    /**
     * Fragment that fills one scrolling table with up to three sections for an event: summary,
     * statistics and lineup. It then adds a banner and shows section buttons.
     */
    public static class FragLineup extends Fragment {

        private LinearLayout layTeams, layButtons;
        private TextView txtTeams, txtHomeFormat, txtAwayFormat, btnSummary, btnStats, btnLineup, txtSplit1, txtSplit2;
        /**
         * tableRowsCounter is the running row count; statsPos and lineupPos keep its value at the
         * start of their sections.
         */
        private int tableRowsCounter = 0, statsPos = 0, lineupPos = 0;
        private FragTVSingle mParentActivity;

        /**
         * The task ignores its result and builds every table from data already held by App.
         * onPostExecute runs on the UI thread, so views are inflated and added directly here.
         */
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
            private final ProgressDialog dialog;
            private FragTVSingle mActivity;

            @Override
            protected void onPostExecute(Object result) {
                // Each flag becomes 1 when its section has data to show. The sum drives the button
                // bar below.
                int summary = 0, stats = 0, lineup = 0;

                // Fragment.getString and getResources throw IllegalStateException once the
                // fragment is detached, so the whole build is skipped when the task finishes after
                // the fragment has gone. Nothing is added and the dialog is left as it is.
                if (isAdded()) {

                    // A null or empty scorers array skips the summary section entirely.
                    JSONArray tableScorers = ((App) mActivity.getApplicationContext()).getTableScorers();
                    if (tableScorers != null) {
                        // Each section has its own try block, so a parse error in one section is
                        // logged and the later sections still run. Rows added before the error
                        // stay in the table, and the section flag may already be 1.
                        try {
                            if (tableScorers.length() > 0) {
                                summary = 1;
                                LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                ((TextView) headView.findViewById(R.id.lineupTitle)).setText("Summary");

                                addScroolTableRow(headView);
                                String playerName = "";
                                int lastHalf = -1;

                                for (int i = 0; i < tableScorers.length(); i++) {

                                    JSONObject objEvent = tableScorers.getJSONObject(i);
                                    playerName = "";
                                    if (objEvent.get("n") != null) {
                                        playerName = objEvent.getString("n");
                                    } else if (objEvent.get("e") != null) {
                                        playerName = objEvent.getString("e");
                                    }

                                    // Events whose name resolves to an empty string add no row and
                                    // do not change lastHalf.
                                    if (playerName.length() > 0) {

                                        // lastHalf starts at -1, so the first named event always
                                        // gets a period heading. After that a heading is added
                                        // whenever "p" differs from the previous event. Events out
                                        // of period order therefore produce repeated headings,
                                        // e.g. p = 1, 2, 1 gives three headings.
                                        if (lastHalf != objEvent.getInt("p")) {
                                            lastHalf = objEvent.getInt("p");
                                            String title = "";
                                            // Only periods 1 to 3 have a title. Any other "p"
                                            // value still adds a heading row, with empty text.
                                            switch (lastHalf) {
                                                case 1:
                                                    title = getString(R.string.stats_1half);
                                                    break;
                                                case 2:
                                                    title = getString(R.string.stats_2half);
                                                    break;
                                                case 3:
                                                    title = getString(R.string.stats_extra_time);
                                            }
                                            LayoutInflater inflater = LayoutInflater.from(mActivity);
                                            View view = inflater.inflate(R.layout.table_summary_head, null, false);
                                            ((TextView) view.findViewById(R.id.lineupTitle)).setText(title);
                                            addScroolTableRow(view);

                                        }


                                        LayoutInflater inflater = null;
                                        View view = null;
                                        boolean isHome = false;
                                        // An "h" value of 1 inflates the away row and keeps isHome
                                        // false, so icons go on the right. Any other value uses
                                        // the home row with icons on the left.
                                        if (objEvent.getInt("h") == 1) {
                                            inflater = LayoutInflater.from(mActivity);
                                            view = inflater.inflate(R.layout.table_summary_away_row, null, false);
                                        } else {
                                            isHome = true;
                                            inflater = LayoutInflater.from(mActivity);
                                            view = inflater.inflate(R.layout.table_summary_home_row, null, false);
                                        }
                                        ((TextView) view.findViewById(R.id.txtMinute)).setText(objEvent.getString("m") + "'");
                                        ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName);
                                        Drawable drawable;

                                        // Types other than 5 to 12 still add a row with minute and
                                        // name but no icon or suffix.
                                        switch (objEvent.getInt("t")) {
                                            case 5:
                                            case 6:
                                                drawable = getResources().getDrawable(R.drawable.sum_goal);
                                                // setCompoundDrawables draws with the bounds already
                                                // set on the drawable, so every icon here is fixed
                                                // at 34 by 34 pixels.
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                // Type 6 shares the goal icon with type 5 and only
                                                // appends the penalty label to the name.
                                                if (objEvent.getInt("t") == 6) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_penalty));
                                                }

                                                break;
                                            // A missed penalty gets a text suffix but no icon.
                                            case 7:
                                                ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_penalty_missed));
                                                break;
                                            case 8:
                                                // Own goals get their own icon plus the own-goal
                                                // label on the name.
                                                drawable = getResources().getDrawable(R.drawable.sum_auto_goal);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_own_goal));
                                                break;
                                            case 9:
                                                drawable = getResources().getDrawable(R.drawable.sum_substitution_on);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                // For a substitution the first name takes the "on"
                                                // icon. The second name, from "n2" or else "e2",
                                                // takes the "off" icon in txtPlayer2. If the second
                                                // name is empty, txtPlayer2 is left untouched.
                                                String playerName2 = "";
                                                if (objEvent.get("n2") != null) {
                                                    playerName2 = objEvent.getString("n2");
                                                } else if (objEvent.get("e2") != null) {
                                                    playerName2 = objEvent.getString("e2");
                                                }
                                                if (playerName2.length() > 0) {
                                                    Drawable drawable2 = getResources().getDrawable(R.drawable.sum_substitution_off);
                                                    drawable2.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding

                                                    ((TextView) view.findViewById(R.id.txtPlayer2)).setText(playerName2);


                                                    if (isHome) {
                                                        ((TextView) view.findViewById(R.id.txtPlayer2)).setCompoundDrawables(drawable2, null, null, null);
                                                    } else {
                                                        ((TextView) view.findViewById(R.id.txtPlayer2)).setCompoundDrawables(null, null, drawable2, null);
                                                    }
                                                }
                                                break;
                                            case 10:
                                                // Yellow, second yellow and red cards differ only in
                                                // the icon drawn.
                                                Drawable drawable3 = getResources().getDrawable(R.drawable.sum_yellow_card);
                                                drawable3.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable3, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable3, null);
                                                }
                                                break;

                                            case 11:
                                                drawable = getResources().getDrawable(R.drawable.sum_2nd_yellow_card);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                break;

                                            case 12:
                                                drawable = getResources().getDrawable(R.drawable.sum_red_card);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                break;

                                        }
                                        addScroolTableRow(view);
                                    }

                                }

                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute Summary" + e.toString());
                        }
                    }

                    JSONArray tableStats = ((App) mActivity.getApplicationContext()).getTableStats();
                    if (tableStats != null) {
                        try {
                            // Stats need exactly two entries, home then away. Any other length
                            // skips the section and leaves stats at 0.
                            if (tableStats.length() == 2) {
                                stats = 1;
                                JSONObject statsHome = tableStats.getJSONObject(0);
                                JSONObject statsAway = tableStats.getJSONObject(1);
                                // Under turnTeamsForUSA the second entry is shown as home. The
                                // same swap is applied to the lineup, so both tables keep the same
                                // side order.
                                if (ActIntro.turnTeamsForUSA) {
                                    statsHome = tableStats.getJSONObject(1);
                                    statsAway = tableStats.getJSONObject(0);
                                }
                                // Each half of the stats is split into blocks separated by spacer
                                // rows. A spacer is added even when every row in its block is
                                // hidden.
                                if (statsHome != null && statsAway != null) {

                                    LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                    View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                    ((TextView) headView.findViewById(R.id.lineupTitle)).setText(getString(R.string.statistics));
                                    addScroolTableRow(headView);
                                    // statsPos is read after the heading row has been added,
                                    // before the first spacer. Moving it changes which row it
                                    // points at.
                                    statsPos = tableRowsCounter;

                                    LayoutInflater emptyInflater = LayoutInflater.from(mActivity);
                                    View emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    int hValue = statsHome.getInt("x");
                                    int aValue = statsAway.getInt("x");

                                    // A stat row is shown only when at least one side is above
                                    // zero. Both sides at zero hide the row but not the spacer
                                    // rows around it.
                                    if (hValue > 0 || aValue > 0) {
                                        // Possession is the only stats row that passes true to
                                        // addStatsRow.
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_possesion), true);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("a");
                                    aValue = statsAway.getInt("a");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_total_shots), false);
                                    }

                                    hValue = statsHome.getInt("s");
                                    aValue = statsAway.getInt("s");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_on_target), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_off_target), false);
                                    }

                                    hValue = statsHome.getInt("b");
                                    aValue = statsAway.getInt("b");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_blocked), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_saves), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("k");
                                    aValue = statsAway.getInt("k");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_free_kicks), false);
                                    }

                                    hValue = statsHome.getInt("c");
                                    aValue = statsAway.getInt("c");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_corner_kicks), false);
                                    }


                                    hValue = statsHome.getInt("p");
                                    aValue = statsAway.getInt("p");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_passes), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("o");
                                    aValue = statsAway.getInt("o");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_offsides), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_fouls), false);
                                    }

                                    hValue = statsHome.getInt("y");
                                    aValue = statsAway.getInt("y");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_yellow), false);
                                    }

                                    hValue = statsHome.getInt("r");
                                    aValue = statsAway.getInt("r");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_red), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);
                                }

                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute tableStats" + e.toString());
                        }
                    }

                    JSONArray tableLineup = ((App) mActivity.getApplicationContext()).getTableLineup();
                    if (tableLineup != null) {
                        try {
                            // The lineup also needs exactly two entries. Otherwise the team header
                            // stays hidden and lineup stays 0.
                            if (tableLineup.length() == 2) {
                                lineup = 1;

                                JSONObject detailsHome = tableLineup.getJSONObject(0);
                                JSONObject detailsAway = tableLineup.getJSONObject(1);

                                String separator = " - ";
                                // Besides swapping sides, the US order changes the separator, e.g.
                                // teams A and B give "B @ A" instead of "A - B".
                                if (ActIntro.turnTeamsForUSA) {
                                    detailsHome = tableLineup.getJSONObject(1);
                                    detailsAway = tableLineup.getJSONObject(0);
                                    separator = " @ ";
                                }

                                String homeTeam = detailsHome.getString("t"),
                                        awayTeam = detailsAway.getString("t"),
                                        homeFormat = detailsHome.getString("f"),
                                        awayFormat = detailsAway.getString("f");


                                JSONObject homeObj = detailsHome.getJSONObject("p"),
                                        awayObj = detailsAway.getJSONObject("p");

                                // Team names go through Html.fromHtml, so markup or entities in
                                // them are rendered rather than shown literally.
                                txtTeams.setText(Html.fromHtml(homeTeam + separator + awayTeam));
                                txtHomeFormat.setText(homeFormat);
                                txtAwayFormat.setText(awayFormat);
                                layTeams.setVisibility(View.VISIBLE);
                                // lineupPos is taken before any lineup heading is added, so it
                                // marks the first row of this section.
                                lineupPos = tableRowsCounter;

                                // Groups are read from the keys "1" to "4" of each side's "p"
                                // object, in that order. A group gets a heading if either side has
                                // it, and groups missing on both sides are skipped.
                                for (int i = 1; i < 5; i++) {
                                    if (homeObj.has("" + i) || awayObj.has("" + i)) {
                                        String title = "";
                                        switch (i) {
                                            case 1:
                                                title = getString(R.string.lineup);
                                                break;
                                            case 2:
                                                title = getString(R.string.line_substitutes);
                                                break;
                                            case 3:
                                                title = getString(R.string.line_not_available);
                                                break;
                                            case 4:
                                                title = getString(R.string.line_coach);
                                                break;
                                        }

                                        LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                        View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                        ((TextView) headView.findViewById(R.id.lineupTitle)).setText(title);

                                        addScroolTableRow(headView);

                                        JSONArray arrHome = null, arrAway = null;

                                        if (homeObj.has("" + i)) {
                                            arrHome = homeObj.getJSONArray("" + i);
                                        }
                                        if (awayObj.has("" + i)) {
                                            arrAway = awayObj.getJSONArray("" + i);
                                        }

                                        // The row count is the longer of the two arrays, e.g. 11
                                        // home and 9 away gives 11 rows.
                                        int counter = 0;
                                        if (arrHome != null) {
                                            counter = arrHome.length();
                                        }
                                        if (arrAway != null && arrAway.length() > counter) {
                                            counter = arrAway.length();
                                        }
                                        for (int j = 0; j < counter; j++) {
                                            // the shorter side has no entry for the remaining rows
                                            JSONObject dataHome = arrHome != null ? arrHome.optJSONObject(j) : null,
                                                    dataAway = arrAway != null ? arrAway.optJSONObject(j) : null;

                                            //  table_lineup
                                            Spanned playerName;
                                            CharSequence[] textInput;

                                            LayoutInflater inflater = LayoutInflater.from(mActivity);
                                            View view = inflater.inflate(R.layout.table_lineup, null, false);
                                            if (dataHome != null) {
                                                playerName = Html.fromHtml(dataHome.getString("n"));
                                                // The "n" name falls back to "m" only when "n"
                                                // renders to nothing and "m" is non-empty. Both must
                                                // exist as keys, or getString throws and ends the
                                                // lineup section.
                                                if (playerName.length() == 0 && dataHome.getString("m").length() > 0) {
                                                    playerName = Html.fromHtml(dataHome.getString("m"));
                                                }
                                                // An entry whose name and fallback are both empty
                                                // still adds a row, just with that side blank.
                                                if (playerName.length() > 0) {
                                                    // A goalkeeper mark wins over a captain mark. A
                                                    // player flagged as both shows only the goalkeeper
                                                    // tag.
                                                    if (dataHome.getInt("g") == 1) {
                                                        // On the home side the goalkeeper tag follows the
                                                        // name and the captain tag precedes it.
                                                        textInput = new CharSequence[2];
                                                        textInput[0] = playerName;
                                                        textInput[1] = Html.fromHtml(" <b>" + getString(R.string.goalkeeper_short) + "</b>");
                                                        playerName = (Spanned) (TextUtils.concat(textInput));
                                                    } else if (dataHome.getInt("c") == 1) {
                                                        textInput = new CharSequence[2];
                                                        textInput[0] = Html.fromHtml("<b>" + getString(R.string.captain_short) + "</b> ");
                                                        textInput[1] = playerName;
                                                        playerName = (Spanned) (TextUtils.concat(textInput));
                                                    }
                                                    // A shirt number of exactly "0" leaves the number
                                                    // field as laid out. Any other string, including an
                                                    // empty one, is written.
                                                    if (!dataHome.getString("p").contentEquals("0")) {
                                                        ((TextView) view.findViewById(R.id.homeNr)).setText(dataHome.getString("p"));
                                                    }

                                                    // The flag is looked up by name from the "d" value.
                                                    // Only a positive resource id is drawn, so an
                                                    // unknown name leaves the player without a flag.
                                                    String countryName = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(dataHome.getInt("d"));
                                                    int resID = Utils.getProjectResourceID(mActivity, countryName, "drawable");
                                                    if (resID > 0) {
                                                        Drawable drawable = ContextCompat.getDrawable(mActivity, resID);
                                                        drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                        ((TextView) view.findViewById(R.id.homePlayer)).setCompoundDrawables(drawable, null, null, null);
                                                    }
                                                    ((TextView) view.findViewById(R.id.homePlayer)).setText(playerName);
                                                }
                                            }

                                            if (dataAway != null) {
                                                playerName = Html.fromHtml(dataAway.getString("n"));
                                                if (playerName.length() == 0 && dataAway.getString("m").length() > 0) {
                                                    playerName = Html.fromHtml(dataAway.getString("m"));
                                                }
                                                if (playerName.length() > 0) {
                                                    if (dataAway.getInt("g") == 1) {
                                                        // On the away side both tags precede the name, each
                                                        // followed by a space.
                                                        playerName = (Spanned) (TextUtils.concat(Html.fromHtml("<b>" + getString(R.string.goalkeeper_short) + "</b> "), playerName));
                                                    } else if (dataAway.getInt("c") == 1) {
                                                        playerName = (Spanned) (TextUtils.concat(Html.fromHtml("<b>" + getString(R.string.captain_short) + "</b> "), playerName));
                                                    }

                                                    if (!dataAway.getString("p").contentEquals("0")) {
                                                        ((TextView) view.findViewById(R.id.awayNr)).setText(dataAway.getString("p"));
                                                    }

                                                    String countryName = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(dataAway.getInt("d"));
                                                    int resID = Utils.getProjectResourceID(mActivity, countryName, "drawable");
                                                    if (resID > 0) {
                                                        Drawable drawable = ContextCompat.getDrawable(mActivity, resID);
                                                        drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                        ((TextView) view.findViewById(R.id.awayPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                    }
                                                    ((TextView) view.findViewById(R.id.awayPlayer)).setText(playerName);

                                                }

                                            }
                                            // One row is added per index even when both sides are
                                            // empty at that position.
                                            addScroolTableRow(view);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute tableLineup " + e.toString());
                        }
                    }

                    // The button bar appears only when at least two of the three sections set
                    // their flag. A single section gets no buttons at all.
                    if ((summary + stats + lineup) > 1) {
                        layButtons.setVisibility(View.VISIBLE);
                        if (summary == 1) {
                            btnSummary.setVisibility(View.VISIBLE);
                        }
                        if (stats == 1) {
                            btnStats.setVisibility(View.VISIBLE);
                            // Separators are shown only next to the stats button: txtSplit2
                            // between stats and lineup, txtSplit1 between summary and stats. With
                            // summary and lineup but no stats, both buttons show with no
                            // separator.
                            if (lineup == 1) {
                                txtSplit2.setVisibility(View.VISIBLE);
                            }
                            if (summary == 1) {
                                txtSplit1.setVisibility(View.VISIBLE);
                            }
                        }
                        if (lineup == 1) {
                            btnLineup.setVisibility(View.VISIBLE);
                        }
                    }

                    // A spacer, a centred medium-rectangle banner and another spacer are always
                    // appended after the sections, even when no section had data.
                    LayoutInflater emptyInflater = LayoutInflater.from(mActivity);
                    View emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                    addScroolTableRow(emptyRowView);

                    LinearLayout adsContainer = new LinearLayout(mActivity);
                    adsContainer.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    adsContainer.setLayoutParams(layoutParam);
                    adsContainer.setGravity(Gravity.CENTER);

                    // The banner is built with mParentActivity, while every other view here uses
                    // mActivity.
                    AdView adView = new AdView(mParentActivity);
                    adView.setAdUnitId(ActIntro.bannerID);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.loadAd(adRequest);

                    adsContainer.addView(adView);
                    addScroolTableRow(adsContainer);

                    emptyInflater = LayoutInflater.from(mActivity);
                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                    addScroolTableRow(emptyRowView);

                    // The dialog is made cancelable first, then dismissed only when mActivity is
                    // set and the dialog is still showing.
                    if (dialog != null) {
                        dialog.setCancelable(true);
                        if (mActivity != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }
            }
        }
    }
}
