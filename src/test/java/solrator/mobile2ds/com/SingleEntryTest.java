/*
 * Drives the FragTVSingle screen under Robolectric against the ReplacementServer. Each test picks
 * a row from the server's guide, puts it into App as a row tap would, builds the activity, then
 * waits on tabs and views while the screen's tasks answer. setUp resets ActIntro's statics and the
 * station choice before each test, and tearDown lets tasks still loading finish. entry and game
 * find rows, open and follow build screens, and page swipes and polls through TestServer.await.
 * sent searches the server's request log after a mark taken just before an action, so a check sees
 * only requests that came after it. Results are read back from the local store via getDSObj, from
 * toasts, shadow alarms, dialogs and started intents.
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import stubserver.ReplacementServer;

/** The single entry screen FragTVSingle, opened as a guide row tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class SingleEntryTest {

    private App app;
    /**
     * Started anew in setUp. Its requests() log is what sent searches.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before App is read or any screen is built, so every request of the
        // test reaches it.
        server = TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
        // what ActIntro sets at every start, so the server's times are the device's times
        ActIntro.dateTimeZone = Utils.getLocalTimeZone();
        // shareToWhatsApp sets this back to -1 after installing the package and then sees the
        // share item, so -1 makes the next screen look for the app again.
        ActIntro.whatsAppPresent = -1;
        // as after a first start: team logos on (the league file's i4 > 0), home team first, all stations chosen
        ActIntro.displayTeamImages = true;
        ActIntro.turnTeamsForUSA = false;
        App.arraySelectedStations.clear();
    }

    /** The screen's tasks still loading finish here, so that none posts its result into the next test. */
    @After
    public void tearDown() throws Exception {
        // Without this, an answer still on its way could be drawn into a screen or store used by
        // the following test.
        TestServer.finishTasks();
    }

    // ------------------------------------------------------------------ helpers

    /** The first guide row of a sport from day `from` to day `to` that matches, parsed as the guide list parses it. */
    private ObjGuide entry(int type, int from, int to, Predicate<ObjGuide> p) throws Exception {
        // This pattern is the one passed to ObjGuide to parse a row's time. The day format builds
        // the request date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both ends are included and the first match wins. For example, from 2 to 9 asks for
        // today+2 through today+9 and stops at the first day holding a matching row.
        for (int d = from; d <= to; d++) {
            // A fresh Calendar on each pass makes add count d days from now, not from the day
            // tried before.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, d);
            // Asks for 500 rows from offset 0, the same places ServerTest pages with (0, 20) and
            // (20, 20). The large count lets one request cover a whole day.
            JSONArray rows = app.getExternalServerObj().getTvGuide(day.format(c.getTime()), type, "", "", 0,
                    ActIntro.dateTimeZone, 1, 0, 500, false, "", "").getJSONObject(0).getJSONArray("d");
            for (int i = 0; i < rows.length(); i++) {
                ObjGuide g = new ObjGuide(rows.getJSONObject(i), sdf);
                if (p.test(g)) return g;
            }
        }
        // No day in the range had a matching row, so the test fails here instead of opening
        // nothing.
        throw new AssertionError("no guide entry of type " + type);
    }

    private ObjGuide game(int type, int from) throws Exception {
        // The first row of the sport from day from through day 9 that has a game id above zero.
        return entry(type, from, 9, g -> g.gameID > 0);
    }

    /** Opens the entry as a guide row tap does (GuideShortDraw): the guide into App, then FragTVSingle. */
    private FragTVSingle open(ObjGuide g) {
        // The guide goes into App first, because the screen reads the selected entry from App.
        // Clearing drops the per-screen answers App keeps, so a new screen does not draw the
        // previous one's data.
        app.setSelectedGuide(g);
        app.clearFragSingleData();
        // setup() runs the activity through create, start and resume, as a visible screen would
        // be.
        return Robolectric.buildActivity(FragTVSingle.class, new Intent(app, FragTVSingle.class)).setup().get();
    }

    /** Builds the activity a screen started, as the phone would. */
    private static FragTVSingle follow(Intent started) {
        // The started intent must name FragTVSingle before it is built, so a wrong target fails
        // here.
        assertEquals(FragTVSingle.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FragTVSingle.class, started).setup().get();
    }

    private static String tabs(FragTVSingle a) {
        TabLayout t = a.findViewById(R.id.fragTabs);
        StringBuilder sb = new StringBuilder();
        // Titles are joined with "|"; three tabs A, B and C give "A|B|C", the form the tab
        // assertions build from string resources.
        for (int i = 0; i < t.getTabCount(); i++) sb.append(i > 0 ? "|" : "").append(t.getTabAt(i).getText());
        return sb.toString();
    }

    /** Swipes to tab `i` and gives back that tab's view once `ready` holds for it. */
    private static View page(FragTVSingle a, int i, Predicate<View> ready) throws Exception {
        ViewPager pager = a.findViewById(R.id.viewFragPager);
        pager.setCurrentItem(i);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // The supplier gives null until the fragment has a view and ready holds for it, and
        // TestServer.await keeps polling until then.
        return TestServer.await(() -> f.getView() != null && ready.test(f.getView()) ? f.getView() : null);
    }

    /** The table tab switched to the results of the entry's round. */
    private static View results(FragTVSingle a) throws Exception {
        // Waits for the info answer first, then for a ladder of more than six rows on the table
        // tab, before switching to results.
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        View t = page(a, 1, x -> rows(x, R.id.tableLayout) > 6);
        t.findViewById(R.id.leagueResults).performClick();
        // Between one and five rows means the round's results have replaced the ladder.
        TestServer.await(() -> rows(t, R.id.tableLayout) > 0 && rows(t, R.id.tableLayout) < 6);
        return t;
    }

    private static int count(View v) {
        // Counts the entries in the tab's ListView adapter, not the child views on screen.
        return ((ListView) v.findViewById(R.id.tableList)).getAdapter().getCount();
    }

    private static View info(FragTVSingle a, Predicate<View> ready) throws Exception {
        return page(a, 0, ready);
    }

    /** All texts the user sees under a view, one a line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with their children, so hidden texts never
        // count.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line. The recursion is depth-first, so the lines follow the order of
        // the layout.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int rows(View root, int id) {
        return ((ViewGroup) root.findViewById(id)).getChildCount();
    }

    private static Menu menu(FragTVSingle a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    /** The first request of a script after request number `mark` whose form holds the given key/value pairs. */
    private ReplacementServer.Request sent(int mark, String script, String... kv) throws Exception {
        return TestServer.await(() -> {
            java.util.List<ReplacementServer.Request> all = server.requests();
            // Only requests from index mark on are searched, so any earlier request to the same
            // script is ignored.
            for (ReplacementServer.Request r : all.subList(mark, all.size())) {
                boolean ok = r.script().equals(script);
                // The expected value is the receiver of equals, so a parameter absent from the
                // form (null) simply fails to match.
                for (int i = 0; ok && i < kv.length; i += 2) ok = kv[i + 1].equals(r.param(kv[i]));
                if (ok) return r;
            }
            return null;
        });
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static View button(View v, int index) {
        // Children of layParentButtons in layout order. The tests use index 0 for the reminder
        // three hours ahead and index 6 for another choice.
        return ((ViewGroup) v.findViewById(R.id.layParentButtons)).getChildAt(index);
    }

    private static boolean dialogShown() {
        // The latest dialog may be left over from earlier, so it only counts as shown while
        // isShowing holds.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing();
    }

    // ------------------------------------------------------------------ jobs

    /** A game gets its table and head-to-head tabs; an entry without game or league only the info tab. */
    @Test
    public void tabsOfAGameAndOfAPlainEntry() throws Exception {
        // A row from day 2 on with a game and head-to-head data gets three tabs, and the tab strip
        // is visible.
        FragTVSingle a = open(entry(1, 2, 9, g -> g.gameID > 0 && g.hasH2HGames));
        assertEquals(s(R.string.single_tab_info) + "|" + s(R.string.single_tab_table) + "|" + s(R.string.single_tab_games), tabs(a));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.fragTabs));

        // Without game and league, only the info tab is made and the strip is hidden.
        FragTVSingle b = open(entry(1, 2, 9, g -> g.gameID == 0 && g.leagueID == 0));
        assertEquals(s(R.string.single_tab_info), tabs(b));
        assertFalse(shown(b.getWindow().getDecorView(), R.id.fragTabs));
    }

    /** The info tab of a team game: broadcast, teams, table positions, venue, form, countdown, league. */
    @Test
    public void infoTabShowsTheTeamGame() throws Exception {
        // The start must lie between 10 minutes (600000 ms) and 23 hours ahead. A countdown under
        // 24 hours fits the two-digit hours the regex below expects.
        long now = System.currentTimeMillis();
        ObjGuide g = entry(1, 0, 1, x -> x.gameID > 0 && x.hasLeagueLadder && x.execDateValue.getTime() > now + 600000
                && x.execDateValue.getTime() < now + 23 * 3600000L);
        View v = info(open(g), x -> text(x, R.id.txtTeam1).length() > 0);

        assertTrue(text(v, R.id.txtTitle).startsWith(g.gameTitle));
        assertEquals(app.getDSObj().getStationName(g.stationID), text(v, R.id.txtStation));
        assertEquals(g.gameTime, text(v, R.id.txtTime));
        assertEquals(g.gameTitle, text(v, R.id.txtTeam1) + " - " + text(v, R.id.txtTeam2));
        // A table position such as "#3".
        assertTrue(text(v, R.id.txtTeamPos1).matches("#\\d+"));
        assertTrue(text(v, R.id.txtLeagueVenue).contains("Arena") && text(v, R.id.txtLeagueVenue).contains(s(R.string.referee)));
        assertTrue(shown(v, R.id.homeForm5) && shown(v, R.id.awayForm1));
        assertTrue(shown(v, R.id.imgTeam1) && shown(v, R.id.imgTeam2));
        // Only the league title's text before the first comma is compared with the start of
        // gameText.
        assertTrue(g.gameText.startsWith(text(v, R.id.txtLeagueTitle).split(",")[0]));
        // The countdown is set after the screen opens, so its hh:mm:ss form is awaited rather than
        // read at once.
        TestServer.await(() -> text(v, R.id.txtGameCounter).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(shown(v, R.id.txtGameCounter));
    }

    /** A reminder button stores the reminder, sets the alarm and tells the server; a second tap removes it. */
    @Test
    public void reminderButtonSetsAlarmAndTellsTheServer() throws Exception {
        // Days from 2 on lie more than a day ahead, so a reminder three hours before the start is
        // still in the future.
        ObjGuide g = game(1, 2);
        FragTVSingle a = open(g);
        // Seven buttons means the info tab has been drawn with all reminder choices.
        View v = info(a, x -> rows(x, R.id.layParentButtons) == 7);

        // The log size before the tap, so sent only looks at requests the tap caused.
        int mark = server.requests().size();
        button(v, 0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(s(R.string.added)));
        Cursor c = app.getDSObj().getActiveReminders();
        assertEquals(1, c.getCount());
        assertEquals(g.uniqueID, c.getString(c.getColumnIndex("uniqueID")));
        c.close();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Button 0 triggers at the start minus 3 hours (10,800,000 ms). For example, a start at
        // 20:00 gives an alarm at 17:00.
        assertEquals(g.execDateValue.getTime() - 3 * 3600000L, alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // t is 0 for a reminder; the star sends 1 and sharing sends 2.
        sent(mark, "addUserReminder", "id", g.uniqueID, "t", "0");

        button(v, 0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(s(R.string.removed)));
        // Once the only reminder is removed, getActiveReminders gives null rather than an empty
        // cursor.
        assertNull(app.getDSObj().getActiveReminders());

        a.onBackPressed();
        // After the change, going back ends the screen with result code 1.
        assertEquals(1, shadowOf(a).getResultCode());
    }

    /** The star in the toolbar stores the entry as favourite, tells the server, and unstars it. */
    @Test
    public void starMenuStoresTheFavourite() throws Exception {
        ObjGuide g = game(1, 2);
        FragTVSingle a = open(g);
        // The menu is read only after the info tab has buttons, once the entry is drawn.
        info(a, x -> rows(x, R.id.layParentButtons) > 0);
        assertTrue(menu(a).findItem(R.id.favorites).isVisible());

        int mark = server.requests().size();
        // The handler is called directly, as a tap on the star would.
        a.onOptionsItemSelected(menu(a).findItem(R.id.favorites));
        assertTrue(app.getDSObj().isGuideFavorite(g.uniqueID));
        assertEquals(s(R.string.event_add_to_favorites), ShadowToast.getTextOfLatestToast());
        sent(mark, "addUserReminder", "id", g.uniqueID, "t", "1");

        a.onOptionsItemSelected(menu(a).findItem(R.id.favorites));
        assertFalse(app.getDSObj().isGuideFavorite(g.uniqueID));
        assertEquals(s(R.string.event_remove_from_favorites), ShadowToast.getTextOfLatestToast());
    }

    /** The league item of the toolbar follows and unfollows the entry's league. */
    @Test
    public void followLeagueMenu() throws Exception {
        // Leagues are stored first, so getLeagueName has the name the toast starts with.
        app.getDSObj().storeLeagues(app, null, app.getExternalServerObj().getOnlineLeagues());
        ObjGuide g = game(1, 2);
        FragTVSingle a = open(g);
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        String league = app.getDSObj().getLeagueName(g.leagueID);

        a.onOptionsItemSelected(menu(a).findItem(R.id.followLeague));
        // isLeagueFollowing reads 2 after following and 0 after unfollowing.
        assertEquals(2, app.getDSObj().isLeagueFollowing(g.leagueID));
        assertEquals(league + " " + s(R.string.follow_league_added_text), ShadowToast.getTextOfLatestToast());
        // The item's title switches to the active text while the league is followed.
        assertEquals(s(R.string.btn_follow_leagues_active), menu(a).findItem(R.id.followLeague).getTitle());

        a.onOptionsItemSelected(menu(a).findItem(R.id.followLeague));
        assertEquals(0, app.getDSObj().isLeagueFollowing(g.leagueID));
        assertEquals(league + " " + s(R.string.follow_league_removed_text), ShadowToast.getTextOfLatestToast());
    }

    /** A team's follow button follows it with the country the server gives, and unfollows it. */
    @Test
    public void followTeamButton() throws Exception {
        FragTVSingle a = open(game(1, 2));
        View v = info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        String team = text(v, R.id.txtTeam1);
        Button follow = v.findViewById(R.id.btnFollowTeam1);

        int mark = server.requests().size();
        follow.performClick();
        // Awaited because the button only changes after the getTeamCountry answer arrives.
        TestServer.await(() -> s(R.string.btn_follow_active).equals(follow.getText().toString()));
        // The button's tag holds the team id, and the same id is sent as t.
        int id = (Integer) follow.getTag();
        assertEquals(2, app.getDSObj().isTeamFollowing(id));
        assertEquals(team + " " + s(R.string.follow_team_added_text), ShadowToast.getTextOfLatestToast());
        sent(mark, "getTeamCountry", "t", String.valueOf(id));

        follow.performClick();
        assertEquals(0, app.getDSObj().isTeamFollowing(id));
        assertEquals(s(R.string.btn_follow), follow.getText().toString());
    }

    /** The share item shows only with WhatsApp installed; it sends the entry to WhatsApp and tells the server. */
    @Test
    public void shareToWhatsApp() throws Exception {
        FragTVSingle none = open(game(1, 2));
        info(none, x -> text(x, R.id.txtTeam1).length() > 0);
        // The first screen is opened before WhatsApp is installed, so its share item stays hidden.
        assertFalse(menu(none).findItem(R.id.shareWhatsApp).isVisible());
        ActIntro.whatsAppPresent = -1;
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        // The shadow package manager now reports the package as installed, so the next screen
        // finds it.
        shadowOf(app.getPackageManager()).installPackage(wa);
        ObjGuide g = game(1, 2);
        FragTVSingle a = open(g);
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        assertTrue(menu(a).findItem(R.id.shareWhatsApp).isVisible());

        int mark = server.requests().size();
        a.onOptionsItemSelected(menu(a).findItem(R.id.shareWhatsApp));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the entry's title, time and station name.
        assertTrue(text.contains(g.gameTitle) && text.contains(g.gameTime) && text.contains(g.stationName));
        sent(mark, "addUserReminder", "id", g.uniqueID, "t", "2");
    }

    /** The calendar item opens the calendar's new-event screen for the broadcast, titled with the row's plain text. */
    @Test
    public void addToCalendar() throws Exception {
        ObjGuide g = game(1, 2);
        String league = app.getDSObj().getLeagueName(g.leagueID);
        // The guide's rows append the league in bold after a <br>. The calendar title drops the
        // tags and turns the break into a newline, giving gameTitle, "\n" and the league.
        g.cellText += "<br><b>" + league + "</b>"; // as the guide's rows give it
        FragTVSingle a = open(g);
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);

        a.onOptionsItemSelected(menu(a).findItem(R.id.calendar));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, sent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, sent.getData());
        assertEquals(g.execDateValue.getTime(), sent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The end is the start plus gameLength minutes; for example, 105 minutes adds 6,300,000
        // ms.
        assertEquals(g.execDateValue.getTime() + g.gameLength * 60000L, sent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals(g.gameTitle + "\n" + league, sent.getStringExtra(CalendarContract.Events.TITLE));
    }

    /** The table tab: league table with both teams, results by round, top scorers. */
    @Test
    public void leagueTabShowsTableResultsAndScorers() throws Exception {
        ObjGuide g = entry(1, 2, 9, x -> x.gameID > 0 && x.hasLeagueLadder);
        FragTVSingle a = open(g);
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        // More than six rows means the ladder is drawn, not a round's results.
        View t = page(a, 1, x -> rows(x, R.id.tableLayout) > 6);
        String table = texts(t.findViewById(R.id.tableLayout));
        // Each side of "A - B" must appear in the table.
        for (String team : g.gameTitle.split(" - ")) assertTrue(table.contains(team));

        t.findViewById(R.id.leagueResults).performClick();
        // More than one round tab is needed so another round can be picked below.
        TestServer.await(() -> rows(t, R.id.tableLayout) > 0 && ((TabHost) t.findViewById(R.id.tabRounds)).getTabWidget().getTabCount() > 1);
        assertTrue(texts(t.findViewById(R.id.tableLayout)).contains(g.gameTitle.split(" - ")[0]));
        TabHost rounds = t.findViewById(R.id.tabRounds);
        // Picks the other of the first two round tabs, so the switch asks for a round not yet
        // shown.
        int other = rounds.getCurrentTab() == 0 ? 1 : 0;
        // The id of the chosen round, as App keeps it, is what the request must send as r.
        String round = String.valueOf(((App) a.getApplication()).getTableLeagueRounds().getJSONObject(other).getInt("id"));
        int mark = server.requests().size();
        rounds.setCurrentTab(other);
        sent(mark, "getLeagueRoundGamesV3", "r", round);
        TestServer.await(() -> rows(t, R.id.tableLayout) > 0);

        assertTrue(shown(t, R.id.leagueTop));
        t.findViewById(R.id.leagueTop).performClick();
        // More than ten rows means the scorers list has replaced the round's results.
        TestServer.await(() -> rows(t, R.id.tableLayout) > 10);
        // The same mark still applies, as the scorers request comes after the round switch.
        sent(mark, "getLeagueTopScorers", "l", String.valueOf(g.leagueID));
    }

    /** The fight card tab shows the event box (date, place, promoter, website) and the fights. */
    @Test
    public void fightCardTabShowsTheEvent() throws Exception {
        FragTVSingle a = open(game(23, 1));
        // For type 23 the second tab is the fight card instead of a table.
        assertEquals(s(R.string.single_tab_fight_card), ((TabLayout) a.findViewById(R.id.fragTabs)).getTabAt(1).getText());
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        View t = page(a, 1, x -> shown(x, R.id.boxEvent) && rows(x, R.id.tableLayout) > 0);
        assertTrue(text(t, R.id.txtBoxFrom).contains(s(R.string.box_event_from)));
        assertTrue(text(t, R.id.txtBoxPromoter).startsWith(s(R.string.box_promoter)));
        assertTrue(shown(t, R.id.txtWebsite) && text(t, R.id.txtBoxLocation).trim().length() > 0);
        // The card the server gives for this event has exactly four rows.
        assertEquals(4, rows(t, R.id.tableLayout));
    }

    /** A winter event opens on today's race: step through the league's events, results per race (with its results link) and the rankings tab. */
    @Test
    public void winterEventsResultsAndRankings() throws Exception {
        // Type 35 today, any row, so the screen opens on today's race.
        ObjGuide g = entry(35, 0, 0, x -> true);
        FragTVSingle a = open(g);
        View v = info(a, x -> text(x, R.id.winterTitle).length() > 0 && shown(x, R.id.btnRight));
        String first = text(v, R.id.winterTitle);
        // The part of gameTitle after ": " must be in the event title; the title itself is the
        // failure message.
        assertTrue(first, first.contains(g.gameTitle.substring(g.gameTitle.indexOf(": ") + 2)));
        // Right moves to another event and left comes back to the first, so both buttons are
        // checked.
        v.findViewById(R.id.btnRight).performClick();
        assertFalse(first.equals(text(v, R.id.winterTitle)));
        v.findViewById(R.id.btnLeft).performClick();
        assertEquals(first, text(v, R.id.winterTitle));
        assertTrue(tabs(a).endsWith(s(R.string.single_tab_results) + "|" + s(R.string.single_tab_rankings)));

        int mark = server.requests().size();
        // The mark is taken before swiping, so the rankings request made when tab 2 opens comes
        // after it.
        View results = page(a, 1, x -> ((ListView) x.findViewById(R.id.tableList)).getAdapter().getCount() > 10);
        // The results name the event, taken as the title's text before " - ".
        assertTrue(texts(results).contains(first.split(" - ")[0]));
        assertTrue(shown(results, R.id.txtUrl));
        results.findViewById(R.id.txtUrl).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://www.fis-ski.com/"));
        View ranking = page(a, 2, x -> ((ListView) x.findViewById(R.id.tableList)).getAdapter().getCount() > 10);
        // The rankings are asked for with t=7.
        sent(mark, "getWinterRankings", "t", "7");
        assertTrue(texts(ranking).contains("1."));
    }

    /** After 25 counted taps the next reminder tap asks for a rating; "rate" opens the store and stops asking. */
    @Test
    public void ratePromptAfterEnoughTaps() throws Exception {
        // The counter starts at 24, so one counted tap brings it to 25.
        app.getCookieCommon().edit().putInt("rateRemind", 24).commit();
        View v = info(open(game(1, 2)), x -> rows(x, R.id.layParentButtons) == 7);
        button(v, 0).performClick();
        // Reaching 25 does not ask yet; the tap after it does.
        assertEquals(25, app.getCookieCommon().getInt("rateRemind", 0));
        assertFalse(dialogShown());

        button(v, 1).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(s(R.string.rate_title), shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Rate" sets the counter to -1, which stops further asking, and the store page is opened.
        TestServer.await(() -> app.getCookieCommon().getInt("rateRemind", 0) == -1);
        FragTVSingle a = (FragTVSingle) v.getContext();
        assertEquals("market://details?id=sport.mobile2ds.com", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** A fixture shown on several stations asks which station; the choice reopens the screen on it. */
    @Test
    public void pickAnotherStationForAGame() throws Exception {
        // League 5's round results hold a fixture shown on several stations, as the search below
        // needs.
        FragTVSingle a = open(entry(1, 2, 9, x -> x.gameID > 0 && x.leagueID == 5));
        ViewGroup table = results(a).findViewById(R.id.tableLayout);
        View multi = null;
        for (int i = 0; i < table.getChildCount() && multi == null; i++)
            if (shown(table.getChildAt(i), R.id.layChannels) && text(table.getChildAt(i), R.id.channelsLive).contains(", ")) multi = table.getChildAt(i);
        assertNotNull(multi);

        multi.performClick();
        // The choice dialog opens after the tap, so it is awaited.
        AlertDialog d = TestServer.await(() -> dialogShown() ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertTrue(d.getListView().getAdapter().getCount() > 1);
        // The second station is chosen, so the reopened screen must differ from the first.
        String station = d.getListView().getAdapter().getItem(1).toString();
        shadowOf(d).clickOnItem(1);
        FragTVSingle b = follow(shadowOf(a).getNextStartedActivity());
        // The old screen finishes once it has started the new one, leaving one screen on the
        // chosen station.
        assertTrue(a.isFinishing());
        assertEquals(station, app.getDSObj().getStationName(app.getSelectedGuide().stationID));
        assertEquals(station, text(info(b, x -> text(x, R.id.txtStation).length() > 0), R.id.txtStation));
    }

    /** The head-to-head tab lists the meetings and both teams' recent games with W/D/L counts. */
    @Test
    public void headToHeadTab() throws Exception {
        FragTVSingle a = open(entry(1, 2, 9, g -> g.gameID > 0 && g.hasH2HGames));
        View v = info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        page(a, 1, x -> true);
        // The mark comes after visiting tab 1, so only requests caused by swiping to tab 2 are
        // searched.
        int mark = server.requests().size();
        View h = page(a, 2, x -> rows(x, R.id.tableLayout) > 6);
        String all = texts(h);
        assertTrue(all.contains(s(R.string.team_h2h_won)) && all.contains(s(R.string.team_h2h_drew)));
        assertTrue(all.contains(text(v, R.id.txtTeam1)) && all.contains(text(v, R.id.txtTeam2)));
        // The ids App holds for both teams are the ones sent as t1 and t2.
        sent(mark, "getTeamsH2H", "t1", String.valueOf(app.getTeam1ID()), "t2", String.valueOf(app.getTeam2ID()));
    }

    /** A running game with a feed: the feed goes to gameData.php, which adds the tab with summary, statistics and lineups. */
    @Test
    public void lineupTabFromTheGameFeed() throws Exception {
        long now = System.currentTimeMillis();
        // A running game: started before now and ending more than 10 minutes from now, with end =
        // start + gameLength × 60000 ms. Yesterday is searched too for games that started the day
        // before. Leagues 1 and 4 are the ones whose games carry a feed here.
        ObjGuide g = entry(1, -1, 0, x -> x.gameID > 0 && (x.leagueID == 1 || x.leagueID == 4)
                && x.execDateValue.getTime() < now && x.execDateValue.getTime() + x.gameLength * 60000L > now + 600000);
        // The mark comes before open, because the feed is posted as the screen starts.
        int mark = server.requests().size();
        FragTVSingle a = open(g);
        // The gameData answer adds a fourth tab, placed at index 1.
        TestServer.await(() -> tabs(a).split("\\|").length == 4);
        assertEquals(s(R.string.tab_info_stats), ((TabLayout) a.findViewById(R.id.fragTabs)).getTabAt(1).getText());
        // The posted form's d parameter carries the feed, including its lineups part.
        assertTrue(sent(mark, "gameData").param("d").contains("lineups-content"));

        View l = page(a, 1, x -> rows(x, R.id.tableLayout) > 20);
        sent(mark, "getGameLineup", "g", String.valueOf(g.gameID));
        String all = texts(l);
        assertTrue(all.contains(s(R.string.statistics)) && all.contains(s(R.string.stats_possesion)));
        assertTrue(all.contains(s(R.string.lineup)) && all.contains(s(R.string.line_substitutes)));
        // the summary lists the events up to the minute being played
        assertEquals(app.getTableScorers().length() > 0, all.contains("Summary"));
    }

    /** The tennis ranking tab pages: the next 30 rows load when the list end comes into view; a drop shows its down arrow. */
    @Test
    public void rankingTabPagesOnScroll() throws Exception {
        // Tennis (type 8) from day 1; its rankings are the fourth tab.
        FragTVSingle a = open(game(8, 1));
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        int mark = server.requests().size();
        ListView list = page(a, 3, x -> ((ListView) x.findViewById(R.id.tableList)).getAdapter().getCount() > 30)
                .findViewById(R.id.tableList);
        int first = list.getAdapter().getCount();
        // The first page asks 30 rows from 0.
        sent(mark, "getTennisRankings", "s", "0", "l", "30");
        // A row of a player who dropped shows the down arrow followed by a space.
        assertTrue(texts(list).contains("\u25BC "));
        // Selecting the last row brings the list's end into view, which loads the next page, from
        // 30 with 30 rows.
        list.setSelection(first - 1);
        TestServer.await(() -> list.getAdapter().getCount() > first);
        sent(mark, "getTennisRankings", "s", "30", "l", "30");
        assertTrue(texts(list).contains("."));
    }

    /** The events tab of boxing/MMA lists the fight nights; a row with a broadcast opens it. */
    @Test
    public void fightEventsTab() throws Exception {
        // Type 24 from today; its events list is the third tab.
        FragTVSingle a = open(game(24, 0));
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        View e = page(a, 2, x -> rows(x, R.id.tableLayout) > 3);
        assertEquals(s(R.string.other_events_mma), text(e, R.id.txtOtherInfo));
        ViewGroup table = e.findViewById(R.id.tableLayout);
        assertTrue(texts(table.getChildAt(2)).contains("UFC 302"));

        // Tapping the row's guide part of an event that has a broadcast starts a new screen on it.
        table.getChildAt(2).findViewById(R.id.tableRowGuide).performClick();
        FragTVSingle b = follow(shadowOf(a).getNextStartedActivity());
        // The opened entry is a fight of the same type, with " vs. " in its title.
        assertTrue(app.getSelectedGuide().gameTitle.contains(" vs. "));
        assertEquals(24, app.getSelectedGuide().typeID);
        assertTrue(text(info(b, x -> text(x, R.id.txtTeam1).length() > 0), R.id.txtTeam1).length() > 0);
    }

    /** External links open as VIEW intents: the cycling stage page, a team's social page, a league's site. */
    @Test
    public void externalLinks() throws Exception {
        FragTVSingle a = open(entry(14, 0, 9, g -> g.subSportID > 0));
        View v = info(a, x -> shown(x, R.id.cyclingInfoBtn));
        v.findViewById(R.id.cyclingInfoBtn).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The cycling button opens the stage page as a VIEW intent.
        assertTrue(sent.getDataString().startsWith("https://tour.example/etappe/"));

        FragTVSingle b = open(entry(1, 2, 9, g -> g.gameID > 0 && g.leagueID != 91));
        View w = info(b, x -> shown(x, R.id.social_tw1));
        w.findViewById(R.id.social_tw1).performClick();
        sent = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString().startsWith("https://twitter.example/"));

        FragTVSingle c = open(entry(1, 0, 9, g -> g.gameID == 0 && g.leagueID > 0));
        info(c, x -> shown(x, R.id.otherUrl)).findViewById(R.id.otherUrl).performClick();
        assertTrue(shadowOf(c).getNextStartedActivity().getDataString().startsWith("https://league.example/"));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** The tab choice per sport type (ranking sports, fights, moto, golf, cycling, winter, league entries without game). */
    @Test
    public void tabChoiceFollowsTheSportType() throws Exception {
        String info = s(R.string.single_tab_info) + "|", standings = s(R.string.single_tab_standings) + "|";
        // Each line checks the tabs onCreate makes for one sport type. Tabs added later by answers
        // are not counted, since created stops after create.
        assertEquals(info + s(R.string.single_tab_results) + "|" + s(R.string.single_tab_games) + "|" + s(R.string.single_tab_rankings),
                created(game(8, 1)));
        assertEquals(info + s(R.string.single_tab_results), created(game(13, 1)));
        assertEquals(info + s(R.string.single_tab_fights) + "|" + s(R.string.single_tab_events), created(game(24, 0)));
        assertEquals(info + standings + s(R.string.single_tab_schedule), created(entry(7, 0, 9, g -> g.subSportID > 0)));
        assertEquals(info + standings + s(R.string.single_tab_rankings), created(entry(10, 0, 9, g -> g.leagueID > 0)));
        assertEquals(info + standings + s(R.string.single_tab_stages), created(entry(14, 0, 9, g -> g.subSportID > 0)));
        assertEquals(info + s(R.string.single_tab_table), created(entry(1, 0, 9, g -> g.gameID == 0 && g.leagueID > 0)));
        assertEquals(info + s(R.string.single_tab_results) + "|" + s(R.string.single_tab_rankings),
                created(entry(18, 0, 9, g -> g.gameID == 0 && g.leagueID > 0)));
        // Winter entries start with info only; their results and rankings tabs are added later.
        assertEquals(s(R.string.single_tab_info), created(entry(35, 0, 9, g -> true)));
        // Moto without a sub-sport gets info only, while with one it also gets standings and
        // schedule.
        assertEquals(s(R.string.single_tab_info), created(entry(7, 0, 9, g -> g.subSportID == 0)));
    }

    /** The tabs FragTVSingle.onCreate chooses, before any answer adds one. */
    private String created(ObjGuide g) {
        // Only create runs and App's screen data is not cleared, so no answer has yet added a tab.
        app.setSelectedGuide(g);
        return tabs(Robolectric.buildActivity(FragTVSingle.class, new Intent(app, FragTVSingle.class)).create().get());
    }

    /** Standings, rankings and schedules of moto, golf, cycling and darts, and a league's upcoming events. */
    @Test
    public void rankingsAndSchedulesOfEachSport() throws Exception {
        FragTVSingle moto = open(entry(7, 0, 9, g -> g.subSportID > 0));
        // More than 20 entries in the tab's list means the standings have arrived.
        assertTrue(texts(page(moto, 1, x -> count(x) > 20)).contains(s(R.string.moto_rankings_driver)));
        View schedule = page(moto, 2, x -> count(x) > 10);
        assertTrue(texts(schedule).contains("Gro\u00dfer Preis"));

        FragTVSingle golf = open(entry(10, 0, 9, g -> g.leagueID > 0));
        assertTrue(texts(page(golf, 1, x -> count(x) > 20)).contains(s(R.string.golf_par)));
        assertTrue(texts(page(golf, 2, x -> count(x) > 20)).contains(s(R.string.golf_ranking_m)));

        FragTVSingle cycling = open(entry(14, 0, 9, g -> g.subSportID > 0));
        assertTrue(count(page(cycling, 1, x -> count(x) > 20)) > 20);
        assertTrue(texts(page(cycling, 2, x -> count(x) > 20)).contains(" km"));

        FragTVSingle darts = open(entry(18, 0, 9, g -> g.gameID == 0 && g.leagueID > 0));
        // Darts gets a fourth tab from an answer, and the events tab is at index 1.
        TestServer.await(() -> tabs(darts).split("\\|").length == 4);
        assertEquals(s(R.string.single_tab_events), ((TabLayout) darts.findViewById(R.id.fragTabs)).getTabAt(1).getText());
        assertTrue(texts(page(darts, 1, x -> count(x) > 2)).contains("Premier League Darts"));
        assertTrue(texts(page(darts, 3, x -> count(x) > 20)).contains(s(R.string.darts_rankings)));
    }

    /** The info tab of a fight, moto, golf, cycling and another league's entry. */
    @Test
    public void infoTabOfOtherSports() throws Exception {
        // More than five rows in the fight layout means the fighters' details have been drawn.
        View fight = info(open(game(23, 1)), x -> rows(x, R.id.layoutFight) > 5);
        assertTrue(texts(fight.findViewById(R.id.layoutFight)).contains(s(R.string.fight_age)));
        assertTrue(texts(fight.findViewById(R.id.layoutFight)).contains(s(R.string.last_fights)));

        View moto = info(open(entry(7, 1, 9, g -> g.subSportID > 0)), x -> shown(x, R.id.txtMotoDates));
        assertTrue(text(moto, R.id.txtMotoTitle).contains("Gro\u00dfer Preis") && text(moto, R.id.txtMotoTitle).contains(" - "));
        assertTrue(text(moto, R.id.nextEventR).startsWith(s(R.string.moto_race)));

        View golf = info(open(entry(10, 0, 9, g -> g.leagueID > 0)), x -> shown(x, R.id.layoutGolf));
        assertTrue(text(golf, R.id.txtGolfPrice).startsWith(s(R.string.prize_money)));
        // Par is shown with its label, and the server's course gives 72.
        assertEquals(s(R.string.golf_par) + ": 72", text(golf, R.id.txtGolfPar));

        View cyc = info(open(entry(14, 0, 9, g -> g.subSportID > 0)), x -> shown(x, R.id.layoutCycling));
        assertTrue(text(cyc, R.id.txtMotoDates).contains(" km"));

        View other = info(open(entry(1, 0, 9, g -> g.gameID == 0 && g.leagueID > 0)), x -> shown(x, R.id.layoutOtherLeagues));
        assertTrue(shown(other, R.id.otherUrl) && text(other, R.id.otherDateFromTo).length() > 0);
        // The next matches come from a later answer, so they are awaited.
        TestServer.await(() -> shown(other, R.id.nextMatch1) && text(other, R.id.txtRowMatch1).contains(" - "));
    }

    /** Reminders and the star are offered only before the start; a stored reminder shows as set when the entry reopens. */
    @Test
    public void reminderButtonsFollowTheTimeLeft() throws Exception {
        long now = System.currentTimeMillis();
        // A game that started over a minute ago, from yesterday or today.
        FragTVSingle a = open(entry(1, -1, 0, g -> g.gameID > 0 && g.execDateValue.getTime() < now - 60000));
        View past = info(a, x -> text(x, R.id.txtStation).length() > 0);
        // A started entry offers no reminder buttons, no reminder text and no star.
        assertEquals(0, rows(past, R.id.layParentButtons));
        assertFalse(shown(past, R.id.txtReminder));
        assertFalse(menu(a).findItem(R.id.favorites).isVisible());

        ObjGuide g = game(1, 3);
        View v = info(open(g), x -> rows(x, R.id.layParentButtons) == 7);
        assertEquals(7, rows(v, R.id.layParentButtons));
        // Button 6 stores a reminder. When the entry reopens, a negative tag marks the set choice
        // and a positive one an unset choice.
        button(v, 6).performClick();
        View again = info(open(g), x -> rows(x, R.id.layParentButtons) == 7);
        assertTrue((Long) button(again, 6).getTag() < 0);
        assertTrue((Long) button(again, 0).getTag() > 0);
    }

    /** No more follows once MAX_FOLLOW_COUNT leagues or teams are followed. */
    @Test
    public void followLimits() throws Exception {
        // Fills both follow lists up to the limit with ids from 10001 upward, before the screen
        // opens.
        for (int i = 1; i <= ActIntro.MAX_FOLLOW_COUNT; i++) {
            app.getDSObj().setLeagueToFollow(10000 + i, true);
            app.getDSObj().setTeamToFollow(10000 + i, "T" + i, 1, 67, true);
        }
        ObjGuide g = game(1, 2);
        FragTVSingle a = open(g);
        View v = info(a, x -> text(x, R.id.txtTeam1).length() > 0);

        a.onOptionsItemSelected(menu(a).findItem(R.id.followLeague));
        // The league stays unfollowed and a toast names the limit.
        assertEquals(0, app.getDSObj().isLeagueFollowing(g.leagueID));
        assertEquals(s(R.string.follow_max_leagues_reached), ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.btnFollowTeam2).performClick();
        assertEquals(s(R.string.follow_max_teams_reached), ShadowToast.getTextOfLatestToast());
        // The team count stays at the limit after the refused follow.
        assertEquals(ActIntro.MAX_FOLLOW_COUNT, app.getDSObj().getFollowTeamsCount());
    }

    /** A fixture with one broadcast reopens the screen on it; a past one without TV opens a placeholder with the score. */
    @Test
    public void fixtureRowTapsOpenTheGameOrAPlaceholder() throws Exception {
        ObjGuide g = entry(1, 2, 9, x -> x.gameID > 0 && x.leagueID == 5);
        FragTVSingle a = open(g);
        View t = results(a);
        ViewGroup table = t.findViewById(R.id.tableLayout);
        // This round shows four fixtures, and the last has no channels.
        assertEquals(4, table.getChildCount());
        assertFalse(shown(table.getChildAt(3), R.id.layChannels));

        // Row 1 has a single broadcast, so the tap opens it without a dialog and replaces App's
        // selected guide.
        table.getChildAt(1).performClick();
        assertNotNull(follow(shadowOf(a).getNextStartedActivity()));
        assertFalse(g.uniqueID.equals(app.getSelectedGuide().uniqueID));
        assertTrue(app.getSelectedGuide().gameID > 0);

        // Puts the first entry back into App before the first screen's table is used again.
        app.setSelectedGuide(g);
        TabHost rounds = t.findViewById(R.id.tabRounds);
        // Moves one round back to past fixtures, which carry scores and no channels.
        rounds.setCurrentTab(rounds.getCurrentTab() - 1);
        TestServer.await(() -> table.getChildCount() == 4 && !shown(table.getChildAt(0), R.id.layChannels)
                && text(table.getChildAt(0), R.id.scoreHome).length() > 0);
        table.getChildAt(0).performClick();
        FragTVSingle c = follow(shadowOf(a).getNextStartedActivity());
        // A fixture without TV opens a placeholder entry marked noGuideData. Its guide section is
        // hidden and its counter shows "FT".
        assertTrue(app.getSelectedGuide().noGuideData);
        View v = info(c, x -> text(x, R.id.txtTeam1).length() > 0);
        assertFalse(shown(v, R.id.layoutGuideInfo));
        assertTrue(text(v, R.id.txtGameCounter).startsWith("FT"));
    }

    /** An entry without a league ladder opens its table tab on the results of its round. */
    @Test
    public void tableTabWithoutLadderOpensOnTheResults() throws Exception {
        // Tennis has no ladder, so its table tab opens on the round's results with a rounds picker
        // of three tabs.
        FragTVSingle a = open(game(8, 1));
        info(a, x -> text(x, R.id.txtTeam1).length() > 0);
        View t = page(a, 1, x -> rows(x, R.id.tableLayout) > 0);
        assertTrue(shown(t, R.id.roundsPicker));
        assertEquals(3, ((TabHost) t.findViewById(R.id.tabRounds)).getTabWidget().getTabCount());
        assertTrue(texts(t.findViewById(R.id.tableLayout)).contains(app.getSelectedGuide().gameTitle.split(" - ")[0]));
    }

    /** Error paths: an unknown game (empty answers) and an unreachable server leave the broadcast and no game data. */
    @Test
    public void emptyAndMissingAnswersLeaveTheEntryUsable() throws Exception {
        ObjGuide g = game(1, 2);
        // The server does not know this game id, so every game answer for it is empty.
        g.gameID = 999999;
        FragTVSingle a = open(g);
        View v = info(a, x -> rows(x, R.id.layParentButtons) == 7);
        // tasks run one after another: once the table tab's answer is drawn, the info answer is too
        View t = page(a, 1, x -> shown(x, R.id.tableMenu));
        // The table stays empty and the team fields blank, but the station still comes from the
        // guide row.
        assertEquals(0, rows(t, R.id.tableLayout));
        assertEquals("", text(v, R.id.txtTeam1));
        assertFalse(shown(v, R.id.matchInfo));
        assertEquals(app.getDSObj().getStationName(g.stationID), text(v, R.id.txtStation));

        ObjGuide h = game(8, 1);
        // The base path is changed so requests no longer reach the server's scripts. The finally
        // block restores it even when an assertion fails, so later tests reach the server again.
        String sport = ActIntro.phpMapAll;
        ActIntro.phpMapAll = sport.replace("/sport/mobile", "/missing");
        try {
            FragTVSingle b = open(h);
            View w = info(b, x -> rows(x, R.id.layParentButtons) > 0);
            // Once the failed load has stopped paging, the list holds one row labelled with the
            // ATP ranking type.
            View r = page(b, 3, x -> !((PagingListView) x.findViewById(R.id.tableList)).hasMoreItems() && text(x, R.id.txtRanking).length() > 0);
            assertEquals(1, count(r));
            assertEquals(s(R.string.tennis_type_atp), text(r, R.id.txtRanking));
            assertEquals("", text(w, R.id.txtTeam1));
        } finally {
            ActIntro.phpMapAll = sport;
        }
    }

    /** A guide row without its time text is not shown; the screen shows the entry stored last instead. */
    @Test
    public void entryWithoutTimeShowsTheStoredEvent() throws Exception {
        ObjGuide first = game(1, 2);
        // The first entry is shown in full, so it is the entry stored last.
        info(open(first), x -> text(x, R.id.txtTeam1).length() > 0);
        ObjGuide broken = game(5, 2);
        // A row whose time text is empty is not drawn; the screen falls back to the first entry,
        // title and station included.
        broken.gameTime = "";
        View v = info(open(broken), x -> text(x, R.id.txtStation).length() > 0);
        assertTrue(text(v, R.id.txtTitle).startsWith(first.gameTitle));
        assertEquals(app.getDSObj().getStationName(first.stationID), text(v, R.id.txtStation));
    }
}
