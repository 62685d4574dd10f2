package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {

    /**
     * Lists the fight events of the selected guide, with an intro text for types 23 and 24.
     */
    public static class FragFightEvents extends Fragment {
        //region *** Variables ***
        private TableLayout leagueTable;
        private TextView txtInfo;
        private View topView;
        private JSONArray jsonArray;
        //endregion

        //region *** Activity Events ***
        public void onResume() {
            super.onResume();
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_fight_events, container, false);
            txtInfo = (TextView)topView.findViewById(R.id.txtOtherInfo);
            leagueTable = (TableLayout) topView.findViewById(R.id.tableLayout);
            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            // Without a selected guide nothing is loaded and the table stays empty.
            if (selectedGuide != null){
                switch(selectedGuide.typeID){
                    case 23:
                        txtInfo.setText(getString(R.string.other_events_box));
                        break;
                    case 24:
                        txtInfo.setText(getString(R.string.other_events_mma));
                        break;
                }
                // getActivity() is cast to FragTVSingle, so this fragment only works inside that
                // activity.
                new LoadTableInfo((FragTVSingle)getActivity(),selectedGuide).execute(new Object[]{null});
            }
            return topView;
        }
        //endregion

        //region --- BACKGROUND PROCESS LOAD GUIDE LISTS ---
        private class LoadTableInfo extends AsyncTask<Object, Object, Object> {
            //region *** Variables ***
            private FragTVSingle mActivity;
            private ObjGuide selectedEvent;
            //endregion

            //region *** Constructor ***
            public LoadTableInfo(FragTVSingle other, ObjGuide sport) {
                this.mActivity = other;
                this.selectedEvent = sport;
                // Runs on the thread that creates the task, before any background work, so a new
                // load never appends to rows from an earlier one.
                leagueTable.removeAllViews();
            }
            //endregion

            @SuppressWarnings("deprecation")
            @Override
            protected String doInBackground(Object... arg0) {
                String stations = "";
                // The station filter is on unless the preference is explicitly set to something
                // other than 1.
                if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1){
                    // Builds a comma-separated list of known station IDs, e.g. "12,40"; IDs of
                    // zero or less are skipped, and with none left the list stays empty.
                    for (int n = 0; n != ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); n++) {
                        int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(n).toString());
                        if (stationID > 0) {
                            if (stations.length() > 0)
                                stations += ",";
                            stations += Integer.toString(stationID);
                        }
                    }
                    if (stations.length() > 0) {
                        stations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(stations);
                    }
                }

                //MMA events are looked up by league, others by game
                int eventID = this.selectedEvent.gameID;
                // Type 24 is queried by league ID, every other type by game ID.
                if (selectedEvent.typeID == 24){
                    eventID = this.selectedEvent.leagueID;
                }
                JSONArray jEvents = ((App) mActivity.getApplicationContext()).getExternalServerObj().getOtherFightEvents(selectedEvent.typeID,eventID,stations,"",ActIntro.dateTimeZone);
                if (jEvents != null) {
                    try {
                        // Only the "g" array of the first element is used.
                        JSONObject json_data = jEvents.getJSONObject(0);
                        jsonArray = json_data.getJSONArray("g");
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error league rounds " + e.toString());
                    }
                }
                // The return value is ignored; onPostExecute reads the jsonArray field, which
                // AsyncTask makes visible on the UI thread after doInBackground ends.
                return "";
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // The task can finish after the fragment has been detached, and getResources
                    // would then throw, so nothing is drawn in that case.
                    if ((mActivity != null) && (isAdded())){
                        if (jsonArray != null){
                            long t = Calendar.getInstance().getTimeInMillis();
                            LayoutInflater vi = mActivity.getLayoutInflater();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject json_data = jsonArray.getJSONObject(i);
                                View v = vi.inflate(R.layout.lv_row_league, null);
                                v.findViewById(R.id.imageTypeLayout).setVisibility(View.GONE);
                                v.findViewById(R.id.txtSport).setVisibility(View.GONE);
                                TableRow rowGuide = (TableRow) v.findViewById(R.id.tableRowGuide);
                                try {
                                    DateFormat df_long = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    long d =  df_long.parse(json_data.getString("d")).getTime();
                                    // A start time earlier than now marks the event as past
                                    // (border_bottom_4); otherwise it is upcoming
                                    // (border_bottom_3). This parse uses the device time zone.
                                    if (d - t < 0){
                                        rowGuide.setBackground(getResources().getDrawable(R.drawable.border_bottom_4));
                                    }else{
                                        rowGuide.setBackground(getResources().getDrawable(R.drawable.border_bottom_3));
                                    }
                                } catch (Exception ee) {
                                    Log.e("log_tag", "LoadGameData date format " + ee.toString());
                                }
                                final LoadTableInfo rr = this;
                                rowGuide.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Rows without a "tvID" object do nothing when tapped.
                                        if ((rr.mActivity == null) || (json_data == null) || (!json_data.has("tvID")))
                                            return;

                                        //Create and show guide overview
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        // All three formatters use GMT before they are passed to
                                        // ObjGuide, unlike the parse that picks the row
                                        // background.
                                        df.setTimeZone(TimeZone.getTimeZone("GMT"));

                                        DateFormat df_long = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        df_long.setTimeZone(TimeZone.getTimeZone("GMT"));

                                        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
                                        // A missing timeFormat preference counts as true; ID 2
                                        // switches to the 12-hour pattern, e.g. 9:30PM instead of
                                        // 21:30.
                                        int tfID = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
                                        if (tfID == 2)
                                            tf = new SimpleDateFormat("h:mma");

                                        tf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                        try {
                                            ObjGuide guideItem = new ObjGuide(json_data.getJSONObject("tvID"), df, df_long, tf);
                                            // The intent is read before finish() so this activity
                                            // can relaunch itself for the tapped event.
                                            Intent intent = mActivity.getIntent();
                                            mActivity.finish();

                                            //Prepare the selected guide entry
                                            ((App) mActivity.getApplicationContext()).setSelectedGuide(guideItem);
                                            ((App) mActivity.getApplicationContext()).setActiveGuideListIndex(-1);

                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        } catch (JSONException ee) {
                                            Log.e("log_tag", "Error creating objguide onclick other events" + ee.toString());
                                        }
                                    }
                                });
                                TextView txtLeague = (TextView) v.findViewById(R.id.txtLeague);
                                // Only type 24 shows the league line, as "n | rn" rendered as
                                // HTML.
                                if (selectedEvent.typeID != 24)
                                    txtLeague.setVisibility(View.GONE);
                                else
                                    txtLeague.setText(Html.fromHtml(json_data.getString("n") + " | " + json_data.getString("rn")));

                                TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
                                txtDate.setText(Utils.reformatSQLDateTimeShort(json_data.getString("d"), 2));

                                TextView txtSubInfo = (TextView) v.findViewById(R.id.txtSubInfo);
                                txtSubInfo.setVisibility(View.VISIBLE);
                                txtSubInfo.setText(json_data.getString("e"));

                                //Location
                                TextView txtLocation = (TextView) v.findViewById(R.id.txtLocation);
                                String location = json_data.getString("l");
                                int countryID = json_data.getInt("c");
                                // When "l" is empty but a country is known, the country name is
                                // shown instead.
                                if ((countryID > 0) && (location.length() == 0))
                                    location = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryName(countryID);

                                if (location.length() > 0){
                                    if (countryID > 0) {
                                        String icon = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(countryID);
                                        int resID = Utils.getProjectResourceID(mActivity, icon, "drawable");
                                        // The flag appears only when a drawable with that name
                                        // exists. setCompoundDrawables needs explicit bounds, here
                                        // 60x60 px, and the leading space separates the text from
                                        // the icon.
                                        if (resID > 0) {
                                            Drawable imgLiveIcon = ContextCompat.getDrawable(mActivity, resID);
                                            imgLiveIcon.setBounds(0, 0, 60, 60);
                                            txtLocation.setCompoundDrawables(imgLiveIcon, null, null, null);
                                            location = " " + location;
                                        }
                                    }
                                    txtLocation.setText(location);
                                    txtLocation.setTextSize(13);
                                }
                                // A missing key in any row throws out of the loop to the outer
                                // catch, which keeps the rows already added and skips the banner.
                                leagueTable.addView(v);
                            }

                            //Add Banner
                            LinearLayout bannerContainer = new LinearLayout(mActivity);
                            bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams lpBanner = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bannerContainer.setLayoutParams(lpBanner);
                            bannerContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            AdView bannerAds = new AdView(mActivity);
                            bannerAds.setAdUnitId(ActIntro.bannerID);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // The ad size and unit ID must be set before loadAd.
                            bannerAds.setAdSize(AdSize.MEDIUM_RECTANGLE);
                            bannerAds.loadAd(adRequest);
                            bannerContainer.addView(bannerAds);
                            leagueTable.addView(bannerContainer);
                        }
                    }
                } catch (Exception ee) {
                    Log.e("log_tag", "Error onPostExecute FragRanking " + ee.toString());
                }
            }
        }
        //endregion

    }

    /**
     * Shows paged winter results, one tab per round, loading LOAD_ROWS rows per request.
     */
    public static class FragWinterResults extends Fragment {

        //region *** Variables ***
        private View topView;
        private PagingListView listTeams;
        private AdpRanking adp;
        private FragTVSingle mParentActivity;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private String title;
        private String titleTime;
        private int listType = 0;
        private int winterTypeID;
        private boolean skipTapEventExec;
        private RelativeLayout roundsPicker;
        private HorizontalScrollView roundsScroll;
        private TabHost roundTabs;
        private ArrayList<ObjCategory> arrayTabs;
        //endregion

        //region *** Attach ***
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // Requires the host activity to be FragTVSingle.
            mParentActivity = (FragTVSingle) getActivity();
        }
        //endregion

        //region *** Activity Events ***
        public void onResume() {
            super.onResume();
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_winter_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            listType = 0;
            // Keeps the tab listener from acting while the tabs are built below: setCurrentTab
            // fires onTabChanged, and clearListView would then call adp before it is assigned
            // further down.
            skipTapEventExec = true;

            //Init round scroller
            roundsPicker = (RelativeLayout) topView.findViewById(R.id.roundsPicker);
            roundsScroll = (HorizontalScrollView) topView.findViewById(R.id.roundsScroll);

            roundTabs = (TabHost) topView.findViewById(R.id.tabRounds);
            roundTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                if (!skipTapEventExec) {
                    int tabIndex = roundTabs.getCurrentTab();
                    // Ignores tab indices that have no entry in arrayTabs.
                    if ((tabIndex >= 0) && (arrayTabs != null) && (tabIndex < arrayTabs.size())) {
                        ObjCategory winter = arrayTabs.get(tabIndex);
                        listType = winter.catID;
                        title = winter.title;
                        titleTime = "";
                        try {
                            if (getActivity().getApplicationContext() != null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                Date dValue = df.parse(winter.sub);
                                long epoch = dValue.getTime();
                                // Only the time is kept for the header; the tab label carries the
                                // date.
                                titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                            }
                        } catch (Exception ee) {
                        }
                        // Resets paging so the next load starts at row 0 with a new header for the
                        // chosen round.
                        clearListView();
                    }
                }
                }
            });
            // A TabHost taken from a layout needs setup() before tabs can be added.
            roundTabs.setup();
            roundTabs.setCurrentTab(0);
            roundTabs.getTabWidget().removeAllViews();

            //Fill rounds
            if (this.winterTypeID > 0)
                listType = this.winterTypeID;
            // arrayTabs must already hold a list here; a null list throws.
            if (arrayTabs.size() > 0){
                String date = "";
                int selectedTab = -1;
                SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                for (int n = 0; n != arrayTabs.size(); n++){
                    ObjCategory winter = arrayTabs.get(n);
                    TabHost.TabSpec spec = roundTabs.newTabSpec(""+n);
                    // All tabs share one content view; the results list is not part of the tab
                    // content.
                    spec.setContent(R.id.tabS);
                    date = "";
                    try{
                        Date dValue = dd.parse(winter.sub);
                        long epoch = dValue.getTime(); // epoch ms
                        date = DateUtils.formatDateTime(mParentActivity, epoch, DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_NO_YEAR|DateUtils.FORMAT_NUMERIC_DATE);
                        spec.setIndicator(date);
                    }catch (Exception e){
                        // A round without a parseable date is labelled by its 1-based position,
                        // e.g. the third tab becomes "E3".
                        spec.setIndicator("E"+(n+1));
                        Log.e("log_tag", "Error creating wresult date" + e.toString());
                    }
                    roundTabs.addTab(spec);

                    // Only the first tab whose catID matches listType is selected, and its title
                    // and start time become the list header.
                    if ((listType == winter.catID) && (selectedTab == -1)){
                        selectedTab = n;
                        this.title = winter.title;
                        this.titleTime = "";
                        try{
                            if (getActivity().getApplicationContext() != null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                Date dValue = df.parse(winter.sub);
                                long epoch = dValue.getTime();
                                this.titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                            }
                        }catch (Exception ee){}
                    }
                }
                // With no match the first tab is used, and listType is switched to its catID so
                // the request matches the visible tab.
                if (selectedTab == -1){
                    selectedTab = 0;
                    ObjCategory winter = arrayTabs.get(selectedTab);
                    this.listType = winter.catID;
                    this.title = winter.title;
                    this.titleTime = "";
                    try{
                        if (getActivity().getApplicationContext() != null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            Date dValue = df.parse(winter.sub);
                            long epoch = dValue.getTime();
                            this.titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                        }
                    }catch (Exception ee){}

                }
                roundTabs.setCurrentTab(selectedTab);
            }

            //Create layout for tabs
            int heightTabs = (int) (35 * getResources().getDisplayMetrics().density);
            for (int n = 0; n < roundTabs.getTabWidget().getChildCount(); n++) {
                roundTabs.getTabWidget().getChildAt(n).getLayoutParams().height = heightTabs;
                roundTabs.getTabWidget().getChildTabViewAt(n).setBackgroundResource(R.drawable.tab_background_blue);
                TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(n).findViewById(android.R.id.title);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(11);
            }

            //Load list
            skipTapEventExec = false;
            adp = new AdpRanking(getActivity());
            adp.setType(6);
            adp.setEmptyInfo(getString(R.string.table_empty_winter_results));
            if (listTeams != null) {
                // A footer is added before setAdapter so that older ListView versions wrap the
                // adapter and accept footers later; the dummy footer is removed again right away.
                listTeams.onFinishLoading(false, null);
                View footerView = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footerView);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footerView);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // Each page is fetched by a new task, since an AsyncTask can run only
                        // once.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute(new Object[]{null});
                    }
                });
            }
            return topView;
        }
        //endregion

        //region --- BACKGROUND TASK  ---
        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;
            private ObjWinterEvent winter = null;
            private final ProgressDialog dialog;
            public LoadGuideTaskRanking(FragTVSingle activity) {
                this.mActivity = activity;
                // The dialog cannot be dismissed by the user while a page loads.
                dialog = new ProgressDialog(this.mActivity.getDialogContext(), R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }
            protected void onPreExecute() {
                if (dialog != null) {
                    dialog.setMessage("");
                    dialog.show();
                }
            }

            @Override
            protected List<Object> doInBackground(Object... params) {
                List<Object> values = new ArrayList<Object>();
                // Requests LOAD_ROWS rows starting at loadRow, e.g. rows 60 to 89 on the third
                // page.
                JSONArray jEvents = ((App) mActivity.getApplicationContext()).getExternalServerObj().getWinterResults(listType,loadRow,LOAD_ROWS);
                if (jEvents != null){
                    try{
                        JSONObject json_data = jEvents.getJSONObject(0);

                        //Winter object
                        JSONArray jArr = json_data.getJSONArray("w");
                        if (jArr != null){
                            JSONObject json_data_hb = jArr.getJSONObject(0);
                            if (json_data_hb != null){
                                winter = new ObjWinterEvent();
                                winter.setData(json_data_hb);
                            }
                        }

                        //Winter list
                        jArr = json_data.getJSONArray("o");
                        if (jArr != null){
                            boolean listColumns = false;
                            // The header row, titled with the round name, is added only to the
                            // first page.
                            if (loadRow == 0){
                                ObjTeam team = new ObjTeam(title);
                                team.isHeader = true;
                                values.add(team);
                                listColumns = true;
                            }
                            for (int m = 0; m != jArr.length(); m++) {
                                ObjTeam team = new ObjTeam(jArr.getJSONObject(m));
                                // Rows with a country get that country's flag as their logo.
                                if (team.countryID > 0)
                                    team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                                values.add(team);

                                //Switch table type when the checked row has no position
                                if ((m == (listColumns ? 1 : 0)) && (team.position == 0))
                                    adp.setType(7);
                            }
                        }
                    }catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                // The offset advances by a full page even when the request fails or returns fewer
                // rows, e.g. 0, then 30, then 60.
                loadRow += LOAD_ROWS;
                return values;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        if (adp != null)
                            adp.setWinterEvent(winter);

                        List<Object> values = (List<Object>) result;
                        if (values != null) {
                            // An empty result is not passed to the list.
                            if ((getActivity() != null) && (listTeams != null) && (values.size() > 0)) {
                                // On the first page values also holds the header, so its count is
                                // the server rows plus one.
                                if (values.size() < LOAD_ROWS)
                                    listTeams.onFinishLoading(false, values);
                                else
                                    listTeams.onFinishLoading(true, values);
                            }
                        }
                    } catch (Exception ee) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + ee.toString());
                    }

                    if (dialog != null) {
                        dialog.setCancelable(true);
                        // The dialog is dismissed only if it is still showing.
                        if ((mActivity != null) && (dialog.isShowing()))
                            dialog.dismiss();
                    }
                }
            }
        }
        //endregion

        //region *** Helpers ***
        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }
        //endregion

    }
}
