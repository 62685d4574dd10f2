/*
 * Robolectric tests that drive the app's screens from launch, with its requests answered by a
 * ReplacementServer from TestServer.start(). guide() builds ActIntro from the launcher intent,
 * turns the activity it starts into MainActivity and waits for the guide's rows. Each test then
 * taps a menu item, button or row and builds the next screen from the intent Robolectric recorded.
 * It acts on that screen, and back() returns the result to the guide. Checks read the requests the
 * server recorded, usually after clearing them right before the action, along with toasts,
 * dialogs, stored settings and the view trees. The guide's static fields are reset before each
 * test, and the pager is moved back to today after it.
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The screens the guide and the entry open, and the checks they make. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The guide pager a test swiped away from today, or null. */
    private ViewPager swiped;

    /** The guide's static state as a new process has it (other test classes share this JVM). */
    @Before
    public void freshProcess() {
        // These static fields outlive a single test in the shared JVM, so without the reset a
        // test's outcome could depend on which test ran before it.
        MainActivity.masterList = 0;
        MainActivity.isSearchActive = false;
        ActIntro.selectedStation = 0;
        ActIntro.myFilterID = 0;
    }

    /** Swipes back to today: the guide keeps the chosen day's index in a static field that a new guide screen does not reset. */
    @After
    public void backToToday() {
        // Only tests that called tomorrow() set swiped; the others leave it null. Moving the pager
        // back to page 0 also moves the static day index, so the next test's guide opens on today.
        if (swiped != null) swiped.setCurrentItem(0);
    }

    /** The toolbar's settings item opens Settings; switching 12/24 h is stored and the guide reloads with it. */
    @Test
    public void settingsFromTheMenuReloadTheGuide() throws Exception {
        ReplacementServer server = TestServer.start();
        MainActivity main = guide();
        SettingsActivity settings = settings(main);
        // twelve is the opposite of the stored value, read with a default of true when nothing is
        // stored. For example, stored true gives twelve false, and after the toggling click the
        // preference must then read false.
        boolean twelve = !app().getCookieCommon().getBoolean("timeFormat", true);
        click(settings, "timeFormat");
        assertEquals(twelve, app().getCookieCommon().getBoolean("timeFormat", true));

        // Clearing first means guideRequest below can only find a reload that returning from
        // Settings caused.
        server.clearRequests();
        back(main, settings);
        ReplacementServer.Request reload = TestServer.await(() -> guideRequest(server));
        // The reload's tf parameter follows the new stored value: "2" when it is true and "1" when
        // it is false.
        assertEquals(twelve ? "2" : "1", reload.param("tf"));
    }

    /** Settings' contact entry opens the form; a valid message goes to contactUs.php, is confirmed and cleared. */
    @Test
    public void contactFormSendsTheMessage() throws Exception {
        ReplacementServer server = TestServer.start();
        ContactActivity contact = contact(settings(guide()));
        // Requests made while the guide and the screens loaded are dropped, so
        // lastRequest("contactUs") can only be the submit below.
        server.clearRequests();
        fill(contact, "Max", "max@example.de", "Sendung fehlt im Plan");
        contact.findViewById(R.id.submitMail).performClick();

        ReplacementServer.Request sent = TestServer.await(() -> server.lastRequest("contactUs"));
        assertEquals("Max", sent.param("name"));
        assertEquals("max@example.de", sent.param("email"));
        assertEquals("Sendung fehlt im Plan", sent.param("note"));
        assertEquals("DE", sent.param("a"));
        // The send runs off the click and finishes later, so the confirmation toast is awaited
        // rather than checked at once.
        TestServer.await(() -> contact.getString(R.string.feed_send).equals(ShadowToast.getTextOfLatestToast()));
        // The three texts are concatenated, so the result is empty only when all three fields were
        // cleared.
        assertEquals("", text(contact, R.id.submitEName) + text(contact, R.id.submitEMail) + text(contact, R.id.submitSubject));
    }

    /** The drawer header opens the sport order; a drag stores the new order and the drawer shows it on return. */
    @Test
    public void reorderSportsChangesTheDrawer() throws Exception {
        TestServer.start();
        MainActivity main = guide();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_left_view);
        nav.getHeaderView(0).findViewById(R.id.btnNavMySports).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 3 is what the guide uses to start the sport order; the check ties this
        // button to that code.
        assertEquals(3, started.requestCode);
        // Robolectric only records the started intent, so the screen is built from it by hand.
        ReorderSports reorder = Robolectric.buildActivity(ReorderSports.class, started.intent).setup().get();
        DragListView list = (DragListView) reorder.findViewById(R.id.drag_list_view);
        String first = rowText(list, 0), second = rowText(list, 1);

        // Dropping row 0 onto row 1 swaps the first two rows, so the former second row is now at
        // position 0.
        drag(list, 0, 1);
        assertEquals(second, rowText(list, 0));
        back(main, reorder);
        Menu menu = nav.getMenu();
        // The reordered sports in the drawer menu start at item index 2, so items 2 and 3 must
        // follow the new order.
        assertEquals(second, menu.getItem(2).getTitle().toString());
        assertEquals(first, menu.getItem(3).getTitle().toString());
    }

    /** The drawer's reorder icon lists the followed countries; a drag stores their order and the tree follows it. */
    @Test
    public void reorderFollowedCountries() throws Exception {
        TestServer.start();
        MainActivity main = guide();
        followTree(main, R.id.btnLeagues);
        main.findViewById(R.id.reorderFollow).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 5 marks the country reorder started from the drawer's reorder icon.
        assertEquals(5, started.requestCode);
        ReorderFollowCountries reorder = Robolectric.buildActivity(ReorderFollowCountries.class, started.intent).setup().get();
        DragListView list = (DragListView) reorder.findViewById(R.id.drag_list_view);
        String first = rowText(list, 0), second = rowText(list, 1);

        drag(list, 0, 1);
        Cursor c = app().getDSObj().getFollowCountries();
        // The stored order is read before the screen is closed, so it must already be written when
        // the finger is lifted, not when the screen returns.
        assertEquals(second, c.getString(c.getColumnIndex("name")));
        c.close();
        back(main, reorder);
        List<String> tree = texts(main.findViewById(R.id.layMyTeams));
        // indexOf gives -1 for a missing text, so the first test requires second to be present
        // before it is compared with first. The list is printed if the assertion fails.
        assertTrue(tree.toString(), tree.indexOf(second) >= 0 && tree.indexOf(second) < tree.indexOf(first));
    }

    /** The drawer's add icon opens the league picker; a ticked league is followed and shows in the drawer's tree. */
    @Test
    public void pickLeagueToFollow() throws Exception {
        TestServer.start();
        MainActivity main = guide();
        // Mode 1 is the league picker; picker() checks this against the intent's pickLeague extra.
        PickLeague pick = picker(main, R.id.btnLeagues, 1);
        View tree = pick.findViewById(R.id.layMyLeagues);
        // Expanding the sport and then the country makes that country's league rows and their
        // boxes visible.
        clickNode(tree, "Football");
        clickNode(tree, "Spain");
        // Collapsed rows keep their boxes hidden, so only a visible, unticked box is a league
        // under the open country that is not yet followed.
        CheckBox box = views(tree, CheckBox.class).stream().filter(b -> b.getVisibility() == View.VISIBLE && !b.isChecked())
                .findFirst().get();
        HolderFollow.IconTreeItem league = (HolderFollow.IconTreeItem) box.getTag();
        // The box is marked pressed before the click, as a finger press would leave it.
        box.setPressed(true);
        box.performClick();
        // The test expects the value 2 from isLeagueFollowing for a league just ticked in the
        // picker.
        assertEquals(2, app().getDSObj().isLeagueFollowing(league.objID));

        back(main, pick);
        assertTrue(texts(main.findViewById(R.id.layMyTeams)).contains(league.text));
    }

    /** A grouped guide row opens its event's stations and times from the server; a station opens the entry. */
    @Test
    public void groupedRowOpensTheStationList() throws Exception {
        ReplacementServer server = TestServer.start();
        MainActivity main = guide();
        // Tomorrow's page holds a whole day of rows at any hour, so a grouped row is available
        // whatever time the test runs.
        tomorrow(main);
        // The first row tagged 0 that has a grouped layout; row() returns null if there is none.
        View row = row(main, v -> v.findViewById(R.id.layGrouped) != null);
        server.clearRequests();
        row.findViewById(R.id.masterLay).performClick();
        StationDialog dialog = Robolectric.buildActivity(StationDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The adapter is set only once the server's answer has arrived, so waiting on it means the
        // station list is filled.
        TestServer.await(() -> dialog.getListAdapter() != null);

        ReplacementServer.Request sent = server.lastRequest("getGameGuidesGroupedV2");
        assertEquals(dialog.getString(R.string.select_station), dialog.getTitle().toString());
        ListView stations = dialog.getListView();
        assertTrue(stations.getCount() >= 2);
        View first = stations.getAdapter().getView(0, null, stations);
        // The first station's event text must be one of the texts of the tapped guide row, which
        // ties the list to that event.
        assertTrue(texts(row).toString().contains(text(first, R.id.txtEvent)));
        assertTrue(text(first, R.id.txtStation).length() > 0 && text(first, R.id.txtPlaytime).length() > 0);
        // The request must have carried a non-empty d parameter.
        assertTrue(sent.param("d").length() > 0);

        stations.performItemClick(first, 0, 0);
        ShadowActivity.IntentForResult entry = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(FragTVSingle.class.getName(), entry.intent.getComponent().getClassName());
        // The entry is started for a result, and the selected guide's reloadCell is expected to be
        // 0 at that point.
        assertEquals(0, app().getSelectedGuide().reloadCell);
    }

    /** A cycling stage's image in the entry opens the viewer with the server's images; next and previous wrap around. */
    @Test
    public void stageImagesOpenFullScreen() throws Exception {
        ReplacementServer server = TestServer.start();
        MainActivity main = guide();
        ((NavigationView) main.findViewById(R.id.nav_left_view)).getMenu().performIdentifierAction(14, 0);
        // Selecting the sport reloads the guide, and the rows are awaited before swiping to the
        // next day.
        rows(main);
        tomorrow(main);
        View row = row(main, v -> texts(v).toString().contains("Etappe"));
        row.findViewById(R.id.masterLay).performClick();
        FragTVSingle single = Robolectric.buildActivity(FragTVSingle.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View image = single.findViewById(R.id.cycling1);
        // The stage image stays hidden until the entry's data has loaded.
        TestServer.await(() -> image.getVisibility() == View.VISIBLE);
        image.performClick();
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class,
                shadowOf(single).getNextStartedActivity()).setup().get();
        ImageView picture = (ImageView) viewer.findViewById(R.id.picture);
        TestServer.await(() -> picture.getDrawable() != null);
        // The viewer gets its image names as one comma-separated extra; this stage is expected to
        // have exactly two.
        String[] images = viewer.getIntent().getStringExtra("images").split(",");
        assertEquals(2, images.length);
        // Images are fetched from the server under /images/ followed by the name; the first shown
        // is images[0].
        assertEquals("/images/" + images[0], lastImage(server));
        assertTrue(text(viewer, R.id.txtImgName).contains("Etappe"));

        // The three arrow taps trace the wrap-around: from image 0, next gives 1, next again wraps
        // to 0, and previous from 0 wraps to 1.
        assertEquals("/images/" + images[1], step(viewer, R.id.btnNext, server));
        assertEquals("/images/" + images[0], step(viewer, R.id.btnNext, server));
        assertEquals("/images/" + images[1], step(viewer, R.id.btnPrev, server));
    }

    // ---------------------------------------------------------------- checks the screens make

    /** Time zone list and phone zone, team order, sound summary, my sports and the store links. */
    @Test
    public void settingsChecks() throws Exception {
        ReplacementServer server = TestServer.start();
        // Every media source is reported with a 1000 ms duration and no preparation delay, so the
        // sound preference's player can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The default time zone is shared by the whole JVM, so it is restored in the finally block
        // even if an assertion fails.
        TimeZone before = TimeZone.getDefault();
        try {
            // With the phone at GMT+02:00, the app's own zone is 2, which the reset below must
            // restore.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            MainActivity main = guide();
            Menu menu = ((NavigationView) main.findViewById(R.id.nav_left_view)).getMenu();
            // Item 99 is selected so that the reload after Settings can be checked for t=99.
            menu.performIdentifierAction(99, 0);
            rows(main);
            SettingsActivity settings = settings(main);
            Preference zone = prefs(settings).findPreference("timeZoneSett");

            click(settings, "timeZoneSett");
            // Picking list position 15 stores zone 3 and position 15. The summary has a leading
            // space, which is why the toast shows two spaces after the dash.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(15);
            assertEquals(3, app().getCookieCommon().getInt("timeZone", 99));
            assertEquals(15, app().getCookieCommon().getInt("timeZonePos", 0));
            assertEquals(" GMT+03:00", zone.getSummary().toString());
            assertEquals(settings.getString(R.string.zoneSet) + " -  GMT+03:00", ShadowToast.getTextOfLatestToast());
            // Result code 1 is the one the screen sets after a zone change.
            assertEquals(1, shadowOf(settings).getResultCode());
            // Picking the zone that is already set must close the dialog without a new toast, so
            // the toast count is compared before and after.
            int toasts = ShadowToast.shownToastCount();
            click(settings, "timeZoneSett");
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(again).clickOnItem(15);
            assertFalse(again.isShowing());
            assertEquals(toasts, ShadowToast.shownToastCount());
            click(settings, "timeZoneSett");
            // The positive button goes back to the phone's zone. The main looper is idled so
            // posted work runs before the zone, 2 again, is read.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, app().getCookieCommon().getInt("timeZone", 99));
            assertEquals(" GMT+02:00", zone.getSummary().toString());

            boolean turned = ActIntro.turnTeamsForUSA;
            // The teams display preference flips the static ActIntro.turnTeamsForUSA directly.
            click(settings, "teamsDisplay");
            assertEquals(!turned, ActIntro.turnTeamsForUSA);
            Preference sound = prefs(settings).findPreference("notificationAudio");
            assertTrue(sound.getSummary().length() > 0);
            click(settings, "notificationAudio");
            Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
            // The picker's result is delivered by hand. The summary then shows the picked URI's
            // last path segment, Ping.ogg.
            shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///sounds/Ping.ogg")));
            assertEquals("Ping.ogg", sound.getSummary().toString());

            Preference mySports = prefs(settings).findPreference("mySports");
            click(settings, "mySports");
            AlertDialog sports = ShadowAlertDialog.getLatestAlertDialog();
            // The first sport's name and its ticked state are read before the click, so the
            // expectations below follow whichever state it started in.
            String name = sports.getListView().getAdapter().getItem(0).toString();
            boolean had = sports.getListView().isItemChecked(0);
            shadowOf(sports).clickOnItem(0);
            sports.dismiss();
            // After the toggle, the summary lists the sport only if it was not ticked before.
            assertEquals(!had, String.valueOf(mySports.getSummary()).contains(name));
            // Result code 2 is set after changing the sports. Menu item 2 is read for that sport's
            // id, which the reload's ft list is checked against.
            assertEquals(2, shadowOf(settings).getResultCode());
            String sport = String.valueOf(menu.getItem(2).getItemId());
            assertEquals(name, menu.getItem(2).getTitle().toString());

            click(settings, "rateApp");
            // The rating link points to the store page for the app's own package.
            assertEquals("market://details?id=" + ActIntro.packageName, shadowOf(settings).getNextStartedActivity().getDataString());
            click(settings, "allSportsApp");
            assertEquals("market://details?id=sport.mobile2ds.com", shadowOf(settings).getNextStartedActivity().getDataString());
            click(settings, "iosApp");
            assertEquals(ActIntro.IOsApp, shadowOf(settings).getNextStartedActivity().getDataString());

            server.clearRequests();
            back(main, settings);
            ReplacementServer.Request reload = TestServer.await(() -> guideRequest(server));
            assertEquals("99", reload.param("t"));
            // The reload sends t=99 for the chosen item. ft is a comma-separated list of sport ids
            // that contains this sport only if it is now ticked.
            assertEquals(!had, Arrays.asList(reload.param("ft").split(",")).contains(sport));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /** A bad e-mail or a subject of 5 characters sends nothing; the server's refusal is shown and the form kept; a long top-level domain is sent, and a failed send is told. */
    @Test
    public void contactChecks() throws Exception {
        ReplacementServer server = TestServer.start();
        ContactActivity contact = contact(settings(guide()));
        server.clearRequests();
        // An address with no dot in its domain gets the mail error.
        fill(contact, "Max", "max@example", "Sendung fehlt");
        contact.findViewById(R.id.submitMail).performClick();
        assertEquals(contact.getString(R.string.feed_error_mail), ShadowToast.getTextOfLatestToast());
        // A five-character subject gets the subject error.
        fill(contact, "Max", "max@example.de", "12345");
        contact.findViewById(R.id.submitMail).performClick();
        assertEquals(contact.getString(R.string.feed_error_subject), ShadowToast.getTextOfLatestToast());
        // The looper is idled for a second so any send that was wrongly started would have reached
        // the server before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.lastRequest("contactUs"));

        // Six characters, five of them spaces, pass the length check, so this message is sent and
        // the server's refusal is expected instead.
        fill(contact, "Max", "max@example.de", "     x");
        contact.findViewById(R.id.submitMail).performClick();
        // The await yields the toast only once the request exists and the toast is no longer the
        // earlier subject error. What it shows must not be the success text.
        String shown = TestServer.await(() -> server.lastRequest("contactUs") != null
                && !contact.getString(R.string.feed_error_subject).equals(ShadowToast.getTextOfLatestToast()) ? ShadowToast.getTextOfLatestToast() : null);
        assertFalse(shown.equals(contact.getString(R.string.feed_send)));
        // After a refusal the form keeps the entered address.
        assertEquals("max@example.de", text(contact, R.id.submitEMail));

        String common = ActIntro.phpMapCommon;
        // The static endpoint base gets an extra path segment, so the send is expected to fail
        // with the error toast. The finally block restores the base for later tests.
        ActIntro.phpMapCommon = common + "/gone";
        try {
            fill(contact, "Max", "max@example.online", "Sendung fehlt im Plan");
            contact.findViewById(R.id.submitMail).performClick();
            TestServer.await(() -> contact.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
            // The request still reaches the server log, and it shows an address with a six-letter
            // top-level domain was accepted and sent.
            assertEquals("max@example.online", server.lastRequest("contactUs").param("email"));
        } finally {
            ActIntro.phpMapCommon = common;
        }
    }

    /** With a sport chosen the picker opens expanded with a hint; unticking unfollows; team mode lists a league's teams, followed ones ticked, and at MAX_FOLLOW_COUNT a tick is refused. */
    @Test
    public void pickerChecks() throws Exception {
        ReplacementServer server = TestServer.start();
        MainActivity main = guide();
        Menu sports = ((NavigationView) main.findViewById(R.id.nav_left_view)).getMenu();
        // Sport 1 is chosen first, so the picker opens expanded on it with its hint showing.
        sports.performIdentifierAction(1, 0);
        rows(main);
        PickLeague pick = picker(main, R.id.btnLeagues, 1);
        View tree = pick.findViewById(R.id.layMyLeagues);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.pickInfo2).getVisibility());
        assertTrue(text(pick, R.id.pickInfo2).contains(sports.findItem(1).getTitle()));
        // The tree shows only the chosen sport, so the title of sport 4 must not appear in it.
        assertFalse(texts(tree).contains(sports.findItem(4).getTitle().toString()));
        CheckBox followed = box(tree, "Premier League");
        // Premier League starts out followed, so its box is ticked. Unticking it sets the followed
        // value to 0 and removes it from the drawer.
        assertTrue(followed.isChecked());
        followed.setPressed(true);
        followed.performClick();
        assertEquals(0, app().getDSObj().isLeagueFollowing(((HolderFollow.IconTreeItem) followed.getTag()).objID));
        back(main, pick);
        assertFalse(texts(main.findViewById(R.id.layMyTeams)).contains("Premier League"));

        // Mode 0 is the team picker; the drawer is switched to teams before it opens.
        pick = picker(main, R.id.btnTeams, 0);
        View teamTree = pick.findViewById(R.id.layMyLeagues);
        CheckBox national = box(teamTree, "Germany - " + pick.getString(R.string.national_team));
        int nationalID = ((HolderFollow.IconTreeItem) national.getTag()).objID;
        // The national team's box must match whatever was stored, and one tap must flip that
        // stored state.
        boolean was = app().getDSObj().isTeamFollowing(nationalID) > 0;
        assertEquals(was, national.isChecked());
        national.setPressed(true);
        national.performClick();
        assertEquals(!was, app().getDSObj().isTeamFollowing(nationalID) > 0);
        server.clearRequests();
        // Tapping a league in team mode asks the server for its teams. The awaited dialog is the
        // first one whose list is non-empty.
        clickNode(teamTree, "Bundesliga");
        AlertDialog teams = TestServer.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.getListView() != null && d.getListView().getCount() > 0 ? d : null;
        });
        assertEquals("4", server.lastRequest("getLeaguePickTeams").param("l"));
        assertEquals("Bundesliga", shadowOf(teams).getTitle().toString());
        ListView list = teams.getListView();
        List<String> shown = texts(main.findViewById(R.id.layMyTeams));
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each team is ticked exactly when its name shows in the drawer's tree. The unticked
            // positions are kept in free, and at least two are needed below.
            assertEquals(shown.contains(list.getAdapter().getItem(i).toString()), list.isItemChecked(i));
            if (!list.isItemChecked(i)) free.add(i);
        }
        int count = app().getDSObj().getFollowTeamsCount();
        // Ticking a free team adds one followed team.
        shadowOf(teams).clickOnItem(free.get(0));
        assertEquals(count + 1, app().getDSObj().getFollowTeamsCount());
        // Placeholder teams with ids counting up from 900000 are stored until the followed count
        // reaches ActIntro.MAX_FOLLOW_COUNT.
        for (int id = 900000; app().getDSObj().getFollowTeamsCount() < ActIntro.MAX_FOLLOW_COUNT; id++)
            app().getDSObj().setTeamToFollow(id, "Team " + id, 1, 0, true);
        count = app().getDSObj().getFollowTeamsCount();
        // At the limit a further tick is refused with a toast, and the count stays where it was.
        shadowOf(teams).clickOnItem(free.get(1));
        assertEquals(pick.getString(R.string.follow_max_teams_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(count, app().getDSObj().getFollowTeamsCount());
    }

    /** The sub-sport goes to the server as motorsport series (m) or cycling race (c) only; other sports send neither. */
    @Test
    public void stationListSendsTheSubSportByType() throws Exception {
        ReplacementServer server = TestServer.start();
        // Each case is {typeID, expected m, expected c}, always with sub-sport 5. Type 7 sends m=5
        // and c=0, type 14 sends m=0 and c=5, and type 1 sends 0 for both.
        int[][] cases = {{7, 5, 0}, {14, 0, 5}, {1, 0, 0}};
        for (int[] c : cases) {
            // Clearing on every pass makes lastRequest return only this pass's request.
            server.clearRequests();
            Intent intent = new Intent(app(), StationDialog.class).putExtra("typeID", c[0]).putExtra("subSportID", 5)
                    .putExtra("leagueID", 80).putExtra("gameID", 0).putExtra("tmpID", 0).putExtra("dbExec", "2024-07-01 13:00:00");
            Robolectric.buildActivity(StationDialog.class, intent).setup();
            ReplacementServer.Request sent = TestServer.await(() -> server.lastRequest("getGameGuidesGroupedV2"));
            assertEquals(String.valueOf(c[1]), sent.param("m"));
            assertEquals(String.valueOf(c[2]), sent.param("c"));
            assertEquals(String.valueOf(c[0]), sent.param("t"));
        }
    }

    /** A drop where the drag started stores nothing and gives the guide no result. */
    @Test
    public void dropInPlaceKeepsTheOrder() throws Exception {
        // The flag is cleared first, so a true value afterwards could only come from this drop.
        ActIntro.reloadSportList = false;
        ReorderSports reorder = Robolectric.buildActivity(ReorderSports.class, new Intent(app(), ReorderSports.class)).setup().get();
        DragListView list = (DragListView) reorder.findViewById(R.id.drag_list_view);
        String first = rowText(list, 0);
        // Dragging row 0 to itself still moves the finger 2 pixels down, which stays inside the
        // same row.
        drag(list, 0, 0);
        assertEquals(first, rowText(list, 0));
        // RESULT_CANCELED is what a screen reports when no result was set, so the drop set none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reorder).getResultCode());
        assertFalse(ActIntro.reloadSportList);
    }

    /** One image hides the arrows and a swipe reloads it; without images nothing is loaded. */
    @Test
    public void viewerChecks() throws Exception {
        ReplacementServer server = TestServer.start();
        Intent one = new Intent(app(), FullScreenImageActivity.class).putExtra("images", "tdf/etappe1_karte.jpg")
                .putExtra("title", "Tour de France").putExtra("text", "Stage 1");
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, one).setup().get();
        // With a single image both arrows are GONE.
        assertEquals(View.GONE, viewer.findViewById(R.id.btnPrev).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.btnNext).getVisibility());
        assertEquals("Tour de France", viewer.getTitle().toString());
        ImageView picture = (ImageView) viewer.findViewById(R.id.picture);
        TestServer.await(() -> picture.getDrawable() != null);
        assertEquals("Stage 1", text(viewer, R.id.txtImgName));
        server.clearRequests();
        // A swipe on the one image requests that same image again, which is checked by path.
        swipe(picture);
        assertEquals("/images/tdf/etappe1_karte.jpg", TestServer.await(() -> lastImage(server)));

        server.clearRequests();
        FullScreenImageActivity empty = Robolectric.buildActivity(FullScreenImageActivity.class,
                new Intent(app(), FullScreenImageActivity.class)).setup().get();
        // The intent has no images extra. After a second of idling, no image has been requested
        // and nothing is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(lastImage(server));
        assertNull(((ImageView) empty.findViewById(R.id.picture)).getDrawable());
    }

    // ---------------------------------------------------------------- helpers

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher intent and waits for the guide's rows. */
    private static MainActivity guide() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
        // ActIntro starts the next screen on its own; the test waits until Robolectric has
        // recorded it.
        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        return rows(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /** Waits for the guide's rows and for its loading dialog to close, as a user would before the next tap. */
    private static MainActivity rows(MainActivity main) throws InterruptedException {
        // The guide counts as loaded once the current day's list has an adapter with at least one
        // row.
        TestServer.await(() -> {
            ListView l = list(main);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        // A second of idling lets the loading dialog close and any posted work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Finishes a started screen and hands its result to the guide, as Android does. */
    private static void back(MainActivity main, Activity child) {
        child.finish();
        // The child's own intent, result code and result data are passed to the guide's result
        // handling, as the system would do on return.
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The guide's reaction to the result may be posted work, so the looper is idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The toolbar's settings item, then the started Settings screen. */
    private static SettingsActivity settings(MainActivity main) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.settings));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 2 marks Settings started from the toolbar.
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
    }

    private static PreferenceFragment prefs(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingsFrag);
    }

    /** Taps the preference's row in the settings list. */
    private static void click(SettingsActivity settings, String key) {
        // The preference fragment lays out its rows in a ListView with the platform id.
        ListView list = (ListView) prefs(settings).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not Preferences are skipped. The first row whose key matches is
            // clicked with a freshly built view, and a missing key fails the test.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static ContactActivity contact(SettingsActivity settings) {
        click(settings, "contact");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The contact screen is started without a result, and it must be ContactActivity.
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    private static void fill(ContactActivity contact, String name, String mail, String subject) {
        ((EditText) contact.findViewById(R.id.submitEName)).setText(name);
        ((EditText) contact.findViewById(R.id.submitEMail)).setText(mail);
        ((EditText) contact.findViewById(R.id.submitSubject)).setText(subject);
    }

    private static ReplacementServer.Request guideRequest(ReplacementServer server) {
        ReplacementServer.Request r = server.lastRequest("getTvGuideGroupedV4");
        // The grouped endpoint is preferred, then the plain one. The result is null if neither was
        // called, which keeps an await waiting.
        return r != null ? r : server.lastRequest("getTvGuideV4");
    }

    /** The list of the day the guide's pager shows. */
    private static ListView list(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.listPager);
        // The pager's adapter builds one page per day; the list is looked up in the page at the
        // current index.
        return (ListView) ((ListViewAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(R.id.listGuide);
    }

    /** Swipes the guide to tomorrow (a whole day of rows at any hour) and waits for its rows. */
    private void tomorrow(MainActivity main) throws InterruptedException {
        swiped = (ViewPager) main.findViewById(R.id.listPager);
        // Page 1 is tomorrow. swiped is recorded so that backToToday resets it.
        swiped.setCurrentItem(1);
        rows(main);
    }

    /** The first guide row (as the list draws it) that passes the check, or null. */
    private static View row(MainActivity main, Predicate<View> check) {
        ListView list = list(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Only rows whose tag is Integer 0 are tested. Each row is built fresh with a null
            // convertView, so its texts reflect the adapter's data.
            if (Integer.valueOf(0).equals(v.getTag()) && check.test(v)) return v;
        }
        return null;
    }

    /** Switches the guide to followed leagues or teams and opens the drawer's tree from the guide's header. */
    private static void followTree(MainActivity main, int button) throws InterruptedException {
        main.findViewById(button).performClick();
        main.findViewById(R.id.layOffOpenTree).performClick();
        // The tree counts as open once the drawer's container has children.
        TestServer.await(() -> ((LinearLayout) main.findViewById(R.id.layMyTeams)).getChildCount() > 0);
    }

    /** From the follow tree, the drawer's add icon, then the picker with its tree loaded. */
    private static PickLeague picker(MainActivity main, int button, int mode) throws InterruptedException {
        followTree(main, button);
        main.findViewById(R.id.addFollow).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 6 marks the picker. The mode extra tells leagues (1) from teams (0).
        assertEquals(6, started.requestCode);
        assertEquals(mode, started.intent.getIntExtra("pickLeague", -1));
        PickLeague pick = Robolectric.buildActivity(PickLeague.class, started.intent).setup().get();
        LinearLayout tree = (LinearLayout) pick.findViewById(R.id.layMyLeagues);
        // The picker's tree is filled after loading, so the test waits until it is visible and has
        // children.
        TestServer.await(() -> tree.getVisibility() == View.VISIBLE && tree.getChildCount() > 0);
        return pick;
    }

    /** Taps a tree row by its text (its nearest clickable parent, where a finger lands). */
    private static void clickNode(View tree, String text) {
        for (TextView t : views(tree, TextView.class)) {
            if (t.getId() == R.id.node_value && t.getText().toString().equals(text)) {
                View v = t;
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                // Half a second of idling lets the tree expand or start its request before the
                // next lookup.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String rowText(DragListView list, int position) {
        // This needs the row to be laid out, because findViewHolderForAdapterPosition only finds
        // holders that are attached.
        return text(list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView, R.id.text);
    }

    /** Long press on a row, move onto another row and let go, as a finger does. */
    private static void drag(DragListView list, int from, int to) {
        RecyclerView rv = list.getRecyclerView();
        View a = rv.findViewHolderForAdapterPosition(from).itemView, b = rv.findViewHolderForAdapterPosition(to).itemView;
        // The touch starts at the middle of the source row and ends 2 pixels below the middle of
        // the target row. For example, a 100-pixel-high target at top 100 gives y1 = 152.
        float x = a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f, y1 = b.getTop() + b.getHeight() / 2f + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y0, 0));
        // The long click starts the drag. The moves then pass through the midpoint to the target
        // before the finger lifts there.
        a.performLongClick();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y1, 0));
        // Two seconds of idling let the drop animation and the work done on the drop finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A quick horizontal finger swipe from right to left. */
    private static void swipe(View v) {
        // The finger moves 500 pixels leftward in 50 ms at a constant height, which is fast and
        // long enough to count as a fling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 200, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The tick box of a tree row, found by the row's text. */
    private static CheckBox box(View tree, String text) {
        // The box is matched by the text on its IconTreeItem tag rather than on its row. The first
        // match wins, and none found throws NoSuchElementException.
        return views(tree, CheckBox.class).stream()
                .filter(b -> b.getTag() instanceof HolderFollow.IconTreeItem && ((HolderFollow.IconTreeItem) b.getTag()).text.equals(text))
                .findFirst().get();
    }

    /** Taps an arrow of the viewer and returns the image path it loads. */
    private static String step(FullScreenImageActivity viewer, int arrow, ReplacementServer server) throws InterruptedException {
        server.clearRequests();
        viewer.findViewById(arrow).performClick();
        // The caller clears the requests first, so the awaited path is the one this tap loaded.
        return TestServer.await(() -> lastImage(server));
    }

    private static String lastImage(ReplacementServer server) {
        List<ReplacementServer.Request> all = server.requests();
        // The log is scanned from its end, so the newest /images/tdf/ request wins; null means
        // none was made.
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.startsWith("/images/tdf/")) return all.get(i).path;
        return null;
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The walk is depth-first and includes the root, so texts come out in the order the layout
        // draws them.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(v, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
