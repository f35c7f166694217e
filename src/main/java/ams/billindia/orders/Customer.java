/*
 * Fetches the customer list from the remote API, keeps each customer as a string map in the static
 * tasks list, and shows it in a ListView through Adaptercustomer. loadCustomers sends a GET
 * request built from three stored preferences. Its handler shows a blocking progress dialog in
 * onStart, rebuilds tasks and the adapter in onSuccess, and dismisses the dialog in onSuccess or
 * onFailure. Text typed in the search box goes to the adapter's filter. Tapping a row shows that
 * row's "Custloginfo" text in a scrolling dialog.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.Adaptercustomer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer extends AppCompatActivity {
    ListView lstcustomer;
    LinearLayout linearchild;
    TextView lblCustDetail, lblcustomer;
    LinearLayout relativedrawer;
    /**
     * Static and public, so this list outlives any one instance of the screen and can be read from
     * other classes. The click listener reads it by the clicked row's position, so its order must
     * match the order the adapter was built from.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<>();
    DatabaseHelper helper;
    EditText edtsearch;
    /**
     * Static and null until the first successful response builds it. Each later response replaces
     * it.
     */
    static Adaptercustomer adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        lstcustomer = findViewById(R.id.lstcustomer);
        edtsearch = findViewById(R.id.edtsearch);
        relativedrawer = findViewById(R.id.relativedrawer);
        linearchild = findViewById(R.id.linearchild);
        // Every keystroke passes the whole current text, not just the changed part, so the filter
        // runs again on the full query each time.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the adapter only exists once the customer list has loaded
                if (adapter != null)
                    adapter.filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Called on every creation of the screen, so a rotation or other recreation sends a fresh
        // request.
        loadCustomers();

    }


    /**
     * Fetches the clicked row's map from tasks by position and shows its "Custloginfo" text in a
     * dialog built from the customerlogininfo layout.
     */
    private AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // onSuccess always stores "Custloginfo" as a string ("" + value), so rows loaded here
            // never give null.
            String GetInfo = tasks.get(position).get("Custloginfo");
            Log.e("GetInfo", GetInfo + ":");

            LayoutInflater inflater = LayoutInflater.from(Customer.this);
            // Inflated without a parent because the AlertDialog supplies the container once
            // setView is called.
            View layout = inflater.inflate(R.layout.customerlogininfo, null);


            AlertDialog.Builder build = new AlertDialog.Builder(Customer.this);
            // The heading and the customer info each have their own view.
            lblCustDetail = layout.findViewById(R.id.lblCustDetail);
            lblcustomer = layout.findViewById(R.id.lblcustomer);


            lblCustDetail.setText("Customer Balance Detail");
            lblcustomer.setText(GetInfo);
            // Without a movement method, a TextView does not scroll, so info longer than the view
            // would be cut off.
            lblcustomer.setMovementMethod(new ScrollingMovementMethod());

            build.setView(layout);
            // The listener is empty. Pressing an AlertDialog button dismisses the dialog on its
            // own.
            build.setPositiveButton("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });

            build.show();

        }
    };


    /**
     * Each value comes from getpreferences, so a key that was never saved is sent as "0".
     */
    public void loadCustomers() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "customerOrderornot");
        params.put("GetDate", "" + getpreferences("datetime"));
        params.put("smaname", "" + getpreferences("smaname"));
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));


        client.get(Utility.API, params, new JsonResponseHandler() {
            // Created in onStart and dismissed in onSuccess and in onFailure, so onStart must run
            // before either of them.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(Customer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                // Clearing here too, before any answer, leaves the list empty after a failed request.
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

                    // getString throws JSONException when a key is missing, and the catch sits
                    // outside the loop. With 5 objects where the third lacks "balance", tasks
                    // keeps only the first 2 rows, and the list still shows them.
                    for (int loop = 0; loop < response.length(); loop++) {

                        JSONObject object = response.getJSONObject(loop);
                        HashMap<String, String> map;
                        map = new HashMap<String, String>();

                        // Stored as an empty string, not taken from the response.
                        map.put("UserGSTIN", "");
                        map.put("custname", "" + object.getString("custname"));
                        map.put("custcode", "" + object.getString("custcode"));
                        map.put("rname", "" + object.getString("rname"));
                        map.put("CustOrder", "" + object.getString("CustOrder"));
                        map.put("balance", "" + object.getString("balance"));
                        map.put("Custloginfo", "" + object.getString("Custloginfo"));
                        tasks.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", "" + response.toString());

                // A fresh adapter over the same static list. The search watcher picks it up
                // through the static field.
                adapter = new Adaptercustomer(tasks, Customer.this);
                lstcustomer.setAdapter(adapter);

                // Attached only after a successful load. Until then, tapping does nothing.
                lstcustomer.setOnItemClickListener(listClick);

                // Dismissed last, so the list is already filled when input is unblocked.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // No message reaches the user. tasks stays empty from onStart, and no adapter is
                // set, so the screen shows whatever list was there before.
                dialog.dismiss();
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);

                // With a throwable, the response body is logged. Without one, a fixed text is
                // logged.
                if (t != null)
                    Log.e("info", String.valueOf(res));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }

    /**
     * Reads the private "pref" store and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, "0");
    }

}
