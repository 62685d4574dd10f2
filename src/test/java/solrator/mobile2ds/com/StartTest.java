package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: the launcher start, no network, the time zone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J2: without a network the splash only shows the dialog, whose one button closes the app. */
    @Test
    public void noNetworkShowsTheDialogAndLoadsNothing() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();

        assertTrue(((TextView) intro.findViewById(R.id.txtSplash)).getText().length() > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ctx.getString(R.string.no_net), shadowOf(dialog).getMessage().toString());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }
}
