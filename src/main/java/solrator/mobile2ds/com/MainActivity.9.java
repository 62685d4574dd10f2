/*
 * Loads one page of TV guide entries in a background task and turns them into ObjGuide rows for
 * the guide list. LoadGuideTask.doInBackground first reads the user's filters from preferences and
 * the database helper: the station list, favourite categories, and followed leagues or teams. It
 * then picks one server request by selectedFilter: favourites, reminders, best, or the paged
 * all-stations guide, single-station guide or search. Each returned row is marked as disabled, in
 * progress, favourite or reminded, and on the first page the category counters go into
 * lstTypeCounter. Static fields of MainActivity and TVGuideFragment carry state between runs, and
 * loadRow moves forward with every default-branch run.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Shared static state of the activity and a nested fragment whose background task loads
// TV guide entries from the database and the external server, then builds the guide list.
@SuppressWarnings("ConstantConditions")
public class MainActivity extends AppCompatActivity {
    /**
     * Station IDs shown as active. Every branch of the task replaces this list with a new one. The
     * all-stations branch fills it from the "s" values of the station response; the filter
     * branches add guide station IDs to it only while nReloadStationTrees is above zero.
     */
    public static ArrayList<Integer> arrayActiveStations;
    /**
     * Page size. It sets the row count requested per page, how far loadRow moves after each
     * default-branch load, and the length below which an empty filler cell is appended.
     */
    private static int PAGE_ITEMS = 20;
    /**
     * Text sent to getTvGuideSearch, but only while isSearchActive is true.
     */
    static String sSearchValue = "";
    /**
     * When true, the default branch sends a search request instead of the paged guide, and rows
     * get a date separator whenever the game date changes.
     */
    static boolean isSearchActive;

    public static class TVGuideFragment extends Fragment {

        /**
         * Chooses the request: 0 is the full guide (the default branch), 1 favourites, 2
         * reminders, 3 best. Any other value also falls into the default branch.
         */
        public int selectedFilter = 0;
        /**
         * Category passed to every guide request. The value 99 also loads the favourite categories
         * string first, and 99 is the ID given to the total counter.
         */
        public static int selected = -2;
        /**
         * Date passed to the paged guide requests. If it is non-empty and differs from today's
         * yyyy-MM-dd, rows in the full guide are never disabled.
         */
        public static String selectedDate = "";
        /**
         * The active-row request runs only when this is 0; the comments there call that today.
         */
        static private int selectedDateIndex = 0;
        private int selectedDayFilter = 0;
        /**
         * Page index. Only page 0 loads the active offset, the active station list and the
         * category counters.
         */
        private int pager = 0;
        /**
         * Row offset sent to getTvGuide and getTvGuideGrouped. It is set from the active response
         * on page 0 and advanced after every default-branch load.
         */
        private int loadRow = 0;
        private Activity mActivity;

        /**
         * Background loader that builds the guide row list. It keeps per-run results in fields
         * (grouping flag, counters, first active index, data flag) for use once the load finishes.
         */
        @SuppressWarnings("unchecked")
        ////////////////////////////////////////////////////////////////////////////////////////////
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            /**
             * Passed through to the server requests. The value 2 makes the reminder text use
             * gameTime2 instead of gameTime.
             */
            private int m_timeFormat;
            /**
             * Copied from the grouping decision on each run. When true, the paged request goes to
             * getTvGuideGrouped instead of getTvGuide.
             */
            private boolean bLoadGrouped;
            /**
             * Receives one counter per category from the "c" array, then a final total with ID 99,
             * on page 0 only.
             */
            private ArrayList<ObjCategory> lstTypeCounter;
            /**
             * Passed to testIfFollowCategoryExists, which decides whether the league or team
             * filters apply.
             */
            private boolean bFollowLeagues;
            /**
             * While above zero, the filter branches rebuild arrayActiveStations from the stations
             * of the rows they load.
             */
            private int nReloadStationTrees = 0;
            /**
             * Index in the returned list of the first row that is not disabled. Only the full and
             * best lists set it; otherwise it stays 0.
             */
            private int firstActive = 0;
            /**
             * Set only by the favourites and reminders branches, when their stored ID list is
             * non-empty, even if the server returns nothing.
             */
            private boolean hasData;

            //////////////////////////////////////////////////////////////////////////
            @Override
            protected List<Object> doInBackground(Object... obj) {
                // The result always holds only ObjGuide items, possibly ending with one empty-cell
                // marker. If the fragment is detached, the list comes back empty.
                List<Object> lst = new ArrayList<>();

                if (getActivity() != null) {

                    hasData = false;
                    firstActive = 0;
                    JSONArray jArray = null;
                    JSONArray jArray2 = null;
                    DatabaseHelper ds = ((App) mActivity.getApplicationContext()).getDSObj();
                    ds.storeEventToDB(null);

                    //my stations
                    String hide_stations = "";
                    ArrayList<Integer> lstMy = new ArrayList<>();
                    // Builds a station filter only when no single station is open and the
                    // onlyMyStations preference, which defaults to 1, is on.
                    if (ActIntro.selectedStation == 0 && ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1) {
                        for (int j = 0; j < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); j++) {
                            // Each selected station is resolved to its database ID, and IDs of 0
                            // or below are skipped. For example, IDs 4 and 9 give the comma list
                            // "4,9" before the helper converts it.
                            int nID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(j).toString());
                            if (nID > 0) {
                                if (hide_stations.length() > 0)
                                    hide_stations = hide_stations + ",";
                                hide_stations = hide_stations + Integer.toString(nID);
                                lstMy.add(nID);
                            }
                        }
                        // The comma list of selected IDs is replaced by what
                        // getGuideUnselectedSites returns, and that value is what every request
                        // receives as hide_stations.
                        if (hide_stations.length() > 0)
                            hide_stations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(hide_stations);
                    }

                    //get user categories
                    String sFavorites = "";
                    objFavorites objFav = null;
                    if (selected == 99) {
                        objFav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                        sFavorites = objFav.favorites;
                    }

                    String sMyLeagues = "";
                    String sMyTeams = "";
                    // The groupList preference defaults to 1, so lists are grouped unless the user
                    // turned grouping off.
                    boolean bGroupedList = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("groupList", 1) == 1;
                    //check if filter exists
                    if (((App) mActivity.getApplicationContext()).getDSObj().testIfFollowCategoryExists(bFollowLeagues, selected)) {
                        // guideListType chooses the league or team filter. 1 sends all followed
                        // leagues and 3 all followed teams, with "0" when that list is empty. 2
                        // and 4 send the single myFilterID, and 4 also forces an ungrouped list.
                        switch (ActIntro.guideListType) {
                            case 1:
                                sMyLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowLeagues();
                                if (sMyLeagues == "")
                                    sMyLeagues = "0";
                                break;
                            case 2:
                                sMyLeagues = Integer.toString(ActIntro.myFilterID);
                                break;
                            case 3:
                                sMyTeams = ((App) mActivity.getApplicationContext()).getDSObj().getFollowTeams();
                                if (sMyTeams == "")
                                    sMyTeams = "0";
                                break;
                            case 4:
                                sMyTeams = Integer.toString(ActIntro.myFilterID);
                                bGroupedList = false;
                                break;
                        }
                    }
                    bLoadGrouped = bGroupedList;
                    ////////////

                    JSONArray jData = null;
                    switch (selectedFilter) {
                        case 1: { //favorite
                            arrayActiveStations = new ArrayList<>();
                            String favIDs = ((App) mActivity.getApplicationContext()).getDSObj().getFavGuides();
                            int nTries = 0;

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideFavorites(favIDs, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getTvGuideFavorites Tries:" + nTries);

                            // hasData depends only on whether any favourite IDs are stored
                            // locally, not on the server answer.
                            if (favIDs.length() > 0)
                                hasData = true;
                            break;
                        }
                        case 2: { //reminders
                            arrayActiveStations = new ArrayList<>();
                            String sIDs = ((App) mActivity.getApplicationContext()).getDSObj().getRemindersList();
                            int nTries = 0;

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getReminderEvents(sIDs, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getReminderEvents Tries:" + nTries);


                            if (sIDs.length() > 0)
                                hasData = true;
                            break;
                        }
                        case 3: { //best
                            int nTries = 0;
                            arrayActiveStations = new ArrayList<>();

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideBest(selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                    // The best list has no category counters, so jArray2 is
                                    // cleared and the counter block further down is skipped.
                                    jArray2 = null;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getTvGuideBest Tries:" + nTries);

                            break;
                        }
                        default: {
                            int nTries;
                            // Local page size, so that the first page can be enlarged to reach the
                            // active rows without changing PAGE_ITEMS.
                            int PAGE_ITEMS2 = PAGE_ITEMS;
                            firstActive = 0;

                            if (!isSearchActive) {
                                if (ActIntro.selectedStation == 0) {
                                    int nCnt = 0;

                                    // Only the first page asks for the active offset and the
                                    // station list; later pages only continue from loadRow.
                                    if (pager == 0) {
                                        String strDateTime2 = "";

                                        //active
                                        if (selectedDateIndex == 0) //active loads only for today
                                        {
                                            //active stations
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                            Date nowdate = new Date();
                                            strDateTime2 = sdf.format(nowdate);

                                            nTries = 0;
                                            while (jArray == null || jArray.length() == 0) {
                                                try {
                                                    // At most 10 calls are made. After the first call
                                                    // the loop sleeps 500 ms once nTries is above 1, so
                                                    // call 1 has no pause and calls 2 to 10 each add
                                                    // one. An exception ends the loop.
                                                    if (nTries >= 10)
                                                        break;

                                                    jArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideTodayActive(selectedDate, strDateTime2, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, sMyTeams, sMyLeagues, bLoadGrouped);
                                                    nTries++;
                                                    if (nTries > 1)
                                                        Thread.sleep(500);
                                                } catch (Exception e) {
                                                    break;
                                                }
                                            }

                                            // The first object gives "s", used as the starting
                                            // row, and "a", the active row. When the active row
                                            // lies past the start, the page grows to reach it.
                                            if (jArray != null) {
                                                Log.i("log_drek", "getTvGuideTodayActive Tries:" + nTries);
                                                JSONObject jInfo;

                                                try {
                                                    jInfo = jArray.getJSONObject(0);
                                                    loadRow = jInfo.getInt("s");
                                                    int nActive = jInfo.getInt("a");
                                                    if (nActive > loadRow) {
                                                        // Example: s=30, a=45 and PAGE_ITEMS=20 give
                                                        // nCnt=45-30+20=35 and PAGE_ITEMS2=55, so the page
                                                        // covers rows 30 to 84.
                                                        nCnt = nActive - loadRow + PAGE_ITEMS;
                                                        PAGE_ITEMS2 = PAGE_ITEMS + nCnt;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        //active stations
                                        arrayActiveStations = new ArrayList<>();
                                        // jArray still holds the active response, so it is reset
                                        // before reuse. Otherwise the non-empty old array would
                                        // end the station loop at once.
                                        jArray = null;
                                        nTries = 0;
                                        while (jArray == null || jArray.length() == 0) {
                                            try {
                                                if (nTries >= 10)
                                                    break;

                                                jArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideAllStations(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, sMyTeams, sMyLeagues);
                                                nTries++;
                                                if (nTries > 1)
                                                    Thread.sleep(500);
                                            } catch (Exception e) {
                                                break;
                                            }
                                        }

                                        if (jArray != null) {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                try {
                                                    final JSONObject jInfo = jArray.getJSONObject(i);
                                                    // Only objects with a non-null, non-empty "s" add a
                                                    // station ID, so entries without a station are
                                                    // ignored.
                                                    if (!jInfo.isNull("s")) {
                                                        if (jInfo.getString("s").length() > 0)
                                                            arrayActiveStations.add(jInfo.getInt("s"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            Log.i("log_drek", "getTvGuideAllStations Tries:" + nTries);
                                        }
                                    }

                                    nTries = 0;
                                    jData = null;
                                    try {
                                        while (jData == null || jData.length() == 0) {
                                            if (nTries >= 10)
                                                break;

                                            // The grouped and ungrouped requests take the same
                                            // arguments. pager == 0 tells the server that this is
                                            // the first page.
                                            if (!bLoadGrouped) {
                                                jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuide(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, m_timeFormat, loadRow, PAGE_ITEMS2, pager == 0, sMyTeams, sMyLeagues);
                                            } else
                                                jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideGrouped(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, m_timeFormat, loadRow, PAGE_ITEMS2, pager == 0, sMyTeams, sMyLeagues);

                                            nTries++;
                                            if (nTries > 1)
                                                Thread.sleep(500);
                                        }

                                        // first item holds the guide rows ("d") and the category counters ("c")
                                        if (jData.length() > 0) {
                                            JSONObject InfoObj = jData.getJSONObject(0);

                                            // jData is replaced by its "d" rows, so the loop below
                                            // sees only guide rows. If the request gave no data,
                                            // the length call throws here and the catch only logs
                                            // it.
                                            jData = InfoObj.getJSONArray("d");
                                            jArray2 = InfoObj.getJSONArray("c");
                                            Log.e("log_drek", "getTvGuide Tries:" + nTries);
                                        }
                                    } catch (Exception e) {
                                        Log.e("log_tag", "Error creating guide object 1" + e.toString());
                                    }

                                    if (nCnt > 0)
                                        loadRow = loadRow + nCnt;
                                } else {
                                    nTries = 0;
                                    jData = null;
                                    try {
                                        while (jData == null || jData.length() == 0) {
                                            if (nTries >= 10)
                                                break;

                                            // Single-station view: no station filter, date or
                                            // paging values are sent, and the result is used as
                                            // returned without the "d" and "c" split.
                                            jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideSingleStation(ActIntro.selectedStation, selected, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);

                                            nTries++;
                                            if (nTries > 1)
                                                Thread.sleep(500);
                                        }

                                        Log.e("log_drek", "getTvGuideSingleStation Tries:" + nTries);
                                    } catch (Exception e) {
                                        // stop retrying when the request fails
                                    }
                                }
                            } else {
                                nTries = 0;
                                jData = null;
                                try {
                                    while (jData == null || jData.length() == 0) {
                                        if (nTries >= 10)
                                            break;

                                        // The search uses the same retry cap and pause as the
                                        // other default-branch requests.
                                        jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideSearch(sSearchValue, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);

                                        nTries++;
                                        if (nTries > 1)
                                            Thread.sleep(500);
                                    }

                                    Log.e("log_drek", "getTvGuideSearch Tries:" + nTries);
                                } catch (Exception e) {
                                    // stop retrying when the request fails
                                }
                            }

                            // This runs for every default-branch load, including search and
                            // single-station views, and it comes after any nCnt shift.
                            loadRow = loadRow + PAGE_ITEMS;

                            break;
                        }
                    }

                    if (jData != null && jData.length() > 0) {
                        boolean bEmptyData = false;
                        try
                        {
                            // A one-element answer whose object has an "empty" key is a no-data
                            // marker and produces no rows. A parse failure here leaves bEmptyData
                            // false.
                            if (jData.length() == 1)
                            {
                                JSONObject jObj = jData.getJSONObject(0);
                                if (!jObj.isNull("empty"))
                                    bEmptyData = true;
                            }
                        }
                        catch (Exception e)
                        {}

                        if (!bEmptyData) {
                            // Today's date uses the device default locale and the same pattern as
                            // selectedDate, so the two can be compared as strings.
                            String todaysdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                            // current time in seconds
                            Time timeNow = new Time();
                            timeNow.setToNow();
                            // The current time in epoch seconds, the same unit as the game start
                            // computed below.
                            long iNow = timeNow.toMillis(false) / 1000;

                            // All reminders are read once per load and matched to each row by
                            // uniqueID.
                            ArrayList<ObjGuide> lstReminders = ((App) mActivity.getApplicationContext()).getDSObj().getAllReminders();

                            String readFormat = "yyyy-MM-dd HH:mm";
                            SimpleDateFormat sdf = new SimpleDateFormat(readFormat, Locale.US);

                            ObjGuide guide;

                            String sLastGameDate = "";
                            boolean bFirstActive = false;
                            for (int i = 0; i < jData.length(); i++) {
                                try {
                                    // A row that fails to parse is logged and skipped, and the
                                    // loop goes on with the next index.
                                    guide = new ObjGuide(jData.getJSONObject(i), sdf);

                                    if (guide.addLeagueName) {
                                        String sLeague = ((App) mActivity.getApplicationContext()).getDSObj().getLeagueName(guide.leagueID);
                                        // The league name is appended in bold on a new line to the
                                        // cell HTML, but only when ObjGuide asks for it.
                                        if (sLeague != "")
                                            guide.cellText += "<br><b>" + sLeague + "</b>";
                                    }

                                    ////////////////////////////////////////////////////////////////////////////////////////
                                    //active stations
                                    if (selectedFilter != 0) {
                                        if (nReloadStationTrees > 0 && !arrayActiveStations.contains(guide.stationID))
                                            arrayActiveStations.add(guide.stationID);
                                    }

                                    // In search, the filter lists and the single-station view, a
                                    // row gets a separator when its gameDate differs from the
                                    // previous row's. For example, dates A, A, B mark rows 0 and
                                    // 2.
                                    if (isSearchActive && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }
                                    else
                                    if (selectedFilter > 0 && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }
                                    else
                                    if (selectedFilter == 0 && ActIntro.selectedStation > 0 && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }


                                    ///////////
                                    boolean bDead = false;

                                    // entries of a day other than today are never disabled
                                    if (selectedFilter == 0 && (selectedDate != "" && (selectedDate == "" || !selectedDate.equals(todaysdate)))) {
                                        bDead = false;
                                    } else {
                                        try {
                                            if (guide.execDateValue == null)
                                                bDead = false;
                                            else {
                                                // A game ends gameLength minutes after its start and
                                                // is disabled once that end is in the past. For
                                                // example, start 1000 with length 90 gives end
                                                // 1000+5400=6400.
                                                long iGameStart = guide.execDateValue.getTime() / 1000;
                                                long iGameEnd = (iGameStart + (guide.gameLength * 60));
                                                bDead = iGameEnd < iNow;

                                                if (ActIntro.showProgress && iNow >= iGameStart && iNow < iGameEnd) {
                                                    // Progress is the elapsed share in percent. With
                                                    // start 1000, end 6400 and now 3700, that is
                                                    // 2700/5400*100 = 50. Only values above 0 and up to
                                                    // 100 are stored.
                                                    double fProgress = (float) (iNow - iGameStart) / (float) (iGameEnd - iGameStart) * 100;
                                                    if (fProgress > 0 && fProgress <= 100)
                                                        guide.progress = fProgress;
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.e("log_tag", "FragTVGuide LoadTask: " + e.toString());
                                            bDead = false;
                                        }
                                    }

                                    // Rows with a positive typeID get their category name from the
                                    // database.
                                    if (guide.typeID > 0)
                                    {
                                        String sCatName = ((App) mActivity.getApplicationContext()).getDSObj().getCategoryName(guide.typeID);
                                        guide.typeName = sCatName;
                                    }

                                    guide.isDisabled = bDead;

                                    // Only the full and best lists record the first row that is
                                    // not disabled. For example, rows dead, dead, live give
                                    // firstActive = 2.
                                    if (!bFirstActive && (selectedFilter == 0 || selectedFilter == 3) && !bDead) {
                                        bFirstActive = true;
                                        firstActive = i;
                                    }
                                    guide.isFavorite = ((App) mActivity.getApplicationContext()).getDSObj().isGuideFavorite(guide.uniqueID);
                                    ////////////////////////////////////////////////////////////////////////////////////////


                                    if (lstReminders != null) {
                                        for (int r = 0; r < lstReminders.size(); r++) {
                                            ObjGuide gd = lstReminders.get(r);
                                            if (gd == null)
                                                continue;

                                            // Rows whose uniqueID is "0" or one character long
                                            // never match a reminder.
                                            if (guide.uniqueID == "0")
                                                continue;
                                            if (guide.uniqueID.length() <= 1)
                                                continue;

                                            if (gd.uniqueID.contentEquals(guide.uniqueID)) {
                                                try {
                                                    guide.hasReminder = true;
                                                    // The first match stores that reminder's time, in
                                                    // the 12-hour form without dots when m_timeFormat is
                                                    // 2. A second match, which happens only in the
                                                    // reminders list, appends ".." and stops.
                                                    if (guide.firstReminder.length() > 0) {
                                                        guide.firstReminder += "..";
                                                        break;
                                                    } else {
                                                        if (m_timeFormat == 2 && gd.gameTime2 != null && gd.gameTime2 != "")
                                                            guide.firstReminder += gd.gameTime2.replace(".", "");
                                                        else
                                                            guide.firstReminder += gd.gameTime;

                                                    }

                                                    // Outside the reminders list the first match ends
                                                    // the search. In list 2 the loop goes on so that a
                                                    // second reminder can add the "..".
                                                    if (selectedFilter != 2)//the reminder list keeps looking for more reminders
                                                        break;
                                                } catch (Exception e) {
                                                    Log.e("log_tag", "set reminder to guide: " + e.toString());
                                                }
                                            }
                                        }
                                    }

                                    lst.add(guide);
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object rem" + e.toString());
                                }
                            }
                        }
                    }

                    // A filler cell is appended to a short page: a first page of 7 to 19 rows, or
                    // any later page under 20. For example, 10 rows on page 0 get the filler,
                    // while 5 rows do not.
                    if (((pager == 0 && lst.size() > 6) || pager > 0)  && lst.size() < PAGE_ITEMS) {//fill empty cells
                        ObjGuide cd = new ObjGuide();
                        cd.typeID = ActIntro.EMPTY_CELL_ID;
                        lst.add(cd);
                    }

                    // Counters exist only when the paged guide returned a "c" array, and are read
                    // only on the first page. The favourites are loaded here if the category
                    // filter did not load them already.
                    if (jArray2 != null && pager == 0) {
                        if(objFav==null) {
                            objFav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                        }

                        //category total counters
                        int nCount = 0;
                        int nAllCount = 0;

                        for (int i = 0; i < jArray2.length(); i++) {
                            try {
                                final JSONObject jInfo = jArray2.getJSONObject(i);
                                // Each counter is built from "t" with its count taken from "z".
                                // Counts whose catID is in the favourites list also add to the
                                // total.
                                nCount = jInfo.getInt("t");
                                ObjCategory Cat = new ObjCategory(nCount, "");
                                Cat.count = jInfo.getInt("z");

                                if (objFav.listFavorites.contains(Cat.catID))
                                    nAllCount += Cat.count;

                                lstTypeCounter.add(Cat);
                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating guide object 3" + e.toString());
                            }
                        }

                        // Appended last, the entry with ID 99 holds the sum of the favourite
                        // category counts, matching the selected value 99 that loads favourites.
                        ObjCategory CatTotal = new ObjCategory(99, "");
                        CatTotal.count = nAllCount;
                        lstTypeCounter.add(CatTotal);

                        if (pager > 0) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Favourites, reminders and best return their rows in server order. In the full
                // guide, firstActive and loadRow describe where this page sits.
                return lst;
            }
        }
    }
}
