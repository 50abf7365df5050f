package com.inmobi.commons.a;

import android.content.Context;

/**
 * Stand-in for the part of the InMobi ad SDK that holds the SDK's context (the served SDK has
 * none of com.inmobi.signals): a(Context) is the SDK's start, b() returns the application context
 * it was started with, or null before the start.
 */
public final class a {
    private static Context context;

    public static void a(Context c) {
        context = c.getApplicationContext();
    }

    public static Context b() {
        return context;
    }
}
