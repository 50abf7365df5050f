/*
 * Feeds a ListView of booking rows from three parallel string lists, one row per index, each
 * showing a number with its current and booking status. The row count follows the numbers list,
 * and getView reads index i from all three lists, so they must stay the same length. The debug
 * logs join the three sizes with no separator, so sizes 3, 3 and 3 print as 333.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewPNRAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> numbers;
    private ArrayList<String> currentStatuses;
    private ArrayList<String> bookingStatuses;

    /**
     * Static, so every instance of this adapter shares it, and each construction replaces it.
     */
    private static LayoutInflater inflater = null;

    public ListViewPNRAdapter(Context context, ArrayList<String> numbers, ArrayList<String> currentStatuses,
                              ArrayList<String> bookingStatuses) {

        if (this.numbers != null && this.currentStatuses != null && this.bookingStatuses != null){
            if (!this.numbers.isEmpty() && !this.currentStatuses.isEmpty() && !this.bookingStatuses.isEmpty()){
                Log.d("TAG", "Array Sizes in ListView Adapter before cleaning: " + this.numbers.size() +
                        this.currentStatuses.size() + this.bookingStatuses.size());
                this.numbers.clear();
                this.currentStatuses.clear();
                this.bookingStatuses.clear();
                Log.d("TAG", "Array Sizes in ListView Adapter after cleaning: " + this.numbers.size() +
                        this.currentStatuses.size() + this.bookingStatuses.size());
            }
        }
        this.numbers = numbers;
        this.currentStatuses = currentStatuses;
        this.bookingStatuses = bookingStatuses;
        this.context = context;
        // All three lists and the context must be non-null, since this line and the size log below
        // dereference them.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("TAG", "Array Sizes in ListView Adapter after adding: " + this.numbers.size() +
                this.currentStatuses.size() + this.bookingStatuses.size());
    }

    public class Holder {
        TextView number;
        TextView currentStatus;
        TextView bookingStatus;
    }

    @Override
    public int getCount() {
        // Only the numbers list sets the count; a shorter status list would make get throw in
        // getView.
        return numbers.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, matching getItemId, so ids equal positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // Inflates a new row on each call without a parent, so the root layout parameters in the
        // XML are not applied.
        View v = inflater.inflate(R.layout.card_booking_status_list_view, null);

        holder.number = v.findViewById(R.id.tv_tv_booking_det_no_id);
        holder.currentStatus = v.findViewById(R.id.tv_booking_det_curr_status_id);
        holder.bookingStatus = v.findViewById(R.id.tv_booking_det_booking_status_id);

        holder.number.setText(numbers.get(i));
        holder.currentStatus.setText(currentStatuses.get(i));
        holder.bookingStatus.setText(bookingStatuses.get(i));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return v;
    }
}
