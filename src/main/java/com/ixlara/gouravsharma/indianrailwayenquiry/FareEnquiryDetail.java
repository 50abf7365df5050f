/*
 * Shows the fare of one train journey, fetched from a URL passed in the starting intent's "URL"
 * extra. onCreate inflates the layout, Init binds the text views and hides the fare card, and
 * GetFareEnq starts GetFareEnqClass with that URL. The task shows a progress dialog, downloads off
 * the UI thread, then parses the JSON on the UI thread. For response_code "200" it reads fare,
 * quota, train, both stations and journey class and passes them to SetUI, which fills the labels
 * and reveals the card; other codes show an alert. Without extras no request is made and the card
 * stays hidden.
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

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class FareEnquiryDetail extends AppCompatActivity {

    private TextView tv_t_name,tv_t_no,tv_fare,tv_fs_name,tv_fs_code,
            tv_ts_name,tv_ts_code,tv_jc_name,tv_jc_code,tv_quota_name,tv_quota_code;
    /**
     * Hidden in Init and made visible only by SetUI, so it appears only after a successful
     * response.
     */
    private CardView cv_fare_obj;
    private String url_st;
    private static final String TAG = "fare_Enq_TAG";

    private void GetFareEnq(String twoStnUrl){
        // The String[] becomes the params array itself, which lets doInBackground cast it back.
        new GetFareEnqClass().execute(new String[]{twoStnUrl});
    }


    private void Init(){
        Toolbar myToolbar = findViewById(R.id.fare_enq_my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setPadding(0,HttpRequestBack.getStatusBarHeight(getApplicationContext()),0,0);

        cv_fare_obj=findViewById(R.id.cv_fare_id);
        cv_fare_obj.setVisibility(View.GONE);
        tv_t_name=findViewById(R.id.tv_tr_name);
        tv_t_no=findViewById(R.id.tv_tr_no);
        tv_fare=findViewById(R.id.tv_fare_id);
        tv_fs_name=findViewById(R.id.tv_fs_name);
        tv_fs_code=findViewById(R.id.tv_fs_code);
        tv_ts_name=findViewById(R.id.tv_ts_name);
        tv_ts_code=findViewById(R.id.tv_ts_code);
        tv_jc_code=findViewById(R.id.tv_jc_code);
        tv_jc_name=findViewById(R.id.tv_jc_name);
        tv_quota_code=findViewById(R.id.tv_quota_code);
        tv_quota_name=findViewById(R.id.tv_quota_name);
    }

    /**
     * Each label gets a leading space, and secondary values are bracketed: train number 12345
     * shows as " (12345)", and fare 500 shows as " 500 " followed by the Rs_Symbol string.
     */
    private void SetUI(String sfare,String squotacode,String squotaname,String st_name,String st_no,
                       String sfs_lat,String sfs_long,String sfs_name,String sfs_code,
                       String sts_lat,String sts_long,String sts_name,String sts_code,
                       String sjc_code,String sjc_name){

        tv_t_name.setText(st_name);
        tv_t_no.setText(" ("+st_no+")");
        tv_fare.setText(" "+sfare+" "+getResources().getString(R.string.Rs_Symbol));
        tv_fs_name.setText(" "+sfs_name);
        tv_fs_code.setText(" ("+sfs_code+")");
        tv_ts_name.setText(" "+sts_name);
        tv_ts_code.setText(" ("+sts_code+")");
        // For journey class and quota the code is plain and the name bracketed, the reverse of the
        // stations: code AB with name Foo shows as " AB" and " (Foo)".
        tv_jc_code.setText(" "+sjc_code);
        tv_jc_name.setText(" ("+sjc_name+")");
        tv_quota_code.setText(" "+squotacode);
        tv_quota_name.setText(" ("+squotaname+")");
        cv_fare_obj.setVisibility(View.VISIBLE);
    }
    public void Fare_Enq_Go_Back(View view){
        startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; MainActivity is then started explicitly, so it
        // opens even if it was not the previous screen.
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_fare_enquiry_detail);

        // Init runs before the request so the views are bound and the card hidden before the task
        // can call SetUI.
        Init();

        //Get bundle extra
        Bundle extras=getIntent().getExtras();
        // getExtras() is null when the intent carries no extras; then nothing is requested and the
        // card stays hidden.
        if(extras!=null){
            url_st=extras.getString("URL");
            Log.d(TAG, url_st);

            //Request the fare details
            GetFareEnq(url_st);
        }
        else{
            Log.d(TAG, "Bundle Extra is empty");
        }

    }

    public void shareFareEnqShot(View view) {
        myApplication.startIntent(FareEnquiryDetail.this, findViewById(R.id.rl_fareenq_id));
    }

    private class GetFareEnqClass extends AsyncTask {
        SpotsDialog progressDialog;

        @Override
        protected String doInBackground(Object[] params) {
            String req_url = ((String[]) params)[0];
            Log.d("TAG", "Req send to string: " + req_url);
            String jsonStr = HttpRequestBack.makeServiceCall(req_url);
            Log.d("TAG", "Response in string: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String jsonStr = (String) result;
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // getString turns a numeric code into its text form as well, so "200" matches
                    // whether the code is sent as a number or a string.
                    String jsonresult = jsonObj.getString("response_code");

                    if(jsonresult.equals("200")){

                        //Getting response code 200
                        //Getting fare value
                        String fare=jsonObj.getString("fare");

                        //Getting quota item
                        JSONObject jquota=jsonObj.getJSONObject("quota");
                        // Every lookup in this branch throws JSONException on a missing key; the
                        // whole response is then dropped, SetUI is not called and the card stays
                        // hidden.
                        String squotaname=jquota.getString("name");
                        String squotacode=jquota.getString("code");

                        //Getting train info
                        JSONObject jtrain=jsonObj.getJSONObject("train");
                        String st_name=jtrain.getString("name");
                        String st_number=jtrain.getString("number");

                        //Getting from station
                        JSONObject jfrom_stn=jsonObj.getJSONObject("from_station");
                        // Coordinates are read as strings too, so a missing lat or lng key aborts
                        // the whole parse.
                        String sfs_long=jfrom_stn.getString("lng");
                        String sfs_lat=jfrom_stn.getString("lat");
                        String sfs_name=jfrom_stn.getString("name");
                        String sfs_code=jfrom_stn.getString("code");

                        //Getting to station
                        JSONObject jto_stn=jsonObj.getJSONObject("to_station");
                        String sts_long=jto_stn.getString("lng");
                        String sts_lat=jto_stn.getString("lat");
                        String sts_name=jto_stn.getString("name");
                        String sts_code=jto_stn.getString("code");

                        //Getting journey class
                        JSONObject jjc=jsonObj.getJSONObject("journey_class");
                        String sjc_name=jjc.getString("name");
                        String sjc_code=jjc.getString("code");


                        // SetUI's parameters are all String and positional: quota code comes
                        // before name, latitude before longitude, and journey-class code before
                        // name, so a swap would compile and show wrong labels.
                        SetUI(fare, squotacode, squotaname, st_name, st_number, sfs_lat, sfs_long, sfs_name,
                                sfs_code, sts_lat, sts_long,sts_name, sts_code, sjc_code, sjc_name);

                        progressDialog.dismiss();

                    }
                    else if(jsonresult.equals("404")){
                        // Codes 404, 220 and 221 each get their own alert and any other code gets
                        // the unknown-error one; the card stays hidden in all of them.
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(FareEnquiryDetail.this,"404-Not Found","Oops!! Data not Found",R.drawable.ic_error_outline_black_24dp);
                    }
                    else if(jsonresult.equals("220")){
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(FareEnquiryDetail.this,"Data flushed","Oops!! It seems data has been flushed out",R.drawable.ic_error_outline_black_24dp);
                    }
                    else if (jsonresult.equals("221")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(FareEnquiryDetail.this,"Invalid Request","Oops!! Invalid Request, Try later",R.drawable.ic_error_outline_black_24dp);
                    }
                    else{
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(FareEnquiryDetail.this,"Unknown Error","Oops!! unknown Error, Try later",R.drawable.ic_error_outline_black_24dp);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only closes the dialog; no alert is shown.
                    progressDialog.dismiss();
                }
            } else {
                // A null response also closes the dialog without a message.
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so it stays up until one of onPostExecute's branches dismisses it.
            progressDialog = new SpotsDialog(FareEnquiryDetail.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.show(); // show progress dialog
        }
    }
}
