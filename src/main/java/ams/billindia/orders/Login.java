/*
 * Runs the sign-in screen. It asks for the phone-state permission, reads the device id when
 * allowed, and prefills the GST number and user field from the "pref" store. Tapping sign-in
 * either sends the typed values to the shared API or, when checkConnection reports no connection,
 * compares them with the values a previous online sign-in stored. A successful online answer
 * writes the credentials and the server's names into "pref" before opening NavigationDrawer, so
 * later screens and later offline sign-ins read them from there. The static instance is set in
 * onCreate and cleared in onDestroy.
 */
package ams.billindia.orders;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
    EditText edtgstno,edtuserid,edtpwd;
    Button btnSignIn;
    /**
     * Empty when the permission is missing or the device id is refused; it is sent as the imeino
     * parameter either way.
     */
    String devideIMEI;
    TelephonyManager telephonyManager;
    /**
     * Points at the live screen only between onCreate and onDestroy; getInstance returns null
     * outside that window.
     */
    private static Login mInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Any exception during setup is logged and the rest of setup is skipped, so the click
        // listener may never be attached.
        try{

            // The request is asynchronous, so on a first run the check below still sees no grant,
            // and the device id stays empty until the screen is opened again.
            ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            mInstance = this;
             telephonyManager = (TelephonyManager) Login.this.getSystemService(Context.TELEPHONY_SERVICE);

            if(isphonePermissionGranted()) {
                try {
                    devideIMEI = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    // Android 10 and later refuse the device id to ordinary apps even with the
                    // permission; signing in goes on without it, as when it is not granted.
                    devideIMEI = "";
                }
            }else{
                Toast.makeText(mInstance,"Allow for Permission",Toast.LENGTH_SHORT).show();
                devideIMEI="";
            }
            Log.v("imeino",""+devideIMEI);


            edtgstno=(EditText)findViewById(R.id.edtgstno);
            edtuserid=(EditText)findViewById(R.id.edtuserid);
            edtpwd=(EditText)findViewById(R.id.edtpwd);
            btnSignIn=(Button)findViewById(R.id.btnSignIn1);

            // set default value
            if(!getpreferences("UserGSTIN").equalsIgnoreCase("0")&&getpreferences("UserGSTIN").length()>0) {
                edtgstno.setText(getpreferences("UserGSTIN"));
                edtuserid.setText(getpreferences("smaname"));
            }





            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the GST number is required; an empty user id or password still goes to
                    // the server or to the offline check.
                    if (edtgstno.getText().toString().length()<=0){
                        Toast.makeText(Login.this,"Enter GST No..", Toast.LENGTH_SHORT).show();
                    }else
                    if (checkConnection()){
                        checklogin();// check online


                    }else {
                            // Only a stored sign-in counts: a fresh install has none, and its "0"
                            // defaults match nothing.
                            if(getSharedPreferences("pref", Context.MODE_PRIVATE).contains("UserPASSWORD") && edtgstno.getText().toString().equalsIgnoreCase(getpreferences("UserGSTIN")) && edtuserid.getText().toString().equalsIgnoreCase(getpreferences("UserID")) && edtpwd.getText().toString().equalsIgnoreCase(getpreferences("UserPASSWORD"))) {
                                startActivity(new Intent(Login.this, NavigationDrawer.class));
                                Toast.makeText(Login.this,"Login Ofline",Toast.LENGTH_SHORT).show();
                                // Finishing takes the login screen off the back stack, so Back
                                // from the drawer does not return here.
                                Login.this.finish();
                            }else{
                                Toast.makeText(Login.this,"Invalid login detail",Toast.LENGTH_SHORT).show();
                            }

                    }
                }
            });


        }catch (Exception e){
            Log.e("Error",""+e.toString());
        }



    }





    /**
     * Returns true below Android 6, where the permission is granted at install. On newer versions
     * a missing grant triggers another request and returns false for now.
     */
    public boolean  isphonePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                return false;
            }
        }else
            return true;

    }


    /**
     * A missing key comes back as "0", never null, so callers can call string methods on the
     * result directly.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }





    /**
     * Sends the three fields and the device id as query parameters of a GET to Utility.API. The
     * callbacks run later, and only onSuccess moves on to the next screen.
     */
    public void checklogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "login");
        params.put("UserGSTIN", "" + edtgstno.getText().toString());
        params.put("smaname", "" + edtuserid.getText().toString());
        params.put("password", "" + edtpwd.getText().toString());
        params.put("imeino", "" + devideIMEI);
        client.get(Utility.API, params, new JsonResponseHandler() {
            ProgressDialog dialog;



            @Override
            public void onStart() {
                // params hold the password, so only the endpoint is logged
                Log.e("params", Utility.API);
                // The dialog cannot be cancelled, so the screen stays blocked until onSuccess or
                // onFailure dismisses it.
                dialog = new ProgressDialog(Login.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("respnse", "" + response);
                try{
                    // Only the first array element is read. An empty array throws JSONException
                    // here, which is logged and leaves the user on this screen.
                    JSONObject c = response.getJSONObject(0);
                    // Any "success" value other than "0" counts as a successful sign-in.
                    if (c.getString("success").equalsIgnoreCase("0")){
                        Toast.makeText(Login.this,"Invalid login detail",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(Login.this,"Successfully Login..",Toast.LENGTH_SHORT).show();
                        // The typed values are saved first for the offline check; UserGSTIN is
                        // then replaced by the server's value saved just after.
                        SavePreferences("UserGSTIN",""+edtgstno.getText().toString());
                        SavePreferences("UserID",""+edtuserid.getText().toString());
                        SavePreferences("UserPASSWORD",""+edtpwd.getText().toString());
                        Log.e("response",""+response.toString());
                        // If the response lacks UserGSTIN, smaname or username, this throws after
                        // the earlier saves. The typed credentials then stay stored, but the next
                        // screen does not open.
                        SavePreferences("UserGSTIN",""+c.getString("UserGSTIN"));
                        SavePreferences("smaname",""+c.getString("smaname"));
                        SavePreferences("username",""+c.getString("username"));


                        startActivity(new Intent(Login.this,NavigationDrawer.class));
                        Login.this.finish();

                    }

                }catch (JSONException e){
                    Log.e("error",""+e.toString());
                    e.printStackTrace();
                }
                // This runs after the catch, so the dialog closes whether parsing succeeded or
                // not.
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,  String res, Throwable t) {
                // On failure the dialog is dismissed and the details are logged; the user sees no
                // message.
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
    /**
     * commit writes synchronously, so each value is stored before the next line runs and before
     * NavigationDrawer starts.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the finished screen go; the next Login sets it again in onCreate.
        if (mInstance == this) mInstance = null;
    }

    public static synchronized Login getInstance() {
        return mInstance;
    }

    /**
     * Replaces the single static listener on ConnectionReceiver, so only the last caller is
     * notified.
     */
    public void setConnectivityListener(ConnectionReceiver.ConnectivityReceiverListener listener) {
        ConnectionReceiver.connectivityReceiverListener = listener;
    }
    // Method to manually check connection status
    public boolean checkConnection() {
        // Delegates entirely to ConnectionReceiver; the sign-in button uses the result to choose
        // between the online and offline paths.
        return ConnectionReceiver.isConnected1();
    }
}
