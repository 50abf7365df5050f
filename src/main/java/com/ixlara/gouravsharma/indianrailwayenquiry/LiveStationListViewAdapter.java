/*
 * Supplies the rows of a station's live train list from eight parallel string lists, where one
 * index in each list describes the same train. getCount takes the row count from the train number
 * list. getView inflates a card, fills it from that index of every list, and makes the card open
 * LiveStatus for that train.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LiveStationListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each adapter's own, from its own context, so no finished screen stays held.
     */
    private LayoutInflater inflater = null;
    /**
     * Every list must have at least train_no.size() entries, or getView's get(i) throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> train_name, train_no, scharr, schdep,
            actarr, actdep, delayarr, delaydep;

    public LiveStationListViewAdapter(Context context, ArrayList<String> train_name, ArrayList<String> train_no,
                                      ArrayList<String> scharr, ArrayList<String> schdep, ArrayList<String> actarr,
                                      ArrayList<String> actdep, ArrayList<String> delayarr, ArrayList<String> delaydep) {
        if(this.train_no != null && this.train_name != null && this.scharr != null && this.schdep != null &&
                this.actarr != null && this.actdep != null && this.delayarr != null && this.delaydep != null &&
                !this.train_no.isEmpty() && !this.train_name.isEmpty() && !this.scharr.isEmpty() && !this.schdep.isEmpty() &&
                !this.actarr.isEmpty() && !this.actdep.isEmpty() && !this.delayarr.isEmpty() && !this.delaydep.isEmpty()){
            this.train_no.clear();
            this.train_name.clear();
            this.scharr.clear();
            this.schdep.clear();
            this.actarr.clear();
            this.actdep.clear();
            this.delayarr.clear();
            this.delaydep.clear();
        }
        // The caller's lists are kept as given, not copied, so later changes by the caller are
        // seen by getCount and getView.
        this.train_no = train_no;
        this.train_name = train_name;
        this.scharr = scharr;
        this.schdep = schdep;
        this.actarr = actarr;
        this.actdep = actdep;
        this.delayarr = delayarr;
        this.delaydep = delaydep;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the train number list sets the count; for example, 5 numbers but 4 names makes the
        // fifth row fail at train_name.get(4).
        return train_no.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the row's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View v;
        // A new card is inflated on every call and the recycled view passed in is not reused; with
        // a null parent, the root layout parameters from the XML are not applied.
        v = inflater.inflate(R.layout.card_live_station, null);
        /* Initialize the textview of card_live_station.xml */
        holder.trainNumber = v.findViewById(R.id.tv_card_live_station_train_number);
        holder.trainName = v.findViewById(R.id.tv_card_live_station_train_name);
        holder.scheduledArrival = v.findViewById(R.id.tv_scharr_here);
        holder.scheduledDeparture = v.findViewById(R.id.tv_schdep_here);
        holder.actualArrival = v.findViewById(R.id.tv_act_arr_here);
        holder.actualDeparture = v.findViewById(R.id.tv_act_dep_here);
        holder.delayArrival = v.findViewById(R.id.tv_delay_arr_id);
        holder.delayDeparture = v.findViewById(R.id.tv_delay_dep_id);

        /* Set the Text to the corresponding Entity os Arraylist */
        holder.trainName.setText(train_name.get(i));
        // The number follows the name in parentheses, so 12345 becomes " (12345)" with a leading
        // space.
        holder.trainNumber.setText(" (" + train_no.get(i) + ")");
        holder.scheduledArrival.setText(scharr.get(i));
        holder.scheduledDeparture.setText(schdep.get(i));
        holder.actualArrival.setText(actarr.get(i));
        holder.actualDeparture.setText(actdep.get(i));
        holder.delayArrival.setText(delayarr.get(i));
        holder.delayDeparture.setText(delaydep.get(i));
        // The listener captures position i, so the train number is read from the list at tap time,
        // not when the row was drawn.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TRAIN_NO is the key LiveStatus.Init reads; the cast below requires context to be
                // an Activity, or a ClassCastException is thrown.
                Intent liveStatusIntent = new Intent(context, LiveStatus.class);
                liveStatusIntent.putExtra("TRAIN_NO", train_no.get(i));
                context.startActivity(liveStatusIntent);
                ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return v;
    }

    /**
     * Groups the card's eight text views for a single getView call; it is built fresh each time
     * and never attached to the view.
     */
    public class Holder {
        TextView trainName;
        TextView trainNumber;
        TextView scheduledArrival;
        TextView scheduledDeparture;
        TextView actualArrival;
        TextView actualDeparture;
        TextView delayArrival;
        TextView delayDeparture;
    }
}
