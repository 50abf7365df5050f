package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the crash-reporting service (not served): a kit that
 * Fabric.with keeps and that reports nothing.
 */
public class Crashlytics {
}
