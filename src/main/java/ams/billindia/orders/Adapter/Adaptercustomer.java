/*
 * Shows customer rows in the format_customer layout from maps keyed by custname, rname, CustOrder,
 * Custloginfo and balance, and narrows them by route name. The constructor keeps the caller's list
 * as requestdata and copies its rows into requestdatanew. filter empties requestdata and refills
 * it from that copy, so the caller's own list changes too. getView binds the row at a position to
 * a recycled view through ViewHolder.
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

public class Adaptercustomer extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> requestdata;
    /**
     * Copy of the rows as given to the constructor; every filter call searches this copy, not the
     * list being shown.
     */
    private ArrayList<HashMap<String, String>> requestdatanew;
    LayoutInflater inflater = null;
    int pos;

    public Adaptercustomer(ArrayList<HashMap<String, String>> requestdata, Activity activity) {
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
        // First use of a row view: inflate it and cache its fields in the tag, so recycled views
        // skip the lookups.
        if (convertView == null) {
            v = inflater.inflate(R.layout.format_customer, null);
            parentHolder = new ViewHolder();
            parentHolder.tvtitle = (TextView) v.findViewById(R.id.tvtitle);
            parentHolder.tvroute = (TextView) v.findViewById(R.id.tvroute);
            parentHolder.Custloginfo = (TextView) v.findViewById(R.id.Custloginfo);
            parentHolder.balance = (TextView) v.findViewById(R.id.balance);

            parentHolder.imgisorder = (ImageView) v.findViewById(R.id.imgisorder);
            v.setTag(parentHolder);
        } else {
            parentHolder = (ViewHolder) v.getTag();
        }
        HashMap<String, String> locationSet = requestdata.get(position);

        final String lsttitle = locationSet.get("custname");
        final String lstrname = locationSet.get("rname");
        final String lstimg = locationSet.get("CustOrder");

        final String Custloginfo = locationSet.get("Custloginfo");
        final String balance = locationSet.get("balance");
        try {
            parentHolder.tvtitle.setText(lsttitle);
            parentHolder.tvroute.setText(lstrname);
            parentHolder.Custloginfo.setText(Custloginfo);
            parentHolder.balance.setText(balance);

            // A CustOrder of "1", in any case, shows the checkorder image; any other value shows
            // close. A row lacking CustOrder throws here after the texts are already set, so the
            // catch logs the error and the recycled view keeps its previous image.
            if (lstimg.equalsIgnoreCase("1")) {
                parentHolder.imgisorder.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkorder));
            } else {
                parentHolder.imgisorder.setImageDrawable(activity.getResources().getDrawable(R.drawable.close));
            }

        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }

        return v;
    }

    static class ViewHolder {
        TextView tvtitle, tvroute, tvpledged, Custloginfo, balance;

        LinearLayout linearbackground;
        ImageView imginnerback, imgisorder;
    }

    private String getpreferences(String key) {
        // Reads from the private "pref" store, giving "0" when the key is absent.
        SharedPreferences pre = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pre.getString(key, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Lower-casing here and upper-casing both sides below makes the test a case-insensitive
     * contains, so "nor" keeps an rname of "North". An empty string matches every row and restores
     * the full list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        requestdata.clear();

        for (HashMap<String, String> wp : requestdatanew) {

            Log.e("rname=" + wp.get("rname"), "text=" + charText);
            // Every row must carry an rname value, or toUpperCase throws.
            if (wp.get("rname").toUpperCase().contains(charText.toUpperCase())) {
                requestdata.add(wp);
            }
        }
        notifyDataSetChanged();
    }
}
