package com.inmobi.signals;

/**
 * Stand-in for the InMobi ad SDK's signals component (the served SDK has no com.inmobi.signals):
 * a() returns the one component, whose a_3.a.j holds the Wi-Fi flags, 0 unless set.
 */
public final class p {
    private static final p instance = new p();

    public final Config a_3 = new Config();

    public static p a() {
        return instance;
    }

    public static final class Config {
        public final WifiConfig a = new WifiConfig();
    }

    public static final class WifiConfig {
        public int j;
    }
}
