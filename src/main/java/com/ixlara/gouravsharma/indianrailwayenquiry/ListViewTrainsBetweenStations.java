/*
 * Feeds a ListView of trains running between two stations from five parallel string lists: name,
 * number, source departure time, destination arrival time and travel time. The constructor takes
 * names before numbers while the fields list numbers first, so callers must pass arguments in
 * parameter order. getCount uses the size of the numbers list, and getView reads index i from all
 * five lists, so they must be the same length.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewTrainsBetweenStations extends BaseAdapter {

    private Context context;

    private ArrayList<String> trainNumbers;
    private ArrayList<String> trainNames;
    private ArrayList<String> srcDepTimes;
    private ArrayList<String> destArrTimes;
    private ArrayList<String> travelTimes;

    /**
     * Static, so one inflater is shared by every instance and replaced by each construction.
     */
    private static LayoutInflater inflater = null;

    public ListViewTrainsBetweenStations(Context context, ArrayList<String> trainNames, ArrayList<String> trainNumbers,
                                         ArrayList<String> srcDepTimes, ArrayList<String> destArrTimes, ArrayList<String> travelTimes) {

        if (this.trainNumbers != null && this.trainNames != null && this.srcDepTimes != null && this.destArrTimes != null && this.travelTimes != null){
            if (!this.trainNumbers.isEmpty() && !this.trainNames.isEmpty() && !this.srcDepTimes.isEmpty() && !this.destArrTimes.isEmpty() && !this.travelTimes.isEmpty()){
                this.trainNumbers.clear();
                this.trainNames.clear();
                this.srcDepTimes.clear();
                this.destArrTimes.clear();
                this.travelTimes.clear();
            }
        }

        this.trainNumbers = trainNumbers;
        this.trainNames = trainNames;
        this.srcDepTimes = srcDepTimes;
        this.destArrTimes = destArrTimes;
        this.travelTimes = travelTimes;
        this.context = context;
        // The context must be non-null, and the inflater must be set before getView runs.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        TextView trainName;
        TextView trainNo;
        TextView srcDepTime;
        TextView destArrTime;
        TextView travelTime;
    }

    @Override
    public int getCount() {
        // Only trainNumbers sets the count; any shorter list would throw in getView.
        return trainNumbers.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, as getItemId does, so ids equal positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // Builds a fresh row each call rather than using the recycled view, with no parent
        // attached.
        View v = inflater.inflate(R.layout.card_trains_between_stations, null);

        holder.trainName = v.findViewById(R.id.tv_card_trains_bet_train_name);
        holder.trainNo = v.findViewById(R.id.tv_card_trains_bet_train_no);
        holder.srcDepTime = v.findViewById(R.id.tv_card_trains_bet_st_src_dep_time);
        holder.destArrTime = v.findViewById(R.id.tv_card_trains_bet_st_dest_arr_time);
        holder.travelTime = v.findViewById(R.id.tv_card_trains_bet_st_travel_time);

        holder.trainName.setText(trainNames.get(i));
        // Wraps the number in parentheses after a space, so 12345 shows as " (12345)".
        holder.trainNo.setText(" (" + trainNumbers.get(i) + ")");
        holder.srcDepTime.setText(srcDepTimes.get(i));
        holder.destArrTime.setText(destArrTimes.get(i));
        holder.travelTime.setText(travelTimes.get(i));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

        }
    });

    return v;
    }
}
