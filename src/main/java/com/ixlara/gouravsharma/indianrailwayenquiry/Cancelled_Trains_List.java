/*
 * Fetches the list of trains cancelled today and shows it in a list. Init sets up the toolbar,
 * creates eight empty parallel lists, puts the current date as dd-MM-yyyy into the request URL and
 * starts GetCancelledTrains. That task shows a progress dialog, downloads the response off the UI
 * thread, then parses it on the UI thread. For response_code "200" it appends each train's fields
 * to the parallel lists and calls SetUI, which shows the total and attaches a ListViewAdapter;
 * other codes show an alert. Both back actions open MainActivity and finish this screen.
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

public class Cancelled_Trains_List extends AppCompatActivity {
    private TextView tv_cancelled_train;
    private ListView listview_obj;
    /**
     * Parallel lists: index i in all eight describes the same train, so each train must add to
     * every list exactly once and in the same pass.
     */
    private ArrayList<String> train_name,train_number,train_type,start_time,source_name,source_code,
            dest_name,dest_code;
    private static final String TAG = "Cancelled_Trains_Debug";

    private void Init(){
        Toolbar myToolbar = findViewById(R.id.can_train_my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setPadding(0,HttpRequestBack.getStatusBarHeight(getApplicationContext()),0,0);

        train_name=new ArrayList<>();
        train_number=new ArrayList<>();
        train_type=new ArrayList<>();
        start_time=new ArrayList<>();
        source_name=new ArrayList<>();
        source_code=new ArrayList<>();
        dest_name=new ArrayList<>();
        dest_code=new ArrayList<>();

        tv_cancelled_train=findViewById(R.id.tv_cancelled_train_no_id);
        listview_obj=findViewById(R.id.list);

        //Getting current date
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");
        // No time zone is set on the formatter, so the device's default zone decides which day's
        // cancellations are requested.
        String myDate=simpleDateFormat.format(new Date());

        //Url request for cancelled list
        String url=myApplication.APIURL+"cancelled/date/"+myDate+"/apikey/"+ myApplication.APICODE+"/";

        // Passing a String[] to the varargs execute makes it the params array itself, which is why
        // doInBackground can cast params to String[].
        new GetCancelledTrains().execute(new String[]{url});
    }

    /**
     * The adapter takes the lists in a different order from this method: timing moves from fourth
     * place to last, so keep both orders in step when editing.
     */
    private void SetUI(String totalval, ArrayList<String> tname, ArrayList<String> tnumber, ArrayList<String> ttype,
                       ArrayList<String> timing, ArrayList<String> s_name, ArrayList<String> s_code,
                       ArrayList<String> d_name, ArrayList<String>d_code){
        tv_cancelled_train.setText(totalval);
        ListViewAdapter adapter=new ListViewAdapter(getApplicationContext(),tname,tnumber,ttype,s_name, s_code, d_name, d_code, timing);
        listview_obj.setAdapter(adapter);
    }

    /**
     * Same navigation as onBackPressed, without the default back handling.
     */
    public void Can_Train_Go_Back(View view){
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
        setContentView(R.layout.activity_cancelled__trains__list);
        // Init must come after setContentView, since its findViewById calls need the inflated
        // layout.
        Init();
    }

    public void shareShot(View view) {
        myApplication.startIntent(Cancelled_Trains_List.this, findViewById(R.id.view_cancelled_trains_id));
    }

    /**
     * Raw AsyncTask: parameters and result are typed Object, so both ends cast, to String[] going
     * in and String coming out.
     */
    private class GetCancelledTrains extends AsyncTask {

        SpotsDialog progressDialog;

        @Override
        protected String doInBackground(Object[] params) {
            String req_url = ((String[]) params)[0];
            Log.d("TAG", "Req send to string: " + req_url);
            // Runs on the background thread; a null return is handled in onPostExecute by only
            // closing the dialog.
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

                    // getString turns a numeric 200 into "200" as well, so the text comparisons
                    // below work whether the code is sent as a number or a string.
                    String jsonresult = jsonObj.getString("response_code");
                    Log.d("TAG", "Response Code: "+jsonresult);

                    if(jsonresult.equals("200")){
                        //response code 200

                        //Getting total number of cancelled trains
                        String jsontotal = jsonObj.getString("total");
                        Log.d("TAG", "Total Cancelled Traines: "+jsontotal);

                        //Getting the others details for cancelled trains from here
                        JSONArray jsonArray = jsonObj.getJSONArray("trains");

                        // Each pass adds one entry to every list, so get(i) in the log lines
                        // points at the current train only because the lists started empty.
                        for(int i=0;i<jsonArray.length();i++) {
                            // A missing key throws JSONException: trains parsed before it stay in
                            // the lists, but SetUI is never called and the dialog just closes.
                            JSONObject jobj=jsonArray.getJSONObject(i);

                            //Getting train name
                            String name = jobj.getString("name");
                            train_name.add(name);

                            //Getting train number
                            String number = jobj.getString("number");
                            train_number.add(number);

                            //Getting train type
                            String type = jobj.getString("type");
                            train_type.add(type);

                            //Getting train start timing
                            String timing = jobj.getString("start_time");
                            start_time.add(timing);

                            Log.d("TAG",
                                    "Train Name: "+train_name.get(i)+
                                            " train no: "+train_number.get(i)+
                                            " start_time: "+start_time.get(i)+
                                            " type: "+train_type.get(i));

                             //Getting source info
                             JSONObject j_source=jobj.getJSONObject("source");
                             //Getting source name
                             String sname=j_source.getString("name");
                             source_name.add(sname);
                             //getting source station code
                             String scode=j_source.getString("code");
                             source_code.add(scode);

                            Log.d("TAG", "Source Name: "+source_name.get(i)+" source_code: "+source_code.get(i));


                             //Getting destination info
                             JSONObject j_dest=jobj.getJSONObject("dest");
                             //Getting destination name
                             String dname=j_dest.getString("name");
                             dest_name.add(dname);
                             //getting destination station code
                             String dcode=j_dest.getString("code");
                             dest_code.add(dcode);

                            Log.d("TAG", "Dest_name: "+dest_name.get(i)+" dest_code: "+dest_code.get(i));
                        }

                        // The total string is shown as sent and is not checked against the number
                        // of trains parsed.
                        SetUI(jsontotal, train_name, train_number, train_type,
                                start_time, source_name, source_code, dest_name, dest_code);

                        progressDialog.dismiss();
                    }
                    else if(jsonresult.equals("404")){
                        // Codes 404, 220 and 221 each get their own alert, and any other code gets
                        // the unknown-error alert; the dialog is closed before each alert.
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(Cancelled_Trains_List.this,"404-Not Found","Oops!! Data not Found",R.drawable.ic_error_outline_black_24dp);
                    }
                    else if(jsonresult.equals("220")){
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(Cancelled_Trains_List.this,"Data flushed","Oops!! It seems data has been flushed out",R.drawable.ic_error_outline_black_24dp);
                    }
                    else if (jsonresult.equals("221")) {
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(Cancelled_Trains_List.this,"Invalid Request","Oops!! Invalid Request, Try later",R.drawable.ic_error_outline_black_24dp);
                    }
                    else{
                        progressDialog.dismiss();
                        HttpRequestBack.ShowAlertDialog(Cancelled_Trains_List.this,"Unknown Error","Oops!! unknown Error, Try later",R.drawable.ic_error_outline_black_24dp);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure closes the dialog with no alert, leaving the list empty.
                    progressDialog.dismiss();
                }
            } else {
                // A null response also closes the dialog without any message.
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the download starts; it cannot be cancelled, so it
            // stays up until one of onPostExecute's branches dismisses it.
            progressDialog = new SpotsDialog(Cancelled_Trains_List.this);
            progressDialog.setCancelable(false); // set cancelable to false
            progressDialog.show(); // show progress dialog
        }
    }

}
