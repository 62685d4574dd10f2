package solrator.mobile2ds.com;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host setting (robolectric.properties): lets TabHost run its own code under Robolectric, whose default
 * shadow replaces it (and its TabSpec) with a fake that builds no tab views and looks its TabWidget up in the activity.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
