/*
 * Robolectric tests that run class c through a scan that returns results and a scan that times
 * out. Before each test, the SDK is initialised with the application context, Wi-Fi is enabled and
 * two shadow scan results are seeded. scan() registers a Listener and idles the main looper so the
 * scan broadcast is delivered. The Listener records whichever callback fires. The tests expect a
 * second registration made while one is pending to be refused. A field reached through p is
 * changed for one scan and restored in a finally block.
 */
package com.inmobi.signals.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.inmobi.signals.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Wi-Fi scan helper's results path and timeout path. */
@RunWith(RobolectricTestRunner.class)
public class WifiScanTest {
    private WifiManager wifi;

    /**
     * The one-argument callback stores the delivered list and the no-argument one sets timedOut,
     * so a test can tell which path fired. Both stay null or false until a callback runs.
     */
    static class Listener implements c.a {
        List<a> results;
        boolean timedOut;

        @Override
        public void a(List<a> list) {
            results = list;
        }

        @Override
        public void a() {
            timedOut = true;
        }
    }

    private static ScanResult result(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    @Before
    public void startSdk() {
        Context app = RuntimeEnvironment.getApplication();
        // Runs the same initialisation before every test, ahead of any call on c.
        com.inmobi.commons.a.a.a(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Two results are seeded at levels -40 and -70. The test expects only the "home" entry
        // back, with the "_nomap" SSID left out.
        shadowOf(wifi).setScanResults(Arrays.asList(result("home", "00:11:22:33:44:55", -40),
                result("cafe_nomap", "66:77:88:99:aa:bb", -70)));
    }

    private static Listener scan() {
        Listener listener = new Listener();
        // The first registration is expected to return true. A second one made while the first is
        // still pending is expected to return false, so each scan() call starts only one scan.
        assertTrue(c.a(listener));
        assertFalse(c.a(new Listener()));
        // With scan results set, Robolectric's startScan sends the SCAN_RESULTS broadcast itself.
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    @Test
    public void scanResultsLeaveOutNomapAndDropSsidTextWhenAsked() {
        Listener listener = scan();
        assertEquals(1, listener.results.size());
        a home = listener.results.get(0);
        // The BSSID "00:11:22:33:44:55" is expected as the long 0x001122334455, its six octets
        // packed in order.
        assertEquals(0x001122334455L, home.a);
        assertEquals("home", home.b);
        assertEquals(-40, home.c);
        // assertSame checks that the no-argument c.a() returns the very list instance that was
        // handed to the listener, not an equal copy.
        assertSame(listener.results, c.a());

        // The value 2 applies to the second scan only. With it set, the single entry is expected
        // to keep its place but carry a null SSID text.
        p.a().a_3.a.j = 2;
        try {
            listener = scan();
        } finally {
            // The finally block restores 0 even when scan() fails an assertion, so later tests in
            // the same JVM start from the default.
            p.a().a_3.a.j = 0;
        }
        assertEquals(1, listener.results.size());
        assertNull(listener.results.get(0).b);
        assertFalse(listener.timedOut);
    }

    @Test
    public void noBroadcastTimesOutAfterTenSecondsAndWifiOffStartsNothing() {
        // With no scan results, Robolectric's startScan sends no SCAN_RESULTS broadcast, so only
        // the timeout path is left.
        shadowOf(wifi).setScanResults(Collections.emptyList());
        Listener listener = new Listener();
        assertTrue(c.a(listener));
        // Waiting 9999 ms leaves the timeout unfired and one more millisecond fires it, which pins
        // the deadline at exactly 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertFalse(listener.timedOut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(listener.timedOut);
        assertNull(listener.results);

        // With Wi-Fi disabled, registration is expected to return false and no callback is set up.
        wifi.setWifiEnabled(false);
        assertFalse(c.a(new Listener()));
    }
}
