/*
 * Serves as the app's home screen: seven cards open input dialogs or start enquiry screens, a boom
 * menu offers sharing and opening update_url, and an image slider shows pictures whose links come
 * from Firebase. Each dialog binds its input widgets into activity fields, and a public
 * View-taking handler then validates those fields, checks the network, and either passes the raw
 * input as an extra or builds an API URL from myApplication.APIURL and APICODE for the next
 * activity. Two Firebase listeners drive background work: one compares a remote version string
 * with the installed one and may show an update dialog, the other starts a round of image
 * downloads gathered in bitmaps until the count matches, after which a Timer pages the ViewPager.
 * A station code lookup runs in an AsyncTask that writes the found name into the open dialog.
 * onDestroy stops the timer and detaches both listeners.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * Input fields are rebound to the views of the most recently opened dialog, so each handler
     * reads whichever dialog of its kind was shown last.
     */
    private EditText et_train_no,et_pnr_st,train_no,age;
    private AutoCompleteTextView et_dest_station,et_from_station,et_station_code,et_st_code,from_st,to_st;
    private TextView tv_st_name;
    private Spinner sp_class,sp_quota;
    /**
     * time_st stays null until a radio button in the live station dialog sets it; it is never
     * reset, so a choice survives later openings of that dialog. quota_st and class_st are filled
     * only by onItemSelected.
     */
    private String time_st=null,quota_st,class_st;
    private String update_url="https://play.google.com/store/apps/details?id=com.ixlara.appdev.indianrailwayenquiry";
    /**
     * VERSIONNAME holds the version string read from Firebase; PERMISSIONS is the pair requested
     * by permissionWork under request code PERMISSION_ALL.
     */
    private String VERSIONNAME,PERMISSIONS[]= {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    private DatabaseReference pix_ref;
    private ValueEventListener pix_listener,version_listener;
    private ProgressBar progressbar;
    /**
     * Each dialog field is overwritten whenever its dialog is opened again; the close and submit
     * handlers act on the latest one.
     */
    private AlertDialog dialog_code_to_station_obj,dialog_fare_enq_obj,dialog_live_station_obj,dialog_live_status_obj,dialog_pnr_obj,dialog_trains_bet_stations_obj,dialog_update_obj;
    private BoomMenuButton bmb2;
    /**
     * One adapter over stationNames is shared by every station autocomplete field in the dialogs.
     */
    Custom_Autocomplete_Adapter stationAdapter;
    List<String> stationNames;
    private ViewPager viewPager;
    private int PERMISSION_ALL=1;
    Timer imageSlideTimer;
    /**
     * currentImagePosition is the next page the slider will show; expectedImageCount is how many
     * downloads the current round waits for before the slider is built.
     */
    int currentImagePosition=0,expectedImageCount;
    /**
     * Milliseconds: the first slide waits slideDelay, then one follows every slideInterval.
     */
    final long slideDelay=500,slideInterval= 3000;
    /**
     * Collects the decoded images of the current download round in completion order, not in URL
     * order.
     */
    ArrayList<Bitmap> bitmaps;
    private static final String TAG="MainActivity_Debug";
    private View alertLayout;

    /**
     * Icons handed out in turn to the boom buttons by nextImageResource.
     */
    private static int imageResources[]={
            R.drawable.ic_share,
            R.drawable.ic_feedback,

    };
    /**
     * Static, so the position persists across activity instances; nextImageResource wraps it back
     * to 0.
     */
    private static int imageResourceIndex=0;

    /**
     * Only starts listening for the remote version; the dialog, if any, appears later from the
     * listener.
     */
    private void CheckForUpdate() {
        getVersionInfo();
    }

    /**
     * Adds the two boom buttons in order, so Share gets index 0 and Feedback index 1 in the click
     * listener, and starts the Firebase image listener whether or not the device is online. Every
     * card routes its clicks to onClick.
     */
    private void InitWidgetsVariables() {
        bmb2 = findViewById(R.id.bmb2_id);
        bmb2.addBuilder(createBoomButtonBuilder("Share","(Share with your friends and show them how advance you are)"));
        bmb2.addBuilder(createBoomButtonBuilder("Feedback","(Any issue or appreciation will be entertain here)"));
        bmb2.setUse3DTransformAnimation(true);
        bmb2.setDuration(500);
        getImagesFromFirebase();
        CardView cardPnrStatus = findViewById(R.id.cv_pnr_status_id);
        CardView cardLiveStatusStation = findViewById(R.id.cv_live_status_st_id);
        CardView cardLiveStation = findViewById(R.id.cv_live_st_id);
        CardView cardTrainsBetweenStations = findViewById(R.id.cv_train_between_st_id);
        CardView cardCancelledTrains = findViewById(R.id.cv_cancelled_trains_st_id);
        CardView cardCodeToStation = findViewById(R.id.cv_code_to_station_st_id);
        CardView cardFareEnquiry = findViewById(R.id.cv_fare_enq_id);

        cardPnrStatus.setOnClickListener(this);
        cardLiveStatusStation.setOnClickListener(this);
        cardLiveStation.setOnClickListener(this);
        cardTrainsBetweenStations.setOnClickListener(this);
        cardCancelledTrains.setOnClickListener(this);
        cardCodeToStation.setOnClickListener(this);
        cardFareEnquiry.setOnClickListener(this);


    }

    /**
     * Builds a fresh non-cancelable dialog on each call; it closes only through
     * iv_Cross_close_code_to_station_dialog.
     */
    private void ShowCodeToNameDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.dialog_code_to_station_name, null);
        et_st_code=alertLayout.findViewById(R.id.et_station_code_input_id);
        tv_st_name=alertLayout.findViewById(R.id.tv_station_name_id);
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_code_to_station_obj = dialog.create();
        // The animation is set on the window attributes after create and before show so it applies
        // to the opening.
        dialog_code_to_station_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_code_to_station_obj.show();
    }

    /**
     * Unlike the other dialogs, keeps its inflated layout in the alertLayout field. Both spinners
     * report to this activity's onItemSelected, which copies the chosen codes into class_st and
     * quota_st.
     */
    private void ShowFareEnqDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        alertLayout = li.inflate(R.layout.dialog_fare_enq, null);
        train_no=alertLayout.findViewById(R.id.et_fare_train_number_input_id);
        from_st=alertLayout.findViewById(R.id.et_fare_from_st_input_id);
        to_st=alertLayout.findViewById(R.id.et_fare_to_st_input_id);
        age=alertLayout.findViewById(R.id.et_fare_age_input_id);
        sp_class=alertLayout.findViewById(R.id.spinner_class_code_id);
        sp_quota=alertLayout.findViewById(R.id.spinner_quota_code_id);
        from_st.setAdapter(stationAdapter);
        to_st.setAdapter(stationAdapter);
        ArrayAdapter<CharSequence> adapter_class = ArrayAdapter.createFromResource(this,
                R.array.fare_class_codes, android.R.layout.simple_spinner_item);
        adapter_class.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<CharSequence> adapter_quota = ArrayAdapter.createFromResource(this,
                R.array.fare_quota_codes, android.R.layout.simple_spinner_item);
        adapter_quota.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_class.setAdapter(adapter_class);
        sp_quota.setAdapter(adapter_quota);
        sp_class.setOnItemSelectedListener(this);
        sp_quota.setOnItemSelectedListener(this);

        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_fare_enq_obj = dialog.create();
        dialog_fare_enq_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_fare_enq_obj.show();
    }

    /**
     * A threshold of 1 makes station suggestions appear after the first typed character.
     */
    private void ShowLiveStationDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.dialog_live_station, null);
        et_station_code=alertLayout.findViewById(R.id.et_station_code_input_id);
        et_station_code.setThreshold(1);
        et_station_code.setAdapter(stationAdapter);
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_live_station_obj = dialog.create();
        dialog_live_station_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_live_station_obj.show();
    }

    private void ShowLiveStatusInputDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.dialog_live_status, null);
        et_train_no=alertLayout.findViewById(R.id.et_train_no_input_id);
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_live_status_obj = dialog.create();
        dialog_live_status_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_live_status_obj.show();
    }

    private void ShowPNRInputDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.diaog_pnr_input, null);
        et_pnr_st=alertLayout.findViewById(R.id.et_pnr_input_id);
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_pnr_obj = dialog.create();
        dialog_pnr_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_pnr_obj.show();
    }

    private void ShowTrainsBetweenStationDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.dialog_trains_bet_station, null);
        et_from_station=alertLayout.findViewById(R.id.et_from_station_name_input_id);
        et_dest_station=alertLayout.findViewById(R.id.et_dest_station_name_input_id);
        et_from_station.setAdapter(stationAdapter);
        et_dest_station.setAdapter(stationAdapter);
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_trains_bet_stations_obj = dialog.create();
        dialog_trains_bet_stations_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_trains_bet_stations_obj.show();
    }

    /**
     * Returns icons in round-robin order. With two icons: index 0 gives ic_share and becomes 1,
     * index 1 gives ic_feedback and becomes 2, and the next call resets to 0 first.
     */
    static int nextImageResource() {
        if (imageResourceIndex>=imageResources.length) imageResourceIndex=0;
        return imageResources[imageResourceIndex++];

    }
    /**
     * Each child of the "url" node is expected to be a map carrying a "link" entry; those links,
     * in map iteration order, become the next download round.
     */
    private void collectImageUrl(final Map<String, Object> images)
    {
        ArrayList<String> name_link=new ArrayList<>();
        ArrayList<String>name=new ArrayList<>();
        for (Map.Entry<String, Object> entry : images.entrySet()){
            name.add(entry.toString().split("=")[0]);
            Map image = (Map) entry.getValue();
            name_link.add((String) image.get("link"));
            Log.d("TAG", String.valueOf(image.get("link")));
        }
        setShowImages(name_link);
    }

    /**
     * Takes the text after the first "=" of each entry's "key=value" form, so an entry
     * "latest=2.1" yields "2.1"; with several entries the last one iterated wins.
     */
    private void fetchVersionName(final Map<String, Object> versionInfo) {
        for (Map.Entry<String, Object> entry : versionInfo.entrySet()) {
            Log.d("TAG",entry.toString());
            VERSIONNAME=entry.toString().split("=")[1];
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any difference from the installed versionName, not only a newer one, shows the update
        // dialog; since the listener fires on every change, the dialog can be shown again.
        if(!pInfo.versionName.equals(VERSIONNAME)){
            showUpdateDialog();
        }else{
            Log.d("TAG", "Up to Dated");
        }
    }

    /**
     * A persistent listener: each change under "url" starts a new download round that replaces the
     * current one.
     */
    private void getImagesFromFirebase() {
        pix_ref= FirebaseDatabase.getInstance().getReference().child("url");
        pix_listener=pix_ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot value is cast to a map of child name to child value before being
                // unpacked.
                collectImageUrl((Map<String, Object>) dataSnapshot.getValue());
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });

    }

    /**
     * The listener is kept in version_listener so onDestroy can detach it; it is only attached
     * when the device was online in onCreate.
     */
    private void getVersionInfo() {
        version_listener=FirebaseDatabase.getInstance().getReference("version_info").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                fetchVersionName((Map<String, Object>) dataSnapshot.getValue());

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Returns true when context or permissions is null, and false at the first permission not
     * granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * If write access is missing, hasPermissions is also false, so the request goes out exactly
     * when write access is not granted; both permissions are then asked for together.
     */
    private void permissionWork(){
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && !hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }
    /**
     * A new list is made for every round, which lets DownloadImageTask tell its own round from a
     * newer one. With an empty list no task starts, addToBitmap is never called and the progress
     * bar stays visible.
     */
    private void setShowImages(ArrayList<String> image_url) {
        bitmaps=new ArrayList<>();
        expectedImageCount=image_url.size();
        for(int i=0;i<image_url.size();i++)
            new DownloadImageTask().execute(image_url.get(i));
    }

    /**
     * Not now only dismisses; Update opens update_url with ACTION_VIEW and leaves the dialog
     * showing.
     */
    private void showUpdateDialog() {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);
        View alertLayout = li.inflate(R.layout.dialog_update, null);

        View btn_notnow=alertLayout.findViewById(R.id.btn_notnow_id);
        View btn_update=alertLayout.findViewById(R.id.btn_updatenow_id);

        btn_notnow.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_update_obj.dismiss();
                    }
                });
        btn_update.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(update_url));
                        startActivity(in);
                    }
                });
        dialog.setCancelable(false);
        dialog.setView(alertLayout);
        dialog_update_obj = dialog.create();
        dialog_update_obj.getWindow().getAttributes().windowAnimations =R.style.DialogAnimationIn;
        dialog_update_obj.show();
    }

    /**
     * Swaps the source and destination texts, but only when both fields hold something.
     */
    public void FlipText(View view) {
        if(et_from_station.length()==0||et_dest_station.length()==0){
            return;
        }
        String ping=et_from_station.getText().toString();
        et_from_station.setText(et_dest_station.getText().toString());
        et_dest_station.setText(ping);
    }

    /**
     * Accepts exactly five characters; the error text tells an empty field apart from one of any
     * other length.
     */
    public void GetLiveStatus(View view) {
        if(et_train_no.getText().toString().length()==5){
            if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
            } else {
                Intent in = new Intent(getApplicationContext(), LiveStatus.class);
                in.putExtra("TRAIN_NO", et_train_no.getText().toString());
                dialog_live_status_obj.cancel();
                // This path does not finish MainActivity, unlike the PNR, fare, route and live
                // station paths.
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }else
            et_train_no.setError((et_train_no.getText().toString().length()!=0)?"Invalid Train Number":"Enter Train Number");
    }

    /**
     * Requires exactly ten characters; MainActivity is finished before the PNR screen starts.
     */
    public void GetPNR(View view) {
        if(et_pnr_st.getText().toString().length()==10){
            if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
            } else {
                Intent in = new Intent(getApplicationContext(), PNRDetails.class);
                in.putExtra("PNR_NO", et_pnr_st.getText().toString());
                dialog_pnr_obj.cancel();
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }else
            et_pnr_st.setError((et_pnr_st.getText().toString().length()!=0)?"Invalid PNR":"Enter PNR Number");
    }

    /**
     * Marks only the first empty field, source before destination, then stops.
     */
    public void Get_Between_Trains(View view) {
        if(et_from_station.length()==0||et_dest_station.length()==0){
            AutoCompleteTextView autoCompleteTextView=null;
            if(et_from_station.length()==0)
                autoCompleteTextView=et_from_station;
            else if(et_dest_station.length()==0)
                autoCompleteTextView=et_dest_station;
            else
                return;
            autoCompleteTextView.setError((autoCompleteTextView==et_from_station)?"Enter Source Code":"Enter Destination Code");
            return;
        }else {
            if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
            } else {
                String from_st=et_from_station.getText().toString();
                String to_st=et_dest_station.getText().toString();
                // Text with a hyphen is reduced to the segment after the first hyphen, so
                // "Alpha-ABC" becomes "ABC"; text without one is sent as typed.
                from_st=(from_st.contains("-"))?from_st.split("-")[1]:from_st;
                to_st=(to_st.contains("-"))?to_st.split("-")[1]:to_st;
                Intent in = new Intent(getApplicationContext(), TrainsBetweenStations.class);
                in.putExtra("FROM_STATION", from_st);
                in.putExtra("DEST_STATION", to_st);
                dialog_trains_bet_stations_obj.cancel();
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * The typed code goes into the URL path unchanged; the result is shown by
     * Get_Station_Name_Data in the dialog's text view.
     */
    public void Get_Station_Name(View view) {
        if(et_st_code.getText().toString().equals("")){
            et_st_code.setError("Nothing to Search");
            return;
        }

        if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
            HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
        }else {
            String url = myApplication.APIURL + "code-to-name/code/" + et_st_code.getText().toString() + "/apikey/" + myApplication.APICODE;
            new Get_Station_Name_Data().execute(url);
        }
    }

    /**
     * Checks fields in a fixed order and flags only the first failing one: train number empty,
     * train number not five characters, source, destination, age.
     */
    public void Show_Fare(View view) {
        if(train_no.getText().toString().length()==0||train_no.getText().toString().length()!=5||from_st.getText().toString().length()==0 || to_st.getText().toString().length()==0||age.getText().toString().length()==0){
            if(train_no.getText().toString().length()==0)
                train_no.setError("Enter Train Number");
            else if(train_no.getText().toString().length()!=5)
                train_no.setError("Invalid Train Number");
            else if(from_st.getText().toString().length()==0)
                from_st.setError("Enter Source Station Code");
            else if(to_st.getText().toString().length()==0)
                to_st.setError("Enter Destination Station Code");
            else if(age.getText().toString().length()==0)
                age.setError("Enter Age");
            return;

        }else {
            if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
            }else{
                String train_name_temp=train_no.getText().toString();
                String from_st_temp=from_st.getText().toString();
                String to_st_temp=to_st.getText().toString();
                String age_temp=age.getText().toString();
                String class_temp=class_st;
                String quota_temp=quota_st;
                // Today's date as two-digit day and month and four-digit year joined by hyphens,
                // used as the journey date segment.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date date=new Date();
                String date_temp=df.format(date);

                // Station entries chosen from suggestions are cut to the part after the first
                // hyphen, as in Get_Between_Trains.
                from_st_temp=(from_st_temp.contains("-"))?from_st_temp.split("-")[1]:from_st_temp;
                to_st_temp=(to_st_temp.contains("-"))?to_st_temp.split("-")[1]:to_st_temp;
                // Path segments follow a fixed order: train, source, destination, age, class,
                // quota, date, then the key. The class and quota codes are whatever onItemSelected
                // last stored.
                String url=myApplication.APIURL+"fare/train/"+train_name_temp+"/source/"+from_st_temp+"/dest/"+to_st_temp+"/age/"+age_temp+"/pref/"+class_temp+"/quota/"+quota_temp+"/date/"+date_temp+"/apikey/"+ myApplication.APICODE+"/";
                Intent in = new Intent(getApplicationContext(), FareEnquiryDetail.class);
                in.putExtra("URL", url);
                dialog_fare_enq_obj.cancel();
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Needs both a station code and an hour window from the radio buttons; a missing window shows
     * a toast rather than a field error.
     */
    public void Show_Live_Trains(View view) {
        if(et_station_code.getText().toString().length()>0){
            if(time_st!=null){
                if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                    HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
                }else {
                    String station_code_temp=et_station_code.getText().toString().contains("-")?et_station_code.getText().toString().split("-")[1]:et_station_code.getText().toString();
                    String live_station_url=myApplication.APIURL+"arrivals/station/"+station_code_temp+"/hours/"+time_st+"/apikey/"+myApplication.APICODE+"/";
                    Intent in = new Intent(getApplicationContext(), LiveStationDetail.class);
                    in.putExtra("URL", live_station_url);
                    dialog_live_station_obj.cancel();
                    finish();
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }else{
                Toast.makeText(this,"Select Time Stamp",Toast.LENGTH_SHORT).show();
            }
        }else {
            et_station_code.setError("Enter Station Code");
        }
    }

    /**
     * Each call takes the next icon from the shared round-robin, so the order of calls fixes which
     * icon each button gets.
     */
    HamButton.Builder createBoomButtonBuilder(String text, String subTitle) {
        return new HamButton.Builder()
                .normalImageRes(nextImageResource())
                .normalText(text)
                .subNormalText(subTitle)
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        // Index is the button's position in the menu: 0 sends a plain-text share
                        // through a chooser, 1 opens update_url.
                        if (index==0){
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Indian Railway Enquiry");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n Check out this awesome app & stay up to date about Indian Railway pnr status, train live status, delays & many more \n\n"+update_url+" \n\n");
                            startActivity(Intent.createChooser(shareIntent, "Choose App"));
                        }else if(index==1){
                            Uri uri = Uri.parse(update_url);
                            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(likeIng);
                        }
                    }

                });
    }

    /**
     * Runs on the main thread once per finished download. A failed download delivers null, which
     * is still added, so the round still reaches its expected count.
     */
    public void addToBitmap(Bitmap result) {
        Log.d("TAG","Called.. Size of image_url is: "+expectedImageCount+"Size of Bitmaps is: "+bitmaps.size());
        bitmaps.add(result);
        // Only the download that completes the round builds the adapter and starts the slider;
        // earlier ones just log.
        if(expectedImageCount==bitmaps.size()){
            Log.d("TAG","Finally Called");
            viewPagerAdapter mAdapter = new viewPagerAdapter(this,bitmaps);
            viewPager.setAdapter(mAdapter);
            progressbar.setVisibility(View.GONE);
            // Created here on the main thread, so slideRunnable runs there even though the Timer
            // fires on its own thread.
            final Handler handler = new Handler();
            final Runnable slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // Resets to 0 once the counter has passed the last index, so the last image
                    // is shown before it wraps. It then shows the counter's value and advances
                    // the counter.
                    if(currentImagePosition>=bitmaps.size())
                        currentImagePosition=0;
                    viewPager.setCurrentItem(currentImagePosition++,true);
                }
            };
            // A new round cancels the previous timer so two timers never page the same ViewPager.
            if(imageSlideTimer!=null)
                imageSlideTimer.cancel();
            imageSlideTimer = new Timer();
            // First slide after 500 ms, then every 3000 ms; with three images the pages run 0, 1,
            // 2, then the counter reaches 3 and wraps to 0.
            imageSlideTimer.schedule(new TimerTask() {
                @Override public void run() {
                    handler.post(slideRunnable);
                }
            }, slideDelay, slideInterval);
        }else{
            Log.d("TAg","Not Shown");
        }
    }

    /**
     * The close handlers below dismiss the most recent dialog of each kind; each is only valid
     * after that dialog has been opened once.
     */
    public void iv_Cross_close_code_to_station_dialog(View view) {
        dialog_code_to_station_obj.dismiss();
    }
    public void iv_Cross_close_fare_enq_dialog(View view) {
        dialog_fare_enq_obj.dismiss();
    }
    public void iv_Cross_close_live_stations_dialog(View view) {
        dialog_live_station_obj.dismiss();
    }
    public void iv_Cross_close_live_status_dialog(View view) {
        dialog_live_status_obj.dismiss();
    }
    public void iv_Cross_close_pnr_dialog(View view) {
        dialog_pnr_obj.dismiss();
    }
    public void iv_Cross_close_trains_bet_stations_dialog(View view) {
        dialog_trains_bet_stations_obj.dismiss();
    }

    @Override
    public void onBackPressed() {
        // After super.onBackPressed the activity is finished explicitly as well.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a completed download round, hence the null check.
        if(imageSlideTimer!=null)
            imageSlideTimer.cancel();
        // pix_ref is always set, since InitWidgetsVariables runs in every onCreate.
        pix_ref.removeEventListener(pix_listener);
        if(version_listener!=null)
            FirebaseDatabase.getInstance().getReference("version_info").removeEventListener(version_listener);
    }

    @Override
    public void onClick(View v) {
        // Six cards open their input dialog; cancelled trains needs no input and goes straight to
        // its screen after a network check.
        switch (v.getId()){
            case R.id.cv_pnr_status_id:
                ShowPNRInputDialog();
                break;
            case R.id.cv_live_status_st_id:
                ShowLiveStatusInputDialog();
                break;
            case R.id.cv_live_st_id:
                ShowLiveStationDialog();
                break;
            case R.id.cv_train_between_st_id:
                ShowTrainsBetweenStationDialog();
                break;
            case R.id.cv_cancelled_trains_st_id:
                if (!HttpRequestBack.isNetworkConnected(this.getApplicationContext())) {
                    HttpRequestBack.ShowAlertDialog(this, "Connection Problem", "Please Connect to Internet", R.drawable.ic_error);
                } else {
                    Intent in = new Intent(getApplicationContext(), Cancelled_Trains_List.class );
                    startActivity(in);
                    // Here startActivity comes before finish, while the dialog handlers finish
                    // first; either way MainActivity leaves the back stack.
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.cv_code_to_station_st_id:
                ShowCodeToNameDialog();
                break;
            case R.id.cv_fare_enq_id:
                ShowFareEnqDialog();
                break;

        }
    }

    /**
     * stationAdapter must exist before InitWidgetsVariables and before any dialog opens, because
     * the dialogs attach it to their station fields. progressbar is looked up before the network
     * check, as the slider's images may still arrive after an offline start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the layout is set so failures during the rest of setup are
        // captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        permissionWork();
        // The station array is copied into a list that backs the shared autocomplete adapter.
        stationNames=new ArrayList<>(Arrays.asList(myApplication.array_stcode_stname));
        stationAdapter = new Custom_Autocomplete_Adapter(this,R.layout.custom_autocomplete_layout,stationNames);
        viewPager = findViewById(R.id.viewPager);
        progressbar=findViewById(R.id.progressbar);
        // Offline at start: the slider is hidden in favour of the logo and no update check is
        // made.
        if (!HttpRequestBack.isNetworkConnected(this)){
            findViewById(R.id.viewPager).setVisibility(View.GONE);
            findViewById(R.id.iv_logo_id).setVisibility(View.VISIBLE);
            Toast.makeText(this,"Please Connect to Internet",Toast.LENGTH_SHORT).show();
        }else{
            findViewById(R.id.iv_logo_id).setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
            CheckForUpdate();
        }
        InitWidgetsVariables();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the text before the first underscore of the chosen item, so an entry "XY_Name"
        // stores "XY".
        switch (parent.getId()){
            case R.id.spinner_class_code_id:
                class_st =((String) parent.getItemAtPosition(position)).split("_")[0];
                break;
            case R.id.spinner_quota_code_id:
                quota_st=((String) parent.getItemAtPosition(position)).split("_")[0];
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only a button that is now checked sets the window; "2" or "4" is later used as the hours
     * segment of the live station URL.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_2_hr:
                if (checked)
                    time_st = "2";
                break;
            case R.id.radio_4_hr:
                if (checked)
                    time_st = "4";
                break;
        }
    }


    /**
     * Runs the code to name lookup: a non-cancelable progress dialog on the main thread, the
     * request on a worker thread, and parsing back on the main thread.
     */
    private class Get_Station_Name_Data extends AsyncTask<String, Void, String>{
        SpotsDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String page = HttpRequestBack.makeServiceCall(url);
            return page;
        }

        @Override
        protected void onPostExecute(String page) {
            super.onPostExecute(page);
            // Every path below dismisses the progress dialog; only a 200 response with no matching
            // code marks the field invalid, while other codes, bad JSON and a null page end
            // silently.
            if (page!= null) {
                try {
                    int temp_bool=0;
                    String temp_stationName=null;
                    JSONObject main_page = new JSONObject(page);
                    String response_code= main_page.getString("response_code");
                    if (response_code.equals("200")) {
                        JSONArray stationNameArray = main_page.getJSONArray("stations");
                        for (int j = 0; j < stationNameArray.length(); j++) {
                            JSONObject jsonObject = stationNameArray.getJSONObject(j);
                            String stcode = jsonObject.getString("code");
                            // The match is an exact, case-sensitive comparison with the typed
                            // code. Clearing the field on a match means later entries compare
                            // against empty text, so in practice only the first match is shown.
                            if(stcode.equals(et_st_code.getText().toString())){
                                temp_bool=1;
                                temp_stationName=jsonObject.getString("name");
                                et_st_code.setText("");
                                tv_st_name.setText(temp_stationName);
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        return;
                    }
                    progressDialog.dismiss();
                    if(temp_bool==0)
                        et_st_code.setError("Invalid Station");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Downloads one image per task; results from a round that a newer setShowImages call has
     * replaced are dropped.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
            // The list of the round that started this task; a newer round replaces bitmaps.
            private final ArrayList<Bitmap> round=bitmaps;

            @Override
            protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
                Bitmap image = null;
                // Any failure while opening or decoding is logged and leaves image null, which is
                // returned as the result.
                try {
                    InputStream in = new java.net.URL(urldisplay).openStream();
                    image = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                return image;
            }

        /**
         * Compares by identity: only a task whose round is still the live list feeds addToBitmap.
         */
        protected void onPostExecute(Bitmap result) {
            if(round==bitmaps)
                addToBitmap(result);
        }
    }
}
