/*
 * Shows the routes for the signed-in GST number. onCreate calls loadRoutes, which asks the API for
 * "routedetail" with the UserGSTIN saved at sign-in. Each returned object becomes a map in the
 * shared static list, which is then handed to Adapterroute. A progress dialog blocks the screen
 * from onStart until the answer or the failure arrives.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.Adapterroute;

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

public class Route extends AppCompatActivity {
ListView lstroute;
    /**
     * The list is static, so it outlives this screen and is the same list any code reads through
     * Route.tasks. It holds the last loaded routes until the next load clears it.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        lstroute=(ListView)findViewById(R.id.lstroute);

        loadRoutes();
    }

    public void loadRoutes() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "routedetail");
        // Without an earlier sign-in the key is missing, and "0" is sent.
        params.put("UserGSTIN", "" +  getpreferences("UserGSTIN"));

        client.get(Utility.API, params, new JsonResponseHandler() {
            ProgressDialog dialog;



            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(Route.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                // Empties the shared list as soon as the request starts, so nothing from an
                // earlier load remains while this one is pending.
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

                        HashMap<String, String> user = new HashMap<>();
                        // The server's rname and rcode are stored under the keys custname and
                        // custcode, and those keys are what the adapter receives.
                        user.put("UserGSTIN", ""+c.getString("UserGSTIN"));
                        user.put("custname", ""+c.getString("rname"));
                        user.put("custcode", ""+c.getString("rcode"));


                        tasks.add(user);

                    }


                } catch (JSONException e) {
                    // A missing field stops the loop. Rows already added stay in the list and are
                    // still shown below.
                    e.printStackTrace();
                }

                Log.e("response",""+response.toString());
                // The static list itself is passed, not a copy.
                Adapterroute adapter2=new Adapterroute(tasks,Route.this);
                lstroute.setAdapter(adapter2);
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,  String res, Throwable t) {
                // A failed request leaves the list empty, since onStart already cleared it, and
                // shows the user no message.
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

    }
    //getpreferences
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
}
