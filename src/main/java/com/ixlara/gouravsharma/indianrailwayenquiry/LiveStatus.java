/*
 * Shows one train's current position on a map and in a card. Init reads the train number from the
 * TRAIN_NO extra and asks for the map asynchronously. Only once onMapReady has set maps is the
 * live-status request built and run on a background task. A response_code of "200" lets SetUI fill
 * the text views, drop a marker at the current station and reveal the card that Init hid. Other
 * codes show an error dialog. Both back paths start MainActivity with a reverse slide and finish
 * this screen.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatus extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "LIVE_STATUS_DEBUG";
    /**
     * Null when the intent has no extras or no TRAIN_NO; then onMapReady sends no request and the
     * card stays hidden.
     */
    private String train_no_st;
    private TextView tv_train_name, tv_live_position, tv_station_name, tv_station_code;
    private CardView cardview_obj;
    /**
     * Null until onMapReady runs; SetUI can use it only because the request is started from
     * onMapReady, after it is assigned.
     */
    private GoogleMap maps;

    private void Init(){
        Toolbar toolbar = findViewById(R.id.live_status_my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPadding(0, HttpRequestBack.getStatusBarHeight(getApplicationContext()), 0, 0);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            train_no_st = bundle.getString("TRAIN_NO");
            Log.d(TAG, train_no_st);
        } else {
            Log.d(TAG, "Bundle Extra is empty");
        }
        cardview_obj = findViewById(R.id.cv_live_status_main_id);
        // Stays hidden until a "200" answer reaches SetUI, so a failed or absent request leaves it
        // hidden.
        cardview_obj.setVisibility(View.GONE);
        TextView train_no_tb = findViewById(R.id.tv_live_status_toolbar_train_number_id);
        tv_train_name = findViewById(R.id.tv_live_status_train_name_id);
        tv_live_position = findViewById(R.id.tv_live_status_live_position_here);
        tv_station_name = findViewById(R.id.tv_live_status_station_name);
        tv_station_code = findViewById(R.id.tv_live_status_station_code);
        train_no_tb.setText(train_no_st);
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which assigns maps and then sends the request.
        supportMapFragment.getMapAsync(this);
    }

    /* Set the received Data on UI */
    private void SetUI(String lat, String lng, String train_name, String curr_position,
                       String station_name, String station_code)
    {
        tv_train_name.setText(train_name);
        tv_live_position.setText(curr_position);
        tv_station_name.setText(station_name);
        tv_station_code.setText(" (" + station_code + ")");
        // lat and lng arrive as JSON strings; Double.valueOf parses them, and text that is not a
        // number throws NumberFormatException, which is not a JSONException.
        LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        maps.addMarker(new MarkerOptions().position(latLng).title(train_name));
        // moveCamera jumps to the station without animation, at zoom level 10.
        maps.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
        cardview_obj.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started through Fabric before the layout is set, so setup code runs with
        // it already active.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_live_status);
        Init();
    }

    /* This function gets the api url and starts asynctask to hit the server and
     * gets the data after parsing the data set the UI
     */
    private void GetLiveStatusData(String number){
        // The URL has the form APIURL + live/train/<number>/date/<dd-MM-yyyy>/apikey/<code>/. The
        // date is the device's current day in its default time zone: two-digit day, two-digit
        // month, four-digit year.
        String url = myApplication.APIURL + "live/train/" + number + "/date/" +
                new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + "/apikey/" + myApplication.APICODE +
                "/";

        // AsyncTask.execute must be called on the main thread, where onMapReady runs.
        new Get_Live_Status_Data().execute(url);
    }

    /* Receive the Data from server using asynctask after it sets the UI */
    private class Get_Live_Status_Data extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in each branch of onPostExecute, including a JSON
         * failure and a null body.
         */
        SpotsDialog progressDialog;

        @Override
        protected String doInBackground(String... arg) {
            String url = arg[0];
            Log.d("TAG", "Req send to string: " + url);
            // Runs on the worker thread; the raw body is returned unchanged, and a null result is
            // treated as failure in onPostExecute.
            String jsonStr = HttpRequestBack.makeServiceCall(url);
            Log.d("TAG", "Response in string: " + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(LiveStatus.this);
            // Not cancelable, so back cannot close the spinner while the request runs; only
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /* The data will be stored in jsonStr it will get here and after that
         * it will parse the data and save it and set the UI
         */
        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // A null body only dismisses the spinner: no dialog is shown and the card stays
            // hidden.
            if(jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String response_code = jsonObj.getString("response_code");
                    // response_code is compared as text. "200" is success; "404", "220" and "221"
                    // each get their own dialog, and any other code gets the generic one.
                    if (response_code.equals("200")) {
                        String position = jsonObj.getString("position");
                        Log.d("TAG", "Current_Position is: " + position);
                        // A missing key here, such as current_station or its lat, throws
                        // JSONException, so the catch runs and nothing is shown.
                        JSONObject station = jsonObj.getJSONObject("current_station");
                        String station_name = station.getString("name");
                        String station_code = station.getString("code");
                        String station_lat = station.getString("lat");
                        String station_lng = station.getString("lng");
                        Log.d("TAG", "Station name is: " + station_name + " station code: " + station_code + " station lat: " + station_lat + " station lng: " + station_lng);
                        JSONObject train = jsonObj.getJSONObject("train");
                        String train_name = train.getString("name");
                        // train_number is only logged; the toolbar keeps the number taken from the
                        // intent.
                        String train_number = train.getString("number");
                        Log.d("TAG", "Train Name: " + train_name + " train no.: " + train_number);
                        SetUI(station_lat, station_lng, train_name, position, station_name, station_code);
                        progressDialog.dismiss();
                    } else if (response_code.equals("404")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(LiveStatus.this, "404-Not Found",
                                "Oops!! Data not Found", R.drawable.ic_error_outline_black_24dp); // Data Not Found
                    } else if (response_code.equals("220")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(LiveStatus.this, "Data flushed",
                                "Oops!! It seems data has been flushed out", R.drawable.ic_error_outline_black_24dp); // Data Flushed
                    } else if (response_code.equals("221")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(LiveStatus.this, "Invalid Request",
                                "Oops!! Invalid Request, Try later", R.drawable.ic_error_outline_black_24dp); // Invalid Request
                    } else {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(LiveStatus.this, "Unknown Error",
                                "Oops!! unknown Error, Try later", R.drawable.ic_error_outline_black_24dp); // Unknown Error
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace and closes the spinner, with no
                    // message to the user.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /*Go Back to Main Activity*/
    public void Live_Station_Go_Back(View v){
        // Starts a new MainActivity with the reverse slide and finishes this screen, rather than
        // returning to whichever screen opened it.
        Intent MainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(MainActivityIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity; MainActivity is then started
        // with the reverse slide, so back leads there.
        super.onBackPressed();
        Intent MainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(MainActivityIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        maps = googleMap;
        maps.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        maps.getUiSettings().setZoomControlsEnabled(true);
        maps.getUiSettings().setZoomGesturesEnabled(true);
        maps.getUiSettings().setCompassEnabled(true);
        maps.getUiSettings().setRotateGesturesEnabled(true);
        // The answer puts a marker on the map, so the request waits for it.
        if (train_no_st != null)
            GetLiveStatusData(train_no_st);
    }

    /*When user hits the share button to share the data that is set on UI*/
    public void shareLiveStatusShot(View v){
        // Passes this activity and the root layout view to myApplication.startIntent; the views
        // inside it hold whatever SetUI last set.
        myApplication.startIntent(LiveStatus.this,
                findViewById(R.id.rl_livestatus_id));
    }
}
