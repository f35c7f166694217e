/*
 * Shows item rows in the format_item layout from maps keyed by fullname, itmcode, itmusrcode,
 * itmunit, itmstock, itemorder and itemordercase, and narrows them by the title key. The
 * constructor keeps the caller's list as requestdata and copies its rows into requestdatanew.
 * filter empties requestdata and refills it from that copy, so the caller's own list changes too.
 * getView fills a recycled view through ViewHolder.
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

public class Adapteritem extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> requestdata;
    /**
     * Rows as given to the constructor; filter always searches these.
     */
    private ArrayList<HashMap<String, String>> requestdatanew;
    LayoutInflater inflater = null;
    int pos;

    public Adapteritem(ArrayList<HashMap<String, String>> requestdata, Activity activity) {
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
        // First use of a row view: inflate it and keep its TextViews in the tag for reuse.
        if (convertView == null) {
            v = inflater.inflate(R.layout.format_item, null);
            parentHolder = new ViewHolder();
            parentHolder.tvtitle = (TextView) v.findViewById(R.id.tvtitle);
            parentHolder.tvitmcode = (TextView) v.findViewById(R.id.tvitmcode);
            parentHolder.tvitmusrcode = (TextView) v.findViewById(R.id.tvitmusrcode);
            parentHolder.tvItmunit = (TextView) v.findViewById(R.id.tvItmunit);
            parentHolder.tvitmstock = (TextView) v.findViewById(R.id.tvitmstock);
            parentHolder.tvitmorder = (TextView) v.findViewById(R.id.tvitmorder);
            parentHolder.tvitemordercase = (TextView) v.findViewById(R.id.tvitemordercase);

            v.setTag(parentHolder);
        } else {
            parentHolder = (ViewHolder) v.getTag();
        }
        HashMap<String, String> locationSet = requestdata.get(position);

        final String lstitmusrcode = locationSet.get("itmusrcode");
        final String lstfullname = locationSet.get("fullname");
        final String lstitmunit = locationSet.get("itmunit");
        final String lstitmcode = locationSet.get("itmcode");
        final String lstitmstock = locationSet.get("itmstock");
        final String lstitmorder = locationSet.get("itemorder");
        final String lstitemordercase = locationSet.get("itemordercase");

        try {
            parentHolder.tvtitle.setText(lstfullname);
            // Each value gets a label prefix. A missing key shows as text, as in "Stock:null",
            // because string concatenation turns null into "null".
            parentHolder.tvitmcode.setText("Itemcode:"+lstitmcode);
            parentHolder.tvitmusrcode.setText("Itemusercode:"+lstitmusrcode);
            parentHolder.tvItmunit.setText("Itemunit:"+lstitmunit);
            parentHolder.tvitmstock.setText("Stock:"+lstitmstock);
            // The order line reads case count, a slash, then order count: an itemordercase of "2"
            // and an itemorder of "5" give "2/5".
            parentHolder.tvitmorder.setText(lstitemordercase+"/"+lstitmorder);

        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }

        return v;
    }

    static class ViewHolder {
        TextView tvtitle, tvitmcode, tvitmusrcode, tvItmunit, tvitmstock, tvitmorder, tvitemordercase;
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
        // commit writes the change before returning, on the calling thread.
        editor.commit();
    }

    /**
     * Keeps rows whose title value contains the text, ignoring case, and an empty string keeps
     * every row. Each row must have a title value, or toUpperCase throws.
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
        // Tells the bound list view that the shown rows changed, so it redraws them.
        notifyDataSetChanged();
    }
}
