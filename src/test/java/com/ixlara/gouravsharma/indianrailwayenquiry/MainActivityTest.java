/*
 * Checks the home screen online and offline. Online, all seven cards, the menu and the pager are
 * shown, the logo is hidden, the progress bar is up, the storage permission is requested, and
 * station suggestions filter as the user types. Offline, the logo replaces the pager and a toast
 * asks the user to connect.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home screen, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] CARDS = {R.id.cv_pnr_status_id, R.id.cv_live_status_st_id, R.id.cv_live_st_id,
            R.id.cv_train_between_st_id, R.id.cv_cancelled_trains_st_id, R.id.cv_code_to_station_st_id,
            R.id.cv_fare_enq_id};

    @Test
    public void opensOnlineWithCardsMenuPagerPermissionRequestAndSuggestions() throws Exception {
        // An empty url map gives the slider nothing to load, and the progress bar is still
        // expected to be visible.
        TestSupport.database("{\"url\":{},\"version_info\":{\"name\":\"1.0\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int card : CARDS) {
            assertTrue(activity.findViewById(card).isShown());
        }
        assertTrue(activity.findViewById(R.id.bmb2_id).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logo_id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        View dialog = TestSupport.openCard(activity, R.id.cv_live_st_id);
        AutoCompleteTextView station = dialog.findViewById(R.id.et_station_code_input_id);
        // ArrayAdapter filtering runs on a worker thread, so the loop idles the looper every 20
        // ms, for up to 5 s, until one suggestion remains. "kot" is expected to match only "Kota
        // Junction-KOTA".
        station.setText("kot");
        for (long deadline = System.nanoTime() + 5_000_000_000L;
             station.getAdapter().getCount() != 1 && System.nanoTime() < deadline; Thread.sleep(20)) {
            TestSupport.idle();
        }
        assertEquals("Kota Junction-KOTA", station.getAdapter().getItem(0));
    }

    @Test
    public void opensOfflineWithLogoAndToast() {
        // Offline is set before the activity is built, so its startup already sees no connection.
        TestSupport.offline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo_id).getVisibility());
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }
}
