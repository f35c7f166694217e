/*
 * Lists rows in the format_customer layout and shows only each map's custname value, in tvtitle.
 * The constructor keeps the caller's list as requestdata and copies it into requestdatanew. filter
 * clears requestdata and refills it from that copy with a case-insensitive match on the title key,
 * which changes the caller's list too.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Adapterroute extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> requestdata;
    /**
     * Rows as given to the constructor, searched by every filter call.
     */
    private ArrayList<HashMap<String, String>> requestdatanew;
    LayoutInflater inflater = null;
    int pos;

    public Adapterroute(ArrayList<HashMap<String, String>> requestdata, Activity activity) {
        try {
            this.activity = activity;
            this.requestdata = requestdata;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            requestdatanew = new ArrayList<HashMap<String, String>>();
            this.requestdatanew.addAll(requestdata);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return requestdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder parentHolder;
        // Inflates format_customer once per new view and caches only tvtitle; the layout's other
        // fields are left as inflated.
        if (convertView == null) {
            v = inflater.inflate(R.layout.format_customer, null);
            parentHolder = new ViewHolder();
            parentHolder.tvtitle = (TextView) v.findViewById(R.id.tvtitle);
            v.setTag(parentHolder);
        } else {
            parentHolder = (ViewHolder) v.getTag();
        }
        HashMap<String, String> locationSet = requestdata.get(position);

        final String lsttitle = locationSet.get("custname");
        try {
            parentHolder.tvtitle.setText(lsttitle);
        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }

        return v;
    }

    static class ViewHolder {
        TextView tvtitle, tvtarget, tvpledged;
        ImageView imginner, imginnerback;

        LinearLayout linearbackground;
    }

    private String getpreferences(String key) {
        SharedPreferences pre = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Reads from the private "pref" store, giving "0" when the key is absent.
        return pre.getString(key, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Keeps rows whose title value contains the text, ignoring case; "ma" keeps a title of "Main
     * Road". An empty string keeps every row, and a row without a title value makes toUpperCase
     * throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        requestdata.clear();

        for (HashMap<String, String> wp : requestdatanew) {

            Log.e("title=" + wp.get("title"), "text=" + charText);
            if (wp.get("title").toUpperCase().contains(charText.toUpperCase())) {
                requestdata.add(wp);
            }
        }
        // Redraws the list from the refilled rows.
        notifyDataSetChanged();
    }
}
