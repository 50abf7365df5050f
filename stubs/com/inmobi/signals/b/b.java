package com.inmobi.signals.b;

/**
 * Stand-in for the InMobi ad SDK's Wi-Fi flag helpers (the served SDK has no com.inmobi.signals).
 */
public final class b {
    /**
     * Whether SSIDs are checked: true unless bit 2 of the flags is set.
     */
    public static boolean a(int flags) {
        return !a(flags, 2);
    }

    /**
     * Whether the given bit of the flags is set.
     */
    public static boolean a(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }

    /**
     * True for a result to leave out: SSIDs are checked and this one opts out with "_nomap".
     */
    public static boolean a(boolean check, String ssid) {
        return check && ssid != null && ssid.endsWith("_nomap");
    }

    /**
     * The BSSID "aa:bb:cc:dd:ee:ff" as the number its six bytes make.
     */
    public static long a(String bssid) {
        return Long.parseLong(bssid.replace(":", ""), 16);
    }
}
