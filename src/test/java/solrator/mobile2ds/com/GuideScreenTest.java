/*
 * Robolectric tests that drive the sports TV guide screen end to end against a local stub server
 * and check both what the views show and which script requests the server recorded. Each test
 * starts from freshProcess, which resets the static state and starts the server. openGuide then
 * launches the intro activity from the launcher intent, follows it into MainActivity and keeps the
 * controller, the activity and the guide fragment in fields. Every later helper reads those
 * fields, so openGuide must run first. The tests wait by polling TestServer.await on the adapters'
 * item lists and on the blocking dialog, and idle() advances the main looper while drawing frames.
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The guide screen (MainActivity and its TVGuideFragment) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GuideScreenTest {

    /**
     * The Robolectric application; it is cast to App to reach the database helper, the shared
     * preferences and the selected guide entry.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test; tests clear its request log and then read the last request per
     * script name to check query parameters.
     */
    private ReplacementServer server;
    /**
     * The lifecycle controller of the MainActivity built by openGuide. Tests use it for
     * pause/resume, for delivering a started intent with newIntent, and for destroy in closeGuide.
     */
    private ActivityController<MainActivity> ctl;
    /**
     * The activity under test; it is replaced each time openGuide runs.
     */
    private MainActivity main;
    /**
     * The guide fragment taken from the activity's fragment array; tests read and replace its list
     * of dates.
     */
    private MainActivity.TVGuideFragment frag;

    /** What a new process starts with (App, ActIntro and MainActivity statics live on between tests). */
    @Before
    public void freshProcess() throws Exception {
        // Started before the static resets so each test's launch talks to its own server with an
        // empty request log.
        server = TestServer.start();
        // Robolectric's clock starts near 0: the framework's Time.setToNow() (the guide's "now") would be in 1970.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - SystemClock.uptimeMillis()));
        // Every static that a test can change is put back; otherwise a station, filter or search
        // left by an earlier test would shape the next launch.
        ActIntro.selectedStation = 0;
        ActIntro.guideListType = 0;
        ActIntro.myFilterID = 0;
        ActIntro.myFilterName = "";
        ActIntro.initialStart = true;
        ActIntro.addNewSelectedStation = true;
        ActIntro.displayTreeAllSports = false;
        ActIntro.isSelectedMenuStation = false;
        ActIntro.reloadGuide = false;
        // Both station lists are emptied so the intro step fills them again from the server.
        App.arrayStations.clear();
        App.arraySelectedStations.clear();
        MainActivity.masterList = 0;
        MainActivity.isSearchActive = false;
        MainActivity.sSearchValue = "";
        // A static field is set with a null target. This drops any dialog left by an earlier
        // test's activity, so blocked() starts out false instead of stalling every wait.
        blockingDialog().set(null, null);
    }

    // ------------------------------------------------------------------ jobs

    /** The day's guide pages in with times and texts, greys finished rows, shows live progress, star and reminder marks and the banner. */
    @Test
    public void theDaysGuide() throws Exception {
        // Launches through the intro screen and returns once page 0 has rows.
        openGuide();
        // Placeholder cells are left out by rows(), so index i here matches adapter position i
        // only while no placeholder comes before it.
        List<ObjGuide> rows = rows(0);
        assertEquals(app.getString(R.string.filter_all_sports), MainActivity.toolbar.getTitle().toString());
        assertTrue(((ViewGroup) main.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
        // Read once, so every row in the loop is judged against the same instant.
        long now = System.currentTimeMillis();
        int live = 0;
        for (int i = 0; i < rows.size(); i++) {
            ObjGuide g = rows.get(i);
            View v = row(0, i);
            assertEquals(g.gameTime, text(v, R.id.txtGuideTime));
            // The end time comes from the length in minutes; for example, a gameLength of 90 gives
            // 90 × 60000 = 5,400,000 ms after start.
            long start = g.execDateValue.getTime(), end = start + g.gameLength * 60000L;
            // Rows that start or end within 2 minutes (120000 ms) of now are skipped, because the
            // adapter judged them at a slightly different moment. A row that started 60 s ago is
            // skipped; one that started 10 minutes ago is checked.
            if (Math.min(Math.abs(start - now), Math.abs(end - now)) < 120000) continue;
            // Strict bounds: a row is running only between its start and its end, never at either
            // edge.
            boolean running = start < now && now < end;
            live += running ? 1 : 0;
            // The progress bar must be visible on exactly the running rows and hidden on every
            // other checked row.
            assertEquals(running, v.findViewById(R.id.pbTogo).getVisibility() == View.VISIBLE);
            // The expected progress is the share of the slot already elapsed, in percent. Java
            // picks the double overload with a tolerance of 5. Example: 45 minutes into a
            // 90-minute slot gives 100 × 2,700,000 / 5,400,000 = 50.
            if (running) assertEquals((int) (100 * (now - start) / (end - start)), ((ProgressBar) v.findViewById(R.id.pbTogo)).getProgress(), 5);
            // Finished rows must have the white_gray background and rows not yet over must have
            // another colour, so both directions are checked.
            assertEquals(end < now, background(v) == app.getColor(R.color.white_gray));
        }
        // Requires the server data to hold at least one running broadcast, so the progress checks
        // above are known to have run.
        assertTrue(live > 0);
        // the list opens at the first row not yet over
        int firstOn = 0;
        while (rows.get(firstOn).isDisabled) firstOn++;
        // That row must lie inside the visible range, whatever exact scroll offset the list chose.
        assertTrue(list(0).getFirstVisiblePosition() <= firstOn && firstOn <= list(0).getLastVisiblePosition());
        // the next page comes when the list is scrolled to its end
        int loaded = list(0).getAdapter().getCount();
        // Cleared so the request lookups below can only see the page request caused by the scroll.
        server.clearRequests();
        // Selecting the last loaded position reaches the list's end, which asks for the next page.
        list(0).setSelection(loaded - 1);
        // Waits for more items and for the blocking dialog to be gone, since the page is only
        // final after both.
        TestServer.await(() -> list(0).getAdapter().getCount() > loaded && !blocked());
        // The paging request carries the first date's SQL date in d and an offset in s that is at
        // least the number of rows already shown.
        assertEquals(frag.getArrayDates().get(0).dateSql, server.lastRequest("getTvGuideGroupedV4").param("d"));
        assertTrue(Integer.parseInt(server.lastRequest("getTvGuideGroupedV4").param("s")) >= rows.size());

        // a starred row and a row with a reminder show their marks when the guide is opened again
        ObjGuide starred = rows.get(0), reminded = rows.get(rows.size() - 1);
        // The star and the reminder go straight into the database; the screen only shows them
        // after the guide is rebuilt.
        dbs().addGuideFavorite(starred.uniqueID);
        addReminder(reminded);
        // Destroying and relaunching rebuilds the adapter from the database, which makes the new
        // marks visible.
        closeGuide();
        openGuide();
        // Rows are looked up again by uniqueID because the relaunched list is a new list whose
        // positions need not match the old one.
        View v = row(0, indexOf(rows(0), starred.uniqueID));
        assertEquals(View.VISIBLE, v.findViewById(R.id.imgFavorite).getVisibility());
        v = row(0, indexOf(rows(0), reminded.uniqueID));
        assertEquals(View.VISIBLE, v.findViewById(R.id.imgReminder).getVisibility());
        // A reminder row also carries a non-empty reminder text next to its icon.
        assertTrue(text(v, R.id.txtReminder).length() > 0);
    }

    /** A date tab and a swipe of the pager each load that day, whose rows are never greyed. */
    @Test
    public void switchDateByTabAndBySwipe() throws Exception {
        // Opens on today's page; the tabs below hold today plus the browsable days.
        openGuide();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabDates);
        // One tab per browsable day plus one for today.
        assertEquals(ActIntro.DAYS_TO_BROWSE + 1, tabs.getTabWidget().getTabCount());
        // A click on the third tab's view, as a finger would give it.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        String day = frag.getArrayDates().get(2).dateSql;
        // Page 2's own list is read, so rows of another day cannot pass; each row's date must
        // start with that tab's SQL date.
        for (ObjGuide g : awaitRows(2)) {
            assertTrue(g.gameDateTime.startsWith(day));
            // That day lies after today, so none of its rows can be over yet.
            assertFalse(g.isDisabled);
        }
        assertEquals(2, pager().getCurrentItem());

        // Setting the pager's item stands in for a swipe; the tabs and the selected date must
        // follow it.
        pager().setCurrentItem(3);
        day = frag.getArrayDates().get(3).dateSql;
        for (ObjGuide g : awaitRows(3)) assertTrue(g.gameDateTime.startsWith(day));
        // The fragment keeps the chosen day in a static field, which the request code reads.
        assertEquals(day, MainActivity.TVGuideFragment.selectedDate);
        assertEquals(3, tabs.getCurrentTab());
    }

    /** The evening button lists only that part of the day; the collapsed bar names it; a sport on today but not in the morning has the morning's empty text. */
    @Test
    public void partOfTheDay() throws Exception {
        // Counts are taken first, while the whole day is shown, so they can be compared with those
        // of another part of the day.
        openGuide();
        List<Integer> today = countedSports();
        // The part-of-day buttons sit in a panel that this button opens.
        main.findViewById(R.id.btnOpenDayView).performClick();
        main.findViewById(R.id.btnFilterEvening).performClick();
        // substring(11) skips the date and the space of the "yyyy-MM-dd HH:mm" text. The
        // zero-padded times then compare as strings, for example "18:30" ≥ "18:00". The text is
        // also the failure message.
        for (ObjGuide g : awaitRows(0)) assertTrue(g.gameDateTime, g.gameDateTime.substring(11).compareTo("18:00") >= 0);
        // The evening is sent as st=3.
        assertEquals("3", server.lastRequest("getTvGuideGroupedV4").param("st"));
        assertEquals(app.getString(R.string.fiter_day_evening), text(main, R.id.dayLabel));
        // After the choice the collapsed bar shows the evening name and the other buttons are
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btnFilterMorning).getVisibility());

        main.findViewById(R.id.btnOpenDayView).performClick();
        main.findViewById(R.id.btnFilterMorning).performClick();
        // Waits for the morning list or its empty text before the counters are read again.
        awaitLoaded(0);
        // Leaves the sports counted for the whole day but not for the morning; the server data
        // must yield at least one, or get(0) throws.
        today.removeAll(countedSports());
        int sport = today.get(0);
        // Menu item ids in the drawer are the sport type ids, so selecting by id picks that sport.
        MainActivity.leftNavigationView.getMenu().performIdentifierAction(sport, 0);
        // The empty text ends with the quoted sport name, a space, the morning phrase and a
        // period.
        assertTrue(awaitEmptyText().endsWith("' " + app.getString(R.string.table_empty_morning) + "."));
    }

    /** The left drawer lists the sports with counters; picking one shows only its broadcasts. */
    @Test
    public void sportFromTheLeftDrawer() throws Exception {
        openGuide();
        // The toolbar's navigation icon opens the left drawer.
        navigationButton().performClick();
        // The drawer slides on frame draws, so it is only open after idle().
        idle();
        assertTrue(MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        android.view.Menu menu = MainActivity.leftNavigationView.getMenu();
        // The menu holds two fixed items: id -1 for all sports and id 99 for my sports.
        assertEquals(app.getString(R.string.filter_all_sports), menu.findItem(-1).getTitle().toString());
        assertEquals(app.getString(R.string.filter_my_sports), menu.findItem(99).getTitle().toString());
        int sport = 0, count = 0;
        // Starts at index 2 to skip those two items and stops at the first sport whose counter
        // shows a number from 1 to 19. Empty counters are skipped before parsing.
        for (int i = 2; i < menu.size() && sport == 0; i++) {
            String c = text(menu.getItem(i).getActionView(), R.id.navCount);
            if (c.length() > 0 && Integer.parseInt(c) > 0 && Integer.parseInt(c) < 20) {
                sport = menu.getItem(i).getItemId();
                count = Integer.parseInt(c);
            }
        }
        assertTrue(sport > 0);
        menu.performIdentifierAction(sport, 0);
        List<ObjGuide> rows = awaitRows(0);
        // The number of rows loaded for the sport must equal its drawer counter.
        assertEquals(count, rows.size());
        for (ObjGuide g : rows) assertEquals(sport, g.typeID);
        // The chosen sport is stored in the common preferences under sportTypeG.
        assertEquals(sport, cookies().getInt("sportTypeG", 0));
        assertEquals(dbs().getCategoryNameFull(sport), MainActivity.toolbar.getTitle().toString());
        // The drawer closes with an animation that runs on frame draws.
        idle();
        assertFalse(MainActivity.drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Under "My sports" the guide's button opens the sport choice; a checked sport is stored and listed. */
    @Test
    public void chooseMySportsFromTheGuide() throws Exception {
        openGuide();
        // Item 99 is My sports, whose list shows the button for choosing sports.
        MainActivity.leftNavigationView.getMenu().performIdentifierAction(99, 0);
        awaitLoaded(0);
        View button = main.findViewById(R.id.selectMySports);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.filter_my_sports), shadowOf(dialog).getTitle().toString());
        int pick = -1;
        // Picks the first unchecked sport; if every item were checked, pick would stay -1 and the
        // lookup below would throw.
        for (int i = 0; i < dialog.getListView().getCount() && pick < 0; i++) if (!dialog.getListView().isItemChecked(i)) pick = i;
        String name = shadowOf(dialog).getItems()[pick].toString();
        shadowOf(dialog).clickOnItem(pick);
        int type = 0;
        // Maps the dialog text back to a sport id through the activity's genre ids, skipping
        // non-positive ids and the 99 of My sports.
        for (int id : MainActivity.arrayGenres) if (id > 0 && id != 99 && name.equals(dbs().getCategoryName(id))) type = id;
        assertTrue(dbs().getFavoritesAsString(false).listFavorites.contains(type));
        // Copied into a final local so the lambda below can use it.
        final int picked = type;
        // Waits until a row of the newly chosen sport appears, not just any rows.
        awaitRows(0, rows -> rows.stream().anyMatch(g -> g.typeID == picked));
        // The sport filter goes out in the ft parameter.
        assertTrue(server.lastRequest("getTvGuideGroupedV4").param("ft").contains(String.valueOf(type)));
    }

    /** Starred, Reminders and Tips list their entries by date with swiping off; All returns to the day. */
    @Test
    public void allStarredRemindersTips() throws Exception {
        openGuide();
        List<ObjGuide> day = rows(0);
        // The first and last rows of today are used as the starred and the reminded entry.
        ObjGuide starred = day.get(0), reminded = day.get(day.size() - 1);
        dbs().addGuideFavorite(starred.uniqueID);
        addReminder(reminded);

        // Opens the filter menu first when the button is not shown.
        filter(R.id.btnFilterFav);
        List<ObjGuide> rows = awaitRows(0);
        // The Starred list must hold only the one starred entry.
        assertEquals(Arrays.asList(starred.uniqueID), ids(rows));
        // Lists by date put the entry's date in its separator field, and the separator row is made
        // visible.
        assertEquals(starred.gameDate, rows.get(0).sSeparatorLine);
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.tableRowSeparator).getVisibility());
        assertEquals(app.getString(R.string.favorites), text(main, R.id.menuList));
        assertEquals(View.GONE, main.findViewById(R.id.topGuidePanel).getVisibility());
        // With swiping off, the pager returns false for a touch down at (10,10).
        assertFalse(pager().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // The toolbar delete item is offered for Starred.
        assertTrue(MainActivity.deleteMenuItem.isVisible());

        filter(R.id.btnFilterRem);
        rows = awaitRows(0);
        assertEquals(Arrays.asList(reminded.uniqueID), ids(rows));
        // Reminder rows are built with the swipe layout that holds the trash button.
        assertNotNull(row(0, 0).findViewById(R.id.swipeRow));
        assertEquals(app.getString(R.string.reminders), text(main, R.id.menuList));

        filter(R.id.btnFilterHot);
        rows = awaitRows(0);
        // Every Tips row shows the tip mark.
        for (int i = 0; i < rows.size(); i++) assertEquals(View.VISIBLE, row(0, i).findViewById(R.id.imgTip).getVisibility());
        // Tips are asked for with lt=3 from the favourites script.
        assertEquals("3", server.lastRequest("getFavGuidesV4").param("lt"));
        // Tips cannot be deleted, so the delete item is hidden.
        assertFalse(MainActivity.deleteMenuItem.isVisible());

        filter(R.id.btnFilterAll);
        // Back to the day list, which starts with the same first entry as before.
        assertEquals(day.get(0).uniqueID, awaitRows(0).get(0).uniqueID);
        assertEquals(View.VISIBLE, main.findViewById(R.id.topGuidePanel).getVisibility());
        // Swiping works again, so the pager now takes the touch.
        assertTrue(pager().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /** Tapping the selected All button offers the full list; then every broadcast has its own row. */
    @Test
    public void groupedOrFullList() throws Exception {
        openGuide();
        List<ObjGuide> grouped = rows(0);
        int at = -1;
        // Finds the first row that groups more than one broadcast; at stays -1 if there is none,
        // and the format below then fails.
        for (int i = 0; i < grouped.size() && at < 0; i++) if (grouped.get(i).groupCounter > 1) at = i;
        // The row shows the count of the other broadcasts in its group; a groupCounter of 3 gives
        // the grouped text formatted with 2.
        assertEquals(String.format(app.getString(R.string.grouped_rows_count), grouped.get(at).groupCounter - 1), text(row(0, at), R.id.textGrouped));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topGuideGroupedList).getVisibility());

        // A tap on All while All is already selected opens a popup instead of loading.
        main.findViewById(R.id.btnFilterAll).performClick();
        // The popup's list is found by walking the content view of the latest popup window.
        ListView popup = (ListView) findView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("Full list", ((android.view.MenuItem) popup.getAdapter().getItem(0)).getTitle().toString());
        // Cleared so the counts below only cover the reload caused by the choice.
        server.clearRequests();
        // The list's first child is the row for item 0.
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        List<ObjGuide> full = awaitRows(0);
        // The choice is stored as groupList 0 in the preferences.
        assertEquals(0, cookies().getInt("groupList", 1));
        for (ObjGuide g : full) assertEquals(0, (int) g.groupCounter);
        // After the switch no grouped request may go out, only the plain guide script.
        assertEquals(0, count("getTvGuideGroupedV4"));
        assertTrue(count("getTvGuideV4") > 0);
        assertEquals(View.GONE, main.findViewById(R.id.topGuideGroupedList).getVisibility());
    }

    /** The toolbar search lists matching broadcasts of all days; a short text only gets a toast; closing it returns the day. */
    @Test
    public void searchTheGuide() throws Exception {
        openGuide();
        // Expanding the search item turns search mode on and hides the day panel.
        MainActivity.searchMenuItem.expandActionView();
        idle();
        SearchView search = (SearchView) MainActivity.searchMenuItem.getActionView();
        assertTrue(MainActivity.isSearchActive);
        assertEquals(View.GONE, main.findViewById(R.id.topGuidePanel).getVisibility());
        server.clearRequests();
        // A two-letter query only raises a toast, and no search request is sent.
        search.setQuery("Bu", true);
        assertEquals(app.getString(R.string.search_min_length), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("getTvGuideSearchV4"));

        search.setQuery("Bundesliga", true);
        List<ObjGuide> rows = awaitRows(0);
        // Each hit must contain the term in its title, text or cell text.
        for (ObjGuide g : rows) assertTrue((g.gameTitle + g.gameText + g.cellText).contains("Bundesliga"));
        // Hits span more than one date, which shows that all days are searched.
        assertTrue(rows.stream().map(g -> g.gameDate).distinct().count() > 1);
        // Search hits are listed by date, so the first row carries its date as separator.
        assertEquals(rows.get(0).gameDate, rows.get(0).sSeparatorLine);

        MainActivity.searchMenuItem.collapseActionView();
        idle();
        assertFalse(MainActivity.isSearchActive);
        // After collapsing, the first row has no separator again, which marks the day list.
        awaitRows(0, r -> r.get(0).sSeparatorLine.isEmpty());
    }

    /** The toolbar delete, once confirmed, empties the Starred list and then the Reminders list. */
    @Test
    public void deleteAllStarredAndAllReminders() throws Exception {
        openGuide();
        List<ObjGuide> day = rows(0);
        dbs().addGuideFavorite(day.get(0).uniqueID);
        // Two starred rows and one reminder, so each list has a known size before it is emptied.
        dbs().addGuideFavorite(day.get(1).uniqueID);
        addReminder(day.get(day.size() - 1));

        filter(R.id.btnFilterFav);
        assertEquals(2, awaitRows(0).size());
        assertTrue(MainActivity.deleteMenuItem.isVisible());
        // Checks the confirmation message for the Starred list and confirms it.
        confirmDelete(R.string.delete_all_favorites);
        // The database then reports no starred entries at all.
        assertEquals("", dbs().getFavGuides());
        assertEquals(app.getString(R.string.table_empty_favorites_all), awaitEmptyText());

        // The same delete path, now for the Reminders list.
        filter(R.id.btnFilterRem);
        assertEquals(1, awaitRows(0).size());
        assertTrue(MainActivity.deleteMenuItem.isVisible());
        confirmDelete(R.string.delete_all_reminders);
        assertEquals("", dbs().getRemindersList());
        assertEquals(app.getString(R.string.table_empty_reminders_all), awaitEmptyText());
    }

    /** In the Reminders list the trash under a row deletes that reminder; a tap on a row opens its entry. */
    @Test
    public void reminderListDeleteOneAndOpenOne() throws Exception {
        openGuide();
        List<ObjGuide> day = rows(0);
        // The last two rows of today get reminders.
        ObjGuide first = day.get(day.size() - 2), second = day.get(day.size() - 1);
        addReminder(first);
        addReminder(second);
        filter(R.id.btnFilterRem);
        assertEquals(2, awaitRows(0).size());

        // The trash of the first reminder row removes that reminder.
        row(0, 0).findViewById(R.id.trash).performClick();
        // Waits for the list to shrink to one row.
        List<ObjGuide> rows = awaitRows(0, r -> r.size() == 1);
        String left = rows.get(0).uniqueID;
        // With one reminder left, the stored list is just its uniqueID.
        assertEquals(left, dbs().getRemindersList());

        // A tap on the row opens the entry screen.
        row(0, 0).findViewById(R.id.tableRowGuide).performClick();
        Intent single = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FragTVSingle.class.getName(), single.getComponent().getClassName());
        // The opened entry is handed over through App's selected guide.
        assertEquals(left, ((App) app).getSelectedGuide().uniqueID);
    }

    /** A tap on a row opens its entry; starring it there shows the star on that row on return. */
    @Test
    public void openAnEntryAndSeeItsRowOnReturn() throws Exception {
        // Set before launch so the guide loads the full list, one broadcast per row.
        cookies().edit().putInt("groupList", 0).commit();
        openGuide();
        List<ObjGuide> rows = rows(0);
        ListView list = list(0);
        // Child 0 of the list is the row at the first visible position.
        int at = list.getFirstVisiblePosition();
        list.getChildAt(0).findViewById(R.id.masterLay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FragTVSingle.class.getName(), started.intent.getComponent().getClassName());
        // The entry screen is started for a result with request code 1.
        assertEquals(1, started.requestCode);
        assertEquals(rows.get(at).uniqueID, ((App) app).getSelectedGuide().uniqueID);

        // Builds the entry screen from the very intent the guide started.
        FragTVSingle single = Robolectric.buildActivity(FragTVSingle.class, started.intent).setup().get();
        idle();
        ((android.support.v7.widget.Toolbar) single.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.favorites, 0);
        // Back ends the entry screen and sets its result.
        single.onBackPressed();
        assertTrue(dbs().isGuideFavorite(rows.get(at).uniqueID));
        // Hands that result back to the guide, as the system would when the entry screen finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        // The on-screen child index is the adapter position minus the first visible position.
        assertEquals(View.VISIBLE, list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.imgFavorite).getVisibility());
    }

    /** The right drawer switches All / My stations; unticking a station drops it from the guide when the drawer closes. */
    @Test
    public void allOrMyStations() throws Exception {
        openGuide();
        // Opens the station drawer through the options item and checks that it is open.
        openRightDrawer();
        ListView mine = (ListView) main.findViewById(R.id.listMyStations), all = (ListView) main.findViewById(R.id.listStations);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // All stations sets onlyMyStations to 0 and shows the full station list.
        main.findViewById(R.id.txtAllStations).performClick();
        assertEquals(0, cookies().getInt("onlyMyStations", 1));
        assertEquals(View.VISIBLE, all.getVisibility());
        // Each switch reloads the guide, so the test waits before the next tap.
        awaitLoaded(0);
        main.findViewById(R.id.txtMyStations).performClick();
        assertEquals(1, cookies().getInt("onlyMyStations", 0));
        assertEquals(View.VISIBLE, mine.getVisibility());
        awaitLoaded(0);
        // From My stations the toolbar button switches to all channels, shows a toast and stores
        // 0.
        MainActivity.btnStations.performClick();
        assertEquals("Live TV guide - All Channels", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cookies().getInt("onlyMyStations", 1));
        awaitLoaded(0);
        MainActivity.btnStations.performClick();
        assertEquals("Live TV guide - My Channels", ShadowToast.getTextOfLatestToast());
        awaitLoaded(0);

        // The station of today's first row is unticked, so its removal can be seen.
        int station = rows(0).get(0).stationID;
        String name = dbs().getStationName(station);
        int size = App.arraySelectedStations.size();
        // A tap on the station's row in My stations unticks it.
        stationRow(mine, name).performClick();
        assertFalse(App.arraySelectedStations.contains(name));
        // guide_size holds the count of selected stations, one fewer than before.
        assertEquals(size - 1, cookies().getInt("guide_size", 0));
        server.clearRequests();
        // Closing the drawer applies the change and reloads.
        MainActivity.drawer.closeDrawer(GravityCompat.END);
        idle();
        for (ObjGuide g : awaitRows(0)) assertTrue(g.stationID != station);
        // Unticked stations go out as a comma-separated list in e.
        assertTrue(Arrays.asList(server.lastRequest("getTvGuideGroupedV4").param("e").split(",")).contains(String.valueOf(station)));
    }

    /** A station of the drawer's All list shows its guide of the coming days; the cross returns to all stations. */
    @Test
    public void oneStationsGuide() throws Exception {
        openGuide();
        // Switching to All stations makes the station appear in the drawer's All list.
        main.findViewById(R.id.txtAllStations).performClick();
        awaitLoaded(0);
        openRightDrawer();
        int station = rows(0).get(0).stationID;
        String name = dbs().getStationName(station);
        // A tap on the station starts a new intent for the guide with the station's id as an
        // extra.
        stationRow((ListView) main.findViewById(R.id.listStations), name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(station, intent.getIntExtra("isSelectedMenuStationSingle", 0));
        // The intent is delivered to the running activity as a new intent instead of starting a
        // second one.
        ctl.newIntent(intent);
        List<ObjGuide> rows = awaitRows(0);
        for (ObjGuide g : rows) assertEquals(station, (int) g.stationID);
        // A station's guide covers several days, so its rows have more than one date.
        assertTrue(rows.stream().map(g -> g.gameDate).distinct().count() > 1);
        // The date line shows the station's name, and the date tabs are hidden.
        assertEquals(name, text(main, R.id.guideDate));
        assertEquals(View.VISIBLE, main.findViewById(R.id.singleStation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tabDates).getVisibility());

        // The cross returns to all stations and resets the selected station to 0.
        main.findViewById(R.id.allChanells).performClick();
        awaitRows(0, r -> r.stream().anyMatch(g -> g.stationID != station));
        assertEquals(0, ActIntro.selectedStation);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabDates).getVisibility());
    }

    /** The leagues and teams buttons limit the guide to followed leagues, then teams; a second tap lifts it. */
    @Test
    public void filterByFollowedLeaguesOrTeams() throws Exception {
        openGuide();
        String leagues = dbs().getFollowLeagues(), teams = dbs().getFollowTeams();
        // The server data must have followed leagues and teams, or the filter buttons would have
        // nothing to filter.
        assertTrue(leagues.length() > 0 && teams.length() > 0);
        assertEquals(View.VISIBLE, MainActivity.btnLeagues.getVisibility());
        MainActivity.btnLeagues.performClick();
        List<String> followed = Arrays.asList(leagues.split(","));
        // Each row's league id must be among the comma-separated followed leagues.
        for (ObjGuide g : awaitRows(0)) assertTrue(followed.contains(String.valueOf(g.leagueID)));
        // Followed leagues go out in lf as the stored string.
        assertEquals(leagues, server.lastRequest("getTvGuideGroupedV4").param("lf"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topGuideMyTeams).getVisibility());
        assertTrue(text(main, R.id.singleFollowTextMaster).startsWith(app.getString(R.string.my_leagues_grid_filter)));

        MainActivity.btnTeams.performClick();
        awaitLoaded(0);
        // The teams filter sends the followed teams in f and clears lf, so it replaces the leagues
        // filter.
        assertEquals(teams, server.lastRequest("getTvGuideGroupedV4").param("f"));
        assertEquals("", server.lastRequest("getTvGuideGroupedV4").param("lf"));
        assertTrue(text(main, R.id.singleFollowTextMaster).startsWith(app.getString(R.string.my_teams_grid_filter)));

        // A second tap on the teams button lifts the filter, clears f and hides the bar.
        MainActivity.btnTeams.performClick();
        awaitLoaded(0);
        assertEquals("", server.lastRequest("getTvGuideGroupedV4").param("f"));
        assertEquals(View.GONE, main.findViewById(R.id.topGuideMyTeams).getVisibility());
    }

    /** The followed-games view lists next games, past results on its second tab, teams by the spinner and TV games by the switch. */
    @Test
    public void followedGamesView() throws Exception {
        openGuide();
        // Switches to the followed-games view, marked by masterList 1, and hides the pager.
        main.findViewById(R.id.btnSwitchMyTeams).performClick();
        assertEquals(1, MainActivity.masterList);
        assertEquals(View.GONE, pager().getVisibility());
        List<ObjGame> next = awaitGames(g -> true);
        // The follow script gets the followed leagues in fl.
        assertEquals(dbs().getFollowLeagues(), server.lastRequest("getFollowGamesV2").param("fl"));
        int i = 0;
        while (next.get(i).selectedGuide == null) i++;
        // The row is built fresh from the adapter, so it can be tapped without being on screen.
        View row = followList().getAdapter().getView(i, null, followList());
        assertEquals(next.get(i).nameHome, text(row, R.id.teamHome));
        row.performClick();
        assertEquals(FragTVSingle.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(next.get(i).gameID, (int) ((App) app).getSelectedGuide().gameID);

        TabHost tabs = (TabHost) main.findViewById(R.id.tabFollow);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // The second tab lists past results, so the wait ends once every game has a home score.
        awaitGames(g -> g.stream().allMatch(x -> x.scoreHome.length() > 0));
        // Past results are asked for with lt=1.
        assertEquals("1", server.lastRequest("getFollowGamesV2").param("lt"));

        ((Spinner) main.findViewById(R.id.spinnerFilterGames)).setSelection(1);
        // The spinner's listener runs on the looper, so idle() is needed.
        idle();
        awaitGames(g -> true);
        // Spinner item 1 sends the followed teams in fg.
        assertEquals(dbs().getFollowTeams(), server.lastRequest("getFollowGamesV2").param("fg"));

        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        awaitGames(g -> true);
        SwitchCompat onlyTv = (SwitchCompat) main.findViewById(R.id.filterOnlyGuide);
        // The switch turns on the TV-only filter and stores followOnlyGuides.
        tap(onlyTv);
        assertTrue(cookies().getBoolean("followOnlyGuides", false));
        assertEquals(app.getString(R.string.follow_matches_only_with_guide), onlyTv.getText().toString());
        // Then every listed game has at least one channel name.
        for (ObjGame g : awaitGames(g -> true)) assertTrue(g.channelNames.length() > 0);
        // The TV-only filter goes out as sg=1.
        assertEquals("1", server.lastRequest("getFollowGamesV2").param("sg"));

        // The back button returns to the guide, with masterList 0.
        main.findViewById(R.id.goBack).performClick();
        assertEquals(0, MainActivity.masterList);
        awaitLoaded(0);
    }

    /** A followed game on several stations offers them in a picker; the chosen broadcast opens. */
    @Test
    public void followedGameOnSeveralStationsOffersThePicker() throws Exception {
        openGuide();
        main.findViewById(R.id.btnSwitchMyTeams).performClick();
        // Waits for a game with channels but no guide entry of its own, which needs the picker.
        List<ObjGame> next = awaitGames(g -> g.stream().anyMatch(x -> x.selectedGuide == null && x.channelNames.length() > 0));
        int i = 0;
        while (next.get(i).selectedGuide != null || next.get(i).channelNames.isEmpty()) i++;
        // Reset so that only a dialog opened by this tap can be found.
        ShadowAlertDialog.reset();
        followList().getAdapter().getView(i, null, followList()).performClick();
        // The picker only appears after the game's guides come back from the server.
        AlertDialog picker = TestServer.await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(String.valueOf(next.get(i).gameID), server.lastRequest("getGameGuides").param("g"));
        // One picker item per comma-separated channel name.
        assertEquals(next.get(i).channelNames.split(",").length, picker.getListView().getCount());
        // The second station is chosen, so a default first choice cannot pass.
        String station = picker.getListView().getAdapter().getItem(1).toString();

        shadowOf(picker).clickOnItem(1);
        assertEquals(FragTVSingle.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ObjGuide opened = ((App) app).getSelectedGuide();
        assertEquals(next.get(i).gameID, (int) opened.gameID);
        // The opened entry's station is the one that was picked.
        assertEquals(station, dbs().getStationName(opened.stationID));
    }

    /** The follow tree in the right drawer: one league limits the list, a cleared box and the trash drop it, the info node shows all sports. */
    @Test
    public void followTree() throws Exception {
        openGuide();
        main.findViewById(R.id.btnSwitchMyTeams).performClick();
        awaitGames(g -> true);
        ViewGroup tree = (ViewGroup) main.findViewById(R.id.layMyTeams);
        // Uses the first followed league of the stored comma-separated list.
        int league = Integer.parseInt(dbs().getFollowLeagues().split(",")[0]);
        String name = dbs().getLeagueName(league);

        // A tap on a league row starts a new intent; it is delivered to the running activity.
        treeRow(tree, name).performClick();
        ctl.newIntent(shadowOf(main).getNextStartedActivity());
        // The league filter is stored as filterLeague and sent in fl.
        assertEquals(league, cookies().getInt("filterLeague", 0));
        awaitGames(g -> g.stream().allMatch(x -> x.leagueID == league));
        assertEquals(String.valueOf(league), server.lastRequest("getFollowGamesV2").param("fl"));
        // A second tap on the same row clears the filter to 0.
        treeRow(tree, name).performClick();
        ctl.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(0, cookies().getInt("filterLeague", -1));

        // Clearing the row's checkbox unfollows the league.
        tap(treeRow(tree, name).findViewById(R.id.node_selector));
        assertFalse(Arrays.asList(dbs().getFollowLeagues().split(",")).contains(String.valueOf(league)));
        ctl.newIntent(shadowOf(main).getNextStartedActivity());
        awaitGames(g -> true);

        // The trash of the row asks for confirmation naming the league.
        treeRow(tree, name).findViewById(R.id.removeNode).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains(name));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirmation the league is no longer followed and its row is gone.
        assertEquals(0, dbs().isLeagueFollowing(league));
        ctl.newIntent(shadowOf(main).getNextStartedActivity());
        awaitGames(g -> true);
        assertEquals(null, treeRow(tree, name));

        // Picks the sport of the first league still followed; the tree then shows the info node.
        int sport = dbs().getLeagueTypeID(Integer.parseInt(dbs().getFollowLeagues().split(",")[0]));
        MainActivity.leftNavigationView.getMenu().performIdentifierAction(sport, 0);
        awaitGames(g -> true);
        TextView info = (TextView) findView(tree, v -> v.getId() == R.id.infoFollow);
        info.performClick();
        // The info node resets the sport to -1, all sports.
        assertEquals(-1, cookies().getInt("sportTypeG", 0));
        ctl.newIntent(shadowOf(main).getNextStartedActivity());
        awaitGames(g -> true);
        assertEquals(null, findView(tree, x -> x.getId() == R.id.infoFollow));
        // With all sports shown, the tree holds one row per followed league.
        assertEquals(dbs().getFollowLeaguesCount(), countViews(tree, x -> x.getId() == R.id.layoutItemRow));
    }

    /** Back closes a drawer, then leaves a station's guide, then asks for a second press; the menu key toggles the drawer; the header opens the store page. */
    @Test
    public void backMenuKeyAndStoreLink() throws Exception {
        // Set before launch so each row stands for one broadcast of its station.
        cookies().edit().putInt("groupList", 0).commit();
        openGuide();
        // The menu key toggles the left drawer.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        assertTrue(MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        // Back closes an open drawer before doing anything else.
        main.onBackPressed();
        idle();
        assertFalse(MainActivity.drawer.isDrawerOpen(GravityCompat.START));

        ListView list = list(0);
        ObjGuide shown = rows(0).get(list.getFirstVisiblePosition());
        // A tap on the first visible row's station logo opens that station's guide.
        list.getChildAt(0).findViewById(R.id.imageStation).performClick();
        for (ObjGuide g : awaitRows(0)) assertEquals(shown.stationID, g.stationID);
        // Back leaves the station's guide and resets the selected station to 0.
        main.onBackPressed();
        assertEquals(0, ActIntro.selectedStation);
        awaitLoaded(0);

        // On the plain guide, back only shows the exit toast and does not finish.
        main.onBackPressed();
        assertEquals(app.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Reset so the toast checked below must come from the second press.
        ShadowToast.reset();
        // After 2.1 s of looper time, the next press counts as a first press again: a new toast
        // and no finish.
        idle(2100);
        main.onBackPressed();
        assertEquals(app.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The drawer header's small info opens a view intent for the app's store page.
        MainActivity.leftNavigationView.getHeaderView(0).findViewById(R.id.smallInfo).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=sport.mobile2ds.com", store.getDataString());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A resume on a later day restarts dates, tabs, selection and list from today; a resume on the same day keeps them. */
    @Test
    public void dateRolloverOnResume() throws Exception {
        openGuide();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabDates);
        // Moves to the third day, which a same-day resume must keep.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        awaitRows(2);
        ctl.pause().resume();
        assertEquals(2, pager().getCurrentItem());

        // stale is the date list shifted one day back: yesterday is prepended and the last day
        // dropped, so the size stays the same. For days [D0..Dn] it gives [D0−1, D0..Dn−1].
        ArrayList<MyDate> fresh = frag.getArrayDates(), stale = new ArrayList<>(fresh);
        stale.add(0, new MyDate("yesterday", "", java.time.LocalDate.parse(fresh.get(0).dateSql).minusDays(1).toString(), "", "old"));
        stale.remove(stale.size() - 1);
        // The fragment is given the stale dates, as if the last resume had happened a day earlier.
        frag.setArrayDates(stale);
        // On resume the first date is no longer today, so dates, tab titles, selected date and
        // pager all restart from today.
        ctl.pause().resume();
        assertEquals(fresh.get(0).dateSql, frag.getArrayDates().get(0).dateSql);
        assertEquals(fresh.get(0).name2, ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        assertEquals(fresh.get(0).dateSql, MainActivity.TVGuideFragment.selectedDate);
        assertEquals(0, pager().getCurrentItem());
        awaitRows(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    /** An empty marker gives the empty text after one request; an empty reply is asked for 10 times; a sport empty in the evening offers the whole day and all sports. */
    @Test
    public void emptyMarkerRetryAndEmptyButtons() throws Exception {
        openGuide();
        MainActivity.searchMenuItem.expandActionView();
        idle();
        SearchView search = (SearchView) MainActivity.searchMenuItem.getActionView();
        // The text shown when a search finds nothing, followed by a period.
        String empty = app.getString(R.string.table_empty_sport_type) + ".";
        server.clearRequests();
        // The server answers this query with its empty marker, which ends loading after a single
        // request.
        search.setQuery("Xyzzy", true);
        assertEquals(empty, awaitEmptyText());
        assertEquals(1, count("getTvGuideSearchV4"));

        // The script path is saved and given a suffix the server answers with an empty reply. The
        // guide then asks 10 times before showing the empty text; the path is restored afterwards.
        String phpMap = ActIntro.phpMap;
        ActIntro.phpMap = phpMap + "/gone";
        server.clearRequests();
        search.setQuery("Bundesliga", true);
        assertEquals(empty, awaitEmptyText());
        assertEquals(10, count("getTvGuideSearchV4"));
        ActIntro.phpMap = phpMap;
        MainActivity.searchMenuItem.collapseActionView();
        idle();
        awaitRows(0);

        // a sport on today but not in the evening (its drawer counter goes): the empty text names both, "whole day" brings it back
        List<Integer> today = countedSports();
        main.findViewById(R.id.btnOpenDayView).performClick();
        main.findViewById(R.id.btnFilterEvening).performClick();
        awaitLoaded(0);
        today.removeAll(countedSports());
        int sport = today.get(0);
        MainActivity.leftNavigationView.getMenu().performIdentifierAction(sport, 0);
        // The empty text is built from the empty phrase, the "for" phrase, the quoted full sport
        // name and the evening phrase.
        assertEquals(app.getString(R.string.table_empty_sport_type) + " " + app.getString(R.string.table_empty_for) + " '"
                + dbs().getCategoryNameFull(sport) + "' " + app.getString(R.string.table_empty_evening) + ".", awaitEmptyText());
        // Both buttons for all sports and my sports are offered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnBackAll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnBackMy).getVisibility());
        // The whole-day button reloads the same sport with st=0.
        main.findViewById(R.id.btnBackDay).performClick();
        for (ObjGuide g : awaitRows(0)) assertEquals(sport, g.typeID);
        assertEquals("0", server.lastRequest("getTvGuideGroupedV4").param("st"));
    }

    // ------------------------------------------------------------------ helpers

    /** The sports whose left-drawer counter shows, in the drawer's order. */
    private static List<Integer> countedSports() {
        // Menu items from index 2 on are sports; the first two are All and My sports.
        android.view.Menu menu = MainActivity.leftNavigationView.getMenu();
        List<Integer> sports = new ArrayList<>();
        for (int i = 2; i < menu.size(); i++) if (text(menu.getItem(i).getActionView(), R.id.navCount).length() > 0) sports.add(menu.getItem(i).getItemId());
        return sports;
    }

    /** Starts the app from its launcher icon, as a phone does, and waits for the day's first rows. */
    private void openGuide() throws Exception {
        // The launcher intent is what a phone sends when the app's icon is tapped.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        // setup() runs the intro activity through create, start and resume.
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
        // The intro screen loads first, then starts the guide; the wait ends once that start is
        // seen.
        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        // The guide is built from the very intent the intro started.
        ctl = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = ctl.get();
        // Fragment 0 is the guide fragment.
        frag = (MainActivity.TVGuideFragment) main.fragments[0];
        // Returns only after page 0 has rows.
        awaitRows(0);
    }

    private void closeGuide() {
        // Takes the activity through pause, stop and destroy, so a later openGuide builds a new
        // one.
        ctl.pause().stop().destroy();
    }

    private DatabaseHelper dbs() {
        // The app's database helper, which holds stars, reminders, follows and names.
        return ((App) app).getDSObj();
    }

    private android.content.SharedPreferences cookies() {
        // The app's common preferences, which the screen reads and writes as cookies.
        return ((App) app).getCookieCommon();
    }

    /** Stores a reminder for the entry as its screen does; it is due in an hour, so it counts at any time of day. */
    private void addReminder(ObjGuide g) {
        // The due time is now plus one hour (3600000 ms), formatted in the US locale. For example,
        // 21:30 gives 22:30; the first 10 characters are the date.
        String due = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 3600000));
        dbs().addReminder(g.uniqueID, g.stationName, g.cellText, g.gameLength, due, due.substring(0, 10), 0,
                g.typeID, g.stationID, g.gameID, g.leagueID, g.hasLeagueLadder);
    }

    private void filter(int button) {
        // Opens the filter menu only when the button is not already shown.
        if (main.findViewById(button).getVisibility() != View.VISIBLE) main.findViewById(R.id.btnOpenMenu).performClick();
        main.findViewById(button).performClick();
    }

    private void confirmDelete(int listName) {
        // Starts the toolbar's delete action for the current list.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must read "delete all", the list's name and a question mark.
        assertEquals(app.getString(R.string.delete_all) + " " + app.getString(listName) + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void openRightDrawer() {
        // Calls the options handler directly with the toolbar's item for the right drawer.
        main.onOptionsItemSelected(MainActivity.toolbar.getMenu().findItem(R.id.action_openRight));
        idle();
        assertTrue(MainActivity.drawer.isDrawerOpen(GravityCompat.END));
    }

    private View stationRow(ListView list, String name) {
        // Each row is built fresh with a null convertView, so stations off screen are found too;
        // AssertionError if the name is missing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Returns the row's clickable part, not the whole item view.
            if (name.equals(text(v, R.id.stationName))) return v.findViewById(R.id.stationRow);
        }
        throw new AssertionError("no station " + name);
    }

    /** A followed item's row in the tree (its root view carries the row's click). */
    private View treeRow(ViewGroup tree, String name) {
        // Returns null when no row has the name, which the tests use to check a removal.
        return findView(tree, v -> v.getId() == R.id.layoutItemRow && name.equals(text(v, R.id.node_value)));
    }

    private ImageButton navigationButton() {
        // The first ImageButton of a depth-first walk of the toolbar is taken as the navigation
        // icon.
        return (ImageButton) findView(MainActivity.toolbar, v -> v instanceof ImageButton);
    }

    /** A tap as the finger gives it: the view is pressed while its click runs. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private int count(String script) {
        // Counts the requests to one script since the last clearRequests.
        return (int) server.requests().stream().filter(r -> r.script().equals(script)).count();
    }

    private DeactivableViewPager pager() {
        // The pager that holds one guide list per date.
        return (DeactivableViewPager) main.findViewById(R.id.listPager);
    }

    private ListView list(int page) {
        // The pager's adapter gives the page's view, and in it the guide list.
        return (ListView) ((ListViewAdapter) pager().getAdapter()).getView(page).findViewById(R.id.listGuide);
    }

    /**
     * The list of the followed-games view.
     */
    private ListView followList() {
        return (ListView) main.findViewById(R.id.listFollow);
    }

    /** MainActivity's screen-blocking progress dialog (private static: while it shows no page loads). */
    private static Field blockingDialog() throws NoSuchFieldException {
        // Looks up the activity's private static field by name.
        Field f = MainActivity.class.getDeclaredField("screenBlockDialog");
        // Needed because the field is private.
        f.setAccessible(true);
        return f;
    }

    private static boolean blocked() {
        try {
            // A static field is read with a null target.
            Dialog d = (Dialog) blockingDialog().get(null);
            // Blocked only while a dialog exists and is showing.
            return d != null && d.isShowing();
        } catch (ReflectiveOperationException e) {
            // A reflective failure aborts the test as an assertion failure.
            throw new AssertionError(e);
        }
    }

    /** Waits until a load of the page has ended (rows or the empty text) and the blocking dialog is gone. */
    private void awaitLoaded(int page) throws Exception {
        // Done when the dialog is gone and the list has items or the empty view shows; the null
        // check comes first.
        TestServer.await(() -> !blocked() && (list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0
                || main.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
    }

    private List<ObjGuide> awaitRows(int page) throws Exception {
        // By default any non-empty list ends the wait.
        return awaitRows(page, r -> !r.isEmpty());
    }

    private List<ObjGuide> awaitRows(int page, Predicate<List<ObjGuide>> done) throws Exception {
        return TestServer.await(() -> {
            // While the dialog shows, the rows may still change, so the wait goes on.
            if (blocked()) return null;
            List<ObjGuide> r = rows(page);
            // Yields null until the predicate holds, and the list once it does.
            return done.test(r) ? r : null;
        });
    }

    private String awaitEmptyText() throws Exception {
        // Returns the empty text once it shows and the dialog is gone.
        return TestServer.await(() -> !blocked() && main.findViewById(R.id.empty).getVisibility() == View.VISIBLE ? text(main, R.id.empty) : null);
    }

    private List<ObjGame> awaitGames(Predicate<List<ObjGame>> done) throws Exception {
        return TestServer.await(() -> {
            List<ObjGame> r = new ArrayList<>();
            // Every item of the follow list is an ObjGame.
            for (Object o : items(followList())) r.add((ObjGame) o);
            // An empty list never ends the wait, whatever the predicate says.
            return !r.isEmpty() && done.test(r) ? r : null;
        });
    }

    private List<ObjGuide> rows(int page) {
        List<ObjGuide> r = new ArrayList<>();
        // Placeholder cells, marked by the empty-cell type id, are left out.
        for (Object o : items(list(page))) if (((ObjGuide) o).typeID != ActIntro.EMPTY_CELL_ID) r.add((ObjGuide) o);
        return r;
    }

    /** What the list's paging adapter holds. */
    @SuppressWarnings("unchecked")
    private static List<Object> items(ListView list) {
        ListAdapter a = list.getAdapter();
        // Lists with header or footer views wrap their adapter, so the paging adapter is unwrapped
        // first.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // Returns an empty list when no adapter is set yet.
        return a == null ? new ArrayList<>() : ((PagingBaseAdapter<Object>) a).items;
    }

    private static List<String> ids(List<ObjGuide> rows) {
        List<String> r = new ArrayList<>();
        // The ids keep the order of the rows.
        for (ObjGuide g : rows) r.add(g.uniqueID);
        return r;
    }

    private static int indexOf(List<ObjGuide> rows, String uniqueID) {
        // Gives -1 when no row has the id.
        return ids(rows).indexOf(uniqueID);
    }

    /** The row view the list draws for position i. */
    private View row(int page, int i) {
        ListView l = list(page);
        // getView with a null convertView builds a new row view for that position, which need not
        // be the one on screen.
        return l.getAdapter().getView(i, null, l);
    }

    private static String text(View v, int id) {
        // Throws if the view has no such child or it is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(View row) {
        // The row's background must be a ColorDrawable, or the cast throws.
        return ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.masterLay).getBackground()).getColor();
    }

    private static int countViews(View v, Predicate<View> match) {
        // Counts the view itself and then, recursively, all its descendants.
        int n = match.test(v) ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += countViews(((ViewGroup) v).getChildAt(i), match);
        return n;
    }

    private static View findView(View v, Class<?> type) {
        // Matches any view that is an instance of the given class.
        return findView(v, type::isInstance);
    }

    private static View findView(View v, Predicate<View> match) {
        // Depth-first, parent before children; the first match wins.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findView(((ViewGroup) v).getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void idle() {
        // 300 ms is enough for the drawer slides and the reloads they trigger.
        idle(300);
    }

    /** Runs the main looper for a while, drawing a frame every 16 ms as the screen would (drawer slides run on draws). */
    private void idle(long ms) {
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out with a
        // non-zero size.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Steps of 16 ms: a request for 300 ms runs 19 steps (t = 0 to 288), that is, 304 ms.
        for (long t = 0; t < ms; t += 16) {
            // Advances the looper clock by 16 ms and runs the tasks that fall due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the window lets animations that advance on draws take their next step.
            decor.draw(canvas);
        }
    }
}
