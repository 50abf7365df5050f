/*
 * Static helpers used by the screens: a blocking HTTP GET that returns the response body as text
 * or null, a modal alert with one button, a status bar height lookup and a network check.
 * makeServiceCall reads the body through convertStreamToString. It blocks the calling thread, so
 * the AsyncTask in LiveStationDetail calls it from doInBackground and reports outcomes with
 * ShowAlertDialog.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpRequestBack {


    /**
     * The dialog cannot be closed by back press or an outside touch, so the user has to tap the
     * button. Tapping a dialog button closes the dialog by default, so the empty handler is
     * enough. Call this on the UI thread.
     */
    public static void ShowAlertDialog(Context c, String title, String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(msg)
                .setPositiveButton("Got it", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.setCancelable(false);
        builder.setIcon(icon);
        builder.setTitle(title);

        builder.create();
        builder.show();
    }


    /**
     * Adds a newline after every line, including the last, so a body of two lines a and b returns
     * "a\nb\n". On a read error it logs and returns what was read so far. The stream is closed in
     * every case.
     */
    private static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * getIdentifier returns 0 when the platform has no such dimension, so the method then returns
     * 0 pixels.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network entry exists; null means no default network and gives
        // false.
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Returns null for a malformed URL and for any thrown exception. Error statuses such as 404
     * make getInputStream throw IOException, so they also give null. Callers must null-check the
     * result.
     */
    public static String makeServiceCall(String reqUrl) {

        String response = null;

        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // read the response
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = convertStreamToString(in);
        } catch (MalformedURLException e) {
            Log.e("TAG", "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e("TAG", "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e("TAG", "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("TAG", "Exception: " + e.getMessage());
        }

        return response;
    }


}
