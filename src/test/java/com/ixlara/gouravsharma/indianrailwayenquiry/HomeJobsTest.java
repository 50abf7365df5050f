/*
 * Tests the home screen features that read from the database set up by TestSupport: the image
 * slider from the "url" entries, the update dialog from the "version_info" name, and the menu's
 * share and feedback items. The slider test runs AsyncTasks inline and checks the pager after real
 * sleeps, since the slides advance on a timer.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import static com.ixlara.gouravsharma.indianrailwayenquiry.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The image slider, the version check and the share menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ixlara.appdev.indianrailwayenquiry";

    @Test
    public void sliderDownloadsEveryImageAndShowsEachInTurn() throws Exception {
        // Running AsyncTasks inline lets the three image downloads finish while the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The three slide links point at local stub image files through file: URLs, so no network
        // is needed.
        database("{\"url\":{\"one\":{\"link\":\"file:stubs/slides/slide1.png\"},"
                + "\"two\":{\"link\":\"file:stubs/slides/slide2.png\"},"
                + "\"three\":{\"link\":\"file:stubs/slides/slide3.png\"}},\"version_info\":{\"name\":\"1.0\"}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        idle();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.progressbar).getVisibility());
        // The timer slides 500 ms after the pager is filled, then every 3000 ms.
        int[] shown = {0, 1, 2, 0};
        for (int tick = 0; tick < shown.length; tick++) {
            Thread.sleep(tick == 0 ? 2000 : 3000);
            idle();
            assertEquals(shown[tick], pager.getCurrentItem());
        }
        // Leaving the home screen stops the slides.
        controller.destroy();
        Thread.sleep(3000);
        idle();
        // A further 3000 ms covers at least one slide period; the pager staying at 0 instead of
        // moving to 1 shows the timer stopped.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * The update dialog is found by its "not now" button. The method returns null when no shown
     * dialog has that button.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_notnow_id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void versionCheckShowsUpdateDialogOnlyForAnotherVersion() throws Exception {
        home();
        assertNull(updateDialog());
        // A version name of 9.9 is expected to count as another version, so the update dialog
        // should appear.
        database("{\"url\":{},\"version_info\":{\"name\":\"9.9\"}}");
        // A home screen closed before the version arrives shows nothing.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        idle();
        assertNull(updateDialog());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog update = updateDialog();
        update.findViewById(R.id.btn_updatenow_id).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // Opening the store page leaves the update dialog showing; only "not now" dismisses it.
        assertTrue(update.isShowing());
        update.findViewById(R.id.btn_notnow_id).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void boomMenuSharesTheAppAndOpensTheStoreForFeedback() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.bmb2_id).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The boom menu opens as a dialog; its Share item sends plain text containing the store
        // link through a chooser.
        assertTrue(tap(menu, "Share"));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        home.findViewById(R.id.bmb2_id).performClick();
        // The menu is opened again because the Share tap closed it. Feedback then opens the same
        // store link.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Feedback"));
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(STORE, feedback.getDataString());
    }
}
