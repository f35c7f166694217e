/*
 * Downloads the item list from the remote API, shows it in a ListView through Adapteritem, and
 * writes each item to the local database through DatabaseHelper. loadItems builds a GET request
 * from three stored preferences. Its handler shows a blocking progress dialog, then onSuccess
 * empties the local items, parses each JSON object into a map for the static tasks list and
 * inserts it with insertNote. The dialog is dismissed on success or failure.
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

public class Item extends AppCompatActivity {
    ListView lstitem;
    /**
     * Static and public, so it outlives this screen and is rebuilt on every successful response.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<>();
    DatabaseHelper helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        lstitem = findViewById(R.id.lstitem);
        loadItems();
    }


    /**
     * Any preference that was never saved is sent as "0" by getpreferences.
     */
    public void loadItems() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "itemOrderqtyornot");
        params.put("GetDate", "" + getpreferences("datetime"));
        params.put("smaname", "" + getpreferences("smaname"));
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));


        client.get(Utility.API, params, new JsonResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(Item.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                // If the request then fails, the list stays empty and the screen shows no adapter.
                tasks.clear();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response);
                // A screen recreated while loading sends a second request into the same shared list,
                // so each answer replaces the list instead of adding to it.
                tasks.clear();
                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    // Runs before any parsing, so an empty array or a parse failure still leaves
                    // the local items deleted. Only rows inserted before a failure remain.
                    helper.deleteAllItems();

                    // A missing "fullname", "itmcode", "itmstock", "itemorder" or "itemordercase"
                    // throws to the outer catch and ends the loop. With 4 objects where the third
                    // lacks "itmcode", 2 rows reach both the list and the database.
                    for (int loop = 0; loop < response.length(); loop++) {
                        JSONObject object = response.getJSONObject(loop);
                        HashMap<String, String> map;
                        map = new HashMap<String, String>();

                        // These three keys are stored as empty strings, not read from the
                        // response.
                        map.put("UserGSTIN", "");
                        map.put("itmusrcode", "");
                        map.put("fullname", "" + object.getString("fullname"));
                        map.put("itmunit", "");
                        map.put("itmcode", "" + object.getString("itmcode"));
                        map.put("itmstock", "" + object.getString("itmstock"));
                        map.put("itemorder", "" + object.getString("itemorder"));
                        map.put("itemordercase", "" + object.getString("itemordercase"));

                        // Its own try means a failed insert, such as one with no "success" key,
                        // skips only the database row. The map is still added below, so the list
                        // can hold more rows than the database.
                        try {
                            helper.insertNote(object.getString("fullname"),
                                    object.getString("itemorder"), object.getString("itmstock"),
                                    object.getString("itmcode"), object.getString("itemordercase"), object.getString("success"));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        tasks.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", "" + response.toString());

                // Kept in a local variable only. Nothing filters this list later.
                Adapteritem adapteritem = new Adapteritem(tasks, Item.this);
                lstitem.setAdapter(adapteritem);

                // Dismissed after the adapter is set, so the list is ready when input is
                // unblocked.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);


                if (t != null)
                    Log.e("info", String.valueOf(res));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }

    /**
     * Reads the private "pref" store and returns "0" for an absent key.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, "0");
    }
}
