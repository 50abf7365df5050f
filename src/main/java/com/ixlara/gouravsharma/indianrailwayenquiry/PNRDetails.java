/*
 * Shows a booking's PNR status. onCreate prepares the views and three empty passenger lists, reads
 * the PNR_NO extra and starts the status request on a background task. On a "200" answer,
 * onPostExecute reads the journey fields and appends each passenger's number, current status and
 * booking status to the activity's lists. It then passes everything to SetPNRUI, which fills the
 * text views, binds the lists through a ListViewPNRAdapter and reveals the card. Other codes close
 * the spinner and show an error dialog; a parse failure or a null body only closes it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRDetails extends AppCompatActivity {
    private TextView tv_pnr_no, tv_doj, tv_train_name, tv_train_code, tv_source_station_name,
            tv_source_station_code, tv_dest_station_name, tv_dest_station_code, tv_class_code,
            tv_total_passengers;
    private ListView listview_pnr_obj;
    private ListViewPNRAdapter listview_pnr_adapter_obj;
    private CardView cardview_obj;
    private String pnr_no_st, url_st;
    /**
     * Parallel passenger lists: index i in each belongs to the i-th passenger of the answer. They
     * start empty in Init and are only appended to.
     */
    private ArrayList<String> no, curr_status, booking_status;

    private void Init(){
        Toolbar toolbar = findViewById(R.id.pnr_det_my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPadding(0, HttpRequestBack.getStatusBarHeight(getApplicationContext()), 0, 0);
        cardview_obj = findViewById(R.id.cv_pnr_status_main_id);
        tv_pnr_no = findViewById(R.id.tv_pnr_no_id);
        tv_doj = findViewById(R.id.tv_doj_id);
        tv_train_name = findViewById(R.id.tv_train_name_id);
        tv_train_code = findViewById(R.id.tv_train_code_id);
        tv_source_station_name = findViewById(R.id.tv_source_st_name_id);
        tv_source_station_code = findViewById(R.id.tv_source_st_code_id);
        tv_dest_station_name = findViewById(R.id.tv_dest_st_name_id);
        tv_dest_station_code = findViewById(R.id.tv_dest_st_code_id);
        tv_class_code = findViewById(R.id.tv_class_code_id);
        tv_total_passengers = findViewById(R.id.tv_tottal_pass_id);
        listview_pnr_obj = findViewById(R.id.listview_booking_status);
        // Created before onCreate starts the request, because onPostExecute adds to them directly.
        no = new ArrayList<String>();
        curr_status = new ArrayList<String>();
        booking_status = new ArrayList<String>();
        // Hidden until SetPNRUI runs on a "200" answer, so any failure leaves it hidden.
        cardview_obj.setVisibility(View.GONE);
    }

    private void SetPNRUI(String pnr_no, String doj, String train_name, String train_code,
                          String source_station_name, String source_station_code, String dest_st_name,
                          String dest_st_code, String class_name, String class_code,
                          String total_passengers, ArrayList<String> no, ArrayList<String> curr_status,
                          ArrayList<String> booking_status)
    {
        tv_pnr_no.setText(pnr_no);
        tv_doj.setText(doj);
        tv_train_name.setText(train_name);
        // Train code in parentheses with no leading space, so 12345 becomes "(12345)", unlike the
        // station codes below, which get " (".
        tv_train_code.setText("(" + train_code + ")");
        tv_source_station_name.setText(source_station_name);
        tv_source_station_code.setText(" (" + source_station_code + ")");
        tv_dest_station_name.setText(dest_st_name);
        tv_dest_station_code.setText(" (" + dest_st_code + ")");
        tv_class_code.setText(class_code);
        tv_total_passengers.setText(total_passengers);
        // The adapter receives the same list objects onPostExecute filled, together with the
        // application context rather than this activity.
        listview_pnr_adapter_obj = new ListViewPNRAdapter(getApplicationContext(), no,
                                                    curr_status, booking_status);
        listview_pnr_obj.setAdapter(listview_pnr_adapter_obj);
        cardview_obj.setVisibility(View.VISIBLE);
    }

    private static final String TAG = "PNR_Details_Debug";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_pnrdetails);
        Init();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested, no spinner appears and the card stays hidden.
        if(bundle != null){
            pnr_no_st = bundle.getString("PNR_NO");
            Log.d(TAG, pnr_no_st);
            GetPNRData(pnr_no_st);
        } else {
            Log.d(TAG, "Bundle Extra is empty");
        }
    }

    private void GetPNRData(String number){
        // The URL has the form APIURL + pnr-status/pnr/<number>/apikey/<code>/; the number is
        // concatenated as given, without encoding.
        url_st = myApplication.APIURL + "pnr-status/pnr/" + number +"/apikey/" +
                myApplication.APICODE + "/";

        // Started from onCreate on the main thread; onPreExecute shows the spinner before the
        // network call begins.
        new Get_PNR_Data().execute(url_st);
    }

    private class Get_PNR_Data extends AsyncTask<String, String, String> {
        /**
         * Shown as non-cancelable in onPreExecute and dismissed in each branch of onPostExecute.
         */
        SpotsDialog progressDialog;

        @Override
        protected String doInBackground(String... arg) {
            String url = arg[0];
            Log.d("TAG", "Req send to string: " + url);
            // Blocking network call on the worker thread; its string, possibly null, goes to
            // onPostExecute unchanged.
            String jsonStr = HttpRequestBack.makeServiceCall(url);
            Log.d("TAG", "Response in string: " + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(PNRDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if(jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String response_code = jsonObj.getString("response_code");
                    // response_code is compared as text. "200" parses the booking; "404", "220"
                    // and "221" have their own dialogs, and any other code gets the generic one.
                    if (response_code.equals("200")) {
                        String pnr_no = jsonObj.getString("pnr");
                        String doj = jsonObj.getString("doj");
                        String total_passengers = jsonObj.getString("total_passengers");
                        Log.d("TAG", "PNR: " + pnr_no + " doj: " + doj + " total_passengers: " + total_passengers);

                        // Each getJSONObject and getString throws JSONException when its key is
                        // missing, which jumps to the catch, so a partial answer shows nothing.
                        JSONObject f_station = jsonObj.getJSONObject("from_station");
                        String from_station_name = f_station.getString("name");
                        String from_station_code = f_station.getString("code");
                        Log.d("TAG", "from_station_name: " + from_station_name + " from_station_code: " + from_station_code);

                        JSONObject t_station = jsonObj.getJSONObject("to_station");
                        String to_station_name = t_station.getString("name");
                        String to_station_code = t_station.getString("code");
                        Log.d("TAG", "tostation_name: " + to_station_name + " to_station_code: " + to_station_code);

                        JSONObject train = jsonObj.getJSONObject("train");
                        String train_name = train.getString("name");
                        // train_number is what SetPNRUI shows in the train code field.
                        String train_number = train.getString("number");
                        Log.d("TAG", "Train name: " + train_name + " train_ number: " + train_number);

                        JSONObject class_jsonobj = jsonObj.getJSONObject("journey_class");
                        String class_name = class_jsonobj.getString("name");
                        String class_code = class_jsonobj.getString("code");
                        Log.d("TAG", "class_name: " + class_name + "class_code: " + class_code);

                        // An empty passengers array leaves the three lists empty, so the card
                        // still appears but the list view has no rows.
                        JSONArray passenger_arr = jsonObj.getJSONArray("passengers");
                        // For example, two passenger objects add two entries to each list, with
                        // index 0 holding the first object of the array.
                        for(int i = 0; i < passenger_arr.length(); i++){
                            JSONObject j_obj = passenger_arr.getJSONObject(i);
                            String no = j_obj.getString("no");
                            String c_status = j_obj.getString("current_status");
                            String b_status = j_obj.getString("booking_status");
                            Log.d("TAG", "No: " + no + " current_status: " + c_status + " booking_status: " + b_status);
                            // Inside the loop the local String no hides the field, so the field
                            // list is reached through PNRDetails.this; curr_status and
                            // booking_status have no such local and name the fields directly.
                            PNRDetails.this.no.add(no);
                            curr_status.add(c_status);
                            booking_status.add(b_status);
                        }
                        // Past the loop the local no is out of scope, so no, curr_status and
                        // booking_status here are the activity's lists that were just filled.
                        SetPNRUI(pnr_no, doj, train_name, train_number, from_station_name, from_station_code,
                                to_station_name, to_station_code, class_name, class_code, total_passengers,
                                no, curr_status, booking_status);
                        progressDialog.dismiss();
                    } else if (response_code.equals("404")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(PNRDetails.this, "404-Not Found",
                                "Oops!! Data not Found", R.drawable.ic_error_outline_black_24dp); // Data Not Found
                    } else if (response_code.equals("220")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(PNRDetails.this, "Data flushed",
                                "Oops!! It seems data has been flushed out", R.drawable.ic_error_outline_black_24dp); // Data Flushed
                    } else if (response_code.equals("221")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(PNRDetails.this, "Invalid Request",
                                "Oops!! Invalid Request, Try later", R.drawable.ic_error_outline_black_24dp);  // Invalid Request
                    } else {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(PNRDetails.this, "Unknown Error",
                                "Oops!! unknown Error, Try later", R.drawable.ic_error_outline_black_24dp); // Unknown Error
                    }
                } catch (JSONException e) {
                    // A JSON failure can come after some passengers were already appended, leaving
                    // partial lists that are never shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Starts a new MainActivity with the reverse slide and finishes this screen; it has the public
     * void (View) form that an android:onClick handler needs.
     */
    public void PNR_det_Go_Back(View v){
        Intent MainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(MainActivityIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity; MainActivity is then started
        // anyway with the reverse slide.
        super.onBackPressed();

        Intent MainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(MainActivityIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public void sharePNRStatusShot(View v){
        // Passes this activity and the root layout view to myApplication.startIntent; the views
        // inside it hold whatever SetPNRUI last set.
        myApplication.startIntent(PNRDetails.this,
                findViewById(R.id.rl_pnrdetails_id));
    }
}
