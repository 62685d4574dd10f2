/*
 * Drives a cold start the way the launcher does: it starts the shared replacement server, builds
 * the activity named by the package's launch intent, waits for the activity that the splash starts
 * next, and builds that one too. It then polls until the guide list has more than one child view
 * attached. Finally it walks the visible view tree to print its texts and draws the whole window
 * into a PNG.
 */
package solrator.mobile2ds.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): not a test. Runs the app as a phone starts it from its launcher icon, against the
 * replacement server, then prints what the guide screen shows and writes its picture to target/screen.png.
 * Left out of the normal test run (pom property test.excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
        // The class comes from the launch intent rather than a fixed class, so the run follows the
        // manifest's launcher entry; setup() takes the activity through create, start and resume.
        Activity intro = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // await pumps the main looper in 50 ms steps for up to 20 s, and this supplier stays null
        // until the splash starts its next activity.
        Intent next = TestServer.await(() -> shadowOf(intro).getNextStartedActivity());
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView list = TestServer.await(() -> {
            ListView l = (ListView) main.findViewById(R.id.listGuide);
            // Requiring more than one child returns null until at least two guide rows are
            // attached, so the screen is not captured half filled.
            return l != null && l.getChildCount() > 1 ? l : null;
        });
        View screen = main.getWindow().getDecorView();
        print(screen);
        // The decor view must already have a size, because createBitmap rejects a zero width or
        // height; at xhdpi the 360 dp width from @Config gives 720 px.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Guide rows: " + list.getAdapter().getCount() + ", picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in drawing order. A view that is INVISIBLE or GONE hides its
     * whole subtree, and newlines become spaces so that each text prints on one line.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
