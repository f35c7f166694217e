/*
 * Lists the items that have an order quantity for the stored date and user. loadOrderedItems sends
 * "itemOrderqtyornot" with the datetime, smaname and UserGSTIN values from "pref". It keeps only
 * rows where itemorder or itemordercase is above zero and passes the shared static list to
 * Adapteritem. A dialog that cannot be cancelled covers the screen from onStart until onSuccess or
 * onFailure dismisses it.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.Adapteritem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummarySalesOrder2 extends AppCompatActivity {
ListView orderitem;
    /**
     * The list is static, so it outlives the screen and is shared with any code that reads
     * SummarySalesOrder2.tasks. It keeps the last filtered result until the next load starts.
     */
    public static ArrayList<HashMap<String, String>> tasks =new ArrayList<HashMap<String,String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_sales_order2);

        orderitem=(ListView)findViewById(R.id.orderitem);

        loadOrderedItems();
    }


    public void loadOrderedItems() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "itemOrderqtyornot");
        // If no datetime was ever stored, the request carries "0" as the date.
        params.put("GetDate", "" + getpreferences("datetime"));
        params.put("smaname", "" + getpreferences("smaname"));
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));

        client.get(Utility.API, params, new JsonResponseHandler() {
            ProgressDialog dialog;



            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(SummarySalesOrder2.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

                // Empties the shared list when the request starts, so a failed request leaves it
                // empty.
                tasks.clear();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "" + response);
                // A screen recreated while loading sends a second request into the same shared list,
                // so each answer replaces the list instead of adding to it.
                tasks.clear();

                try{
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject c = response.getJSONObject(i);

                        // Read as decimals, so a fractional quantity counts too.
                        if(Double.parseDouble(c.getString("itemorder"))>0 || Double.parseDouble(c.getString("itemordercase"))>0) {
                            HashMap<String, String> user = new HashMap<>();
                            // These keys get empty strings instead of values from the response, so
                            // every row carries the same eight keys.
                            user.put("UserGSTIN", "");
                            user.put("itmusrcode", "");
                            user.put("fullname", "" + c.getString("fullname"));
                            user.put("itmunit", "");
                            user.put("itmcode", "" + c.getString("itmcode"));
                            user.put("itmstock", "" + c.getString("itmstock"));
                            // The quantities are stored as the original strings, not the parsed
                            // doubles, so "1.50" stays "1.50".
                            user.put("itemorder", "" + c.getString("itemorder"));
                            user.put("itemordercase", "" + c.getString("itemordercase"));
                            tasks.add(user);
                        }
                    }


                } catch (JSONException | NumberFormatException e) {
                    // A missing field or a quantity that is no number ends the list here.
                    e.printStackTrace();
                }

                Log.e("response",""+response.toString());
                // The adapter is built even after a parse error, so the rows gathered before the
                // error are shown.
                Adapteritem adapter=new Adapteritem(tasks,SummarySalesOrder2.this);
                orderitem.setAdapter(adapter);
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,  String res, Throwable t) {
                // On failure the dialog is dismissed and the details are logged; the list stays
                // empty and the user gets no message.
                dialog.dismiss();
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }//getpreferences
    /**
     * A missing key reads as "0", never null.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
}
