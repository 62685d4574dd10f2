package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** What the Android host starts (reminder alarms, notification, widgets, reports, start-up dialogs). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final SimpleDateFormat sql = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private ReplacementServer server;
    private App app;
    private int station;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.clearRequests();
        app = (App) RuntimeEnvironment.getApplication();
        Cursor c = app.getDSObj().getTvStations();
        station = c.getInt(c.getColumnIndex("stationID"));
        c.close();
    }

    /** At start the splash sets an alarm for the stored reminder still ahead, none for the past one. */
    @Test
    public void startRearmsRemindersStillAhead() throws Exception {
        long ahead = addReminder(120, 15);
        addReminder(-120, 15);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
        TestServer.await(() -> shadowOf(intro).getNextStartedActivity());

        assertEquals(1, alarms().getScheduledAlarms().size());
        assertAlarm(alarms().getScheduledAlarms().get(0), ahead, 15);
    }

    /** After a reboot the stored reminder ahead gets its alarm again and the past one is deleted. */
    @Test
    public void bootRearmsAndDeletesPastReminders() throws Exception {
        long ahead = addReminder(120, 15), past = addReminder(-120, 15);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms().getScheduledAlarms().size());
        assertAlarm(alarms().getScheduledAlarms().get(0), ahead, 15);
        assertTrue(app.getDSObj().isReminderActive((int) ahead));
        assertFalse(app.getDSObj().isReminderActive((int) past));
    }

    /** The alarm reaches MyReceiver, MyAlarmService posts the notification and drops the reminder; its tap opens the entry. */
    @Test
    public void alarmPostsNotificationWhoseTapOpensTheEntry() throws Exception {
        app.getCookieCommon().edit().putBoolean("timeFormat", false).commit();
        long id = addReminder(120, 15);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(startOf(id));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = fire(alarms().getNextScheduledAlarm());

        assertEquals("sport_tv_01", n.getChannelId());
        assertEquals(app.getString(R.string.notification), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getDSObj().getStationName(station) + " " + app.getString(R.string.filter_time_at) + " "
                + time, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(app.getDSObj().isReminderActive((int) id));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap);
        assertEquals(FragTVSingle.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(station, (int) app.getSelectedGuide().stationID);
        assertEquals("Title", app.getSelectedGuide().gameTitle);

        // with the app's screens closed, the tap starts the guide screen, which opens the entry too
        app.setSelectedGuide(null);
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals(FragTVSingle.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Title", app.getSelectedGuide().gameTitle);
    }

    /** The "Today" widget lists today's my-sport rows from getTvGuideV4 under its title; its refresh button loads them again, and a failed refresh keeps them. */
    @Test
    public void todayWidgetListsTodaysRows() throws Exception {
        int id = addWidget(WidgetTV.class);
        View widget = widgets().getViewFor(id);
        assertTrue(((TextView) widget.findViewById(R.id.guideWTitle)).getText().toString().startsWith(app.getString(R.string.today_widget)));
        ReplacementServer.Request request = server.lastRequest("getTvGuideV4");
        assertEquals("99", request.param("t"));
        assertEquals("", request.param("d"));
        RemoteViewsService.RemoteViewsFactory rows = rows(id);
        assertTrue(rows.getCount() > 0);
        View row = rows.getViewAt(0).apply(app, null);
        assertEquals(app.getGuideList().get(WidgetTV.arrayPosition(app, id)).get(0).cellText,
                ((TextView) row.findViewById(R.id.wTvText)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.wTvTime)).getText().length() > 0);

        server.clearRequests();
        List<ObjGuide> shown = refreshList(id);
        assertNotNull(server.lastRequest("getTvGuideV4"));

        // a refresh that fails keeps the rows the last one loaded
        String phpMap = ActIntro.phpMap;
        ActIntro.phpMap = phpMap + "/gone";
        try {
            server.clearRequests();
            widget.findViewById(R.id.refreshGuide).performClick();
            TestServer.await(() -> server.lastRequest("getTvGuideV4"));
            TestServer.finishTasks();
            assertSame(shown, app.getGuideList().get(WidgetTV.arrayPosition(app, id)));
        } finally {
            ActIntro.phpMap = phpMap;
        }
    }

    /** The "Tips" widget lists the tips from getFavGuidesV4 (lt 3) in the phone's zone, with a date line over each day's first tip still on. */
    @Test
    public void tipsWidgetListsTipsWithDateLines() throws Exception {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            int id = addWidget(WidgetHot.class);
            assertTrue(((TextView) widgets().getViewFor(id).findViewById(R.id.guideWTitle)).getText().toString().startsWith(app.getString(R.string.tips)));
            assertEquals("3", server.lastRequest("getFavGuidesV4").param("lt"));
            assertDateLineOnFirstRow(id);

            // by the phone's clock: after the first tip's end its day's date line moves to the next row kept; a tip ahead is live at half its length
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            ObjGuide first = app.getGuideList().get(WidgetTV.arrayPosition(app, id)).get(0);
            long now = local.parse(first.gameDateTime).getTime() + first.gameLength * 60000L + 60000;
            SystemClock.setCurrentTimeMillis(now);
            ObjGuide tip = null;
            for (ObjGuide g : refreshList(id)) {
                assertFalse(g.uniqueID.equals(first.uniqueID));
                if (tip == null && local.parse(g.gameDateTime).getTime() > now) tip = g;
            }
            assertDateLineOnFirstRow(id);
            SystemClock.setCurrentTimeMillis(local.parse(tip.gameDateTime).getTime() + tip.gameLength * 30000L);
            ObjGuide live = null;
            for (ObjGuide g : refreshList(id)) if (g.uniqueID.equals(tip.uniqueID)) live = g;
            assertEquals(50, live.progress, 1);
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /** A tap on a widget row opens the app from its launch intent, which shows that entry on its own screen. */
    @Test
    public void widgetRowTapOpensTheEntry() throws Exception {
        int id = addWidget(WidgetTV.class);
        List<ObjGuide> list = app.getGuideList().get(WidgetTV.arrayPosition(app, id));
        int pos = 0;
        while (!list.get(pos).hasLeagueLadder || list.get(pos).gameID == 0) pos++;
        ObjGuide picked = list.get(pos);
        tapRow(id, pos);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ActIntro.class.getName(), launch.getComponent().getClassName());

        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(FragTVSingle.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ObjGuide opened = app.getSelectedGuide();
        assertEquals(picked.uniqueID, opened.uniqueID);
        assertEquals(picked.stationID, opened.stationID);
        assertEquals(picked.gameID, opened.gameID);
        assertTrue(opened.hasLeagueLadder);
    }

    /** The start hands Crashlytics to Fabric and reports a zone off the list to reportError.php; the guide screen sends the "Home" view. */
    @Test
    public void startReportsCrashesErrorsAndScreenViews() throws Exception {
        Field fabric = Fabric.class.getDeclaredField("singleton"), kits = Fabric.class.getDeclaredField("kits");
        fabric.setAccessible(true);
        kits.setAccessible(true);
        fabric.set(null, null);
        TimeZone before = TimeZone.getDefault();
        Intent next;
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+15:00"));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
            ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
            ReplacementServer.Request report = TestServer.await(() -> server.lastRequest("reportError"));
            assertEquals("Timezone missing", report.param("n"));
            assertEquals("ActIntro.dateTimeZone=15", report.param("e"));
            assertEquals("4", report.param("t"));
            assertTrue(((Kit[]) kits.get(fabric.get(null)))[0] instanceof Crashlytics);
            next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        } finally {
            TimeZone.setDefault(before);
        }
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("Home", app.getDefaultTracker().get("&cd"));
    }

    /** A stored server message pops up on the guide screen; "Disable Alerts" turns alerts off with a toast. */
    @Test
    public void serverMessageCanDisableAlerts() {
        app.getCookieCommon().edit().putInt("popNotification", 1).putString("popNotificationTitle", "Hinweis")
                .putString("popNotificationBody", "Neu im Programm").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = dialogTitled("Hinweis");
        assertEquals("Neu im Programm", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("receiveNotifications", true));
        assertEquals(app.getString(R.string.alerts_disabled), ShadowToast.getTextOfLatestToast());
    }

    /** The country check names a local app, but this build (serverAppID 4) never offers it on the guide screen. */
    @Test
    public void localAppPromptStaysSkippedInThisBuild() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ActIntro.openApp = "";
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();
        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("sportimde.mobile2ds.com", ActIntro.openApp);
        assertNull(dialogTitled(app.getString(R.string.local_title)));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** An undated reminder is neither armed nor deleted; a reminder removed after arming starts nothing; one without channel posts nothing and stays; 12 h time and title subtext by default. */
    @Test
    public void reminderRules() throws Exception {
        long undated = app.getDSObj().addReminder("u1", "Title", "Text", 90, "0000-00-00 00:00", "0000-00-00 00:00", 15, 1, station, 0, 0, true);
        long removed = addReminder(100, 15), noChannel = addReminder(110, 15, 9999), shown = addReminder(120, 15);
        String time = new SimpleDateFormat("h:mma", Locale.US).format(startOf(shown));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, alarms().getScheduledAlarms().size());
        assertTrue(app.getDSObj().isReminderActive((int) undated));
        app.getDSObj().deleteReminder((int) removed);

        alarms().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(fire(alarms().getNextScheduledAlarm()));
        assertTrue(app.getDSObj().isReminderActive((int) noChannel));
        Notification n = fire(alarms().getNextScheduledAlarm());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" " + time));
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertFalse(app.getDSObj().isReminderActive((int) shown));
    }

    /** The Today widget leaves out finished games and shows the progress of a live one; a widget without a loaded list shows no rows. */
    @Test
    public void todayWidgetRules() throws Exception {
        int id = addWidget(WidgetTV.class);
        long now = new Date().getTime();
        List<ObjGuide> list = app.getGuideList().get(WidgetTV.arrayPosition(app, id));
        int live = -1;
        for (int i = 0; i < list.size(); i++) {
            assertTrue(sql.parse(list.get(i).gameDateTime).getTime() + list.get(i).gameLength * 60000L > now - 60000);
            if (live < 0 && list.get(i).progress > 0) live = i;
        }
        View row = rows(id).getViewAt(live).apply(app, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pbTogoW).getVisibility());
        assertEquals(View.GONE, rows(id).getViewAt(list.size() - 1).apply(app, null).findViewById(R.id.pbTogoW).getVisibility());
        assertEquals(0, rows(id + 100).getCount());
    }

    /** A server message is shown once only, and one without a body is dropped. */
    @Test
    public void serverMessageRules() {
        SharedPreferences cookie = app.getCookieCommon();
        cookie.edit().putInt("popNotification", 1).putString("popNotificationTitle", "Hinweis").putString("popNotificationBody", "Neu").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(dialogTitled("Hinweis"));
        assertEquals(0, cookie.getInt("popNotification", 1));
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialogTitled("Hinweis"));

        cookie.edit().putInt("popNotification", 1).putString("popNotificationTitle", "Leer").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialogTitled("Leer"));
        assertEquals(0, cookie.getInt("popNotification", 1));
    }

    // ------------------------------------------------------------------ helpers

    /** The shown alert dialog with this title, or null. */
    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        return null;
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Places a widget of this provider on the home screen (onUpdate) and waits until its list is loaded. */
    private int addWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
        // Robolectric's wall clock starts in 1970: set it to now, and the zone the server answers in to the phone's.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        app.getCookieCommon().edit().putInt("timeZone", Utils.getLocalTimeZone()).commit();
        int id = widgets().createWidget(provider, R.layout.widget_tv_layout);
        TestServer.await(() -> WidgetTV.arrayPosition(app, id) > -1
                && ((TextView) widgets().getViewFor(id).findViewById(R.id.guideWTitle)).getText().length() > 0);
        return id;
    }

    /** Taps the widget's refresh button and waits for the new list. */
    private List<ObjGuide> refreshList(int id) throws Exception {
        List<ObjGuide> old = app.getGuideList().get(WidgetTV.arrayPosition(app, id));
        widgets().getViewFor(id).findViewById(R.id.refreshGuide).performClick();
        return TestServer.await(() -> {
            List<ObjGuide> now = app.getGuideList().get(WidgetTV.arrayPosition(app, id));
            return now != old ? now : null;
        });
    }

    /** The widget's first row shows the date line of its day. */
    private void assertDateLineOnFirstRow(int id) {
        View row = rows(id).getViewAt(0).apply(app, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tableRowSeparator).getVisibility());
        assertEquals(app.getGuideList().get(WidgetTV.arrayPosition(app, id)).get(0).gameDate,
                ((TextView) row.findViewById(R.id.dateSeparator)).getText().toString());
    }

    /** The row factory the host gets from WidgetServiceTV for this widget (the intent of setRemoteAdapter). */
    private RemoteViewsService.RemoteViewsFactory rows(int id) {
        Intent intent = new Intent(app, WidgetServiceTV.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetServiceTV.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        return rows;
    }

    /** Taps a row as the host does: the row sits in the widget's list, whose item click sends the template with the row's fill-in. */
    private void tapRow(int id, int pos) {
        ListView list = (ListView) widgets().getViewFor(id).findViewById(R.id.listViewTVWidget);
        RemoteViewsService.RemoteViewsFactory rows = rows(id);
        RemoteViews rv = rows.getViewAt(pos);
        rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View row = rv.apply(app, list);
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[]{""}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a reminder for a game starting in the given minutes, alerting delay minutes before; returns its id. */
    private long addReminder(int inMinutes, int delay) {
        return addReminder(inMinutes, delay, station);
    }

    private long addReminder(int inMinutes, int delay, int stationID) {
        return app.getDSObj().addReminder("e" + inMinutes + "s" + stationID, "Title", "Text", 90, time(inMinutes, "yyyy-MM-dd HH:mm"),
                time(inMinutes - delay, "yyyy-MM-dd HH:mm"), delay, 1, stationID, 0, 0, true);
    }

    private static String time(int inMinutes, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, inMinutes);
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }

    /** The stored start of this reminder's game. */
    private Date startOf(long id) throws Exception {
        Cursor c = app.getDSObj().getActiveReminders();
        String start = null;
        while (!c.isAfterLast()) {
            if (c.getLong(c.getColumnIndex("_id")) == id) start = c.getString(c.getColumnIndex("remindDate"));
            c.moveToNext();
        }
        c.close();
        return sql.parse(start);
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm fires for this reminder at its start less the delay, as a broadcast to MyReceiver. */
    private void assertAlarm(ScheduledAlarm alarm, long id, int delay) throws Exception {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(startOf(id).getTime() - delay * 60000L, alarm.triggerAtTime);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(id), intent.getStringExtra("reminderID"));
        assertEquals(app.getDSObj().getStationName(station), intent.getStringExtra("channel"));
        assertEquals("e120s" + station, intent.getStringExtra("uniqueID"));
    }

    /** Fires the alarm as the host does and runs the service MyReceiver started; returns the notification posted, or null. */
    private Notification fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }
}
