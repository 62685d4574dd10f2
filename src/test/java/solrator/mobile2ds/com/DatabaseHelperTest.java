/*
 * Exercises DatabaseHelper through the instance App hands out, asserting the rows, strings and
 * counts returned by its reminder, starred-entry, favourite-sport, follow, league catalogue,
 * station and last-entry queries. Dates are built relative to today by day(), so the assertions
 * hold on any calendar date. Results arrive either as cursors or as comma-joined id strings.
 * column() and sorted() turn these into lists, so a test can compare them in exact order or as
 * sets. Favourite sports and station rows are read as the helper already holds them; reminders,
 * stars, follows and leagues are added by the tests themselves.
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local data rules (DatabaseHelper as App opens it) that the reminder, star, sport, follow and catalogue jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private App app;
    private DatabaseHelper ds;

    @Before
    public void openDb() {
        // Set before the helper is fetched; the default favourite ids, sport names and type
        // mappings asserted below assume this build id and type file.
        ActIntro.serverAppID = 4;
        ActIntro.types_import = "types_de.json";
        app = (App) RuntimeEnvironment.getApplication();
        ds = app.getDSObj();
    }

    /** Reminders get row ids, are found by id and uniqueID, come sorted by execDate, and only future alerts are listed. */
    @Test
    public void remindersAreStoredAndListed() {
        // Added first but dated later, so it gets the smaller row id while its execDate sorts it
        // last. The ten-days-old row shows which listings keep past entries.
        long late = ds.addReminder("u-late", "ZDF", "Final", 120, day(2, "20:00"), day(2, "19:45"), 15, 1, 26, 7, 501, true);
        long soon = ds.addReminder("u-soon", "ZDF", "Semi", 120, day(1, "20:00"), day(1, "19:45"), 15, 1, 26, 8, 501, false);
        ds.addReminder("u-old", "ZDF", "Old", 120, day(-10, "20:00"), day(-10, "20:00"), 0, 1, 26, 9, 501, false);

        // Row ids grow with insertion order, so the second insert's id is larger.
        assertTrue(late > 0 && soon > late);
        assertTrue(ds.isReminderActive((int) late));
        assertTrue(ds.isReminderActive("u-soon"));
        assertFalse(ds.isReminderActive("u-none"));
        // Id 0 matches no stored row, so it reports inactive.
        assertFalse(ds.isReminderActive(0));
        // getActiveReminders keeps the past reminder and sorts all three by execDate, oldest
        // first.
        assertEquals(Arrays.asList("u-old", "u-soon", "u-late"), column(ds.getActiveReminders(), "uniqueID"));
        // getRemindersList is a comma-joined uniqueID string whose order isn't asserted, so it is
        // compared sorted.
        assertEquals(Arrays.asList("u-late", "u-old", "u-soon"), sorted(ds.getRemindersList()));

        // Only the two future alerts are listed; the ten-days-old one is left out.
        ArrayList<ObjGuide> all = ds.getAllReminders();
        assertEquals(2, all.size());
        assertEquals("u-soon", all.get(0).uniqueID);
        // gameTime comes from the sixth argument (the alert time, 19:45), while gameDateTime keeps
        // the fifth (the start, 20:00).
        assertEquals("19:45", all.get(0).gameTime);
        assertEquals(day(1, "20:00"), all.get(0).gameDateTime);
    }

    /** Old reminders are cleaned at start, one goes by id or uniqueID, and delete-all empties the list. */
    @Test
    public void remindersAreDeleted() {
        long a = ds.addReminder("u-a", "ZDF", "A", 90, day(1, "18:00"), day(1, "18:00"), 0, 1, 26, 1, 0, false);
        ds.addReminder("u-b", "ZDF", "B", 90, day(3, "18:00"), day(3, "18:00"), 0, 1, 26, 2, 0, false);
        ds.addReminder("u-c", "ZDF", "C", 90, day(5, "18:00"), day(5, "18:00"), 0, 1, 26, 3, 0, false);
        ds.addReminder("u-old", "ZDF", "Old", 90, day(-8, "18:00"), day(-8, "18:00"), 0, 1, 26, 4, 0, false);

        // With a 7-day limit, the reminder 8 days back is removed and every future one stays.
        ds.deleteOldReminders(7);
        assertEquals(Arrays.asList("u-a", "u-b", "u-c"), sorted(ds.getRemindersList()));

        ds.deleteReminder((int) a);
        ds.deleteReminder("u-b");
        assertFalse(ds.isReminderActive((int) a));
        assertFalse(ds.isReminderActive("u-b"));
        // A single remaining id comes back without any comma.
        assertEquals("u-c", ds.getRemindersList());

        ds.deleteAllReminders();
        // After deleting all, the id string is empty, the cursor is null rather than empty, and
        // the list is empty; column() handles the null.
        assertEquals("", ds.getRemindersList());
        assertNull(ds.getActiveReminders());
        assertTrue(ds.getAllReminders().isEmpty());
    }

    /** Favourite sports are added once and removed, listed as ids or names, and the sport list follows a saved order. */
    @Test
    public void favouriteSportsAndTheirOrder() {
        // The stored default favourites for this build, before any change.
        assertEquals("1,4,5,6,7,8,10,14", ds.getFavoritesAsString(false).favorites);
        assertTrue(ds.addFavorite(9));
        // A duplicate add returns false and stores nothing more.
        assertFalse(ds.addFavorite(9));
        assertTrue(ds.isInFavorite(9));
        ds.removeFavorite(4);
        assertFalse(ds.isInFavorite(4));
        objFavorites fav = ds.getFavoritesAsString(true);
        assertEquals("1,5,6,7,8,9,10,14", fav.favorites);
        // Names follow the same id order as the id string, joined with ", ".
        assertEquals("Football, Basketball, Handball, Motorsport, Tennis, Volleyball, Golf, Cycling", fav.favoriteNames);
        assertEquals(8, fav.listFavorites.size());

        // The sport list starts at category 1 and ends at 38 before any reorder.
        List<String> order = column(ds.getCategories(0), "catID");
        assertEquals("1", order.get(0));
        assertEquals("38", order.get(order.size() - 1));
        // The pairs are saved in list order: Tennis (8) first, then every other id in its old
        // order; the others' empty names don't stop the reorder.
        ArrayList<Pair<Long, String>> moved = new ArrayList<>();
        moved.add(new Pair<>(8L, "Tennis"));
        for (String id : order) {
            if (!id.equals("8")) moved.add(new Pair<>(Long.valueOf(id), ""));
        }
        ds.updateCategoriesSort(moved);
        List<String> after = column(ds.getCategories(0), "catID");
        assertEquals("8", after.get(0));
        assertEquals("1", after.get(1));
        // The same count afterwards shows no category was lost or duplicated.
        assertEquals(order.size(), after.size());
    }

    /** Follows are keyed by the absolute id, unfollowed rows stay counted, and the helper has no limit of its own. */
    @Test
    public void followLeaguesAndTeams() throws Exception {
        assertTrue(ds.storeLeagues(app, null, new JSONArray().put(league(501, 1, "Liga A", 67))));

        // isLeagueFollowing gives 0 for no row, 2 for followed and 1 for stored but unfollowed.
        assertEquals(0, ds.isLeagueFollowing(501));
        ds.setLeagueToFollow(501, true);
        assertEquals(2, ds.isLeagueFollowing(501));
        assertEquals("501", ds.getFollowLeagues());
        Cursor tree = ds.getMyLeagueTree(app, true);
        assertEquals("Liga A", tree.getString(tree.getColumnIndex("leagueName")));
        assertEquals(67, tree.getInt(tree.getColumnIndex("countryID")));
        tree.close();
        // A negative id reaches league 501, so follows are keyed by the absolute id.
        ds.setLeagueToFollow(-501, false);
        assertEquals(1, ds.isLeagueFollowing(501));
        assertEquals("", ds.getFollowLeagues());
        // An unfollowed league leaves getFollowLeagues but still counts.
        assertEquals(1, ds.getFollowLeaguesCount());
        // Only removeLeagueFollow deletes the row, taking the state back to 0.
        ds.removeLeagueFollow(-501);
        assertEquals(0, ds.isLeagueFollowing(501));

        ds.setTeamToFollow(-12, "Team 12", 1, 67, true);
        ds.setTeamToFollow(13, "Team 13", 1, 12, true);
        // Unfollowing keeps team 13's row, so it reads 1 even when looked up as -13.
        ds.setTeamToFollow(13, "", 0, -1, false);
        assertEquals(2, ds.isTeamFollowing(12));
        assertEquals(1, ds.isTeamFollowing(-13));
        assertEquals("12", ds.getFollowTeams());
        // Country 12 comes from the unfollowed team 13 and 67 from team 12, so unfollowed rows
        // still supply countries.
        assertEquals(Arrays.asList("12", "67"), sorted(ds.getFollowCountrieIDs(false)));
        ds.removeTeamFollow(-12);
        assertEquals(0, ds.isTeamFollowing(12));

        // Team 13's row already counts as one, so the loop adds MAX_FOLLOW_COUNT minus one teams
        // to reach the limit exactly.
        for (int i = ds.getFollowTeamsCount(); i < ActIntro.MAX_FOLLOW_COUNT; i++) {
            ds.setTeamToFollow(1000 + i, "T" + i, 1, 67, true);
        }
        assertEquals(ActIntro.MAX_FOLLOW_COUNT, ds.getFollowTeamsCount());
        // Re-following a stored team reuses its row and leaves the count unchanged.
        ds.setTeamToFollow(13, "Team 13", 1, 12, true);
        assertEquals(ActIntro.MAX_FOLLOW_COUNT, ds.getFollowTeamsCount());
        // A new team past the limit is still stored; any limit has to be enforced by the caller.
        ds.setTeamToFollow(2000, "One more", 1, 67, true);
        assertEquals(ActIntro.MAX_FOLLOW_COUNT + 1, ds.getFollowTeamsCount());
    }

    /** The reorder screen lists each followed country once and the saved order is the order it comes back in. */
    @Test
    public void followedCountriesKeepTheirOrder() throws Exception {
        ds.storeLeagues(app, null, new JSONArray().put(league(501, 1, "Liga A", 12)));
        ds.setLeagueToFollow(501, true);
        ds.setTeamToFollow(21, "Team 21", 1, 67, true);
        ds.setTeamToFollow(22, "Team 22", 1, 173, true);
        ds.setTeamToFollow(23, "Team 23", 1, 12, true);
        // Country 12 comes from both league 501 and team 23 but is listed once; unsorted, the ids
        // come back in ascending order.
        assertEquals(Arrays.asList("12", "67", "173"), column(ds.getFollowCountries(), "countryID"));

        ArrayList<Pair<Long, String>> order = new ArrayList<>();
        order.add(new Pair<>(173L, "Switzerland"));
        order.add(new Pair<>(12L, "Austria"));
        order.add(new Pair<>(67L, "Germany"));
        ds.updateMyCountriesSort(order);
        assertEquals(Arrays.asList("173", "12", "67"), column(ds.getFollowCountries(), "countryID"));

        // Saving a list without 173 gives back the ascending order, 173 last, instead of keeping
        // its earlier first place.
        order.remove(0);
        ds.updateMyCountriesSort(order);
        assertEquals(Arrays.asList("12", "67", "173"), column(ds.getFollowCountries(), "countryID"));
    }

    /** Starred entries are found by uniqueID, listed for the Starred view, cleaned after 7 days and deleted all at once. */
    @Test
    public void starredEntries() {
        ds.addGuideFavorite("g1");
        ds.addGuideFavorite("g2");
        ds.addGuideFavorite("g-old");
        // addGuideFavorite takes no date, so the old star is backdated eight days with raw SQL in
        // the "yyyy-MM-dd HH:mm:ss" form.
        ds.getWritableDatabase().execSQL("UPDATE myTvGuides SET execDate=? WHERE uniqueID=?", new Object[] {day(-8, "12:00:00"), "g-old"});
        assertTrue(ds.isGuideFavorite("g1"));
        assertFalse(ds.isGuideFavorite("g3"));
        assertEquals(Arrays.asList("g-old", "g1", "g2"), sorted(ds.getFavGuides()));

        ds.removeGuideFavorite("g1");
        assertFalse(ds.isGuideFavorite("g1"));
        // The 8-days-old star is removed by the 7-day limit; g1 was already removed by hand.
        ds.deleteOldGuideFavorites(7);
        assertEquals("g2", ds.getFavGuides());

        ds.deleteAllGuideFavorites();
        assertEquals("", ds.getFavGuides());
        assertFalse(ds.isGuideFavorite("g2"));
    }

    /** The league catalogue maps global sport ids, skips unmapped ones, drops league 35, and feeds the pick tree; teams roll back on a bad row. */
    @Test
    public void catalogueFeedsThePickTree() throws Exception {
        // 503 carries a global type with no mapping and 35 is a league id that is dropped, so only
        // 501, 502 and 504 should be stored.
        JSONArray leagues = new JSONArray()
                .put(league(501, 1, "Liga A", 67))
                .put(league(502, 2, "Tour B", 12))
                .put(league(503, 99, "Unmapped", 67))
                .put(league(504, 3, "Motor C", 67))
                .put(league(35, 1, "Dropped", 67));
        assertTrue(ds.storeLeagues(app, null, leagues));
        assertEquals("Liga A", ds.getLeagueName(501));
        // Global types are mapped on store: global 2 becomes local 8 and global 3 becomes local 7.
        assertEquals(8, ds.getLeagueTypeID(502));
        assertEquals(7, ds.getLeagueTypeID(504));
        // Leagues that were not stored return an empty name, not null.
        assertEquals("", ds.getLeagueName(503));
        assertEquals("", ds.getLeagueName(35));

        // Motor C (504) is stored but absent from both trees; the false flag also leaves out 502.
        assertEquals(Arrays.asList("501", "502"), column(ds.getPickLeagueTree(app, true), "leagueID"));
        assertEquals(Arrays.asList("501"), column(ds.getPickLeagueTree(app, false), "leagueID"));
        // With sportTypeG set to local type 8, only the league mapped to 8 (502) remains.
        app.getCookieCommon().edit().putInt("sportTypeG", 8).commit();
        assertEquals(Arrays.asList("502"), column(ds.getPickLeagueTree(app, true), "leagueID"));

        // Team rows use short keys: i id, t type, c country, in and n name.
        JSONObject t1 = new JSONObject().put("i", 900).put("t", 1).put("c", 67).put("in", 1).put("n", "Germany");
        assertTrue(ds.storeTeams(new JSONArray().put(t1)));
        // The lookup by type and country returns the stored team id.
        assertEquals(900, ds.testIfNationalTeamExists(1, 67));
        assertTrue(ds.isNationalTeam(900));
        JSONObject t2 = new JSONObject().put("i", 901).put("t", 1).put("c", 12).put("in", 1).put("n", "Austria");
        JSONObject bad = new JSONObject().put("i", 902).put("t", 1);
        // The row without a country fails the batch, and the valid Austria row stored with it is
        // rolled back too.
        assertFalse(ds.storeTeams(new JSONArray().put(t2).put(bad)));
        assertEquals(0, ds.testIfNationalTeamExists(1, 12));
    }

    /** The selected stations become the excluded list sent to the server, and the last opened entry is stored and cleared. */
    @Test
    public void unselectedStationsAndLastEvent() {
        // The selected-station list belongs to App, so it is copied here and restored in finally
        // for later code.
        ArrayList<CharSequence> keep = new ArrayList<>(app.getArraySelectedStations());
        try {
            app.getArraySelectedStations().clear();
            app.getArraySelectedStations().add("ZDF");
            app.getArraySelectedStations().add("Das Erste");
            String ids = "";
            for (CharSequence name : app.getArraySelectedStations()) {
                ids += (ids.length() > 0 ? "," : "") + ds.getStationID(name.toString());
            }
            // Station names resolve to ids in list order: ZDF 26, Das Erste 25.
            assertEquals("26,25", ids);
            List<String> all = sorted(ds.getGuideUnselectedSites(""));
            List<String> hidden = sorted(ds.getGuideUnselectedSites(ids));
            // Passing the ids leaves exactly those two out of the unselected-site list.
            assertEquals(all.size() - 2, hidden.size());
            assertTrue(all.contains("25") && all.contains("26"));
            assertFalse(hidden.contains("25") || hidden.contains("26"));
        } finally {
            app.getArraySelectedStations().clear();
            app.getArraySelectedStations().addAll(keep);
        }

        // Nothing stored yet reads back as null.
        assertNull(ds.getStoreEventFromDB());
        ObjGuide first = new ObjGuide();
        first.uniqueID = "e1";
        ObjGuide second = new ObjGuide();
        second.uniqueID = "e2";
        second.stationName = "ZDF";
        second.gameID = 77;
        ds.storeEventToDB(first);
        // Only one entry is kept: the second store replaces the first.
        ds.storeEventToDB(second);
        ObjGuide back = ds.getStoreEventFromDB();
        assertEquals("e2", back.uniqueID);
        assertEquals("ZDF", back.stationName);
        assertEquals(Integer.valueOf(77), back.gameID);
        // Storing null clears the saved entry.
        ds.storeEventToDB(null);
        assertNull(ds.getStoreEventFromDB());
    }

    /**
     * followCountryID is sent as a string, while the other fields are numbers.
     */
    private static JSONObject league(int id, int globalType, String name, int country) throws Exception {
        return new JSONObject().put("leagueID", id).put("typeID", globalType).put("groupType", 0)
                .put("name", name).put("sortOrder", 1).put("followCountryID", String.valueOf(country));
    }

    /** "yyyy-MM-dd " + time, days from today. */
    private static String day(int days, String time) {
        // Uses the default zone and adds whole days, so day(-8, …) is eight calendar days back
        // from today's date.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime()) + " " + time;
    }

    private static List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        // A null cursor yields an empty list instead of failing.
        if (c == null) return out;
        // Reads each row from the first row on and closes the cursor when done.
        for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) out.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return out;
    }

    private static List<String> sorted(String list) {
        // An empty string splits into one empty element, not an empty list.
        List<String> out = new ArrayList<>(Arrays.asList(list.split(",")));
        // Natural string order, so "173" sorts before "67"; expected lists are written in that
        // order.
        out.sort(null);
        return out;
    }
}
