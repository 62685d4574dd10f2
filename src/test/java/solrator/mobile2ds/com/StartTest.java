/*
 * Three Robolectric tests of the splash activity ActIntro. The first follows a launcher start
 * through to MainActivity's guide against the replacement server. The second checks how the JVM
 * default time zone is either stored in preferences or reported to the server. The third checks
 * the dialog shown without a network. The first two start the shared server through TestServer and
 * rely on its await to run the main looper; the third never starts the server.
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The launcher start, no network, the time zone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** From the launcher, the splash loads the catalogue and stations and opens the guide with today's rows. */
    @Test
    public void coldStartReachesTodaysGuide() throws Exception {
        ReplacementServer server = TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        // Confirms that the manifest's launcher entry resolves to the splash, so the start path
        // really is the one a phone uses.
        assertEquals(ActIntro.class.getName(), launch.getComponent().getClassName());
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, launch).setup().get();

        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once it has handed over to the main activity.
        assertTrue(intro.isFinishing());
        // The default of 0 means the league catalogue version was never stored, so a positive
        // value shows the catalogue was fetched.
        assertTrue(((App) ctx).getCookieCommon().getInt("lastLeagueVer2", 0) > 0);
        assertTrue(((App) ctx).getArraySelectedStations().size() > 0);

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = TestServer.await(() -> {
            ListView l = (ListView) main.findViewById(R.id.listGuide);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1 ? l : null;
        });
        assertTrue(list.getChildCount() > 0);
        // The guide may be fetched through the grouped script or the plain one. The grouped
        // request is checked when it exists, and in either case its d parameter must be the
        // server's today.
        ReplacementServer.Request guide = server.lastRequest(server.lastRequest("getTvGuideGroupedV4") != null ? "getTvGuideGroupedV4" : "getTvGuideV4");
        assertEquals(server.today(), guide.param("d"));
    }

    /** The phone's zone is found in the list and stored; zone position 0 is reported to the server instead. */
    @Test
    public void timeZoneIsDetectedOrReported() throws Exception {
        ReplacementServer server = TestServer.start();
        TimeZone before = TimeZone.getDefault();
        try {
            // GMT+02:00 is expected to be found in the app's zone list at position 14, with an
            // offset of 2.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            Robolectric.buildActivity(ActIntro.class).create();
            SharedPreferences cookie = ((App) RuntimeEnvironment.getApplication()).getCookieCommon();
            // The defaults 99 and 0 differ from the expected values, so a key that was never
            // written fails the assertion.
            assertEquals(2, cookie.getInt("timeZone", 99));
            assertEquals(14, cookie.getInt("timeZonePos", 0));
            assertEquals(2, ActIntro.dateTimeZone);

            // Clearing the request log means the reportError request awaited below can only come
            // from the second create.
            server.clearRequests();
            // GMT-12:00 is expected to be missing from the list. The app then reports "Timezone
            // -12" and leaves the position 14 and offset 2 stored by the first create, so this
            // half depends on the first half.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            Robolectric.buildActivity(ActIntro.class).create();
            ReplacementServer.Request report = TestServer.await(() -> server.lastRequest("reportError"));
            assertEquals("Timezone -12", report.param("n"));
            assertEquals(14, cookie.getInt("timeZonePos", 0));
            assertEquals(2, ActIntro.dateTimeZone);
        } finally {
            // Restores the default zone so that later tests in the same JVM see the original one.
            TimeZone.setDefault(before);
        }
    }

    /** Without a network the splash only shows the dialog, whose one button closes the app. */
    @Test
    public void noNetworkShowsTheDialogAndLoadsNothing() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity check see no connection.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();

        // The splash text is still set even though nothing is loaded.
        assertTrue(((TextView) intro.findViewById(R.id.txtSplash)).getText().length() > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ctx.getString(R.string.no_net), shadowOf(dialog).getMessage().toString());
        // No next activity may be started while the dialog is showing.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }
}
