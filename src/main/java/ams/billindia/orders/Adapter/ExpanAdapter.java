/*
 * Feeds an ExpandableListView with one group per salesodermain_model. Each group row shows the
 * model's id, SONo, rcode, rname, custcode, custname, smaname, remarks and sync status in the
 * salesodermain_list layout. Every group reports two children, and each child view is blank, so
 * expanding a group adds two empty rows. getGroupView reads the model through getGroup, then binds
 * it to a recycled view through ViewHolder.
 */
package ams.billindia.orders.Adapter;

import ams.billindia.orders.Model.salesodermain_model;
import ams.billindia.orders.R;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpanAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> requestdata;
    private ArrayList<HashMap<String, String>> requestdatachild;
    LayoutInflater inflater = null;
    /**
     * Group data; its size is the group count and its index is the group position.
     */
    ArrayList<salesodermain_model> SalesodermainModel;
    int pos,chpos,gpos;

    String id,no_of_passengers,created_at;

    public ExpanAdapter(ArrayList<salesodermain_model> salesodermainModel, Activity activity) {
        try {
            this.activity = activity;
            this.SalesodermainModel = salesodermainModel;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {

        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The same constant for every child; no child data is looked up.
        return 2;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat the group position, so both children of a group share one id.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports two children whatever its data; getChildView hands back the recycled
        // view as it is, or an empty view when there is none yet.
        return 2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return SalesodermainModel.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per model in the list.
        return SalesodermainModel.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.e("groupPosition",  "" + groupPosition);
        Log.e("childPosition",  "" + childPosition);
        if (convertView == null) convertView = new View(activity);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        salesodermain_model model = (salesodermain_model) getGroup(groupPosition);


        View v = convertView;
        final ViewHolder parentHolder;
        // New views are inflated from salesodermain_list and their fields cached in the tag;
        // recycled views reuse those fields.
        if (convertView == null) {
            v = inflater.inflate(R.layout.salesodermain_list, null);
            parentHolder = new ViewHolder();
            parentHolder.text_Id = (TextView) v.findViewById(R.id.text_Id);
            parentHolder.text_SONo = (TextView) v.findViewById(R.id.text_SONo);
            parentHolder.text_rcode = (TextView) v.findViewById(R.id.text_rcode);
            parentHolder.text_rname = (TextView) v.findViewById(R.id.text_rname);
            parentHolder.text_custcode = (TextView) v.findViewById(R.id.text_custcode);
            parentHolder.text_custname = (TextView) v.findViewById(R.id.text_custname);
            parentHolder.text_smaname = (TextView) v.findViewById(R.id.text_smaname);
            parentHolder.text_remarks = (TextView) v.findViewById(R.id.remarks);
            parentHolder.text_syncstatus = (TextView) v.findViewById(R.id.txt_syncstatus);
            parentHolder.but_update = (Button) v.findViewById(R.id.but_update);
            parentHolder.but_delete = (Button) v.findViewById(R.id.but_delete);
            v.setTag(parentHolder);
        } else {
            parentHolder = (ViewHolder) v.getTag();
        }
        try {
            // Appending "" makes each value a String, so setText shows it as text and never reads
            // a number as a resource id.
            parentHolder.text_Id.setText(model.getId()+ "");
            parentHolder.text_SONo.setText(model.getSONo()+ "");
            parentHolder.text_rcode.setText(model.getRcode() + "");
            parentHolder.text_rname.setText(model.getRname());
            parentHolder.text_custcode.setText(model.getCustcode() +"");
            parentHolder.text_custname.setText(model.getCustname());
            parentHolder.text_smaname.setText(model.getSmaname());
            parentHolder.text_remarks.setText(model.getRemarks());
            parentHolder.text_syncstatus.setText(model.getSyncstatus());
        } catch (Exception e) {
            // A failure part way leaves the earlier fields set and the later ones showing the
            // recycled row's old values; the error is only logged.
            Log.e("Error", "" + e.toString());
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids; the group id is the group position.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows accept selection.
        return true;
    }

    static class ViewHolder {
        TextView text_Id, text_SONo, text_rcode, text_rname, text_custcode, text_custname, text_smaname,
                text_remarks,text_syncstatus;
        Button but_delete,but_update;
    }
}
