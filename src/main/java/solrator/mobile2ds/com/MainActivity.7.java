/*
 * Drives the TV-guide screen: a host activity keeps a few static values (a context, the search and
 * delete menu items and a search flag), and the nested fragment reads them to redraw its controls.
 * The fragment tracks a category filter (selectedFilter 0 to 3), a time-of-day filter
 * (selectedDayFilter 0 to 3), a date index and a category value, and turns these into button
 * selection, panel visibility, date tabs, single-row refreshes, an empty-result panel and a
 * favourite-sports dialog. The selected value, the date and the date index are static, so every
 * fragment instance shares them. The flags skipTapEventExec and disableOnPageSelectedExecution are
 * raised around tab and page changes made in code and lowered right after.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds static state that the nested fragment reads directly, so these fields must be set before
 * the fragment methods that use them run.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read by setDayView through MainActivity.ctx to look up label strings; it must be assigned
     * before the day filter is collapsed, or that lookup throws.
     */
    private static Context ctx;
    /**
     * Both menu items may still be null when the fragment redraws its filters, so setFilterButtons
     * checks each one before use.
     */
    static MenuItem deleteMenuItem;
    /**
     * When true, prepareFilterAllButton leaves the grouped-list header hidden even with no other
     * filter active.
     */
    static boolean isSearchActive;
    static MenuItem searchMenuItem;

    /**
     * Fragment that owns the guide's filter bar, date tabs and paged lists; its methods only
     * change views and fields, and the callers decide when to redraw.
     */
    public static class TVGuideFragment extends Fragment {

        private Activity mActivity;
        private DeactivableViewPager viewPager;
        private HorizontalScrollView dateScroll;
        private TabHost dateTabs;

        /**
         * Static and starts at -2; setEmptyFilter treats any value above 0 as an active category
         * selection and hides the my-sports back button when it equals 99.
         */
        public static int selected = -2;
        /**
         * 0 shows everything, 1 favourites, 2 reminders and 3 tips, following the cases in
         * setFilterButtons.
         */
        public int selectedFilter = 0;
        /**
         * 0 is the whole day and 1 to 3 are morning, midday and evening, matching
         * setFilterDayButtons and the labels in setDayView.
         */
        private int selectedDayFilter = 0;
        /**
         * Holds the dateSql of the date at selectedDateIndex and is set only when setSelectedDate
         * accepts an index.
         */
        public static String selectedDate = "";

        ImageButton btnFilterAll;
        ImageButton btnFilterFav;
        ImageButton btnFilterRem;
        ImageButton btnFilterHot;

        ImageButton btnFilterDayAll;
        ImageButton btnFilterDayMor;
        ImageButton btnFilterDayMid;
        ImageButton btnFilterDayEve;

        private TextView dayFilterInfo;

        // liste según juegos seguidos
        private RelativeLayout layTopPanel;
        private RelativeLayout layTopGroupedList;
        private RelativeLayout layTopGuideMyTeams;
        private TextView singleFollowTextMaster;

        private RelativeLayout filterPanelPadRight;
        private LinearLayout dayTimeFilter;
        private LinearLayout filterPanel;

        ImageButton btnOpenDayView;

        ImageButton btnOpenMenu;
        ImageButton btnSwitchMyTeams;

        private View btnBorder;

        private TextView menuList;

        /**
         * Tab positions, pager pages and selectedDateIndex all use the order of this list;
         * setSelectedDate builds it lazily when it is still null.
         */
        private ArrayList<MyDate> arrayDates;
        /**
         * Starts true; setMenuView and setDayView return at once when it is false.
         */
        private boolean isPhone = true;
        /**
         * Raised while tabs are built, relabelled or selected in code and lowered afterwards, so
         * it marks tab changes that did not come from a tap.
         */
        private boolean skipTapEventExec;

        /**
         * Static, so it is shared between fragment instances; reloadRow uses it as the page index
         * into myListViewAdapter.
         */
        private static int selectedDateIndex;
        /**
         * When true, the next setDayView call expands the time-of-day buttons; when false it
         * collapses them.
         */
        private boolean dayFilterClose = false;
        /**
         * Same toggle for the category buttons in setMenuView, where -1 and -2 can force it before
         * it is read.
         */
        private boolean dayMenuClose = false;

        /**
         * True only while setSelectedDate moves the pager, marking page changes made in code.
         */
        private boolean disableOnPageSelectedExecution = false;

        // Layout de día vacío
        private RelativeLayout layEmpty;
        private LinearLayout filterEmpty;
        private Button btnBackAllSports;
        private Button btnBackMySports;
        private Button btnBackAllDay;

        private ListViewAdapter myListViewAdapter;

        /**
         * Sets the all-filter icon from the stored groupList setting (0 flat, 1 grouped, 1 when
         * unset) and adds or removes the grouped-listing marker in the followed-teams title; any
         * other stored value only hides the header.
         */
        public void prepareFilterAllButton() {
            // Hidden before the null check, so the header is hidden even when the fragment has no
            // activity, and it stays hidden unless case 1 shows it again.
            layTopGroupedList.setVisibility(View.GONE);

            if (mActivity == null) return;

            switch (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("groupList", 1)) {
                case 0:
                    btnFilterAll.setBackgroundResource(R.drawable.select_guide_filter_normal);
                    // si estoy en listado de partidos seguidos, quito el marcador
                    String sTitle = singleFollowTextMaster.getText().toString();
                    String shortInfo = getString(R.string.grouped_listing_info_short);
                    if (sTitle.contains(shortInfo)) {
                        // lo borro
                        sTitle = sTitle.replace(shortInfo, "").trim();
                        singleFollowTextMaster.setText(Html.fromHtml(sTitle));
                    }
                    break;
                case 1:
                    btnFilterAll.setBackgroundResource(R.drawable.select_guide_filter_grouped);

                    // estoy ventana tele vision sin filtros
                    if (!isSearchActive && selectedFilter == 0 && ActIntro.selectedStation == 0 && layTopGuideMyTeams.getVisibility() == View.GONE) {
                        layTopGroupedList.setVisibility(View.VISIBLE);
                    } else {
                        // si estoy en listado de partidos seguidos, pongo marcador
                        if (layTopGuideMyTeams.getVisibility() == View.VISIBLE) {
                            // Only list types 1 to 3 get the marker handling; other values leave
                            // the title as it is.
                            if (ActIntro.guideListType > 0 && ActIntro.guideListType < 4) {
                                try {
                                    String sTitle2 = singleFollowTextMaster.getText().toString();
                                    String shortInfo2 = getString(R.string.grouped_listing_info_short);
                                    // Any existing marker is stripped first, so repeated calls
                                    // never append it twice.
                                    if (sTitle2.contains(shortInfo2)) {
                                        sTitle2 = sTitle2.replace(shortInfo2, "").trim();
                                    }

                                    // The marker is added back only for filter 0; with another
                                    // filter the title is set without it.
                                    if (selectedFilter == 0) {
                                        sTitle2 += "<small><br/><i>" + getString(R.string.grouped_listing_info_short) + "</i></small>";
                                    }
                                    singleFollowTextMaster.setText(Html.fromHtml(sTitle2));
                                    singleFollowTextMaster.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                } catch (Exception e) {
                                    System.out.println("Error restore");
                                }
                            }
                        }
                    }
                    break;
            }
        }


        /**
         * Tints the switch by its checked state: checked gives a white thumb and text and a
         * white_gray track, unchecked uses the sporter colours; MULTIPLY combines the tint with
         * the drawable's own colours, and below Jelly Bean nothing changes.
         */
        public void setSwitchColors(SwitchCompat switchView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                switchView.getThumbDrawable().setColorFilter((switchView.isChecked() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.sporter)), PorterDuff.Mode.MULTIPLY);
                switchView.getTrackDrawable().setColorFilter((switchView.isChecked() ? getResources().getColor(R.color.white_gray) : getResources().getColor(R.color.sporter_light2)), PorterDuff.Mode.MULTIPLY);
                switchView.setTextColor((switchView.isChecked() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.sporter)));
            }
        }


        /**
         * With onlyTitleDates true it only relabels existing tabs by position, so the tab count
         * must be at least arrayDates.size(); with false it sets up the host, adds one tab per
         * date and styles every tab.
         */
        public void setTabDates(boolean onlyTitleDates) {
            skipTapEventExec = true;

            if (onlyTitleDates) {
                // update titles
                for (int i = 0; i < arrayDates.size(); i++) {
                    final MyDate date = arrayDates.get(i);
                    // update label
                    View view = dateTabs.getTabWidget().getChildAt(i);
                    TextView title2 = ((TextView) view.findViewById(android.R.id.title));
                    title2.setText(date.name2);
                }
            } else {
                // A TabHost found in a layout needs setup() before tabs can be added.
                dateTabs.setup();

                // set dates
                for (int i = 0; i < arrayDates.size(); i++) {
                    final MyDate date = arrayDates.get(i);

                    // Each tab's tag is its index as text ("0", "1", ...), and every tab shares
                    // the same content view R.id.tab1.
                    TabHost.TabSpec tabSpec = dateTabs.newTabSpec("" + i);
                    tabSpec.setContent(R.id.tab1);
                    tabSpec.setIndicator(date.name2);
                    dateTabs.addTab(tabSpec);
                }

                // set tabs attributes
                for (int i = 0; i < dateTabs.getTabWidget().getChildCount(); i++) {
                    dateTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background);
                    TextView tv = (TextView) dateTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(this.getResources().getColor(R.color.white));
                    tv.setGravity(Gravity.CENTER);
                }
            }
            skipTapEventExec = false;
        }

        /**
         * Builds the date list on first use, then moves the pager to the index and records that
         * date's dateSql; e.g. index 2 of 7 dates selects page 2, while an index of 7 or more
         * changes nothing.
         */
        public void setSelectedDate(int dateIndex) {
            if (arrayDates == null) {
                // Array con los días
                arrayDates = new Utils().getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, this.getContext());
            }

            if ((arrayDates != null) && (dateIndex < arrayDates.size())) {
                // set current date selected
                selectedDateIndex = dateIndex;
                // ViewPager.setCurrentItem notifies its page listeners during the call, so the
                // flag is set before and cleared after to mark that change as made in code.
                disableOnPageSelectedExecution = true;
                viewPager.setCurrentItem(selectedDateIndex);
                disableOnPageSelectedExecution = false;
                selectedDate = arrayDates.get(selectedDateIndex).dateSql;
            }
        }

        /**
         * Selects the tab at position, then scrolls the date strip so that tab sits in the middle
         * of the screen, doing nothing when there are no tabs.
         */
        public void centerTabItem(final int position) {
            final TabWidget tabWidget = dateTabs.getTabWidget();
            if (tabWidget!=null && tabWidget.getTabCount() > 0){
                skipTapEventExec = true;
                dateTabs.setCurrentTab(position);
                skipTapEventExec = false;
                // center the tab
                tabWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Get the screen width
                            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
                            // Centre of the tab minus half the screen; e.g. left 600, width 200,
                            // screen 720 gives 600 + 100 - 360 = 340, and a tab near the start
                            // gives a negative value that is clamped to 0.
                            int scrollPosition = tabWidget.getChildAt(position).getLeft() + (tabWidget.getChildAt(position).getWidth() / 2) - (screenWidth / 2);
                            if (scrollPosition < 0) {
                                scrollPosition = 0;
                            }
                            // Any failure, such as no child at position or a missing activity, is
                            // ignored and the strip keeps its current scroll.
                            dateScroll.scrollTo(scrollPosition, 0);
                        } catch (Exception err) {
                        }
                    }
                });
            }
        }

        /**
         * Refreshes one guide row in place after its favourite or reminder state changes, or
         * reloads the whole grid when the row should drop out of the active filter.
         */
        public void reloadRow(ObjGuide mGuide) {
            PagingListView mListView = null;

            // The page view for the current date is taken from the pager adapter; an index outside
            // the adapter's count leaves mListView null and nothing is refreshed.
            if (selectedDateIndex > -1 && selectedDateIndex < myListViewAdapter.getCount())
                mListView = (PagingListView) myListViewAdapter.getView(selectedDateIndex).findViewById(R.id.listGuide);

            if (mListView != null) {
                // si se ha quitado de favoritos o recordatorios y estoy en ese filtro, recargo toda la cuadrícula
                if ((selectedFilter == 1 && mGuide.isFavorite == false) || (selectedFilter == 2 && mGuide.hasReminder == false)) {
                    reloadGrid(-2);
                }
                else {
                    // reloadCell is the item's position in the whole list and the row view index
                    // is relative to the first visible row; e.g. cell 12 with first visible 10
                    // gives child 2, and rows off screen are skipped.
                    int index = mGuide.reloadCell - mListView.getFirstVisiblePosition();

                    if (0 <= index && index < mListView.getChildCount()) {
                        View v = mListView.getChildAt(index);

                        ImageView imgFav = (ImageView) v.findViewById(R.id.imgFavorite);
                        if (imgFav != null) {
                            if (mGuide.isFavorite) imgFav.setVisibility(View.VISIBLE);
                            else imgFav.setVisibility(View.GONE);
                        }

                        ImageView imgRem = (ImageView) v.findViewById(R.id.imgReminder);
                        TextView txtRem = (TextView) v.findViewById(R.id.txtReminder);
                        if (imgRem != null && txtRem != null) {
                            if (mGuide.hasReminder) {
                                imgRem.setVisibility(View.VISIBLE);
                                txtRem.setText(mGuide.firstReminder);
                            } else {
                                imgRem.setVisibility(View.GONE);
                                txtRem.setText("");
                            }
                        }
                        // Rebinds the row through the list's own adapter, passing the existing
                        // view as the view to reuse.
                        mListView.getAdapter().getView(mGuide.reloadCell, v, mListView);
                    }
                }
            }
        }

        /**
         * Hides both menu items first, then shows the delete item only for favourites or reminders
         * with a non-empty active list, and search only for filter 0 on station 0; exactly one of
         * the four filter buttons ends up selected.
         */
        public void setFilterButtons() {
            if (searchMenuItem != null) searchMenuItem.setVisible(false);
            if (deleteMenuItem != null)
                deleteMenuItem.setVisible(false);

            // Unlike prepareFilterAllButton there is no null check, so mActivity must be set
            // before this runs.
            ArrayList<ObjGuide> mGuide = ((App) mActivity.getApplicationContext()).getActiveGuideList();

            switch (selectedFilter) {
                case 1: //favoritos
                    if (((deleteMenuItem != null)) && mGuide != null && mGuide.size() > 0)
                        deleteMenuItem.setVisible(true);

                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(true);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(false);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(mActivity.getApplicationContext().getString(R.string.favorites));
                    }
                    break;
                case 2: // recordatorios
                    if (((deleteMenuItem != null)) && mGuide != null && mGuide.size() > 0)
                        deleteMenuItem.setVisible(true);

                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(true);
                    btnFilterHot.setSelected(false);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(((App) mActivity.getApplicationContext()).getString(R.string.reminders));
                    }
                    break;
                case 3:
                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(true);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(((App) mActivity.getApplicationContext()).getString(R.string.tips));
                    }
                    break;
                default: //todos
                    if (menuList != null) {
                        menuList.setVisibility(View.GONE);
                    }
                    btnFilterAll.setSelected(true);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(false);
                    // With a station other than 0 the time-of-day bar keeps whatever visibility it
                    // had.
                    if (ActIntro.selectedStation == 0)showDayTimeFilter(true);

                    if (searchMenuItem != null && ActIntro.selectedStation == 0)
                        searchMenuItem.setVisible(true);

                    break;
            }
        }

        /**
         * Toggles the category buttons on phones: -1 forces the expanded state, -2 forces the
         * collapsed one, and any other value flips the current state.
         */
        public void setMenuView(int indexFilterOrDefault) {

            if (!isPhone) return;

            if (indexFilterOrDefault == -1)
                dayMenuClose = true;
            else if (indexFilterOrDefault == -2)
                dayMenuClose = false;


            //si esta extendido
            if (dayMenuClose) {
                // Expanding shows all four filters, the my-teams switch and the border, and hides
                // the open-menu button.
                dayMenuClose = false;

                btnOpenMenu.setVisibility(View.GONE);
                btnSwitchMyTeams.setVisibility(View.VISIBLE);
                btnBorder.setVisibility(View.VISIBLE);


                btnFilterAll.setVisibility(View.VISIBLE);

                btnFilterFav.setVisibility(View.VISIBLE);
                btnFilterRem.setVisibility(View.VISIBLE);

                btnFilterHot.setVisibility(View.VISIBLE);

            } else {
                // Collapsing leaves only the active filter's button visible (none for filter 0)
                // plus the button that reopens the menu.
                dayMenuClose = true;

                btnFilterAll.setVisibility(View.GONE);
                btnSwitchMyTeams.setVisibility(View.GONE);
                btnBorder.setVisibility(View.GONE);

                if (selectedFilter == 1) btnFilterFav.setVisibility(View.VISIBLE);
                else btnFilterFav.setVisibility(View.GONE);

                if (selectedFilter == 2) btnFilterRem.setVisibility(View.VISIBLE);
                else btnFilterRem.setVisibility(View.GONE);

                if (selectedFilter == 3) btnFilterHot.setVisibility(View.VISIBLE);
                else btnFilterHot.setVisibility(View.GONE);

                btnOpenMenu.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Selects exactly one time-of-day button from selectedDayFilter; any value outside 1 to 3
         * selects the whole-day button.
         */
        public void setFilterDayButtons() {
            switch (selectedDayFilter) {
                case 1:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(true);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(false);
                    break;

                case 2:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(true);
                    btnFilterDayEve.setSelected(false);
                    break;

                case 3:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(true);
                    break;

                default: //todos
                    btnFilterDayAll.setSelected(true);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(false);
                    break;
            }
        }

        /**
         * Flips the time-of-day bar on phones; the argument matters only when collapsing, where it
         * picks the icon and label, e.g. 2 shows the midday icon and the afternoon text.
         */
        public void setDayView(int indexFilterOrDefault) {
            if (!isPhone) return;

            //si esta extendido
            if (dayFilterClose) {
                dayFilterClose = false;

                btnOpenDayView.setVisibility(View.GONE);
                dayFilterInfo.setVisibility(View.GONE);

                btnFilterDayAll.setVisibility(View.VISIBLE);

                btnFilterDayMor.setVisibility(View.VISIBLE);
                btnFilterDayMid.setVisibility(View.VISIBLE);
                btnFilterDayEve.setVisibility(View.VISIBLE);

            } else {
                dayFilterClose = true;

                dayFilterInfo.setVisibility(View.VISIBLE);

                switch (indexFilterOrDefault) {
                    case 1:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_morning));
                        // Strings come from the static activity context rather than this
                        // fragment's own context.
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_morning));
                        break;

                    case 2:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_midday));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_afternoon));
                        break;

                    case 3:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_evening));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_evening));
                        break;

                    default: //todos
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_whole));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_all));
                        break;
                }

                btnOpenDayView.setVisibility(View.VISIBLE);

                btnFilterDayAll.setVisibility(View.GONE);

                btnFilterDayMor.setVisibility(View.GONE);
                btnFilterDayMid.setVisibility(View.GONE);
                btnFilterDayEve.setVisibility(View.GONE);
            }
        }

        /**
         * When filterPanel exists the whole panel follows visibility; otherwise the time-of-day
         * bar follows it only for station 0 and is hidden for any other station.
         */
        public void setVisibilityFilter(int visibility) {
            if (filterPanel != null) {
                filterPanel.setVisibility(visibility);
            } else {
                if (ActIntro.selectedStation == 0) {
                    dayTimeFilter.setVisibility(visibility);
                }
                else dayTimeFilter.setVisibility(View.GONE);
                if (filterPanelPadRight != null)
                    filterPanelPadRight.setVisibility(visibility);
            }
        }

        /**
         * true shows the time-of-day bar and false hides it, without changing selectedDayFilter.
         */
        public void showDayTimeFilter(boolean sure) {
            if (sure) {
                dayTimeFilter.setVisibility(View.VISIBLE);
            }
            else dayTimeFilter.setVisibility(View.GONE);
        }

        public int getSelectedFilter() {
            return selectedFilter;
        }

        /**
         * Only stores the value; setFilterButtons and setMenuView must be called afterwards for
         * the buttons to reflect it.
         */
        public void setSelectedFilter(int selectedFilter) {
            this.selectedFilter = selectedFilter;
        }

        /**
         * Returns the static selected value, which is shared by every instance.
         */
        public int getSelectedType() {
            return selected;
        }

        public boolean isDevicePhone() {
            return isPhone;
        }

        public ArrayList<MyDate> getArrayDates() {
            return arrayDates;
        }

        /**
         * If the list is replaced, setTabDates(true) later assumes it has no more entries than the
         * tabs already built.
         */
        public void setArrayDates(ArrayList<MyDate> arrayDates) {
            this.arrayDates = arrayDates;
        }

        public void setTopPanelVisibility(int visibility) {
            layTopPanel.setVisibility(visibility);
        }

        // Activar/desactivar filtro vacío
        public void setEmptyFilter(boolean active) {
            btnBackAllSports.setVisibility(View.GONE);
            btnBackMySports.setVisibility(View.GONE);
            filterEmpty.setVisibility(View.GONE);
            boolean activo = false;
            if (active) {
                // Si tengo algún filtro de categoría que no sea todos, mostrar botón
                if (selected > 0) {
                    btnBackAllSports.setVisibility(View.VISIBLE);
                    activo = true;
                }
                if (selected > 0 && selected != 99) {
                    btnBackMySports.setVisibility(View.VISIBLE);
                    activo = true;
                }
                // Botón para volver a todos los días
                btnBackAllDay.setVisibility(View.GONE);
                if (selectedFilter == 0 && selectedDayFilter != 0) {
                    btnBackAllDay.setVisibility(View.VISIBLE);
                    activo = true;
                }
                if (activo) {
                    filterEmpty.setVisibility(View.VISIBLE);
                }
            }
            layEmpty.setVisibility(View.VISIBLE);
        }

        /**
         * Same panel for the followed-teams list, driven by countAll instead of the category;
         * filterEmpty is never hidden here, so it stays visible if an earlier call showed it.
         */
        public void setEmptyFollowFilter(int countAll) {
            btnBackAllSports.setVisibility(View.GONE);
            btnBackMySports.setVisibility(View.GONE);
            boolean activo = false;
            if (countAll > 0) {
                btnBackAllSports.setVisibility(View.VISIBLE);
                activo = true;
            }
            if (countAll > 0 && selected != 99) {
                btnBackMySports.setVisibility(View.VISIBLE);
                activo = true;
            }
            // Botón para volver a todos los días
            btnBackAllDay.setVisibility(View.GONE);
            if (selectedFilter == 0 && selectedDayFilter != 0) {
                btnBackAllDay.setVisibility(View.VISIBLE);
                activo = true;
            }
            if (activo) {
                filterEmpty.setVisibility(View.VISIBLE);
            }
            layEmpty.setVisibility(View.VISIBLE);
        }

        // Al seleccionar Mi sports
        protected void showSelectMySports(Context mctx) {
            // recorrer las categorias y guardar id y nombre
            ArrayList<ObjCategory> listCats = new ArrayList<ObjCategory>();
            Cursor cursor = ((App) mctx.getApplicationContext()).getDSObj().getCategories(0);
            if (cursor != null) {
                String colDB = "catName";
                // German uses the catName column; any other language uses catNameEng.
                if (!Locale.getDefault().getLanguage().contentEquals("de")) {
                    colDB = "catNameEng";
                }
                // Reads from the cursor's current position until it passes the last row, with no
                // move to the first row beforehand.
                while (!cursor.isAfterLast()) {
                    listCats.add(new ObjCategory(cursor.getInt(cursor.getColumnIndex("catID")), cursor.getString(cursor.getColumnIndex(colDB))));
                    cursor.moveToNext();
                }
                cursor.close();
            }

            int numCats = listCats.size();

            boolean[] checkedCats = new boolean[numCats];

            objFavorites fav = ((App) mctx.getApplicationContext()).getDSObj().getFavoritesAsString(false);
            // Por cada categoria, ver si existe en mis favoritos
            final ArrayList<String> voiceItems = new ArrayList<>();
            for (int i = 0; i < numCats; i++) {
                // Buscar la categoría en mis favoritos
                ObjCategory cc = listCats.get(i);
                // With no favourites every box starts unchecked and contains is not called.
                checkedCats[i] = (fav.listFavorites.size() > 0) ? fav.listFavorites.contains(cc.catID) : false;
                voiceItems.add(cc.title);
            }

            // implementando el listener
            final ArrayList<ObjCategory> finalListCats = listCats;
            DialogInterface.OnMultiChoiceClickListener myCatClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    ObjCategory ccList = finalListCats.get(which);
                    if (isChecked) {
                        ((App) mctx.getApplicationContext()).getDSObj().addFavorite(ccList.catID);
                    } else {
                        ((App) mctx.getApplicationContext()).getDSObj().removeFavorite(ccList.catID);
                    }

                    // borrar los datos de la cuadrícula
                    clearGridData();
                }
            };

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mctx);
            // The title string comes from mActivity, while the builder itself uses the context
            // passed in.
            dialogBuilder.setTitle(((App) (mActivity.getApplicationContext())).getString(R.string.filter_my_sports));
            dialogBuilder.setMultiChoiceItems(voiceItems.toArray(new CharSequence[voiceItems.size()]), checkedCats, myCatClickListener);

            final AlertDialog alert = dialogBuilder.create();
            alert.show();
        }

    }
}
