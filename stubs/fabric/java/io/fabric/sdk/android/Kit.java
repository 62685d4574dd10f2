/*
 * Stand-in for Fabric's Kit (Crashlytics/Fabric is not served by any registry here).
 * Only what the app calls: a kit handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
