/*
 * Keeps static references (context, a blocking progress dialog, three floating buttons and a
 * search flag) that the nested TVGuideFragment reads while it shows a guide paged by day. onResume
 * builds the list of dates and inflates one page per date into the ViewPager. Each page has a
 * paging list that starts a LoadGuideTask for more rows unless the blocking dialog is showing.
 * onActivityCreated places the floating buttons above the banner ad and then calls clearGridData,
 * which resets the paging counters and binds a fresh AdpGuide to the selected day's list.
 * clearFollowGrid does the same for the follow list and fills in the header for the followed
 * league or team.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import com.google.android.gms.ads.AdSize;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so clearFollowGrid uses it through the App image loader to cancel a pending image
     * load.
     */
    private static Context ctx;

    /**
     * While this dialog is non-null and showing, onLoadMoreItems starts no new load, so two guide
     * loads never overlap from scrolling.
     */
    private static ProgressDialog screenBlockDialog;
    /**
     * Shared with the fragment, which positions them in onActivityCreated.
     */
    static FloatingActionButton btnStations, btnLeagues, btnTeams;
    /**
     * When true, clearGridData turns off further paging of the guide list.
     */
    static boolean isSearchActive = false;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fragment state is split in two: the guide fields are reset by clearGridData and the
     * follow-list fields (the ones ending in F, plus emptyResCounter and adpFollow) are reset by
     * clearFollowGrid.
     */
    public static class TVGuideFragment extends Fragment {
        private int pager = 0;
        private int loadRow = 0;
        private int pagerF = 0;
        private int loadRowF = 0;
        private int emptyResCounter = 0;
        private boolean isPhone = true;
        private boolean dayFilterClose = false;
        private boolean dayMenuClose = false;
        private boolean bReloadMyTree = true;
        private boolean skipTapEventExec;
        private LinearLayout layOffOpenTree, filterEmpty, filterPanel, dayTimeFilter, layTabletDates;
        private HorizontalScrollView dateScroll;
        private RelativeLayout filterPanelPadRight, layFilterOnlyGuide, layEmpty;
        private TextView txtEmpty, guideDate, dayFilterInfo, singleTeamName, singleFollowTextMaster, menuList;
        private ImageView singleFollowIcon, goBackFromFollow, removeSingleStation, singleStation;
        private Button btnBackAllSports, btnBackMySports;
        ImageButton btnOpenDayView;
        private CircleImageView singleFollow, singleFollowImgMaster;
        /**
         * Only 0 allows the guide list to page further, and 2 selects adapter mode 2 (any other
         * value selects mode 1).
         */
        public int selectedFilter = 0;
        private int selectedDayFilter = 0;
        private ArrayList<MyDate> arrayDates;
        private View btnBorder;
        private ImageButton btnMySports;
        ImageButton btnFilterHot, btnSwitchMyTeams, btnFilterAll, btnFilterFav, btnOpenMenu, btnFilterRem;
        ImageButton btnFilterDayAll, btnFilterDayMor, btnFilterDayMid, btnFilterDayEve;
        private Button btnBackAllDay;
        private AdpGuide adp;
        private SwitchCompat switchOnlyGuides;
        private RelativeLayout layTopPanel, layTopGuideMyTeams, layTopGroupedList, layTopFollow;
        private ListViewAdapter myListViewAdapter;
        private Spinner switchFollowGames;
        private AdpGames adpFollow;
        private DeactivableViewPager viewPager;
        private TabHost dateTabs, followTabs;
        private Boolean mIsSpinnerFirstCall = true;
        private Activity mActivity;
        public static int selected = -2;
        /**
         * Set in onResume to the dateSql of the first browsable day when the date list is rebuilt.
         */
        public static String selectedDate = "";
        private boolean disableOnPageSelectedExecution = false;
        private int followList = 0;
        private PagingListView listFollow;
        /**
         * Index into myListViewAdapter's pages; a value outside 0 to count minus 1 makes
         * clearGridData skip rebinding any list.
         */
        private static int selectedDateIndex;

        private void clearGridData() {
            pager = 0;
            loadRow = 0;

            // Drops the rows held app-wide so the new adapter starts from an empty guide.
            if (((App) mActivity.getApplicationContext()).getActiveGuideList() != null) {
                ((App) mActivity.getApplicationContext()).getActiveGuideList().clear();
            }
            int tmpFilter = 1;
            if (selectedFilter == 2) tmpFilter = 2;
            if (adp != null) {
                adp.removeAllItems();
            }
            // The time format comes from the stored "timeFormat" flag, which defaults to true when
            // unset.
            adp = new AdpGuide(mActivity, tmpFilter, Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)));

            PagingListView listView;

            if (selectedDateIndex > -1 && selectedDateIndex < myListViewAdapter.getCount()) {
                listView = (PagingListView) myListViewAdapter.getView(selectedDateIndex).findViewById(R.id.listGuide);
            } else {
                listView = null;
            }

            if (listView != null) {
                // Ends any loading state left from the previous adapter before the new one is
                // attached.
                listView.onFinishLoading(false, null);
                View footerEmptyList = View.inflate(mActivity, R.layout.list_item_empty, null);
                // Adding a footer before setAdapter makes the ListView wrap the adapter so footers
                // can be added later, which older platforms allowed only in that order; the
                // placeholder is removed right after.
                listView.addFooterView(footerEmptyList);
                listView.setAdapter(adp);
                listView.removeFooterView(footerEmptyList);
                // Example: with selectedFilter 1, or an active search, or a station chosen in
                // ActIntro, the list reports no more items and never asks to page.
                listView.setHasMoreItems(selectedFilter == 0 && !isSearchActive && ActIntro.selectedStation == 0);
            }
        }

        private void clearFollowGrid() {
            pagerF = 0;
            loadRowF = 0;
            emptyResCounter = 0;

            adpFollow = new AdpGames(mActivity, 0, Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)));

            // Same sequence as in clearGridData, but paging is always turned back on for the
            // follow list.
            listFollow.onFinishLoading(false, null);

            View footerEmptyList2 = View.inflate(mActivity, R.layout.list_item_empty, null);
            listFollow.addFooterView(footerEmptyList2);
            listFollow.setAdapter(adpFollow);
            listFollow.removeFooterView(footerEmptyList2);
            listFollow.setHasMoreItems(true);

            // The only-guide filter row is shown just for follow list 0.
            if (followList == 0) {
                layFilterOnlyGuide.setVisibility(View.VISIBLE);
            } else {
                layFilterOnlyGuide.setVisibility(View.GONE);
            }

            // The header is filled only when a league or team is being followed; with an id of 0
            // or less the previous header stays.
            if (ActIntro.myFilterID > 0) {
                // Spinner position 0 means a league is followed, and any other position means a
                // team.
                if (switchFollowGames.getSelectedItemPosition() == 0) {
                    // Looks for a bundled drawable first: for id 12 the name is "league12", and a
                    // result of 0 or less means none exists.
                    int leagueFlagID = Utils.getProjectResourceID(mActivity, "league" + ActIntro.myFilterID, "drawable");
                    if (leagueFlagID > 0) {
                        singleFollow.setImageResource(leagueFlagID);
                    } else {
                        String otherFlagPath = ActIntro.otherImagesLeaguePath + "league" + ActIntro.myFilterID + ".png";
                        ((App) ctx.getApplicationContext()).getImgLoader().cancelDisplayTask(singleFollow);
                        try {
                            // The tag records which path the view is expected to show.
                            singleFollow.setTag(otherFlagPath);
                            ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(otherFlagPath, singleFollow);
                        } catch (Exception ignore) {
                            ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.otherImagesPath + "league0.png", singleFollow);
                        }
                    }
                } else {
                    // When team images are turned off the icon is hidden and only the team name is
                    // shown.
                    if (ActIntro.displayTeamImages) {
                        singleFollow.setVisibility(View.VISIBLE);
                        int teamFlagID = Utils.getProjectResourceID(mActivity, "team" + ActIntro.myFilterID, "drawable");
                        if (teamFlagID > 0) {
                            singleFollow.setImageResource(teamFlagID);
                        } else {
                            // Team images come from otherImagesPath, while league images use
                            // otherImagesLeaguePath.
                            String otherFlagPath = ActIntro.otherImagesPath + "team" + ActIntro.myFilterID + ".png";
                            ((App) ctx.getApplicationContext()).getImgLoader().cancelDisplayTask(singleFollow);
                            try {
                                singleFollow.setTag(otherFlagPath);
                                ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(otherFlagPath, singleFollow);
                            } catch (Exception ignore) {
                                ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.otherImagesPath + "team0.png", singleFollow);
                            }
                        }
                    } else {
                        singleFollow.setVisibility(View.GONE);
                    }
                }
                singleTeamName.setText(ActIntro.myFilterName);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Place the floating buttons above the banner ad, side by side from the right edge
            int banSize = AdSize.SMART_BANNER.getHeightInPixels(mActivity);
            // 60dp turned into pixels for the current screen density.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mActivity.getResources().getDisplayMetrics());

            CoordinatorLayout.LayoutParams params2 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            // All three buttons sit 14px above the smart-banner height, so they stay clear of the
            // ad.
            params2.bottomMargin = banSize + 14;
            params2.rightMargin = margin;
            params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            CoordinatorLayout.LayoutParams params3 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params3.bottomMargin = banSize + 14;
            // Each button is pushed further left by one more margin plus a small gap: at density 2
            // the margin is 120px, giving right margins of 120, 250 and 374 for stations, teams
            // and leagues.
            params3.rightMargin = margin * 2 + 10;
            params3.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            CoordinatorLayout.LayoutParams params4 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params4.bottomMargin = banSize + 14;
            params4.rightMargin = margin * 3 + 14;
            params4.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            btnStations.setLayoutParams(params2);
            btnTeams.setLayoutParams(params3);
            btnLeagues.setLayoutParams(params4);

            showMySportButton(true);
            prepareFilterAllButton();

            // Runs last, after the buttons are set up, so the guide list starts with a fresh
            // adapter and zeroed paging.
            clearGridData();
        }

        @Override
        public void onResume() {
            super.onResume();

            // The dates are rebuilt when missing or shorter than seven entries; otherwise the list
            // kept from before is reused.
            if (arrayDates == null || arrayDates.size() < 7) {
                // Creates ActIntro.DAYS_TO_BROWSE days, and the first entry becomes the selected
                // date.
                arrayDates = new Utils().getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, getContext());
                MyDate tmpDate = arrayDates.get(0);
                if (tmpDate != null) {
                    selectedDate = tmpDate.dateSql;
                }
            }

            // Pages are created only once per adapter, one inflated layout per date, in the same
            // order as arrayDates, so a page index matches a date index.
            if (myListViewAdapter == null) {
                myListViewAdapter = new ListViewAdapter();
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                for (int i = 0; i < arrayDates.size(); i++) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_list_view, null);
                    myListViewAdapter.addView(layout);
                    ((PagingListView) (layout.findViewById(R.id.listGuide))).setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (screenBlockDialog == null || (screenBlockDialog != null && !screenBlockDialog.isShowing()))
                                new LoadGuideTask(true, 1).execute(new Object[]{null});
                        }
                    });
                }
                // The adapter is attached after every page has been added, so the pager sees the
                // full count from the start.
                viewPager.setAdapter(myListViewAdapter);
            }
        }
    }
}
