/*
 * Supplies autocomplete suggestions whose text starts with the typed prefix, ignoring case.
 * dataList is the list the views show. The first filtering pass copies it into dataListAllItems,
 * and every later pass filters that copy, so narrowing a search never loses items for a wider one.
 * publishResults then replaces dataList with the pass's result and refreshes the views, which
 * getCount, getItem and getView all read.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Custom_Autocomplete_Adapter extends ArrayAdapter {
    /**
     * dataListAllItems stays null until the first filter pass.
     */
    private List<String> dataList, dataListAllItems;
    private Context mContext;
    private int itemLayout;
    private ListFilter listFilter = new ListFilter();

    public Custom_Autocomplete_Adapter(Context context, int resource, List<String> storeDataLst) {
        super(context, resource, storeDataLst);
        dataList = storeDataLst;
        mContext = context;
        itemLayout = resource;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return listFilter;
    }

    @Override
    public String getItem(int pos) {
        Log.d("CustomListAdapter",dataList.get(pos));
        return dataList.get(pos);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // Inflates only when no recycled view is given; a recycled view just gets its text
            // replaced.
            view = mInflater.inflate(itemLayout, parent, false);
        }

        TextView strAutoComplete = view.findViewById(R.id.tv_autocomplete_sample_id);
        String data = getItem(position);
        strAutoComplete.setText(data);
        return view;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The copy is taken once, from whatever dataList holds at the first filter pass.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(dataList);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    // An empty prefix returns the snapshot itself, so after publishing, dataList
                    // and dataListAllItems are the same list.
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Both sides are lower-cased: prefix "ab" matches "Abc" and "ABD" but not "Cab".
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<String> matchValues = new ArrayList<String>();

                for (String dataItem : dataListAllItems) {
                    if (dataItem.toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList) results.values;
            } else {
                dataList = null;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
