package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {

    /**
     * Nested fragments read tabLayout and pagerAdapter directly to hide the tab strip when there
     * is only one page.
     */
    private TabLayout tabLayout;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Upcoming events for the selected guide's league, with banner rows inserted among them.
     */
    public static class FragLeagueSchedule extends Fragment {
        private PagingListView listTeams;
        private View topView;
        private int leagueID;
        private AdpSchedule adp;
        private FragTVSingle mParentActivity;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The fragment must be hosted by FragTVSingle; any other host makes this cast throw.
            mParentActivity = (FragTVSingle) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            topView.findViewById(R.id.layTopInfo).setVisibility(View.GONE);

            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            leagueID = selectedGuide.leagueID;

            adp = new AdpSchedule(getActivity(), selectedGuide.tmpID);
            adp.setListType(-1);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                // A footer is added before setAdapter and removed after it so the ListView wraps
                // the adapter and can still take footers later; older Android versions only allow
                // footers added before setAdapter.
                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_event, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                // Nothing else starts a load, so the first page is fetched through the paging
                // listener only.
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeaguesUpcomingEvents(leagueID, ActIntro.dateTimeZone);
                if (jsonObject != null) {
                    try {
                        {
                            // A banner row goes before the fourth event, or before the last one on short lists
                            int headRowPosition = -1;

                            // For example, 7 events put the banner before index 3, and 4 events
                            // put it before index 3, the last one. With no events there is no
                            // banner.
                            if (jsonObject.length() > 5)
                                headRowPosition = 3;
                            else if (jsonObject.length() > 0)
                                headRowPosition = jsonObject.length() - 1;

                            for (int i = 0; i < jsonObject.length(); i++) {
                                if (i == headRowPosition) {
                                    ObjTeam tmp = new ObjTeam();
                                    tmp.isBanner = true;
                                    objGuideList.add(tmp);
                                }

                                JSONObject json_data = jsonObject.getJSONObject(i);
                                ObjTeam guide = new ObjTeam(json_data);

                                // Names are cut to their first 45 characters.
                                if (guide.name.length() > 45) {
                                    guide.name = guide.name.substring(0, 45);
                                }

                                // On a parse failure the raw server string stays in tmp1. The
                                // source format is "yyyy-MM-dd HH:mm" in Locale.US, and the result
                                // is a numeric date without year, then "<br>", then the time in
                                // bold.
                                if (guide.tmp1 != null && guide.tmp1.length() > 0) {
                                    try {
                                        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        guide.tmp1 = DateUtils.formatDateTime(mActivity, srcDf.parse(guide.tmp1).getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE) + "<br><b>" + DateUtils.formatDateTime(mActivity, srcDf.parse(guide.tmp1).getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR) + "</b>";
                                    } catch (Exception ex) {
                                        android.util.Log.e("log_tag", "LoadGuideTaskRanking date exec " + ex.toString());
                                    }
                                }

                                objGuideList.add(guide);
                            }

                            // A second banner closes long lists, so 10 events give two banners:
                            // one before index 3 and one at the end.
                            if (jsonObject.length() > 8) {
                                ObjTeam tmp = new ObjTeam();
                                tmp.isBanner = true;
                                objGuideList.add(tmp);
                            }
                        }
                    } catch (JSONException e) {
                        // Rows parsed before the failing element are kept and returned as a
                        // partial list.
                        android.util.Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The task can finish after the fragment is detached, so nothing touches views
                // unless it is still added.
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                // Any non-empty response has at least two rows because a banner is
                                // always inserted, and false stops further paging, so the schedule
                                // is a single page.
                                if (listTeams != null && guideList.size() > 0) {
                                    listTeams.onFinishLoading(false, guideList);
                                } else if (mParentActivity != null && mParentActivity.pagerAdapter.getCount() == 1) {
                                    mParentActivity.tabLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (listTeams != null) {
                                listTeams.onFinishLoading(false, null);

                                if (mParentActivity != null && mParentActivity.pagerAdapter.getCount() == 1) {
                                    listTeams.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }
                }
            }
        }
    }

    /**
     * Darts ranking fetched in pages of LOAD_ROWS rows, growing as the list is scrolled.
     */
    public static class FragDartsRanking extends Fragment {
        private PagingListView listTeams;
        private View topView;
        private int LOAD_ROWS = 30;
        private AdpRanking adp;
        private int loadRow = 0;
        private int listType = 0;
        private TextView txtInfo;
        private TextView txtLadder1;
        private TextView txtLadder2;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            txtInfo = (TextView) topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.darts_rankings));

            topView.findViewById(R.id.ladder1).setVisibility(View.GONE);
            topView.findViewById(R.id.ladder2).setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(5);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getDartsRanking(loadRow, LOAD_ROWS);
                if (jsonObject != null) {
                    try {
                        // Only the first page starts with a blank ObjTeam row.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            objGuideList.add(tmp);
                        }

                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject json_data = jsonObject.getJSONObject(i);
                            ObjTeam team = new ObjTeam(json_data);

                            // Entries with countryID zero or less keep the logo they were parsed
                            // with.
                            if (team.countryID > 0) {
                                team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                            }
                            objGuideList.add(team);
                        }
                    } catch (JSONException e) {
                        android.util.Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // The offset moves by a full page on every run, even when the response is null or
                // the parse stops early.
                loadRow += LOAD_ROWS;

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                if (listTeams != null && guideList.size() > 0) {
                                    // The count includes the leading row on the first page, so 29
                                    // entries plus that row still reports more pages.
                                    if (guideList.size() < LOAD_ROWS) {
                                        listTeams.onFinishLoading(false, guideList);
                                    } else {
                                        listTeams.onFinishLoading(true, guideList);
                                    }
                                }
                            }
                        } else {
                            if (listTeams != null) {
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }
                }
            }
        }
    }

    /**
     * Winter ranking with one tab per category for the selected guide's typeID, paged by LOAD_ROWS
     * and split by isWoman.
     */
    public static class FragWinterRanking extends Fragment {
        private PagingListView listTeams;
        private boolean skipTapEventExec;
        private TabHost roundTabs;
        private View topView;
        private int LOAD_ROWS = 30;
        private AdpRanking adp;
        private int loadRow = 0;
        private int listType = 0;
        private int winterTypeID;
        private boolean isWoman = false;
        private String title;
        private ArrayList<ObjCategory> arrayTabs;

        @Override
        public void onResume() {
            super.onResume();
        }

        public void setWinterType(int winterID) {
            winterTypeID = winterID;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();

            topView = inflater.inflate(R.layout.activity_frag_winter_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            // The women's ranking is requested only when the app's extra type ID is 1.
            isWoman = ((App) getActivity().getApplicationContext()).getExtraTypeID() == 1;

            arrayTabs = new ArrayList<>();

            switch (selectedGuide.typeID) {
                case 35:
                    arrayTabs.add(new ObjCategory(7, getString(R.string.winter_type_overall), getString(R.string.winter_type_sh_overall)));
                    arrayTabs.add(new ObjCategory(1, getString(R.string.winter_type_sl), getString(R.string.winter_type_sh_sl)));
                    arrayTabs.add(new ObjCategory(2, getString(R.string.winter_type_gs), getString(R.string.winter_type_sh_gs)));
                    arrayTabs.add(new ObjCategory(3, getString(R.string.winter_type_sg), getString(R.string.winter_type_sh_sg)));
                    arrayTabs.add(new ObjCategory(4, getString(R.string.winter_type_dh), getString(R.string.winter_type_sh_dh)));
                    arrayTabs.add(new ObjCategory(5, getString(R.string.winter_type_sc), getString(R.string.winter_type_sh_sc)));
                    break;
                case 36:
                    arrayTabs.add(new ObjCategory(8, getString(R.string.winter_type_jumps), getString(R.string.winter_type_sh_jumps)));
                    arrayTabs.add(new ObjCategory(9, getString(R.string.winter_type_fly), getString(R.string.winter_type_sh_fly)));
                    arrayTabs.add(new ObjCategory(28, getString(R.string.winter_type_4h), getString(R.string.winter_type_sh_4h)));
                    arrayTabs.add(new ObjCategory(29, getString(R.string.winter_type_raw), getString(R.string.winter_type_sh_raw)));
                    break;
                case 37:
                    arrayTabs.add(new ObjCategory(27, getString(R.string.winter_type_overall), getString(R.string.winter_type_sh_overall)));
                    arrayTabs.add(new ObjCategory(19, getString(R.string.winter_type_biat_ind), getString(R.string.winter_type_biat_sh_ind)));
                    arrayTabs.add(new ObjCategory(21, getString(R.string.winter_type_biat_pur), getString(R.string.winter_type_biat_sh_pur)));
                    arrayTabs.add(new ObjCategory(20, getString(R.string.winter_type_biat_spr), getString(R.string.winter_type_biat_sh_spr)));
                    arrayTabs.add(new ObjCategory(23, getString(R.string.winter_type_biat_mass), getString(R.string.winter_type_biat_sh_mass)));
                    arrayTabs.add(new ObjCategory(17, getString(R.string.winter_type_biat_smx), getString(R.string.winter_type_biat_sh_smx)));
                    arrayTabs.add(new ObjCategory(22, getString(R.string.winter_type_biat_rel), getString(R.string.winter_type_biat_sh_rel)));
                    arrayTabs.add(new ObjCategory(18, getString(R.string.winter_type_biat_mxr), getString(R.string.winter_type_biat_sh_mxr)));
                    break;
            }

            // Tab change events are ignored until the tabs are built, because setup, addTab and
            // setCurrentTab fire onTabChanged, and each call would clear the list and reset
            // paging.
            skipTapEventExec = true;
            roundTabs = (TabHost) topView.findViewById(R.id.tabRounds);
            roundTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                public void onTabChanged(String tabId) {
                    if (!skipTapEventExec) {
                        int i = roundTabs.getCurrentTab();

                        // The tab index is range-checked because tabs are only created when
                        // arrayTabs is non-empty.
                        if (i >= 0 && arrayTabs != null && i < arrayTabs.size()) {
                            ObjCategory objC = arrayTabs.get(i);
                            listType = objC.catID;
                            title = objC.title;
                            clearListView();
                        }
                    }
                }
            });
            // setup must come before addTab, since this TabHost is not hosted by a TabActivity.
            roundTabs.setup();
            roundTabs.setCurrentTab(0);
            roundTabs.getTabWidget().removeAllViews();

            // setWinterType must run before onCreateView to preselect a category; zero or less
            // keeps the default.
            if (winterTypeID > 0) {
                listType = winterTypeID;
            }

            // With a typeID outside the switch there are no tabs, listType stays at winterTypeID
            // or 0, and title stays null for the header row.
            if (arrayTabs.size() > 0) {
                int position = -1;

                for (int i = 0; i < arrayTabs.size(); i++) {
                    ObjCategory objC = arrayTabs.get(i);

                    TabHost.TabSpec spec = roundTabs.newTabSpec(i + "");
                    spec.setContent(R.id.tabS);
                    spec.setIndicator(objC.sub);
                    roundTabs.addTab(spec);

                    // catID is compared through intValue so the boxed Integer is matched by value,
                    // and the first matching tab wins.
                    if (position == -1 && listType == objC.catID.intValue()) {
                        listType = objC.catID;
                        title = objC.title;
                        position = i;
                    }
                }

                // If winterTypeID matches no tab, or was never set, the first tab is shown and its
                // category is loaded.
                if (position == -1) {
                    ObjCategory objC = arrayTabs.get(0);
                    listType = objC.catID;
                    title = objC.title;
                    position = 0;
                }

                roundTabs.setCurrentTab(position);
            }

            // 35 dp converted to pixels, so a density of 2.0 gives 70 px tabs.
            final float scale = getResources().getDisplayMetrics().density;
            int tabH = (int) (35 * scale);

            for (int i = 0; i < roundTabs.getTabWidget().getChildCount(); i++) {
                roundTabs.getTabWidget().getChildAt(i).getLayoutParams().height = tabH;
                roundTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background_blue);

                TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(this.getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(11);
            }

            // From here on a tab change swaps the category and clears the list, and the paging
            // listener then fetches page zero for the new category.
            skipTapEventExec = false;

            adp = new AdpRanking(getActivity());
            adp.setType(6);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Back to page zero: the next load adds a new header row with the current title and
         * refetches from offset 0.
         */
        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;
            private final ProgressDialog dialog;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
                // The dialog is created here so onPreExecute can show it before the fetch starts
                // on the background thread.
                dialog = new ProgressDialog(mActivity.getDialogContext(), R.style.MyTheme);
                // The dialog cannot be dismissed while a page loads; it becomes cancelable again
                // just before it is dismissed.
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            @Override
            protected void onPreExecute() {
                if (this.dialog != null) {
                    this.dialog.setMessage("");
                    this.dialog.show();
                }
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getWinterRanking(listType, isWoman, loadRow, LOAD_ROWS);
                if (jsonObject != null) {
                    try {
                        // Only the first page gets a header row holding the title of the selected
                        // tab.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam(title);
                            tmp.isHeader = true;
                            objGuideList.add(tmp);
                        }

                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject json_data = jsonObject.getJSONObject(i);
                            ObjTeam team = new ObjTeam(json_data);

                            if (team.countryID > 0) {
                                team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                            }
                            objGuideList.add(team);
                        }
                    } catch (JSONException e) {
                        android.util.Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                loadRow += LOAD_ROWS;

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                if (listTeams != null && guideList.size() > 0) {
                                    if (guideList.size() < LOAD_ROWS) {
                                        listTeams.onFinishLoading(false, guideList);
                                    } else {
                                        listTeams.onFinishLoading(true, guideList);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }

                    if (this.dialog != null) {
                        this.dialog.setCancelable(true);
                        if (mActivity != null && this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                    }
                }
            }
        }
    }
}
