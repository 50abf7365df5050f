package com.inmobi.signals.b;

/**
 * Stand-in for the InMobi ad SDK's Wi-Fi scan entry (the served SDK has no com.inmobi.signals):
 * a is the BSSID as b.a(String) gives it, b the SSID or null, c the signal level.
 */
public class a {
    public long a;
    public String b;
    public int c;
}
