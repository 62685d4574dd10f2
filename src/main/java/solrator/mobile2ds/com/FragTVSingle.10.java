package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FragTVSingle extends AppCompatActivity {

    /**
     * This is a static field shared by every instance. Together with the event's ladder flag, it
     * decides whether the table menu is shown.
     */
    public static boolean hasTopScorers = false;


    public static class FragLeague extends Fragment {
        private TableLayout leagueTable;
        private LinearLayout layoutBox;
        private RelativeLayout tableMenu;
        private int listType, nTeam1, nTeam2, leagueID, selectedRoundIndex, roundID;
        private boolean skipTapEventExec;
        private TabHost roundTabs;
        private TextView leagueName;
        private View topView;
        private FragTVSingle mActivity;

        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
            private final ProgressDialog dialog;
            JSONArray jsonArray, jsonBox, jsonInfo;
            private FragTVSingle mActivity;
            private ObjGuide selectedEvent;
            /**
             * With 0, onPostExecute takes the default league-table branch. 1 builds round tabs and
             * 2 builds top scorers.
             */
            private int listType = 0;
            private int leagueType = 0;

            @Override
            protected void onPostExecute(final Object result) {
                // Fragment resources and strings are used below, and they fail once the fragment
                // is detached, so a result that arrives after detaching is dropped and the dialog
                // is left as it is.
                if (FragLeague.this.isAdded()) {

                    // typeID 23 shows the TV box, all other types show the league tables
                    if (selectedEvent.typeID != 23 ) {
                        if (selectedEvent.hasLeagueLadder || hasTopScorers) {
                            tableMenu.setVisibility(View.VISIBLE);
                        }
                        switch (listType) {
                            case 1:
                                try {
                                    // The flag stays raised while tabs are set up, added and
                                    // selected, and is lowered before prepareRoundGames. A
                                    // JSONException skips the reset at the end, so the flag stays
                                    // set.
                                    skipTapEventExec = true;
                                    App app = (App) mActivity.getApplicationContext();
                                    JSONArray jsonRounds = app.getTableLeagueRounds();
                                    // Tabs are rebuilt only when the tab count differs from the
                                    // round count. With the same count, the existing tabs and
                                    // labels are kept.
                                    if (roundTabs != null && jsonRounds != null && (roundTabs.getTabWidget() == null || roundTabs.getTabWidget().getTabCount() != jsonRounds.length())) {
                                        // setup() must run before tabs are added to a TabHost that
                                        // is not hosted by a TabActivity.
                                        roundTabs.setup();
                                        roundTabs.setCurrentTab(0);
                                        roundTabs.getTabWidget().removeAllViews();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        for (int i = 0; i < jsonRounds.length(); i++) {
                                            JSONObject obj = jsonRounds.getJSONObject(i);
                                            TabHost.TabSpec mSpec = roundTabs.newTabSpec("" + i);
                                            mSpec.setContent(R.id.tabS);
                                            String nameTab = obj.getString("n");
                                            // An empty round name falls back to a one-based label,
                                            // so the third round shows "i.3".
                                            if (nameTab.length() == 0) {
                                                nameTab = "i." + (i + 1);
                                            }

                                            mSpec.setIndicator(nameTab);
                                            // rounds named by a date get a formatted date label
                                            if (obj.getString("n").contains("-")) {
                                                try {
                                                    Date d = sdf.parse(obj.getString("n"));
                                                    mSpec.setIndicator(DateUtils.formatDateTime(mActivity, d.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
                                                } catch (ParseException e) {
                                                    Log.e("log", e.getMessage(), e);
                                                }
                                            } else {
                                                // set simple name
                                                mSpec.setIndicator(nameTab);
                                            }
                                            roundTabs.addTab(mSpec);
                                            // When no round ID matches, selectedRoundIndex keeps
                                            // its previous value.
                                            if (obj.getInt("id") == roundID) {
                                                roundTabs.setCurrentTab(i);
                                                selectedRoundIndex = i;
                                            }
                                        }
                                        // Tab height is 35 dp in pixels, so a density of 2.0 gives
                                        // 70 px.
                                        int size = (int) (35 * mActivity.getResources().getDisplayMetrics().density);
                                        for (int j = 0; j < roundTabs.getTabWidget().getChildCount(); j++) {
                                            roundTabs.getTabWidget().getChildAt(j).getLayoutParams().height = size;
                                            roundTabs.getTabWidget().getChildTabViewAt(j).setBackgroundResource(R.drawable.tab_background_blue);
                                            TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(j).findViewById(android.R.id.title);
                                            // getColor(int) is deprecated, which the class-level
                                            // suppression covers.
                                            tv.setTextColor(getResources().getColor(R.color.white));
                                            tv.setGravity(Gravity.CENTER);
                                            tv.setTextSize(11);

                                        }
                                    }
                                    // A negative index means no round was ever selected, and
                                    // centering is skipped.
                                    if (selectedRoundIndex > -1 && roundTabs != null) {
                                        centerTabItem(selectedRoundIndex);
                                    }
                                    skipTapEventExec = false;
                                    prepareRoundGames();
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }

                                break;

                            case 2:
                                // This flag makes sure the top-scorer header is added only once,
                                // before the first row that has a "p" value.
                                boolean h = true;
                                if (jsonArray != null) {
                                    try {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json = jsonArray.getJSONObject(i);
                                            JSONArray jsonRows = new JSONArray();
                                            // Entries whose "p" is null produce no row.
                                            if (!json.isNull("p")) {
                                                if (h == true) {
                                                    leagueTable.addView(LayoutInflater.from(mActivity).inflate(R.layout.table_top_head, null, false));
                                                    h = false;
                                                }
                                                String teamName = json.getString("n");
                                                // An empty "n" falls back to "n2".
                                                if (teamName.length() == 0) {
                                                    teamName = json.getString("n2");
                                                }
                                                jsonRows.put(1);
                                                jsonRows.put(json.getString("p"));
                                                jsonRows.put(json.getString("pci"));
                                                jsonRows.put(teamName);
                                                jsonRows.put(json.getString("n3"));
                                                jsonRows.put(json.getInt("g"));
                                                jsonRows.put(json.getInt("gp"));
                                                addTableRow(-1, R.layout.table_top, R.layout.table_top_head, jsonRows);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_tag", "Error creating guide object " + e.toString());
                                    }
                                }
                                break;

                            default:
                                int rLayout = 0;
                                int headRLayout = 0;

                                // The default branch needs both the league array and the info
                                // array. Without either one, nothing is shown and no round draw is
                                // loaded.
                                if (jsonArray != null && jsonInfo != null) {
                                    try {
                                        JSONObject json = jsonInfo.getJSONObject(0);
                                        nTeam1 = json.getInt("t1");
                                        nTeam2 = json.getInt("t2");
                                        leagueID = json.getInt("l");
                                        roundID = json.getInt("r");
                                        leagueType = json.getInt("g");
                                        // A positive group type flattens the grouped array. Each
                                        // group becomes a {"groupName": n} header object followed
                                        // by its teams, so two groups of four teams give ten
                                        // entries.
                                        if (leagueType > 0) {
                                            JSONObject jsonObj = null;
                                            JSONArray jsonSub = new JSONArray();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                jsonObj = jsonArray.getJSONObject(j);
                                                String groupName = jsonObj.getString("n");
                                                JSONArray jsonSubArray = jsonObj.getJSONArray("l");
                                                jsonObj = new JSONObject();
                                                jsonObj.put("groupName", groupName);
                                                jsonSub.put(jsonObj);
                                                for (int i = 0; i < jsonSubArray.length(); i++) {
                                                    jsonObj = jsonSubArray.getJSONObject(i);
                                                    jsonSub.put(jsonObj);
                                                }
                                            }
                                            // This re-parses the flattened array into a fresh
                                            // JSONArray. If a JSONException occurs earlier,
                                            // jsonArray keeps its unflattened form.
                                            jsonArray = new JSONArray(jsonSub.toString());
                                        }
                                        leagueName.setText(json.getString("n"));
                                        leagueName.setVisibility(View.VISIBLE);


                                    } catch (JSONException e) {
                                        Log.e("log_tag", "Error creating guide object " + e.toString());
                                    }
                                    // fill league table
                                    int leagueLength = jsonArray.length();
                                    // A filled table ends with the break below, which leaves the
                                    // whole switch, so the round draw load further down runs only
                                    // when the league array is empty.
                                    if (leagueLength > 0) {
                                        App app = (App) mActivity.getApplicationContext();
                                        ObjGuide clickedObj = app.getSelectedGuide();
                                        headRLayout = R.layout.table_item_1_head;
                                        rLayout = R.layout.table_item_1;
                                        // Layouts and extra columns follow the guide held by App,
                                        // not selectedEvent. Type 18 uses the type 22 layouts but
                                        // gets no extra "pc" column below.
                                        int typeID = clickedObj.typeID;
                                        switch (typeID) {
                                            case 5:
                                                headRLayout = R.layout.table_item_5_head;
                                                rLayout = R.layout.table_item_5;
                                                break;
                                            case 4:
                                                headRLayout = R.layout.table_item_4_head;
                                                rLayout = R.layout.table_item_4;
                                                break;
                                            case 22:
                                                headRLayout = R.layout.table_item_22_head;
                                                rLayout = R.layout.table_item_22;
                                                break;
                                            case 18:
                                                headRLayout = R.layout.table_item_22_head;
                                                rLayout = R.layout.table_item_22;
                                                break;
                                        }

                                        boolean teamsHead = true;
                                        // k is the one-based rank and restarts at every group
                                        // header. A group header also clears teamsHead, so the
                                        // column header appears only when the first entry is a
                                        // team row, which means an ungrouped table.
                                        int k = 0;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each row has its own try, so a malformed row is
                                            // skipped and the rest still render.
                                            try {
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                JSONArray jsonRows = new JSONArray();

                                                if (!json.isNull("t")) {
                                                    if (teamsHead == true && k == 0) {
                                                        leagueTable.addView(LayoutInflater.from(mActivity).inflate(headRLayout, null, false));
                                                        teamsHead = false;
                                                    }
                                                    jsonRows.put(json.getString("t"));
                                                    k++;
                                                    jsonRows.put("" + k);
                                                    jsonRows.put(json.getString("n"));
                                                    jsonRows.put(json.getString("pl"));
                                                    jsonRows.put(json.getString("w"));
                                                    jsonRows.put(json.getString("d"));
                                                    jsonRows.put(json.getString("l"));
                                                    // Goals for and against are joined, so g=12 and ga=7
                                                    // give "12:7".
                                                    jsonRows.put(json.getString("g") + ":" + json.getString("ga"));
                                                    jsonRows.put(json.getString("p"));

                                                    // Type 22 and type 5 add a "pc" column. Type 4 adds
                                                    // "wo" and "lo". Other types add nothing.
                                                    switch (clickedObj.typeID) {
                                                        case 22:
                                                            jsonRows.put(json.getString("pc"));
                                                            break;
                                                        case 5:
                                                            jsonRows.put(json.getString("pc"));
                                                            break;
                                                        case 4:
                                                            jsonRows.put(json.getString("wo"));
                                                            jsonRows.put(json.getString("lo"));
                                                            break;
                                                    }

                                                    addTableRow(clickedObj.typeID, rLayout, headRLayout, jsonRows);
                                                } else {
                                                    // group header row
                                                    k = 0;
                                                    teamsHead = false;
                                                    // -1 as the first element marks a group header row.
                                                    // A team row starts with its "t" value.
                                                    jsonRows.put(-1);
                                                    jsonRows.put(json.getString("groupName"));
                                                    addTableRow(clickedObj.typeID, rLayout, headRLayout, jsonRows);
                                                }

                                            } catch (JSONException e) {
                                                Log.e("log_tag", "Error creating guide object " + e.toString());
                                            }
                                        }
                                        break;
                                    }
                                    // load league round draw
                                    if (leagueID > 0 && !selectedEvent.hasLeagueLadder) {
                                        LoadGuideTask loadGuideTask = new LoadGuideTask(mActivity, selectedEvent, 1);
                                        loadGuideTask.execute(new Object[]{null});
                                    }
                                }

                                break;
                        }
                    } else {
                        // show TV box
                        if (jsonBox != null && jsonBox.length() > 0 && topView != null && layoutBox != null) {
                            try {
                                JSONObject box = jsonBox.getJSONObject(0);
                                if (leagueName != null)
                                    leagueName.setVisibility(View.GONE);

                                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                // This first parse uses the device time zone and feeds only the
                                // date label. If it fails, the empty ParseException catch leaves
                                // the box hidden, because it becomes visible only after this line.
                                Date d = (Date) sdfDate.parse(box.getString("d"));
                                layoutBox.setVisibility(View.VISIBLE);

                                TextView tvDate = (TextView) topView.findViewById(R.id.txtBoxFrom);
                                tvDate.setVisibility(View.VISIBLE);
                                String mydate = DateUtils.formatDateTime(mActivity, d.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                // Parsing and formatting the same string in GMT keeps the clock
                                // time shown equal to the time in the string. For example, "21:30"
                                // shows 21:30, or 9:30PM in 12-hour form.
                                SimpleDateFormat mainDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                mainDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                                App appTime = (App) mActivity.getApplicationContext();
                                int optionTimeFormat = Utils.getTimeformatID(appTime.getCookieCommon().getBoolean("timeFormat", true));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                // An ID of 2 selects 12-hour time. Any other ID keeps 24-hour
                                // "HH:mm".
                                if (optionTimeFormat == 2) {
                                    dateFormat = new SimpleDateFormat("h:mma");
                                }
                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = mainDateFormat.parse(box.getString("d"));
                                tvDate.setText(mydate + " " + getString(R.string.box_event_from) + " " + dateFormat.format(date));

                                TextView fromText = (TextView) topView.findViewById(R.id.txtBoxLocation);
                                App app = (App) mActivity.getApplicationContext();
                                // set country flag
                                String flag = app.getDSObj().getTeamCountryFlag(box.getInt("c"));
                                int res = Utils.getProjectResourceID(mActivity, flag, "drawable");
                                if (res > 0) {
                                    Drawable img = ContextCompat.getDrawable(mActivity, res);
                                    // setCompoundDrawables uses the drawable's own bounds, so
                                    // without this the flag would not be drawn. The size is 60x60
                                    // px.
                                    img.setBounds(0, 0, 60, 60);
                                    fromText.setCompoundDrawables(img, null, null, null);
                                }

                                fromText.setText(" " + box.getString("l"));
                                // A missing "p" or "u" key throws a JSONException, which skips all
                                // the fields after it.
                                if (box.getString("p").length() > 0) {
                                    TextView bvTvPromoter = (TextView) topView.findViewById(R.id.txtBoxPromoter);
                                    bvTvPromoter.setText(getString(R.string.box_promoter) + ": " + box.getString("p"));
                                    bvTvPromoter.setVisibility(View.VISIBLE);
                                }

                                if (box.getString("u").length() > 0) {
                                    // The URL is final so the click listener can capture it.
                                    final String url = box.getString("u");
                                    TextView boxWebsite = (TextView) topView.findViewById(R.id.txtWebsite);
                                    boxWebsite.setText(" " + getString(R.string.sett_www));
                                    boxWebsite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.link_icon, 0, 0, 0);
                                    boxWebsite.setPaintFlags(boxWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    boxWebsite.setVisibility(View.VISIBLE);
                                    boxWebsite.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent mintent = new Intent(Intent.ACTION_VIEW);
                                            mintent.setData(Uri.parse(url));
                                            try {
                                                startActivity(mintent);
                                            } catch (ActivityNotFoundException e) {
                                                // When no activity handles ACTION_VIEW for the URL,
                                                // it is handed to Utils.viewInBrowser.
                                                Utils.viewInBrowser(mActivity, url);
                                            }
                                        }
                                    });
                                }
                            } catch (ParseException e) {
                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating Box object " + e.toString());
                            }
                        }
                        prepareRoundGames();
                    }
                    // dismiss the progress dialog
                    if (dialog != null) {
                        // The dialog is made cancelable first, and dismissed only while it is
                        // showing and an activity is held.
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
