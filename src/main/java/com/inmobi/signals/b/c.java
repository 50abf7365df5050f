/*
 * Runs one Wi-Fi scan at a time and hands the filtered results to a listener of type a. A call to
 * a(listener) stores the context and calls startScan. If no scan is pending and Wi-Fi is on,
 * startScan saves the listener, builds a handler on the caller's looper, posts a 10-second timeout
 * and registers the scan-results receiver. Whichever of the receiver or the timeout runs first
 * calls stopScan. stopScan removes the timeout, unregisters the receiver and clears the shared
 * static state. Delivered results are also kept in lastResults, which a() returns.
 */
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

public class c {
    private static final String TAG = "c";

    /**
     * Set by a(listener). The receiver reads it to get the WifiManager, and stopScan unregisters
     * through it before nulling it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * The list method receives the results of a completed scan; the no-argument method is called
     * only when the timeout fires first.
     */
    public interface a {
        void a(List<com.inmobi.signals.b.a> list);

        void a();
    }

    private static a listener;
    /**
     * Non-null while a scan is pending; startScan refuses to start another until stopScan clears
     * it.
     */
    private static Handler handler;
    private static boolean receiverRegistered;
    /**
     * Stays null until a first scan delivers results; a timeout leaves the previous list in place.
     */
    private static List<com.inmobi.signals.b.a> lastResults;

    private static final IntentFilter scanResultsFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    /**
     * Timeout path. The listener is read before stopScan() clears it, then a() is called with no
     * results.
     */
    private static Runnable timeout = new Runnable() {
        public final void run() {
            a l = c.listener;
            c.stopScan();
            if (l != null) {
                l.a();
            }
        }
    };

    @SuppressLint({"WifiManagerPotentialLeak", "MissingPermission"})
    private static final BroadcastReceiver scanResultsReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            // The listener and WifiManager must be read before stopScan(), because stopScan() nulls
            // listener and context.
            // stopScan() also unregisters the receiver, so each scan delivers at most one callback.
            a l = c.listener;
            WifiManager wm = (WifiManager) c.context.getSystemService(Context.WIFI_SERVICE);
            c.stopScan();
            if (l != null && wm != null) {
                List<ScanResult> results = wm.getScanResults();
                // One config value feeds both checks below: the first decides which results are
                // skipped, the second whether the SSID is left null.
                int filterRxSsids = p.a().a_3.a.j;
                boolean useSsid = b.a(filterRxSsids);
                boolean hashSsid = b.a(filterRxSsids, 1);
                ArrayList<com.inmobi.signals.b.a> finalResults = new ArrayList<>();

                // With null scan results an empty list is still stored and delivered.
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

                // Stored before the callback, so a() called from inside the listener already
                // returns this list.
                c.lastResults = finalResults;
                l.a(c.lastResults);
            }
        }
    };

    public static List<com.inmobi.signals.b.a> a() {
        return lastResults;
    }

    @SuppressLint("MissingPermission")
    private static synchronized boolean startScan(Looper looper, a listener) {
        if (handler != null)
            return false;

        Context context = com.inmobi.commons.a.a.b();
        if (context == null) {
            return false;
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled()) {
            c.listener = listener;
            handler = new Handler(looper);

            // Scan timeout of 10 seconds
            handler.postDelayed(timeout, 10000L);
            // receiverRegistered prevents a double registration. Broadcasts arrive on handler's
            // looper.
            if (!receiverRegistered) {
                receiverRegistered = true;
                context.registerReceiver(scanResultsReceiver, scanResultsFilter, null, handler);
            }
            // If this returns false, the listener, handler and receiver stay set until the timeout
            // clears them.
            return wm.startScan();
        } else {
            return false;
        }
    }


    /**
     * The context is stored before startScan's pending check, and the handler is built on this
     * thread's looper, so the timeout and the broadcast run on the calling thread.
     */
    public static boolean a(a listener) {
        context = com.inmobi.commons.a.a.b();
        return startScan(Looper.myLooper(), listener);
    }

    private static synchronized void stopScan() {
        // Returns at once when no scan is pending, so a second call for the same scan does
        // nothing.
        if (handler == null)
            return;

        handler.removeCallbacks(timeout);
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                // Thrown when the receiver is not registered; it is ignored so the state below is
                // still cleared.
                context.unregisterReceiver(scanResultsReceiver);
            } catch (IllegalArgumentException ignored) {
                // Eat it
            }
        }
        // Clearing handler lets the next a() call start a new scan.
        handler = null;
        listener = null;
        context = null;
    }
}
