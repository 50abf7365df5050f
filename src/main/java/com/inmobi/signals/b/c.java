package com.inmobi.signals.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.signals.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one Wi-Fi scan at a time and reports either the results or a timeout to one listener, then
 * tears everything down.
 */
public class c {
    private static final String a_3 = "c";

    @SuppressLint("StaticFieldLeak")
    private static Context b_3;

    public interface a {
        void a(List<com.inmobi.signals.b.a> list);

        void a();
    }

    private static a c_3;
    private static Handler d;
    private static boolean e;
    private static List<com.inmobi.signals.b.a> g;

    private static final IntentFilter f = new IntentFilter("android.net.wifi.SCAN_RESULTS");
    /**
     * Timeout path. The listener is read before f() clears c_3, then a() is called with no
     * results.
     */
    private static Runnable h = new Runnable() {
        public final void run() {
            a l = c.c_3;
            c.f();
            if (l != null) {
                l.a();
            }
        }
    };

    @SuppressLint({"WifiManagerPotentialLeak", "MissingPermission"})
    private static final BroadcastReceiver i = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            // The listener and WifiManager must be read before f(), because f() nulls c_3 and b_3.
            // f() also unregisters the receiver, so each scan delivers at most one callback.
            a l = c.c_3;
            WifiManager wm = (WifiManager) c.b_3.getSystemService(Context.WIFI_SERVICE);
            c.f();
            if (l != null && wm != null) {
                List<ScanResult> results = wm.getScanResults();
                int filterRxSsids = p.a().a_3.a.j;
                boolean useSsid = b.a(filterRxSsids);
                boolean hashSsid = b.a(filterRxSsids, 1);
                ArrayList<com.inmobi.signals.b.a> finalResults = new ArrayList<>();

                if (results != null) {
                    for (ScanResult sr : results) {
                        if (!b.a(useSsid, sr.SSID)) {
                            com.inmobi.signals.b.a si = null;
                            if (sr != null) {
                                si = new com.inmobi.signals.b.a();
                                si.a = b.a(sr.BSSID);
                                si.b = hashSsid ? null : sr.SSID;
                                si.c = sr.level;
                            }
                            finalResults.add(si);
                        }
                    }
                }

                // Kept after teardown, so a() returns the last scan. It is null until a scan
                // completes.
                c.g = finalResults;
                l.a(c.g);
            }
        }
    };

    public static List<com.inmobi.signals.b.a> a() {
        return g;
    }

    @SuppressLint("MissingPermission")
    private static synchronized boolean a(Looper looper, a listener) {
        if (d != null)
            return false;

        Context context = com.inmobi.commons.a.a.b();
        if (context == null) {
            return false;
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled()) {
            c.c_3 = listener;
            d = new Handler(looper);

            // Scan timeout of 10 seconds
            d.postDelayed(h, 10000L);
            // e prevents a double registration. Broadcasts arrive on d's looper.
            if (!e) {
                e = true;
                b_3.registerReceiver(i, f, null, d);
            }
            // If startScan returns false, the timeout stays posted, so the listener still gets a()
            // after 10 seconds.
            return wm.startScan();
        } else {
            return false;
        }
    }


    /**
     * The calling thread needs a Looper, because the timeout and the receiver run on it.
     */
    public static boolean a(a listener) {
        b_3 = com.inmobi.commons.a.a.b();
        return a(Looper.myLooper(), listener);
    }

    /**
     * Does nothing when no scan is pending, so the timeout and the receiver can both call it.
     */
    private static synchronized void f() {
        if (d == null)
            return;

        d.removeCallbacks(h);
        if (e) {
            e = false;
            try {
                b_3.unregisterReceiver(i);
            } catch (IllegalArgumentException ignored) {
                // Eat it
            }
        }
        // Clearing d lets the next a() call start a new scan.
        d = null;
        c_3 = null;
        b_3 = null;
    }
}
