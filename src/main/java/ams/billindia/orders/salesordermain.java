/*
 * Lists sales orders either fetched from the server or read from the local database, and in local
 * mode can upload them all in one request. The mode comes from the "fromWhere" preference read in
 * onCreate; onResume then calls salesordermain(), which refills arrayList from the chosen source
 * and sets a new adapter on the RecyclerView. The upload button runs OflineToOnline, which reads
 * the same arrayList, pulls each order's items from DatabaseHelper and flattens them into parallel
 * lists sent as one POST. A positive "success" reply calls deleteAllOrders on the helper and
 * closes the screen. Both paths share arrayList and the private "pref" preference file.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.salesordermainAdapter;
import ams.billindia.orders.Model.salesodermain_model;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesordermain extends AppCompatActivity {

    Button orderOnlineBtn;
    /**
     * Read once in onCreate; "orderonline" selects the server list, and every other value,
     * including the default "0", selects the local database.
     */
    String clickFrom;
    salesordermainAdapter salesordermainAdapter;
    ProgressDialog dialog;
    /**
     * These ten lists are rebuilt on each upload with one entry per order, in arrayList's order,
     * so index i in every list refers to the same order.
     */
    ArrayList<String> custname=new ArrayList<>();
    ArrayList<Integer> rcode=new ArrayList<>();
    ArrayList<Integer> custcode=new ArrayList<>();
    ArrayList<String> remarks=new ArrayList<>();
    ArrayList<String> smname=new ArrayList<>();
    ArrayList<String> allitems=new ArrayList<>();
    ArrayList<String> allnewitems=new ArrayList<>();
    ArrayList<String> allqty=new ArrayList<>();
    ArrayList<String> allcase=new ArrayList<>();
    ArrayList<String> allorderdate=new ArrayList<>();
    DatabaseHelper helper;
    RecyclerView listView;
    /**
     * The orders currently listed; salesordermain() fills it and OflineToOnline uploads exactly
     * what it holds at that moment.
     */
    ArrayList<salesodermain_model>arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesordermain);
        clickFrom = getpreferences("fromWhere");
        arrayList = new ArrayList<>();
        listView=(RecyclerView)findViewById(R.id.list_salesordermain);

        orderOnlineBtn = (Button)findViewById(R.id.orderOnlineBtn);
        // Only the "orderofline" value shows the upload button, and the comparison ignores case.
        orderOnlineBtn.setVisibility(clickFrom.equalsIgnoreCase("orderofline") ? View.VISIBLE : View.GONE);
        orderOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OflineToOnline();
            }
        });
        // A vertical, non-reversed layout manager is set here, but the adapter is attached only
        // later, when salesordermain() has loaded data.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
        listView.setLayoutManager(linearLayoutManager);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK string is the API level, so this runs only above level 5; a repeat count of 0
        // reacts to the first press of Back, not to auto-repeats while the key is held.
        if (Integer.parseInt(Build.VERSION.SDK) > 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Calls finish() directly instead of super.onBackPressed(), so Back always closes this
        // activity.
        finish();
    }

    // Uploads the locally stored orders and clears them on success.
    private void OflineToOnline() {
        // Each list is cleared first so a second tap does not append the orders again onto the
        // previous run's entries.
        custname.clear();
        rcode.clear();
        custcode.clear();
        remarks.clear();
        smname.clear();
        allorderdate.clear();
        allitems.clear();
        allnewitems.clear();
        allqty.clear();
        allcase.clear();
        helper=new DatabaseHelper(getApplicationContext());
            // Collects every order id with a trailing comma, for example ids 4 and 7 give "4,7,",
            // and is sent as OfflineOrder.
            String orderid="";
            for (int i=0;i<arrayList.size();i++){
                orderid=orderid+arrayList.get(i).getId()+",";
            // These strings are reset for each order, so every list entry holds only that order's
            // items.
            String  itemcodeProductId="",newitem="",qty="",Scase="";

            List<OrderModel> allorederItems = new ArrayList<>();
                custname.add(arrayList.get(i).getCustname());
                rcode.add(arrayList.get(i).getRcode());
                custcode.add(arrayList.get(i).getCustcode());
                remarks.add(arrayList.get(i).getRemarks());
                smname.add(arrayList.get(i).getSmaname());
                 allorderdate.add(arrayList.get(i).getOrderdate());

                long order_id= arrayList.get(i).getId();

                // Items are loaded from the local database by the order's id, so an order with no
                // stored items yields empty strings in all four lists.
                allorederItems.addAll(helper.getAllOrderItemDetails(order_id));
                // Item codes, quantities, new MRPs and cases are joined in the same order, so the nth value
                // in each string belongs to the same item.
                for (int j=0;j<allorederItems.size();j++){
                    itemcodeProductId=itemcodeProductId+allorederItems.get(j).getItemcode()+",";
                    qty=qty+allorederItems.get(j).getQty()+",";
                    newitem=newitem+allorederItems.get(j).getNewitmmrp()+",";
                    // A blank case value is sent as "0". For items 11 and 12 with quantities 3 and
                    // 5 and cases "" and "2", the strings become "11,12,", "3,5," and "0,2,".
                    if (allorederItems.get(j).getItemcash().equalsIgnoreCase("")){
                        Scase=Scase+"0"+",";
                    }else{
                        Scase=Scase+allorederItems.get(j).getItemcash()+",";
                    }

                }
                allitems.add(itemcodeProductId);
                allnewitems.add(newitem);
                allqty.add(qty);
                allcase.add(Scase);


        }
        {
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is 30000 milliseconds.
            client.setTimeout(30000);
            RequestParams params = new RequestParams();
            params.put("requestfor", "savesalesorderOfflineToOnline");
            params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
            // Lists are passed whole, so the server receives one value per order for each of these
            // keys.
            params.put("rcode",rcode);
            params.put("custcode",custcode);
            // The salesman name comes from the stored preference, not from the per-order values
            // collected above.
            params.put("smaname",getpreferences("smaname"));
            params.put("itemname",allitems);
            params.put("newitmmrp",allnewitems);
            params.put("qty",allqty);
            params.put("Case",allcase);
            params.put("remarks",remarks);
            params.put("GetDate",allorderdate);
            params.put("OfflineOrder",orderid);

            client.post(Utility.API,params, new JsonResponseHandler() {
                @Override
                public void onStart() {
                    // onStart runs before the request is sent; the dialog cannot be cancelled by
                    // the user and is dismissed in both onSuccess and onFailure.
                    Log.e("params", Utility.API + String.valueOf(params));

                    dialog = new ProgressDialog(salesordermain.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    Log.e("response","savesalesorder"+response.toString());
                    dialog.dismiss();
                    try {
                        // Only the first object's "success" field is read; a number above zero
                        // counts as success, while zero or below shows "Try again.." and keeps the
                        // local orders.
                        if (Integer.parseInt(response.getJSONObject(0).getString("success"))>0){
                            helper=new DatabaseHelper(salesordermain.this);
                            helper.deleteAllOrders();
                            Toast.makeText(salesordermain.this, "Successfully placed  your orders online..", Toast.LENGTH_SHORT).show();
                            // Closing after the delete means the now-uploaded list is not shown
                            // again; returning later reloads it through onResume.
                            finish();
                        }else{
                            Toast.makeText(salesordermain.this, "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AsyncHttpClient.log.e("response","success"+e.toString());
                    }


                    }



                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(salesordermain.this, "catch", Toast.LENGTH_SHORT).show();
                    Log.v("onlineordr",res+t);

                    if (res != null) {
                        Log.e("info", String.valueOf(res));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });
        }
    }
    private void setListViewHeight(ExpandableListView listView,int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();

            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);

                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }
    }
    public void salesordermain(){
        // The connection check runs before either branch, on every resume.
        NavigationDrawer.getInstance().checkConnection();
        if (clickFrom.equalsIgnoreCase("orderonline")) {

            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // This GET request filters by the stored GSTIN and salesman name, both defaulting to
            // "0" when unset.
            params.put("requestfor", "salesordermain");
            params.put("UserGSTIN", getpreferences("UserGSTIN"));
            params.put("smaname", getpreferences("smaname"));
            httpClient.get(Utility.API,params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The list is emptied when the request starts, so rows from an earlier load
                    // never mix with the new response.
                    arrayList.clear();
                    Log.e("url=", Utility.API + String.valueOf(params));
                    Log.v("getonlineorder", "" + Utility.API +String.valueOf(params));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    Log.e("respnse", "salesordermain" + response);
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);
                            // getString returns the text "null" for a JSON null, so rows without
                            // an Id are skipped entirely.
                            if (!object.getString("Id").equalsIgnoreCase("null")) {
                                String sid = object.getString("Id");
                                String usergstin = object.getString("UserGSTIN");
                                String sono = object.getString("SONo");
                                String rcde = object.getString("rcode");
                                String rname = object.getString("rname");
                                String custcde = object.getString("custcode");
                                String custnme = object.getString("custname");
                                String smanme = object.getString("smaname");
                                String remrks = object.getString("remarks");
                                String synstatus = object.getString("syncstatus");

                                salesodermain_model model = new salesodermain_model();
                                model.setRname(rname);
                                // Each numeric field is parsed on its own; a bad value is logged
                                // and leaves that field at the model's default while the row is
                                // still added.
                                try {
                                    model.setId(Integer.parseInt(sid));
                                }catch (Exception e){
                                    Log.v("numberformatproblem",""+e.toString());
                                }
                                try {
                                    model.setSONo(Integer.parseInt(sono));
                                }catch (Exception e){
                                    Log.v("numberformatproblem",""+e.toString());
                                }
                                try {
                                    model.setRcode(Integer.parseInt(rcde));
                                }catch (Exception e){
                                    Log.v("numberformatproblem",""+e.toString());
                                }
                                try {
                                    model.setCustcode(Integer.parseInt(custcde));
                                }catch (Exception e){
                                    Log.v("numberformatproblem",""+e.toString());
                                }
                                model.setCustname(custnme);
                                model.setSmaname(smanme);
                                model.setRemarks(remrks);
                                model.setSyncstatus(synstatus);
                                // These keys are overwritten for every row, so after the loop they
                                // hold the last listed order's id and SONo.
                                SavePreferences("id", sid);
                                SavePreferences("SONo", sono);


                                arrayList.add(model);

                            }
                        }
                        // The adapter is built once, after all rows are parsed; if a JSONException
                        // interrupts parsing, no new adapter is set in that call.
                        salesordermainAdapter=new salesordermainAdapter(salesordermain.this,arrayList);
                        listView.setAdapter(salesordermainAdapter);

                    } catch (JSONException e) {
                        Log.e("Error","hello error "+e);
                        e.printStackTrace();

                    }

                }



                @Override
                public void onFailure(int statusCode, Header[] headers,  String res, Throwable t) {
                    Log.e("reponse",""+res);
                    if (t != null) {
                        Log.e("info", String.valueOf(res));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }

            });
        } else {
            // The local branch runs synchronously on the main thread and reads every stored order.
            helper=new DatabaseHelper(this);
            List<OrderModel> offlineorders = new ArrayList<>();
            offlineorders.addAll(helper.getAllOrders());
            arrayList.clear();
            Log.v("oflineorders",""+offlineorders);
            try {

                for (int i = 0; i < offlineorders.size(); i++) {
                        String Orderid = offlineorders.get(i).getOrderId();
                        String UserGSTIN = offlineorders.get(i).getUserGSTIN();
                        String Rcode = offlineorders.get(i).getRcode();
                        String Rname = offlineorders.get(i).getFinalroute();
                        String Cstcode = offlineorders.get(i).getCustcode();
                        String Cstname = offlineorders.get(i).getCustname();
                        String Smname = offlineorders.get(i).getSmaname();
                        String Remark = offlineorders.get(i).getRemarks();
                        String Item = offlineorders.get(i).getItemname();
                        String Date = offlineorders.get(i).getGetDate();
                        String Qty = offlineorders.get(i).getQty();
                        String slsrn = offlineorders.get(i).getRnm();



                        salesodermain_model model = new salesodermain_model();
                        // The local order id is used for both the Id and the SONo, and it is
                        // parsed without a guard, so a non-numeric id ends the loop through the
                        // outer catch.
                        model.setId(Integer.parseInt(Orderid));
                        model.setSONo(Integer.parseInt(Orderid));
                        // An empty Rcode becomes 0, as the customer code below does; a non-numeric
                        // one throws here and the outer catch stops all later orders from loading.
                        if (Rcode.equalsIgnoreCase("")){
                            Rcode="0";
                        }
                        model.setRcode(Integer.parseInt(Rcode));
                        model.setRname(Rname);
                        if (Cstcode.equalsIgnoreCase("")){
                            Cstcode="0";
                        }
                            model.setCustcode(Integer.parseInt(Cstcode));

                        model.setCustname(Cstname);

                        model.setOrderdate(Date);
                        model.setSmaname(Smname);
                        model.setRemarks(Remark);
                        // Local orders are always marked "False"; server rows instead carry the
                        // server's syncstatus.
                        model.setSyncstatus("False");
                        // Item names and quantities are passed on as the stored strings, without
                        // splitting them.
                        model.setItemname(Item);
                        model.setItemqty(Qty);

                        arrayList.add(model);
                        Log.v("allorders","myorder"+model);
                        // The adapter is recreated and set after each added order, so with zero
                        // stored orders none is set in this call and the view keeps whatever
                        // adapter it had.
                        salesordermainAdapter=new salesordermainAdapter(salesordermain.this,arrayList);
                        listView.setAdapter(salesordermainAdapter);
                }
            }catch (Exception e){
               Log.e("error","myorder"+e.toString());
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the user comes back to this
        // screen.
        salesordermain();

    }

    private String getpreferences(String key) {
        SharedPreferences pre = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing key returns "0", never null, so callers can safely call equalsIgnoreCase on
        // the result.
        return pre.getString(key, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, here the response callback, before
        // the next row is handled.
        editor.commit();
    }
    }
