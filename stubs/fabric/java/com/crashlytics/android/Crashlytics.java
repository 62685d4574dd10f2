/*
 * Stand-in for the Crashlytics kit (Crashlytics/Fabric is not served by any registry here).
 * Only what the app calls: new Crashlytics(), handed to Fabric.with.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
