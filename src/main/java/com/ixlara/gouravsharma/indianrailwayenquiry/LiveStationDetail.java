/*
 * Shows live train arrivals and departures for one station, loaded from the URL passed in the
 * launching Intent. onCreate calls Init to bind the views and create eight empty lists, then
 * starts Get_Live_Station. That task shows a blocking progress dialog and runs the GET off the UI
 * thread through HttpRequestBack. On the UI thread it parses the JSON into the lists by index, and
 * ShowOnUI passes them to a LiveStationListViewAdapter. Other response codes and failures close
 * the dialog, and the known codes also show an alert. Both back paths return to MainActivity.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStationDetail extends AppCompatActivity {

    private ListView liveStationListView;
    private TextView totalTrainsView;
    private LiveStationListViewAdapter liveStationAdapter;

    private String stationUrl;

    /**
     * Parallel lists, one entry per train at the same index. Init creates them empty and
     * onPostExecute only appends to them.
     */
    private ArrayList<String> trainNames, trainNumbers,
            scheduledArrivals, scheduledDepartures,
            actualArrivals, actualDepartures,
            delayedArrivals, delayedDepartures;

    private static final String TAG = "Live_Station_TAG";

    private void Init(){

        Toolbar toolbar= findViewById(R.id.live_station_my_toolbar);
        setSupportActionBar(toolbar);

        // Moves the toolbar content down by the status bar height; the padding is 0 when that
        // dimension is not found.
        toolbar.setPadding(0, HttpRequestBack.getStatusBarHeight(getApplicationContext()), 0, 0);

        totalTrainsView = findViewById(R.id.tv_live_station_toolbar_total_trains_id);
        liveStationListView = findViewById(R.id.listview_live_station_id);

        // Stays hidden until ShowOnUI sets the adapter, so a failed or rejected load shows no
        // list.
        liveStationListView.setVisibility(View.GONE);

        trainNames = new ArrayList<>();
        trainNumbers = new ArrayList<>();
        scheduledArrivals = new ArrayList<>();
        scheduledDepartures = new ArrayList<>();
        actualArrivals = new ArrayList<>();
        actualDepartures = new ArrayList<>();
        delayedArrivals = new ArrayList<>();
        delayedDepartures = new ArrayList<>();

    }

    private void ShowOnUI(String total, ArrayList<String> trainNames, ArrayList<String> trainNumbers,
                          ArrayList<String> scheduledArrivals, ArrayList<String> scheduledDepartures,
                          ArrayList<String> actualArrivals, ArrayList<String> actualDepartures,
                          ArrayList<String> delayedArrivals, ArrayList<String> delayedDepartures){

        // Prefixed with a space, so a total of 25 shows as " 25".
        totalTrainsView.setText(" "+total);

        // Gets the same list objects that onPostExecute filled, not copies.
        liveStationAdapter = new LiveStationListViewAdapter(this, trainNames, trainNumbers,
                scheduledArrivals, scheduledDepartures,
                actualArrivals, actualDepartures,
                delayedArrivals, delayedDepartures);

        liveStationListView.setAdapter(liveStationAdapter);
        liveStationListView.setVisibility(View.VISIBLE);

    }


    /**
     * Starts a new MainActivity with a slide transition, then finishes this screen so it leaves
     * the back stack.
     */
    public void Live_Station_Go_Back(View v){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    public void onBackPressed()
    {
        // The default back handling already finishes this activity; the intent that follows still
        // opens MainActivity, so back always leads there.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Crashlytics is set up before the layout is inflated, so a crash during setContentView or
        // Init is reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_live_station_detail);
        // Must follow setContentView, because Init looks up views in that layout, and come before
        // the task starts, because onPostExecute appends to the lists Init creates.
        Init();

        Bundle bundle = getIntent().getExtras();

        // Without extras no request is sent, and the list stays hidden.
        if (bundle != null){
            // Get URL
            stationUrl = bundle.getString("URL");

            // Fetch Live Station Data And Show.
            Log.d(TAG, stationUrl);
            new Get_Live_Station().execute(stationUrl);
        }
        else {
            Log.d(TAG,"Bundle Extra is empty");
        }

        }

    public void shareLiveStationShot(View v){
        myApplication.startIntent(this, findViewById(R.id.rl_livestation_id));
    }


    private class Get_Live_Station extends AsyncTask<String, Void, String>{

        /**
         * Created in onPreExecute; each branch of onPostExecute dismisses it.
         */
        SpotsDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog = new SpotsDialog(LiveStationDetail.this);
            // Not cancelable, so the user cannot use the screen until the response is handled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used, and execute is given exactly one URL.
            String requestUrl = params[0];
            Log.d("TAG","Req send to string: "+requestUrl);
            // Runs on the background thread; null here means the request failed or threw.
            String jsonStr = HttpRequestBack.makeServiceCall(requestUrl);
            Log.d("TAG","Response in string: "+ jsonStr );
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           if (result != null){
               try {
                   JSONObject jsonObject = new JSONObject(result);
                   // Dispatches on the code inside the JSON body, not the HTTP status. Any HTTP
                   // error status already gave a null result.
                   String response_code = jsonObject.getString("response_code");
                   if (response_code.equals("200")){ // Success

                       // The total is shown as the server sends it, not counted from the trains
                       // array.
                       String total_trains = jsonObject.getString("total");
                       JSONArray json_array = jsonObject.getJSONArray("trains");

                       // Each train adds one entry to all eight lists at the same index. A missing
                       // key throws JSONException before ShowOnUI runs, so the catch below closes
                       // the dialog and the list stays hidden.
                       for (int i = 0; i < json_array.length(); i++){

                           JSONObject dict = json_array.getJSONObject(i);
                           trainNames.add(dict.getString("name"));
                           trainNumbers.add(dict.getString("number"));
                           scheduledArrivals.add(dict.getString("scharr"));
                           scheduledDepartures.add(dict.getString("schdep"));
                           actualArrivals.add(dict.getString("actarr"));
                           actualDepartures.add(dict.getString("actdep"));
                           delayedArrivals.add(dict.getString("delayarr"));
                           delayedDepartures.add(dict.getString("delaydep"));

                       }

                       ShowOnUI(total_trains, trainNames, trainNumbers, scheduledArrivals,
                               scheduledDepartures, actualArrivals, actualDepartures,
                               delayedArrivals, delayedDepartures);

                       // Dismissed only after the adapter is set, so the list appears as the
                       // dialog closes.
                       progressDialog.dismiss();

                   } else if(response_code.equals("404")){ //Not Found

                       progressDialog.dismiss();
                       // The progress dialog closes first, so only the alert stays on screen.
                       HttpRequestBack.ShowAlertDialog(LiveStationDetail.this,
                               "404-Not Found", "Oops!! Data not Found",
                               R.drawable.ic_error_outline_black_24dp);

                   }else if(response_code.equals("220")){ //flushed

                       progressDialog.dismiss();
                       HttpRequestBack.ShowAlertDialog(LiveStationDetail.this,
                               "Data flushed", "Oops!! It seems data has been flushed out",
                               R.drawable.ic_error_outline_black_24dp);

                   }else if(response_code.equals("221")){ //Invalid request

                       progressDialog.dismiss();
                       HttpRequestBack.ShowAlertDialog(LiveStationDetail.this,
                               "Invalid Request", "Oops!! Invalid Request, Try later",
                               R.drawable.ic_error_outline_black_24dp);

                   }else { // Unknown error
                       progressDialog.dismiss();
                       HttpRequestBack.ShowAlertDialog(LiveStationDetail.this,
                               "Unknown Error", "Oops!! unknown Error, Try later",
                               R.drawable.ic_error_outline_black_24dp);
                   }

               } catch (JSONException e) {
                   // A malformed body closes the dialog without showing any alert.
                   e.printStackTrace();
                   progressDialog.dismiss();
               }
           } else {
               // Request failed; don't leave the non-cancelable dialog on screen
               progressDialog.dismiss();
           }

        }
    }

}
