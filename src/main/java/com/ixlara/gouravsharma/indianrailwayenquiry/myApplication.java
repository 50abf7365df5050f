/*
 * Holds app-wide static settings (the API key, the base URL and the station suggestion list) plus
 * one static helper that turns any on-screen view into a shared PNG. A result screen calls
 * startIntent with its activity and a view. The helper renders the view, saves it to the external
 * cache, wraps the file in a FileProvider Uri and launches a chooser. APIURL is public and
 * mutable, so code can repoint every request by assigning it before a request is built.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Application class. Holds the railway API's key and base address, the station suggestions for
 * the dialogs, and the screenshot sharing used by every result screen.
 */
public class myApplication extends Application {
    /**
     * The key that every API URL carries after "/apikey/".
     */
    public static String APICODE = "ixlara-railway-key";
    /**
     * Base address of the railway API; the URLs append their path to it.
     */
    public static String APIURL = "https://api.railwayapi.com/v2/";

    /**
     * "Station Name-CODE": the dialogs send the part after "-" as the station code.
     */
    public static String[] array_stcode_stname = {
            "New Delhi-NDLS", "Old Delhi-DLI", "Hazrat Nizamuddin-NZM", "Mumbai CST-CSMT",
            "Mumbai Central-MMCT", "Lokmanya Tilak Terminus-LTT", "Dadar-DR", "Howrah Junction-HWH",
            "Sealdah-SDAH", "Chennai Central-MAS", "Bengaluru City-SBC", "Mysuru Junction-MYS",
            "Secunderabad Junction-SC", "Hyderabad Deccan-HYB", "Ahmedabad Junction-ADI",
            "Vadodara Junction-BRC", "Surat-ST", "Pune Junction-PUNE", "Jaipur Junction-JP",
            "Kota Junction-KOTA", "Jodhpur Junction-JU", "Lucknow Charbagh-LKO", "Kanpur Central-CNB",
            "Prayagraj Junction-PRYJ", "Varanasi Junction-BSB", "Patna Junction-PNBE",
            "Gorakhpur Junction-GKP", "Bhopal Junction-BPL", "Jhansi Junction-VGLJ", "Gwalior-GWL",
            "Agra Cantt-AGC", "Mathura Junction-MTJ", "Nagpur Junction-NGP", "Guwahati-GHY",
            "Bhubaneswar-BBS", "Ranchi-RNC", "Amritsar Junction-ASR", "Chandigarh-CDG",
            "Jammu Tawi-JAT", "Dehradun-DDN", "Haridwar Junction-HW", "Vijayawada Junction-BZA",
            "Visakhapatnam-VSKP", "Thiruvananthapuram Central-TVC", "Ernakulam Junction-ERS",
            "Coimbatore Junction-CBE", "Madurai Junction-MDU", "Madgaon-MAO"
    };

    /**
     * Draws the view into a bitmap, writes it as a PNG into the app's external cache and shares
     * it through a chooser as a content:// Uri that the receiving app may read.
     */
    public static void startIntent(Activity activity, View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of zero makes createBitmap throw IllegalArgumentException. ARGB_8888 costs 4
        // bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The fixed file name means each share overwrites the previous screenshot rather than
        // piling up files in the cache.
        File file = new File(activity.getExternalCacheDir(), "screenshot.png");
        // Try-with-resources closes the stream whether or not compress succeeds. The quality value
        // 100 has no effect here because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the share is abandoned after logging, so no chooser ever opens
            // with a missing or half-written file.
            Log.e("TAG", "Screenshot not saved: " + e.getMessage());
            return;
        }
        // The authority must match a FileProvider registered as the package name plus
        // ".fileprovider", and that provider must cover the external cache path; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant the receiving app could not open the content Uri, because the
        // file itself stays private to this app.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
