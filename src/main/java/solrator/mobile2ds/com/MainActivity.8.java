/*
 * Shows a TV sports guide screen whose nested TVGuideFragment lists guide entries and followed
 * games. MainActivity keeps static UI handles (drawer, right navigation view, toolbar and its
 * right menu item) and flags such as isSearchActive, and the fragment reads them directly.
 * reloadGrid sets panel visibility for the current filter and single-station mode, clears the grid
 * and may start a LoadGuideTask. LoadFollowTask fetches followed games page by page on a
 * background thread and hands them to the paging list. Paging state (loadRowF, pagerF,
 * emptyResCounter) lives in the fragment, and each finished follow load advances it, so every new
 * task continues from where the previous one stopped.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Base page size for follow loads: LoadFollowTask uses it as is, or five times it (100) in
     * guide-only mode.
     */
    private static int PAGE_ITEMS = 20; // results on single screen
    /**
     * Static, so it is shared by every fragment instance. reloadGrid starts a guide load only when
     * this dialog exists and is not showing. A new LoadGuideTask replaces it in its constructor.
     */
    private static ProgressDialog screenBlockDialog = null;

    /**
     * Stays null until assigned elsewhere. Every use is null-checked before it is shown or hidden.
     */
    static MenuItem rightToolbarItem = null;
    /**
     * Read when the first page comes back empty, to choose which empty-table message
     * LoadFollowTask shows.
     */
    static boolean isFollowTreeEmpty = false; // indicate that follow tree is empty
    /**
     * Static context that deleteReminder uses to reach the App's DS object. It must be set before
     * a reminder is deleted.
     */
    private static Context ctx;

    static DrawerLayout drawer = null;
    static public NavigationView rightNavigationView = null;
    static Toolbar toolbar = null;
    static boolean isSearchActive = false;


    // *********************** TV GUIDE COLUMN ************************
    public static class TVGuideFragment extends Fragment {

        /**
         * Static, so all fragment instances share it. reloadGrid overwrites it only with values
         * above -2, so -2 itself and lower codes keep the current value.
         */
        public static int selected = -2;
        /**
         * Zero is the default guide view. Values 1 to 3 hide the date tabs or top panel and show
         * guideDate instead.
         */
        public int selectedFilter = 0;

        private Activity mActivity;

        private PagingListView listFollow;
        private TabHost dateTabs;
        private TextView guideDate;
        private Spinner switchFollowGames;
        private SwitchCompat switchOnlyGuides;
        private RelativeLayout layTopPanel;
        private RelativeLayout layEmpty;
        private TextView txtEmpty;
        private LinearLayout filterEmpty;

        private boolean isPhone = true;
        /**
         * Cleared after the first page fills the leagues or teams tree, so the tree is built at
         * most once until the flag is set again.
         */
        private boolean bReloadMyTree = true; // indicate that the tree must be loaded
        private ImageButton btnMySports;
        /**
         * Counts finished follow pages. Only page 0 refreshes the type menu and tree and builds
         * the empty-table message.
         */
        private int pagerF = 0;
        /**
         * Row offset sent to the server. Each finished follow load adds its pageSize, e.g. 0, then
         * 20, then 40.
         */
        private int loadRowF = 0;
        private ImageView singleStation;
        private ImageView removeSingleStation;

        private int emptyResCounter = 0; // counter of short results in "guide only" mode

        /**
         * Hides the button first, then shows it only if all conditions hold: phone layout or
         * filter 0, b is true, selected is 99, no single station, and no active search. Any other
         * case leaves it hidden. It does nothing while the fragment is not attached.
         */
        public void showMySportButton(Boolean b) {
            if (isAdded()) {
                btnMySports.setVisibility(View.GONE);
                if ((isPhone || selectedFilter < 1) && b && selected == 99 && ActIntro.selectedStation == 0 && !isSearchActive)
                    btnMySports.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Bounds-checks the index against the App's active guide list and skips null entries. It
         * deletes by the guide's uniqueID, then calls reloadGrid(-2), which keeps the current
         * selected value.
         */
        public void deleteReminder(int i) {
            ArrayList<ObjGuide> activeGuideList = ((App) mActivity.getApplicationContext()).getActiveGuideList();
            if (activeGuideList != null && activeGuideList.size() > i) {
                ObjGuide guide = activeGuideList.get(i);
                if (guide != null) {
                    ((App) ctx.getApplicationContext()).getDSObj().deleteReminder(guide.uniqueID);
                    reloadGrid(-2);
                }
            }
        }

        /**
         * The argument works as both a selection and a mode code. Values above -2 become the new
         * static selection and clear ActIntro.displayTreeAllSports. -3 keeps the scroll position.
         * -5 passes 2 instead of 1 as the station-tree reload mode. For example, reloadGrid(-5)
         * leaves selected unchanged, resets the scroll and passes mode 2.
         */
        public void reloadGrid(int selected) {
            try {
                if (selected > -2) {
                    TVGuideFragment.selected = selected;
                    ActIntro.displayTreeAllSports = false;
                }
                boolean bResetScroll = (selected != -3);
                int nReloadStationTrees = (selected == -5) ? 2 : 1;
                // Filters 1 to 3 replace the date tabs with the guideDate label: on phones the
                // whole top panel is hidden, on tablets only the tabs. guideDate may be null, so
                // it is always checked.
                switch (selectedFilter) {
                    case 1:
                    case 2:
                    case 3:
                        if (isPhone) layTopPanel.setVisibility(View.GONE);
                        else dateTabs.setVisibility(View.GONE);
                        if (guideDate != null) guideDate.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if (isPhone) layTopPanel.setVisibility(View.VISIBLE);
                        // In the default filter, date tabs show only when no single station is
                        // chosen and no search is active. A chosen station swaps the tabs for the
                        // guideDate label.
                        if (ActIntro.selectedStation == 0) {
                            if (isSearchActive) dateTabs.setVisibility(View.GONE);
                            else dateTabs.setVisibility(View.VISIBLE);
                            if (guideDate != null) guideDate.setVisibility(View.GONE);
                        } else {
                            dateTabs.setVisibility(View.GONE);
                            if (guideDate != null) guideDate.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // With no single station, the station logo is hidden and the right drawer and
                // toolbar item are re-enabled. The filter row stays hidden during a search.
                if (ActIntro.selectedStation == 0) {
                    singleStation.setVisibility(View.GONE);
                    removeSingleStation.setVisibility(View.GONE);
                    if (!isSearchActive) setVisibilityFilter(View.VISIBLE);
                    showMySportButton(true);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightNavigationView);
                    if (rightToolbarItem != null) rightToolbarItem.setVisible(true);
                } else {
                    // single station mode
                    if (guideDate != null)
                        guideDate.setText(((App) mActivity.getApplicationContext()).getDSObj().getStationName(ActIntro.selectedStation));
                    singleStation.setVisibility(View.VISIBLE);
                    singleStation.setImageResource(((App) mActivity.getApplicationContext()).getStationLogo(ActIntro.selectedStation));
                    removeSingleStation.setVisibility(View.VISIBLE);
                    setVisibilityFilter(View.GONE);
                    showMySportButton(false);
                    // Single-station mode locks the right drawer closed and hides its toolbar
                    // item, so the follow filters cannot be opened while one station's guide is
                    // shown.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightNavigationView);
                    if (rightToolbarItem != null) rightToolbarItem.setVisible(false);
                }
                prepareFilterAllButton();
                // Old rows are cleared before a load may start, so the grid is empty even when no
                // task is launched.
                clearGridData();
                // A load starts only for a non-default filter, a single station or a search. The
                // dialog check also keeps a second load from starting while the dialog is on
                // screen or before any task has created it.
                if ((selectedFilter != 0 || ActIntro.selectedStation > 0 || isSearchActive)
                        && screenBlockDialog != null && !screenBlockDialog.isShowing()) {
                    new LoadGuideTask(bResetScroll, nReloadStationTrees).execute(new Object[]{null});
                }
            } catch (Exception e) {
                Log.e("log_tag", "reloadGrid crash " + e.toString());
            }
        }

        /**
         * Runs one page request for followed games. The constructor reads the view and preference
         * state on the calling thread, so doInBackground does not touch the widgets.
         */
        private class LoadFollowTask extends AsyncTask<Object, Object, Object> {
            private int sportType;
            private int sportTypeDB;
            private boolean bFollowLeagues;
            private int listType;
            private int pageSize;
            private boolean bFilterGuideLeagues;
            private int m_timeFormat = 0;

            public LoadFollowTask(int mode) {
                SharedPreferences cookieCommon = ((App)mActivity.getApplicationContext()).getCookieCommon();
                // The boolean time-format preference defaults to true and is turned into the
                // numeric id the server calls expect.
                m_timeFormat = Utils.getTimeformatID(cookieCommon.getBoolean("timeFormat", true));

                int st = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
                // Spinner position 0 means leagues. Any other position means teams, which changes
                // both the id list sent and the tree filled later.
                bFollowLeagues = (switchFollowGames.getSelectedItemPosition() == 0);

                sportType = 0; sportTypeDB = 0;
                // The stored sportTypeG is used only if a follow category for it exists. Otherwise
                // both the shown type and the DB type fall back to 0.
                if (((App) mActivity.getApplicationContext()).getDSObj().testIfFollowCategoryExists(bFollowLeagues, st)) {
                    sportType = st;
                    sportTypeDB = ((App) mActivity.getApplicationContext()).getDSObj().getAllSportTypeID(st);
                }
                listType = mode;
                bFilterGuideLeagues = false;
                // Guide-only filtering applies only to list type 0; list type 1 or any other value
                // loads past games and never filters.
                if (switchOnlyGuides.isChecked() && listType == 0)
                    bFilterGuideLeagues = true;
                pageSize = PAGE_ITEMS; //20
                if (bFilterGuideLeagues) pageSize = PAGE_ITEMS * 5;
            }

            @Override
            protected List<Object> doInBackground(Object... responce) {
                JSONArray json = null;

                String followLeagues = "";
                // A stored filterLeague or filterTeam of 0 means "all followed": the full followed
                // list is sent, and an empty list is replaced by "0". Any other value sends just
                // that one id, e.g. 42 becomes "42".
                if (bFollowLeagues) {
                    if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterLeague", 0) == 0) {
                        followLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowLeagues();
                        if ("".equals(followLeagues)) followLeagues = "0";
                    } else {
                        followLeagues = "" + ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterLeague", 0);
                    }
                } else {
                    if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterTeam", 0) == 0) {
                        followLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowTeams();
                        if ("".equals(followLeagues)) followLeagues = "0";
                    } else {
                        followLeagues = "" + ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterTeam", 0);
                    }
                }

                String sportTypeFav = "";
                // For favorites, the DB type is forced to 99 and the favorite sport types are sent
                // as a separate string.
                if (sportType == 99) { // favorites
                    sportTypeDB = 99;
                    objFavorites fav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                    sportTypeFav = ((App) mActivity.getApplicationContext()).getDSObj().getAllSportFavoriteTypes(fav.favorites);
                }

                List<Object> items = new ArrayList<>();

                if (listType == 0) {
                    String sportStations = "";
                    // With onlyMyStations at its default of 1, the IDs of the selected stations
                    // are joined with commas, e.g. "3,7", skipping IDs of 0 or below. The list is
                    // then passed through getGuideUnselectedSites before it is sent. If no IDs are
                    // found, an empty string is sent.
                    if (((App)mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1) {
                        for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
                            // list of selected stations
                            int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i).toString());
                            if (stationID > 0) {
                                if (sportStations.length() > 0)
                                    sportStations += ",";
                                sportStations += Integer.toString(stationID);
                            }
                        }
                        if (sportStations.length() > 0) {
                            sportStations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(sportStations);
                        }
                    }
                    // LIVE
                    int cnt = 0;
                    try {
                        // Tries up to 10 times until a non-empty array arrives. It sleeps 500 ms
                        // after every call from the second on, so the worst case waits 4.5 s. Any
                        // exception ends the loop silently and keeps the last json.
                        while (true) {
                            if (json != null && json.length() != 0) break;
                            if (cnt >= 10) break;
                            json = ((App) mActivity.getApplicationContext()).getExternalServerObj().getFollowGames(sportTypeDB, followLeagues, bFollowLeagues, bFilterGuideLeagues, sportStations, sportTypeFav, ActIntro.dateTimeZone, m_timeFormat, loadRowF, pageSize);
                            cnt++;
                            if (cnt > 1) {
                                Thread.sleep(500);
                            }
                        }
                        Log.e("log_drek", "getFollowGames Tries:" + cnt);
                    } catch (Exception ee) {
                    }
                } else {
                    // PAST
                    int cnt = 0;
                    try {
                        // Same retry rule as the live request, but for past games, without the
                        // guide-only flag or station list.
                        while (true) {
                            if (json != null && json.length() != 0) break;
                            if (cnt >= 10) break;
                            json = ((App) mActivity.getApplicationContext()).getExternalServerObj().getFollowGamesPast(sportTypeDB, followLeagues, bFollowLeagues, sportTypeFav, ActIntro.dateTimeZone, m_timeFormat, loadRowF, pageSize);
                            cnt++;
                            if (cnt > 1) {
                                Thread.sleep(500);
                            }
                        }
                        Log.e("log_drek", "getFollowGamesPast Tries:" + cnt);
                    } catch (Exception ee) {
                    }
                }

                boolean bEmptyResult = false;
                if (json != null && json.length() > 0) {
                    try {
                        // A single-element reply with a non-null "empty" key counts as no data, so
                        // no game objects are built.
                        if (json.length() == 1 && !json.getJSONObject(0).isNull("empty")) // empty result "empty":true
                            bEmptyResult = true;
                    } catch (Exception e) {
                    }

                    if (!bEmptyResult) {
                        for (int i = 0; i < json.length(); i++) {
                            try {
                                // The formatter is rebuilt for each row in the App's DB time zone,
                                // because SimpleDateFormat is not thread-safe and ObjGame parses
                                // its times with it.
                                DateFormat dfFTA = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                dfFTA.setTimeZone(TimeZone.getTimeZone(((App) mActivity.getApplicationContext()).getDBZone()));
                                ObjGame guide = new ObjGame(json.getJSONObject(i), ActIntro.turnTeamsForUSA, dfFTA);
                                // For server app 1, the type id is remapped through the USA table.
                                // An id outside the table falls into the catch and becomes 0.
                                if (ActIntro.serverAppID == 1) {
                                    int tID = guide.typeID;
                                    try {
                                        guide.typeID = ((App) mActivity.getApplicationContext()).getAllTypesToUSA()[tID];
                                    } catch (Exception ex) {
                                        guide.typeID = 0;
                                    }
                                }

                                // channelsList holds a JSON array of objects whose "s" field is a
                                // station id. Each id is turned into a station name, and the names
                                // are joined with ", " and given a bold localized label. Rows with
                                // no channels keep their channelNames unchanged.
                                if (guide.channelsList.length() > 0) {
                                    String channelNames = "";
                                    JSONArray jarr = new JSONArray(guide.channelsList);
                                    int SO = 0;
                                    for (int ii = 0; ii < jarr.length(); ii++) {
                                        JSONObject jobj = jarr.getJSONObject(ii);
                                        SO = jobj.getInt("s");

                                        if (channelNames.length() > 0)
                                            channelNames += ", ";
                                        channelNames += ((App) mActivity.getApplicationContext()).getDSObj().getStationName(SO);
                                    }
                                    if (channelNames.length() > 0) {
                                        channelNames = "<b>" + getString(R.string.game_live_on_channels) + "</b> " + channelNames;
                                        guide.channelNames = channelNames;
                                    }
                                }
                                items.add(guide);

                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating guide object 4" + e.toString());
                            }
                        }
                    }
                }
                return items;
            }

            @Override
            protected void onPreExecute() {
                // Floating buttons are disabled while loading and re-enabled in onPostExecute. The
                // empty views are hidden so the list shows during the load.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setFloatingButtonsState(false);
                    if (txtEmpty != null) txtEmpty.setVisibility(View.GONE);
                    filterEmpty.setVisibility(View.GONE);
                    listFollow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setFloatingButtonsState(true);
                }
                // The offset advances even when the fragment is detached, so the next task asks
                // for the following page.
                loadRowF += pageSize;
                toolbar.setTitle(((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(sportType));
                toolbar.setNavigationIcon(Utils.getTypeToolbarIcon(sportType));

                if (getActivity() == null || !isAdded())
                    return;

                try {
                    List<Object> items = (List<Object>) result;
                    layEmpty.setVisibility(View.GONE);
                    // A full page always passes true to onFinishLoading. A short page passes
                    // false, except in guide-only mode, where up to five short non-empty pages
                    // still pass true. emptyResCounter counts every short page in that mode, empty
                    // or not. For example, in guide-only mode a 30-row page when the counter is 0
                    // passes true and sets the counter to 1.
                    if (items.size() < pageSize) {
                        boolean bResult = false;
                        if (bFilterGuideLeagues && emptyResCounter < 5) {
                            if (items.size() > 0){
                                bResult = true;
                            }
                            emptyResCounter++;
                        }
                        listFollow.onFinishLoading(bResult, items);
                    } else {
                        listFollow.onFinishLoading(true, items);
                    }

                    // Only the first page refreshes the type menu, fills the leagues or teams tree
                    // once, and builds the empty message.
                    if (pagerF == 0) {
                        ((MainActivity) mActivity).reloadTypeMenu(null);

                        if (bReloadMyTree) {
                            if (bFollowLeagues) ((MainActivity) mActivity).fillMyLeaguesTree();
                            else ((MainActivity) mActivity).fillMyTeamsTree();
                            bReloadMyTree = false;
                        }
                        // The message depends on whether the follow tree is empty and on leagues
                        // or teams. A non-zero selection appends "for '<category name>'", and a
                        // final period is added.
                        if (items.size() == 0) {
                            // show empty table
                            txtEmpty.setVisibility(View.VISIBLE);

                            String emptyResult = getString(R.string.table_empty_follow_leagues);
                            if (!isFollowTreeEmpty) {
                                if (!bFollowLeagues) emptyResult = getString(R.string.table_empty_follow_teams);
                                if (selected != 0)
                                    emptyResult += " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
                            } else {
                                emptyResult = getString(R.string.table_empty_follow_leagues_tree);
                                if (!bFollowLeagues) emptyResult = getString(R.string.table_empty_follow_teams);
                                if (selected != 0)
                                    emptyResult += " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
                            }
                            txtEmpty.setText(emptyResult + ".");
                            setEmptyFollowFilter(sportType);
                        }
                    }

                    // Counts the page only if no exception was thrown above, so a failed first
                    // page leaves pagerF at 0.
                    pagerF++;

                } catch (Exception e) {
                    Log.e("log_tag", "LoadFollowTask postExecute " + e.toString());
                }
            }
        }

        /**
         * Prepares a guide load. Its constructor runs on the calling thread: it refreshes the
         * filter and day buttons, hides the empty layout, and creates a new non-cancelable
         * progress dialog in the shared static field.
         */
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
            private boolean bFollowLeagues;
            private ArrayList<ObjCategory> lstTypeCounter;
            private int m_timeFormat = 0;
            private int nReloadStationTrees = 0;
            private boolean hasData;
            private boolean bLoadGrouped = false;

            private int firstActive = 0;

            public LoadGuideTask(boolean bResetScroll, int mode) {
                setFilterButtons();
                setFilterDayButtons();

                nReloadStationTrees = mode;

                // Starts empty each time a task is created.
                lstTypeCounter = new ArrayList<>();
                SharedPreferences cookieCommon = ((App)mActivity.getApplicationContext()).getCookieCommon();
                m_timeFormat = Utils.getTimeformatID(cookieCommon.getBoolean("timeFormat", true));

                layEmpty.setVisibility(View.GONE);

                screenBlockDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                screenBlockDialog.setCancelable(false);
                screenBlockDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

                // Recorded from the spinner when the task is created: position 0 means leagues,
                // any other position means teams.
                bFollowLeagues = (switchFollowGames.getSelectedItemPosition() == 0);
            }

            @Override
            protected List<Object> doInBackground(Object... responce) {
                List<Object> items = new ArrayList<>();

                return items;
            }
        }


    }
    // **********************************************************





}
