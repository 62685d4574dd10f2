/*
 * Builds the TV guide screen that MainActivity hosts: a list of guide pages, one per date, with
 * filter bars, and a follow list of leagues or teams, all wired up in one onCreateView. Each
 * control reads or writes shared state (fields of this fragment, statics of MainActivity and
 * ActIntro, and the app's common SharedPreferences). It then triggers a refresh: reloadGrid for
 * the guide, or clearFollowGrid for the follow list, chosen by masterList. A date can be picked by
 * swiping the pager or by tapping a date tab, and both paths call setSelectedDate before
 * reloading. Flags keep callbacks from running when they should not: skipTapEventExec for tab
 * changes, disableOnPageSelectedExecution for page changes, mIsSpinnerFirstCall for the spinner,
 * and isPressed for the switch.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

/**
 * Suppresses the deprecation warnings from calls such as Resources.getColor(int), which the tab
 * styling loop below uses.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {
    /**
     * Static mode switch shared by every fragment instance. Wherever the code below refreshes
     * after a filter change, it calls reloadGrid when this is 0 and clearFollowGrid for any other
     * value, so one flag decides which list a button affects.
     */
    public static int masterList = 0;
    
    /**
     * Drawer and station lists are static so the nested fragment can reach them without an
     * activity instance. They must be assigned before the layOffOpenTree click runs, because that
     * handler dereferences them directly.
     */
    public static NavigationView rightNavigationView = null;
    static ListView listStations = null;
    static ListView listStationsMy = null;
    static DrawerLayout drawer = null;
    
    /**
     * Read by the paging listener of every guide page. While this dialog is on screen, scrolling
     * to the end of a list does not start another LoadGuideTask.
     */
    private static ProgressDialog screenBlockDialog = null;
    
    /**
     * Headers inside the navigation drawer. The layOffOpenTree handler hides the stations header
     * and shows the follow header and layMyTeams before opening the right drawer.
     */
    LinearLayout layNavTopStations;
    LinearLayout layNavTopFollow;
    LinearLayout layMyTeams;
    
    /**
     * Static nested fragment that owns the guide pager, the date tabs, the filter and day-time
     * buttons, the follow list and its tabs, the spinner and the ad banner. It keeps its filter
     * state in its own fields and persists choices to the app's common preferences.
     */
    public static class TVGuideFragment extends Fragment {
        /**
         * Static, so the value is shared across instances. The initial -2 is overwritten in
         * onCreateView with the stored "sportTypeG" preference, which is 0 when nothing has been
         * saved yet.
         */
        public static int selected = -2;
        /**
         * SQL-form date of the page being shown. It starts as the first entry returned by
         * getNextDays, and the pager and date tabs later change it through setSelectedDate.
         */
        public static String selectedDate = "";
        
        ImageButton btnFilterAll;
        ImageButton btnFilterFav;
        ImageButton btnFilterRem;
        ImageButton btnFilterHot;
        
        private HorizontalScrollView dateScroll;
        private TabHost dateTabs;
        private DeactivableViewPager viewPager;
        private ListViewAdapter myListViewAdapter;
        
        private TextView txtEmpty;
        private RelativeLayout layEmpty;
        
        private LinearLayout filterEmpty;
        private Button btnBackAllSports;
        private Button btnBackMySports;
        private Button btnBackAllDay;
        
        private LinearLayout dayTimeFilter;
        
        ImageButton btnFilterDayAll;
        ImageButton btnFilterDayMor;
        ImageButton btnFilterDayMid;
        ImageButton btnFilterDayEve;
        
        /**
         * Starts as true but is recomputed from the dayTimeFilter tag in onCreateView. Phone-only
         * views (btnOpenMenu, btnOpenDayView, dayFilterInfo, filterPanel) are bound only when it
         * is true and stay null otherwise.
         */
        private boolean isPhone = true;
        private LinearLayout filterPanel;
        private RelativeLayout layTopPanel;
        private RelativeLayout filterPanelPadRight;
        private LinearLayout layTabletDates;
        
        ImageButton btnOpenMenu;
        ImageButton btnOpenDayView;
        /**
         * Guide filter index: btnFilterAll sets 0, btnFilterFav 1, btnFilterRem 2 and btnFilterHot
         * 3. Swiping between dates stays enabled only for 0.
         */
        public int selectedFilter = 0;
        /**
         * Day-time filter index: the Whole, Morning, Midday and Evening buttons set 0, 1, 2 and 3.
         * The phone menu button passes it back to setDayView when reopening the day view.
         */
        private int selectedDayFilter = 0;
        private boolean dayFilterClose = false;
        private boolean dayMenuClose = false;
        
        private TextView dayFilterInfo;
        private TextView menuList;
        
        private TextView guideDate;
        /**
         * While true, both the date-tab and follow-tab change listeners return without acting, so
         * tab changes made by code are not treated as user taps.
         */
        private boolean skipTapEventExec;
        
        private RelativeLayout layTopGuideMyTeams;
        private LinearLayout layOffOpenTree;
        ImageButton btnSwitchMyTeams;
        private ImageButton btnMySports;
        private Spinner switchFollowGames;
        private View btnBorder;
        
        private TabHost followTabs;
        private ImageView removeSingleStation;
        private ImageView singleFollowIcon;
        
        private RelativeLayout layTopFollow;
        private CircleImageView singleFollowImgMaster;
        private TextView singleFollowTextMaster;
        
        private PagingListView listFollow;
        private ImageView goBackFromFollow;
        
        private SwitchCompat switchOnlyGuides;
        private RelativeLayout layFilterOnlyGuide;
        private RelativeLayout layTopGroupedList;
        
        private Activity mActivity;
        private CircleImageView singleFollow;
        private ImageView singleStation;
        private TextView singleTeamName;
        
        /**
         * Lets the spinner listener ignore the first onItemSelected call, which a Spinner delivers
         * on its own when it is first laid out, not because the user picked an entry.
         */
        private Boolean mIsSpinnerFirstCall = true;
        
        /**
         * Set to true whenever the user picks a different entry in the follow spinner.
         */
        private boolean bReloadMyTree = true;
        
        /**
         * While true, page changes in the guide pager neither move selectedDate nor reload the
         * grid.
         */
        private boolean disableOnPageSelectedExecution = false;
        
        /**
         * Index of the current follow tab, 0 for the first tab and 1 for the second. It is handed
         * to each LoadFollowTask that the follow list starts when it pages.
         */
        private int followList = 0;
        
        /**
         * One entry per browsable day. The pager gets one guide page per entry, built in the same
         * order, so a pager position and a date-tab index map to the same entry.
         */
        private ArrayList<MyDate> arrayDates;
        
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The activity is captured once here. The tree-opening, go-back and my-sports handlers
            // use this reference rather than calling getActivity() again.
            mActivity = getActivity();
            View rootView = inflater.inflate(R.layout.fragment_guide_list, container, false);
            
            singleStation = (ImageView) rootView.findViewById(R.id.singleStation);
            // Tapping the station marker clears ActIntro.selectedStation back to 0 and reloads the
            // guide with every station.
            removeSingleStation = (ImageView) rootView.findViewById(R.id.allChanells);
            removeSingleStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActIntro.selectedStation = 0;
                    reloadGrid(-2);
                }
            });
            
            singleFollow = (CircleImageView) rootView.findViewById(R.id.singleFollow);
            
            FrameLayout allChannelsTeam = (FrameLayout) rootView.findViewById(R.id.allChannelsTeam);
            // Resets the follow filter on the activity and then rebuilds the follow list. Both
            // steps are skipped if the fragment is no longer attached.
            allChannelsTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.resetFollowFilter(0);
                        clearFollowGrid();
                    }
                }
            });
            
            singleTeamName = (TextView) rootView.findViewById(R.id.singleTeamName);
            
            dayTimeFilter = (LinearLayout) rootView.findViewById(R.id.dayTimeFilter);
            // The layout variant picked for the device decides the mode: the guide runs in phone
            // mode only when the tag on dayTimeFilter contains "phone_". The view must carry a
            // tag, because getTag() is dereferenced without a null check.
            isPhone = dayTimeFilter.getTag().toString().contains("phone_");
            
            // Only one of the two panels is bound, depending on the mode, so the other stays null.
            // Code that uses them has to branch on isPhone the same way.
            filterPanel = null;
            filterPanelPadRight = null;
            if (isPhone) {
                filterPanel = (LinearLayout) rootView.findViewById(R.id.topGuideFilter);
            } else {
                filterPanelPadRight = (RelativeLayout) rootView.findViewById(R.id.topGuidePanel2);
                layTabletDates = (LinearLayout) rootView.findViewById(R.id.layTabletDates);
            }
            
            // The day-time bar, the empty-state layout and the empty-filter buttons all start
            // hidden, and the later filter and reload logic decides when to show them.
            dayTimeFilter.setVisibility(View.GONE);
            
            txtEmpty = (TextView) rootView.findViewById(R.id.empty);
            layEmpty = (RelativeLayout) rootView.findViewById(R.id.layEmpty);
            layEmpty.setVisibility(View.GONE);
            
            filterEmpty = (LinearLayout) rootView.findViewById(R.id.filterButtons);
            filterEmpty.setVisibility(View.GONE);
            
            btnBackAllSports = (Button) rootView.findViewById(R.id.btnBackAll);
            btnBackMySports = (Button) rootView.findViewById(R.id.btnBackMy);
            btnBackAllDay = (Button) rootView.findViewById(R.id.btnBackDay);
            
            // Persists -1 as the stored sport type before refreshing, so the next onCreateView
            // reads it back into selected. The guide itself is reloaded with 0, or the follow list
            // is rebuilt when masterList is not 0.
            btnBackAllSports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity ma = (MainActivity) getActivity();
                    if (ma != null) {
                        App app = ((App) ma.getApplicationContext());
                        SharedPreferences cookieCommon = app.getCookieCommon();
                        SharedPreferences.Editor editor = cookieCommon.edit();
                        // commit writes synchronously, so the value is already on disk before the
                        // reload below runs.
                        editor.putInt("sportTypeG", -1);
                        editor.commit();
                    }
                    
                    if (masterList == 0) {
                        reloadGrid(0);
                    } else {
                        clearFollowGrid();
                    }
                }
            });
            
            // Same pattern as the button above, but it stores 99 and reloads the guide with 99.
            btnBackMySports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    MainActivity ma = (MainActivity) getActivity();
                    if (ma != null) {
                        App app = ((App) ma.getApplicationContext());
                        SharedPreferences cookieCommon = app.getCookieCommon();
                        SharedPreferences.Editor editor = cookieCommon.edit();
                        editor.putInt("sportTypeG", 99);
                        editor.commit();
                    }
                    
                    if (masterList == 0) {
                        reloadGrid(99);
                    } else {
                        clearFollowGrid();
                    }
                }
            });
            
            // Resets the day-time filter to the whole day (index 0), redraws the day view and
            // reloads the guide.
            btnBackAllDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDayFilter = 0;
                    setDayView(0);
                    reloadGrid(-2);
                }
            });
            
            // Creates a smart banner with the unit ID held in ActIntro.bannerID, starts loading an
            // ad and places it in the adMobView container. The banner is added to the layout right
            // away, while the ad is still loading.
            RelativeLayout adView = (RelativeLayout) rootView.findViewById(R.id.adMobView);
            AdView mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(ActIntro.bannerID);
            AdRequest.Builder builder = new AdRequest.Builder();
            mAdView.loadAd(builder.build());
            adView.addView(mAdView);

            guideDate = (TextView) rootView.findViewById(R.id.guideDate);
            
            // Some layout variants may not contain guideDate, so it is hidden only when
            // findViewById returns a view.
            if (guideDate != null) {
                guideDate.setVisibility(View.GONE);
            }
            
            menuList = (TextView) rootView.findViewById(R.id.menuList);
            btnSwitchMyTeams = (ImageButton) rootView.findViewById(R.id.btnSwitchMyTeams);
            btnBorder = rootView.findViewById(R.id.btnBorder);
            
            btnFilterAll = (ImageButton) rootView.findViewById(R.id.btnFilterAll);
            btnFilterFav = (ImageButton) rootView.findViewById(R.id.btnFilterFav);
            btnFilterRem = (ImageButton) rootView.findViewById(R.id.btnFilterRem);
            btnFilterHot = (ImageButton) rootView.findViewById(R.id.btnFilterHot);
            
            // Hands over to the activity, which switches the screen to the follow view.
            btnSwitchMyTeams.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.openFollowView();
                    }
                }
            });
            
            // The filter buttons' selected state is read here, not set. Tapping All while it is
            // not selected switches back to filter 0, turns date swiping back on and reloads.
            // Tapping it again while it is selected opens a popup to choose between full and
            // grouped list layout.
            btnFilterAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(true);
                        selectedFilter = 0;
                        reloadGrid(-2);
                    } else {
                        //Creating the instance of PopupMenu
                        PopupMenu popup = new PopupMenu(getActivity(), btnFilterAll);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.main_list_type, popup.getMenu());
                        
                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The full-list item stores groupList 0. Any other item stores
                                // groupList 1 and resets openGroupEvents to -1. apply updates the
                                // in-memory preferences at once and writes to disk in the
                                // background, so the reload that follows already sees the new
                                // value.
                                SharedPreferences cookieCommon = ((App) getActivity().getApplicationContext()).getCookieCommon();
                                SharedPreferences.Editor editor = cookieCommon.edit();
                                if (item.getItemId() == R.id.menuItemFull) {
                                    editor.putInt("groupList", 0);
                                } else {
                                    editor.putInt("groupList", 1);
                                    editor.putInt("openGroupEvents", -1);
                                }
                                editor.apply();
                                reloadGrid(-2);
                                return true;
                            }
                        });
                        popup.show(); //showing popup menu
                    }
                }
            });
            // Tapping Fav, Rem or Hot while unselected turns date swiping off and sets
            // selectedFilter to 1, 2 or 3. For example, tapping an unselected Hot leaves paging
            // disabled, sets selectedFilter to 3 and reloads. Tapping an already selected one does
            // nothing.
            btnFilterFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 1;
                        reloadGrid(-2);
                    }
                }
            });
            btnFilterRem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 2;
                        reloadGrid(-2);
                    }
                }
            });
            btnFilterHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 3;
                        reloadGrid(-2);
                    }
                }
            });
            
            btnFilterDayAll = (ImageButton) rootView.findViewById(R.id.btnFilterWhole);
            btnFilterDayMor = (ImageButton) rootView.findViewById(R.id.btnFilterMorning);
            btnFilterDayMid = (ImageButton) rootView.findViewById(R.id.btnFilterMidday);
            btnFilterDayEve = (ImageButton) rootView.findViewById(R.id.btnFilterEvening);
            // Only the phone layout has the menu toggle, the day-view button and the day label, so
            // these are bound and given listeners only in phone mode.
            if (isPhone) {
                btnOpenMenu = (ImageButton) rootView.findViewById(R.id.btnOpenMenu);
                btnOpenMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // When dayMenuClose is set and a non-All filter is active, the filter
                        // falls back to 0 and the guide reloads before the menu opens.
                        // dayFilterClose is cleared and the day view is redrawn with the stored
                        // day filter, not with 0.
                        if (dayMenuClose && selectedFilter > 0) {
                            dayMenuClose = false;
                            selectedFilter = 0;
                            reloadGrid(-2);
                        }
                        
                        dayFilterClose = false;
                        setDayView(selectedDayFilter);
                        
                        setMenuView(0);
                    }
                });
                // Puts the phone menu into its initial state through setMenuView with -1, the
                // value every day-time button passes after a tap.
                setMenuView(-1);
                
                btnOpenDayView = (ImageButton) rootView.findViewById(R.id.btnOpenDayView);
                // The day-view button and the day label do the same thing: redraw the day view at
                // index 0 and call setMenuView with -2.
                btnOpenDayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDayView(0);
                        setMenuView(-2);
                    }
                });
                
                dayFilterInfo = (TextView) rootView.findViewById(R.id.dayLabel);
                dayFilterInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDayView(0);
                        setMenuView(-2);
                    }
                });
                
                setDayView(0);
            }
            
            // Each day-time button follows the same rule. When it is not selected, it stores its
            // index in selectedDayFilter, redraws the day view and reloads the guide. When it is
            // already selected, it only redraws the day view. Both paths end with setMenuView(-1).
            // Example: tapping an unselected Midday sets selectedDayFilter to 2, calls
            // setDayView(2) and then reloadGrid(-2).
            btnFilterDayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 0;
                        setDayView(0);
                        reloadGrid(-2);
                    } else {
                        setDayView(0);
                    }
                    
                    setMenuView(-1);
                }
            });
            btnFilterDayMor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 1;
                        setDayView(1);
                        reloadGrid(-2);
                    } else {
                        setDayView(1);
                    }
                    setMenuView(-1);
                }
            });
            btnFilterDayMid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 2;
                        setDayView(2);
                        reloadGrid(-2);
                    } else {
                        setDayView(2);
                    }
                    setMenuView(-1);
                }
            });
            btnFilterDayEve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 3;
                        setDayView(3);
                        reloadGrid(-2);
                    } else {
                        setDayView(3);
                    }
                    setMenuView(-1);
                }
            });
            
            Utils utils = new Utils();
            // Asks Utils for ActIntro.DAYS_TO_BROWSE upcoming days. The list must hold at least
            // one entry, because get(0) below throws on an empty list.
            arrayDates = utils.getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, getContext());
            
            MyDate selectedD = arrayDates.get(0);
            // selectedDate keeps its previous value when the first entry is null.
            if (selectedD != null) {
                selectedDate = selectedD.dateSql;
            }
            
            myListViewAdapter = new ListViewAdapter();
            viewPager = (DeactivableViewPager) rootView.findViewById(R.id.listPager);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            // Builds one guide page per date, each inflated from layout_list_view and added to the
            // adapter in date order, before the adapter is attached to the pager.
            for (int i = 0; i < arrayDates.size(); i++) {
                
                RelativeLayout listLayout = (RelativeLayout) inflater.inflate(R.layout.layout_list_view, null);
                myListViewAdapter.addView(listLayout);
                
                PagingListView list = (PagingListView) listLayout.findViewById(R.id.listGuide);
                
                list.setPagingableListener(new PagingListView.Pagingable() {
                    
                    @Override
                    public void onLoadMoreItems() {
                        // Paging requests are dropped while the blocking progress dialog is
                        // visible, so a page load cannot start on top of a blocking load. Each
                        // request starts a new LoadGuideTask with the arguments true and 1.
                        if (screenBlockDialog == null || (screenBlockDialog != null && !screenBlockDialog.isShowing())) {
                            LoadGuideTask loadTask = new LoadGuideTask(true, 1);
                            loadTask.execute(new Object[]{null});
                        }
                    }
                });
            }
            viewPager.setAdapter(myListViewAdapter);
            
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
    
                @Override
                public void onPageSelected(int position) {
                    // Swiping to a page makes that page's date the selected one and reloads the
                    // guide. Because pages and date tabs follow the same order as arrayDates, the
                    // page position can be used directly as the date index.
                    if (!disableOnPageSelectedExecution) {
                        setSelectedDate(position);
                        reloadGrid(-2);
                    }
                }
            });
            
            dateScroll = (HorizontalScrollView) rootView.findViewById(R.id.dateScroll);
            dateTabs = (TabHost) rootView.findViewById(R.id.tabDates);
            
            // The date tabs are built before their change listener is attached below.
            setTabDates(false);
            
            dateTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Tapping a date tab uses the tab index as the date index, the same way the
                    // pager uses the page position, and reloads the guide.
                    if (!skipTapEventExec) {
                        int pos = dateTabs.getCurrentTab();
                        setSelectedDate(pos);
                        reloadGrid(-2);
                    }
                }
            });
            
            followTabs = (TabHost) rootView.findViewById(R.id.tabFollow);
            // The flag is held true while the follow tabs are added and styled, and cleared before
            // the follow-tab listener is attached.
            skipTapEventExec = true;
            followTabs.setup();
            // Both follow tabs use the same content view, tab2. They only act as a switch between
            // the two follow lists, while the entries themselves are shown in listFollow.
            TabHost.TabSpec spec = followTabs.newTabSpec("0");
            spec.setContent(R.id.tab2);
            spec.setIndicator(getString(R.string.follow_next_tab));
            followTabs.addTab(spec);
            
            spec = followTabs.newTabSpec("1");
            spec.setContent(R.id.tab2);
            spec.setIndicator(getString(R.string.follow_past_tab));
            followTabs.addTab(spec);
            
            // Gives every follow tab the shared tab background and a centered white title.
            for (int i = 0; i < followTabs.getTabWidget().getChildCount(); i++) {
                followTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background);
                TextView tv = (TextView) followTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
            }
            skipTapEventExec = false;
            
            followTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Stores the chosen tab index in followList and rebuilds the follow list, so
                    // the next LoadFollowTask loads entries for that tab.
                    if (!skipTapEventExec) {
                        followList = followTabs.getCurrentTab();
                        clearFollowGrid();
                    }
                }
            });
            
            layTopPanel = (RelativeLayout) rootView.findViewById(R.id.topGuidePanel);
            layTopGuideMyTeams = (RelativeLayout) rootView.findViewById(R.id.topGuideMyTeams);
            
            layTopFollow = (RelativeLayout) rootView.findViewById(R.id.topGuideFollow);
            singleFollowImgMaster = (CircleImageView) rootView.findViewById(R.id.singleFollowImgMaster);
            singleFollowIcon = (ImageView) rootView.findViewById(R.id.singleFollowIcon);
            singleFollowTextMaster = (TextView) rootView.findViewById(R.id.singleFollowTextMaster);
            layOffOpenTree = (LinearLayout) rootView.findViewById(R.id.layOffOpenTree);
            
            // Clears the active league or team choice. When guideListType is 1 or 3, the follow
            // filter on the activity is simply reset to 0. When it is 2 or 4, the stored league
            // (2) or team (4) filter and the ActIntro name and ID are cleared, the matching tree
            // is refilled, and the follow filter is set to guideListType minus 1. Example: type 4
            // clears filterTeam and filterTeamName, calls fillMyTeamsTree and then
            // setFollowFilter(3). Afterwards the list picked by masterList is refreshed.
            rootView.findViewById(R.id.layOffTeams).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        if (ActIntro.guideListType == 1 || ActIntro.guideListType == 3) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setFollowFilter(0);
                        } else if (ActIntro.guideListType == 2 || ActIntro.guideListType == 4) {
                            App app = ((App) getActivity().getApplicationContext());
                            SharedPreferences cookieCommon = app.getCookieCommon();
                            SharedPreferences.Editor editor = cookieCommon.edit();
                            ActIntro.myFilterName = "";
                            ActIntro.myFilterID = 0;
                            if (ActIntro.guideListType == 2) {
                                editor.putInt("filterLeague", 0);
                                editor.putString("filterLeagueName", "");
                            } else {
                                editor.putInt("filterTeam", 0);
                                editor.putString("filterTeamName", "");
                            }
                            editor.commit();
                            
                            if (ActIntro.guideListType == 2) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.fillMyLeaguesTree();
                            } else {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.fillMyTeamsTree();
                            }
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setFollowFilter(ActIntro.guideListType - 1);
                        }
                        
                        
                        if (masterList == 0) {
                            reloadGrid(-2);
                        } else {
                            clearFollowGrid();
                        }
                    }
                }
            });
            
            // Opens the right drawer on the follow tree. It hides the station header and both
            // station lists, shows the follow header and the my-teams layout, and fills the league
            // tree when guideListType is 1 or 2 or the team tree otherwise. It tags the navigation
            // view with 3 before opening the drawer.
            rootView.findViewById(R.id.layOffOpenTree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity mainActivity = (MainActivity) mActivity;
                    if (mainActivity != null) {
                        mainActivity.layNavTopStations.setVisibility(View.GONE);
                        mainActivity.layNavTopFollow.setVisibility(View.VISIBLE);
                        mainActivity.layMyTeams.setVisibility(View.VISIBLE);
                        
                        listStationsMy.setVisibility(View.GONE);
                        listStations.setVisibility(View.GONE);
                        
                        if (ActIntro.guideListType == 1 || ActIntro.guideListType == 2) {
                            mainActivity.fillMyLeaguesTree();
                        } else {
                            mainActivity.fillMyTeamsTree();
                        }
                        
                        rightNavigationView.setTag(3);
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                }
            });
            
            // Restores the last stored sport type, or 0 when none has been saved.
            SharedPreferences cookieCommon = ((App) mActivity.getApplicationContext()).getCookieCommon();
            selected = cookieCommon.getInt("sportTypeG", 0);
            
            btnMySports = (ImageButton) rootView.findViewById(R.id.selectMySports);
            btnMySports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectMySports(mActivity);
                }
            });
            
            listFollow = (PagingListView) rootView.findViewById(R.id.listFollow);
            listFollow.setVisibility(View.GONE);
            // The follow list pages on its own, with no dialog check, and loads more entries for
            // the follow tab currently chosen.
            listFollow.setPagingableListener(new PagingListView.Pagingable() {
                @Override
                public void onLoadMoreItems() {
                    LoadFollowTask loadTask = new LoadFollowTask(followList);
                    loadTask.execute(new Object[]{null});
                }
            });
            
            goBackFromFollow = (ImageView) rootView.findViewById(R.id.goBack);
            goBackFromFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        MainActivity mainActivity = (MainActivity) mActivity;
                        mainActivity.goBackFromFollow();
                    }
                }
            });
            
            layFilterOnlyGuide = (RelativeLayout) rootView.findViewById(R.id.layFilterOnlyGuide);
            layTopGroupedList = (RelativeLayout) rootView.findViewById(R.id.topGuideGroupedList);
            
            // The switch text and checked state come from the stored "followOnlyGuides" flag.
            // setChecked runs before the listener is attached, so restoring the state does not
            // trigger a refresh.
            boolean onlyGuide = ((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("followOnlyGuides", false);
            switchOnlyGuides = (SwitchCompat) rootView.findViewById(R.id.filterOnlyGuide);
            if (onlyGuide) {
                switchOnlyGuides.setText(getString(R.string.follow_matches_only_with_guide));
            } else {
                switchOnlyGuides.setText(getString(R.string.follow_matches_all));
            }
            layFilterOnlyGuide.setVisibility(View.GONE);
            layTopGroupedList.setVisibility(View.GONE);
            switchOnlyGuides.setChecked(onlyGuide);
            setSwitchColors(switchOnlyGuides);
            
            switchOnlyGuides.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user presses count: changes made through setChecked by code are
                    // ignored. A press recolors the switch, stores the new value, updates the
                    // label and rebuilds the follow list.
                    if (buttonView.isPressed()) {
                        if (getActivity() != null) {
                            setSwitchColors(switchOnlyGuides);
                        
                            App app = ((App) getActivity().getApplicationContext());
                            SharedPreferences cookieCommon = app.getCookieCommon();
                            SharedPreferences.Editor editor = cookieCommon.edit();
                            editor.putBoolean("followOnlyGuides", isChecked);
                            editor.commit();
                        
                            if (isChecked) {
                                switchOnlyGuides.setText(getString(R.string.follow_matches_only_with_guide));
                            } else {
                                switchOnlyGuides.setText(getString(R.string.follow_matches_all));
                            }
                            clearFollowGrid();
                        }
                    }
                }
            });
            
            switchFollowGames = (Spinner) rootView.findViewById(R.id.spinnerFilterGames);
            
            // The spinner has two entries, built from the my_leagues and my_teams strings with
            // matching drop-down icons.
            MyCustomAdapter adapter = new MyCustomAdapter(getActivity(), R.layout.spinner_select, new String[]{getString(R.string.my_leagues), getString(R.string.my_teams)}, new int[]{R.drawable.drop_league, R.drawable.drop_teams});
            
            adapter.setDropDownViewResource(R.layout.spinner_select);
            switchFollowGames.setAdapter(adapter);
            
            switchFollowGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // After the first call is skipped, position 0 maps to follow type 1 and
                    // position 1 to type 3. Any other position leaves the type at 0. Example:
                    // picking the second entry calls setFollowFilter(3), then clearFollowGrid.
                    if (!mIsSpinnerFirstCall && getActivity() != null) {
                        int type = 0;
                        if (position == 0) {
                            type = 1;
                        } else if (position == 1) {
                            type = 3;
                        }
                        
                        bReloadMyTree = true;
                        
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setFollowFilter(type);
                        clearFollowGrid();
                    }
                    mIsSpinnerFirstCall = false;
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
            
            // Runs last in onCreateView, once every view and listener above has been bound.
            prepareFilterAllButton();
            
            return rootView;
        }
    }
}
