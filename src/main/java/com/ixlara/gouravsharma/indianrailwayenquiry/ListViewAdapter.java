/*
 * Feeds a ListView of train rows from eight parallel string lists, where index i in every list
 * describes the same train. getCount uses the size of the train name list. getView reads position
 * i from all eight lists, so each list must be at least that long or get throws
 * IndexOutOfBoundsException. The adapter stores the caller's list objects themselves, so changes
 * the caller makes to them appear once the list redraws.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Parallel lists aligned by index; each one is the same object the caller passed in.
     */
    private ArrayList<String> trainNames;
    private ArrayList<String> trainNumbers;
    private ArrayList<String> trainTypes;
    private ArrayList<String> sourceNames;
    private ArrayList<String> sourceCodes;
    private ArrayList<String> destNames;
    private ArrayList<String> destCodes;
    private ArrayList<String> startTimes;

    /**
     * Static, so one inflater is shared by every instance of this adapter, and each new
     * construction replaces it with one from its own context.
     */
    private static LayoutInflater inflater = null;

    public ListViewAdapter(Context context, ArrayList<String> trainNames, ArrayList<String> trainNumbers,
                           ArrayList<String> trainTypes, ArrayList<String> sourceNames, ArrayList<String> sourceCodes,
                           ArrayList<String> destNames, ArrayList<String> destCodes, ArrayList<String> startTimes) {

        if (trainNames != null && this.trainNumbers != null && this.trainTypes != null
                && this.sourceNames != null && this.sourceCodes != null && this.destNames != null
                && this.destCodes != null && startTimes != null){

            if (!this.trainNames.isEmpty() && !this.trainNumbers.isEmpty() && !this.trainTypes.isEmpty()
                    && !this.sourceNames.isEmpty() && !this.sourceCodes.isEmpty()
                    && !this.destNames.isEmpty() && !this.destCodes.isEmpty() && !this.startTimes.isEmpty()){
                this.trainNames.clear();
                this.trainNumbers.clear();
                this.trainTypes.clear();
                this.sourceNames.clear();
                this.sourceCodes.clear();
                this.destNames.clear();
                this.destCodes.clear();
                this.startTimes.clear();
            }
        }

        this.context = context;

        this.trainNames = trainNames;
        this.trainNumbers = trainNumbers;
        this.trainTypes = trainTypes;
        this.sourceNames = sourceNames;
        this.sourceCodes = sourceCodes;
        this.destNames = destNames;
        this.destCodes = destCodes;
        this.startTimes = startTimes;
        // The context must be non-null here, and the inflater has to be set before any getView
        // call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Groups one row's text views. getView builds a new holder on every call and does not attach
     * it to the view.
     */
    public class Holder {
        TextView trainName;
        TextView trainNo;
        TextView trainType;
        TextView sourceName;
        TextView sourceCode;
        TextView destName;
        TextView destCode;
        TextView startTime;
    }

    @Override
    public int getCount() {
        // The row count comes from trainNames alone, so the other seven lists must match its
        // length.
        return trainNames.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not a train, and getItemId does the same, so ids equal positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // Inflates a new row on every call and does not use the recycled view argument. Because no
        // parent is given, the layout parameters on the row's root are not applied.
        View v = inflater.inflate(R.layout.card_cancelled_train_list_view, null);

        holder.trainName = v.findViewById(R.id.tv_card_cancelled_train_view_train_name_id);
        holder.trainNo = v.findViewById(R.id.tv_card_cancelled_train_view_train_no_id);
        holder.trainType = v.findViewById(R.id.tv_card_cancelled_train_view_train_type_id);
        holder.sourceName = v.findViewById(R.id.tv_card_cancelled_train_view_source_st_name_id);
        holder.sourceCode = v.findViewById(R.id.tv_card_cancelled_train_view_source_st_code_id);
        holder.destName = v.findViewById(R.id.tv_card_cancelled_train_view_dest_st_name_id);
        holder.destCode = v.findViewById(R.id.tv_card_cancelled_train_view_dest_st_code_id);
        holder.startTime = v.findViewById(R.id.tv_card_cancelled_train_view_start_time_id);

        holder.trainName.setText(trainNames.get(i));
        // The number, type and station codes get fixed decorations, so number 12345 with type X
        // shows as " - 12345" and "(X)", and a code C shows as " (C)".
        holder.trainNo.setText(" - " + trainNumbers.get(i));
        holder.trainType.setText("(" + trainTypes.get(i) + ")");
        holder.startTime.setText(startTimes.get(i));
        holder.sourceName.setText(sourceNames.get(i));
        holder.sourceCode.setText(" ("+sourceCodes.get(i)+")");
        holder.destName.setText(destNames.get(i));
        holder.destCode.setText(" ("+destCodes.get(i)+")");

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        }
    });

    return v;
    }
}
