package com.ixlara.gouravsharma.indianrailwayenquiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helpers the tests share: the stand-ins' data, the network state, and a user's taps. */
final class TestSupport {
    static File write(String text) throws Exception {
        // A new temporary file per call, deleted when the JVM exits, so one test's data never
        // overwrites another's.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static void database(String json) throws Exception {
        // A system property lasts for the whole JVM, so a later test keeps reading this file
        // unless it sets its own.
        System.setProperty("firebase.database.file", write(json).getPath());
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The home screen with no slider images and the installed version in the database, its
     * storage permissions granted.
     */
    static MainActivity home() throws Exception {
        database("{\"url\":{},\"version_info\":{\"name\":\"1.0\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the values posted while the activity subscribed during setup reach it before the
        // test looks.
        idle();
        return activity;
    }

    /** Taps a home card and returns the dialog it opened. */
    static View openCard(MainActivity home, int card) {
        home.findViewById(card).performClick();
        idle();
        // If the tap opened no dialog, this returns an older dialog's view, or throws when none
        // was ever shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void type(View root, int field, String text) {
        ((TextView) root.findViewById(field)).setText(text);
    }

    /** Taps the view whose text is the given word, where a touch lands: it or its clickable parent. */
    static boolean tap(View root, String word) {
        // Only an exact, case-sensitive match of the whole text counts, and the first in
        // depth-first order is tapped.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(word)) {
            View target = root;
            // Climbs to the nearest ancestor with a click listener; with none, it stops at the
            // root and clicks that.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Follows the Intent that the activity started into the started activity, set up and fed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity also takes the Intent off the queue, so repeated calls follow
        // successive starts.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Row i of a result list, as its adapter makes it. */
    static View row(Activity activity, int list, int i) {
        ListView listView = activity.findViewById(list);
        assertEquals(View.VISIBLE, listView.getVisibility());
        // No view is given to reuse, so the adapter builds a fresh row whether or not the list has
        // laid it out.
        return listView.getAdapter().getView(i, null, listView);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title of the latest alert made by HttpRequestBack.ShowAlertDialog. */
    static String alertTitle() {
        Dialog alert = null;
        // The last support AlertDialog among those shown wins; with none, alert stays null and the
        // next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                alert = dialog;
            }
        }
        return text(alert.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle);
    }
}
