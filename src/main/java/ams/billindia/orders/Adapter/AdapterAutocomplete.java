/*
 * Feeds a list of strings to an autocomplete text field, one row per string in the format_textview
 * layout, and narrows that list as the user types. ListFilter takes a snapshot of the full list on
 * its first run and builds case-insensitive prefix matches from that snapshot. publishResults then
 * swaps the matches into requestdata, the list that getCount, getItem and getView read. Rows reuse
 * inflated views through a tag-held ViewHolder.
 */
package ams.billindia.orders.Adapter;

import ams.billindia.orders.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterAutocomplete extends ArrayAdapter {
    private Activity activity;
    /**
     * The list being shown. It starts as the caller's list, and each filter result replaces it, so
     * it can end up pointing at the snapshot or at a newly built list.
     */
    private ArrayList<String> requestdata;
    private ArrayList<HashMap<String, String>> requestdatanew;
    LayoutInflater inflater = null;
    int pos;
    private ListFilter listFilter = new ListFilter();
    /**
     * Full list captured on the first filtering pass and searched by every later pass, so strings
     * added to the caller's list after that pass are never offered.
     */
    private List<String> dataListAllItems;

    public AdapterAutocomplete(Activity activity, ArrayList<String> requestdata) {
        // pass the list to the super constructor as well
        super(activity, R.layout.format_textview, requestdata);
        try {
            this.activity = activity;
            this.requestdata = requestdata;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            requestdatanew = new ArrayList<HashMap<String, String>>();
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        // Counts requestdata rather than the list given to the super constructor, so the count
        // follows the latest filter result.
        return requestdata.size();
    }

    @Override
    public Object getItem(int position) {
        // The string shown at that position, which the text field takes when it is picked.
        return requestdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder parentHolder;
        // With no view to recycle, the layout is inflated and its TextView cached in the tag, so
        // later rebinds skip findViewById.
        if (convertView == null) {
            v = inflater.inflate(R.layout.format_textview, null);
            parentHolder = new ViewHolder();
            parentHolder.text1 = (TextView) v.findViewById(R.id.text);
            v.setTag(parentHolder);
        } else {

            parentHolder = (ViewHolder) v.getTag();

        }
        try {

            parentHolder.text1.setText(requestdata.get(position));

        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }
        return v;
    }
    private String getpreferences(String key) {
        // Reads a string from the app's private "pref" store, giving "0" when the key is absent.
        SharedPreferences pre = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pre.getString(key, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public Filter getFilter() {
        // Hands back the same ListFilter on every call, so its snapshot persists across searches.
        return listFilter;
    }
    public class ListFilter extends Filter {

        private Object lock = new Object();

        /**
         * Runs on the Filter's worker thread; publishResults later applies the result on the main
         * thread.
         */
        protected FilterResults performFiltering(CharSequence prefix) {
            // Initiate our results object
            FilterResults results = new FilterResults();

            // If the dataListAllItems is null, save all the items
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(requestdata);
                }
            }

            // If no prefix is sent to filter by just return all
            // items
            if (prefix == null || prefix.length() == 0) {
                // A null or empty prefix returns the snapshot list object itself, which brings
                // back every string.
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Compare lower case strings
                String prefixString = prefix.toString().toLowerCase();

                // Local to here so we're not changing actual array
                final List<String> item = dataListAllItems;

                final int count = item.size();
                final ArrayList<String> newItems = new ArrayList<String>(count);

                String filterableString ;

                // Keeps strings whose lower-case form starts with the lower-case prefix; with
                // "ab", "Abc" is kept and "cab" is not.
                for (int i = 0; i < count; i++) {
                    filterableString = item.get(i);
                    if (filterableString.toLowerCase().startsWith(prefixString)) {
                        newItems.add(filterableString);
                    }
                }

                // Set and return
                results.values = newItems;
                results.count = newItems.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Assign the data to the FilterResults
            if (results.values != null) {
                // performFiltering sets values in both of its branches, so with ListFilter this
                // always assigns the matched list.
                requestdata  = (ArrayList<String>) results.values;
            } else {
                requestdata  = null;
            }
            // A non-empty result refreshes the rows; zero matches invalidates the data set
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
    static class ViewHolder {
        TextView text1;
    }
}
