/*
 * Shows the trains running between two stations named in the launching intent's extras. onCreate
 * reads FROM_STATION and DEST_STATION, binds the views through Init, and calls GetTrainsList.
 * GetTrainsList builds a request URL with today's date and runs Get_Trains_Between_Data in the
 * background. Its onPostExecute parses the JSON reply into five parallel string lists held as
 * fields. SetUI then hands those lists to a ListViewTrainsBetweenStations adapter and reveals the
 * list. Both back paths start MainActivity with a slide animation and finish this screen.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainsBetweenStations extends AppCompatActivity {

    private static final String TAG = "Trains_Bet_St_Debug_Tag";
    private TextView tv_total, tv_from, tv_dest;
    private ListView listview_obj;
    private String from_station_st, dest_station_st;
    /**
     * Parallel lists: onPostExecute appends one entry to each per train, so the same index across
     * them describes the same train.
     */
    private ArrayList<String> train_name, train_no, src_departure_time, dest_arrival_time, travel_time;
    private ListViewTrainsBetweenStations listViewTrainsBetweenStations_adapter_obj;

    private void GetTrainsList(String source, String destination) {
        String base_url = myApplication.APIURL + "between/source/";
        String DATE_FORMAT = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date c = new Date();
        // For source "ABC" and destination "XYZ" this yields base_url + "ABC/dest/XYZ/date/" +
        // today as zero-padded day, month and four-digit year joined by dashes + "/apikey/" + key
        // + "/".
        String url = base_url + source + "/dest/" + destination + "/date/" + sdf.format(c) + "/apikey/" + myApplication.APICODE + "/";
        // The network call runs off the main thread, and the result is handled in onPostExecute on
        // the main thread.
        new Get_Trains_Between_Data().execute(url);
    }

    public void Trains_bet_Go_Back(View v) {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity by default. MainActivity is then started
        // explicitly with the left-slide animation.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    private void Init() {
        Toolbar mainToolbar = findViewById(R.id.trains_bet_my_toolbar);
        setSupportActionBar(mainToolbar);
        // The top padding is the value HttpRequestBack.getStatusBarHeight returns, so the toolbar
        // content sits below the status bar.
        mainToolbar.setPadding(0, HttpRequestBack.getStatusBarHeight(getApplicationContext()), 0, 0);

        tv_total = findViewById(R.id.tv_total_trains_id);
        tv_from = findViewById(R.id.tv_from_id);
        tv_dest = findViewById(R.id.tv_to_id);
        listview_obj = findViewById(R.id.listview_trains_between_id);

        // The list stays hidden until SetUI runs, so an error, an empty result or a parse failure
        // leaves it hidden.
        listview_obj.setVisibility(View.GONE);
        train_name = new ArrayList<>();
        train_no = new ArrayList<>();
        src_departure_time = new ArrayList<>();
        dest_arrival_time = new ArrayList<>();
        travel_time = new ArrayList<>();
    }

    private class Get_Trains_Between_Data extends AsyncTask<String, Void, String> {

        SpotsDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(TrainsBetweenStations.this);
            // The dialog cannot be cancelled by the user, so it stays up until one of the dismiss
            // calls in onPostExecute runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url_rec = strings[0];
            // The API key is not written to the log
            Log.d("TAG", "Req send to string: " + url_rec.split("/apikey/")[0]);
            // Making a request to url and getting response
            String jsonStr = HttpRequestBack.makeServiceCall(url_rec);
            Log.d("TAG", "Response in string: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String resultJson) {
            super.onPostExecute(resultJson);
            // A null reply only closes the dialog, with no message to the user.
            if (resultJson != null) {
                try {
                    JSONObject jsonObj = new JSONObject(resultJson);
                    // getString converts a numeric code to its text, so 200 and "200" both match.
                    // A missing key throws and lands in the catch.
                    String response_code = jsonObj.getString("response_code");
                    // Any code other than "200" shows an alert chosen by the code and returns
                    // before any parsing of trains.
                    if (!response_code.equals("200")) {
                        if (response_code.equals("404")) {
                            progressDialog.dismiss();
                            HttpRequestBack.ShowAlertDialog(TrainsBetweenStations.this, "404-Not Found", "Oops!! Data not Found", R.drawable.ic_error_outline_black_24dp);
                        } else if (response_code.equals("220")) {
                            progressDialog.dismiss();
                            HttpRequestBack.ShowAlertDialog(TrainsBetweenStations.this, "Data flushed", "Oops!! It seems data has been flushed out", R.drawable.ic_error_outline_black_24dp);
                        } else if (response_code.equals("221")) {
                            progressDialog.dismiss();
                            HttpRequestBack.ShowAlertDialog(TrainsBetweenStations.this, "Invalid Request", "Oops!! Invalid Request, Try later", R.drawable.ic_error_outline_black_24dp);
                        } else {
                            progressDialog.dismiss();
                            HttpRequestBack.ShowAlertDialog(TrainsBetweenStations.this, "Unknown Error", "Oops!! unknown Error, Try later", R.drawable.ic_error_outline_black_24dp);
                        }
                        return;
                    }
                    String total_trains = jsonObj.getString("total");
                    JSONArray trains = jsonObj.getJSONArray("trains");
                    // An empty array closes the dialog but leaves the total unset and the list
                    // hidden.
                    if (trains.length() > 0) {
                        for (int i = 0; i < trains.length(); i++) {
                            // If a train lacks any of the five keys, the call throws mid-loop.
                            // Entries added before it remain in the lists, and SetUI is skipped.
                            JSONObject obj = trains.getJSONObject(i);
                            train_name.add(obj.getString("name"));
                            train_no.add(obj.getString("number"));
                            src_departure_time.add(obj.getString("src_departure_time"));
                            dest_arrival_time.add(obj.getString("dest_arrival_time"));
                            travel_time.add(obj.getString("travel_time"));
                        }
                        SetUI(total_trains, train_name, train_no, src_departure_time, dest_arrival_time, travel_time);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }

    }

    private void SetUI(String total_trains, ArrayList<String> train_name, ArrayList<String> train_no, ArrayList<String> src_departure_time, ArrayList<String> dest_arrival_time, ArrayList<String> travel_time) {
        tv_total.setText(total_trains);
        // The adapter receives the same list objects that the fields hold, not copies.
        listViewTrainsBetweenStations_adapter_obj = new ListViewTrainsBetweenStations(getApplicationContext(), train_name, train_no, src_departure_time, dest_arrival_time, travel_time);
        listview_obj.setAdapter(listViewTrainsBetweenStations_adapter_obj);
        listview_obj.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_trains_between_stations);
        Bundle extras = getIntent().getExtras();
        // Without extras, Init is never called, so no views are bound and no request is made.
        if (extras != null) {
            Init();
            from_station_st = extras.getString("FROM_STATION");
            dest_station_st = extras.getString("DEST_STATION");
            tv_from.setText(from_station_st);
            tv_dest.setText(dest_station_st);
            Log.d(TAG, "Bundles Get Values: " + from_station_st + " " + dest_station_st);
            GetTrainsList(from_station_st, dest_station_st);
        } else {
            Log.d(TAG, "Bundle Extra is empty");
        }
    }

    public void shareTraineBetweenStationsShot(View view) {
        // Passes this activity and the root layout view to myApplication.startIntent.
        myApplication.startIntent(TrainsBetweenStations.this,findViewById(R.id.rl_trainsbetweenstation_id));
    }
}
