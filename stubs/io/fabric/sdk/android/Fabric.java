/*
 * Each with() call replaces the singleton and ignores the context, unlike Fabric, which keeps its
 * first instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the crash-reporting service's SDK (not served): with() keeps the kits it
 * is started with and reports nothing anywhere.
 */
public class Fabric {
    private static Fabric singleton;
    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }
}
