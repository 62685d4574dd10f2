/*
 * Stand-in for Fabric (Crashlytics/Fabric is not served by any registry here).
 * Only what the app calls: Fabric.with(Context, Kit...), which keeps the kits and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }
}
