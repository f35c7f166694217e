/*
 * Runs the app's home screen: a side drawer of screens, a route picker, and the download and
 * upload of data kept for offline use. On create it compares the stored download date with today
 * and, when they differ, clears five sets of downloaded data through DatabaseHelper. The Update
 * actions queue several independent asynchronous GET requests. Each request's success handler
 * deletes and refills one set of local rows. The upload action reads saved orders through
 * getAllOflineOrders, flattens them into parallel lists and posts them in one request, deleting
 * them locally on success. Connection state comes from ConnectionReceiver, and keys such as
 * UserGSTIN, smaname and datetime pass through the private "pref" preferences.
 */
package ams.billindia.orders;

import ams.billindia.orders.Model.salesodermain_model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single live instance is published through mInstance for getInstance. The drawer data and the
 * shared tasks list are static, so they outlive any one instance of the activity.
 */
public class NavigationDrawer extends AppCompatActivity {
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static and public, and replaced by each onCreate.
     */
    public static DrawerLayout mDrawerLayout;
    private static NavigationDrawer mInstance;
    Button bu_salesorder, bu_editsalesorder,bu_changebate,oflinetoonline;
    TextView txselected_beat,totleofline,username,UserGSTIN,txordercount,txfirm_name, datetime,tx_username,txroutename;
    /**
     * Shared, static scratch list of row maps built from responses. getItems clears it when its
     * request starts, getcustomers swaps in a new list, and getroute and getItemsAllDetails append
     * to it, so its content depends on the order in which those callbacks run.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();
    DatabaseHelper helper;
    Spinner spinnerroute;
    /**
     * Spinner entries used when the screen opens offline. Index 0 is the "Select Route"
     * placeholder with code "0", and each later name sits at the same index as its code in
     * routcod.
     */
    ArrayList<String> routename = new ArrayList<String>();
    ArrayAdapter<String> adapter1;
    ArrayList<String> routcod = new ArrayList<String>();
    /**
     * Parallel lists filled by getItemsAllDetails, one entry per item at the same index in each
     * list. They are emptied when that request starts.
     */
    ArrayList<String> listitemname = new ArrayList<String>();
    ArrayList<String> listitemunit = new ArrayList<String>();
    ArrayList<String> listitemcode = new ArrayList<String>();
    ArrayList<String> listitmstock = new ArrayList<String>();
    ArrayList<String> listitmmrp = new ArrayList<String>();
    ArrayList<String> listitmuom = new ArrayList<String>();
    /**
     * Set in onCreate and read by getData by the same index, so they must be set first and have
     * the same length; seven each here.
     */
    private static String[] titles = null;
    private static int[] icons = null;
    private static ArrayList<NavDrawerItem> data;
    /**
     * Route codes and names from the server. getroute puts the placeholder at index 0, so a
     * spinner position indexes the matching code.
     */
    ArrayList<String> listroutecode, listroutename;
    String[] strarrayitemname;
    String todaydate,rcode;
    /**
     * Progress dialog shared by the Update actions and OflineToOnline; getroute's failure handler
     * also dismisses whatever it holds.
     */
    ProgressDialog dialog;
    /**
     * Per-order lists built by OflineToOnline. Index i of each list describes the i-th saved
     * order, and all of them are cleared at the start of every upload.
     */
    ArrayList<String> customerName = new ArrayList<String>();
    ArrayList<Integer> rcode1 = new ArrayList<Integer>();
    ArrayList<Integer> ccode = new ArrayList<Integer>();
    ArrayList<String> rmarks = new ArrayList<String>();
    ArrayList<String> smname = new ArrayList<String>();
    ArrayList<String> allitems = new ArrayList<String>();
    ArrayList<String> allnewitems = new ArrayList<String>();
    ArrayList<String> allqty = new ArrayList<String>();
    ArrayList<String> allcase = new ArrayList<String>();
    ArrayList<String> allorderdate = new ArrayList<String>();
    /**
     * Saved orders as last read by getAllOflineOrders; OflineToOnline uploads exactly these.
     */
    ArrayList<salesodermain_model> arrayList;
    public static ImageView imgdrawer;
    public Button btn_updateofline;
    AppBarLayout mainView;
    /**
     * Builds a fresh drawer item per title and also stores the list in the static data field. Ids
     * are "500" with the index appended as text, so the first is "5000", the second "5001" and an
     * eleventh would be "50010". A null titles array throws here, so onCreate sets titles and
     * icons before calling this.
     */
    public static ArrayList<NavDrawerItem> getData() {
        data = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setId("500" + i);
            navItem.setTitle(titles[i]);
            navItem.setIcon(icons[i]);
            data.add(navItem);
        }
        return data;
    }
    /**
     * Returns the activity set by the latest onCreate, or null before any has run.
     */
    public static synchronized NavigationDrawer getInstance() {
        return mInstance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // Published first, so the toast below and callers of getInstance get this activity.
        mInstance = this;
        // Created before getAllOflineOrders runs, since that method clears and fills it.
        arrayList = new ArrayList<salesodermain_model>();
        try{
            // Today's date as dd/MM/yyyy. It is also the default that getpreferences returns for a
            // missing key, so it has to be set before any preference is read.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            todaydate = df.format(c);
        }catch (Exception e){
            Log.v("dateerror",""+e.toString());
        }
        try{
            // When no download date was ever saved, getpreferences returns todaydate, so the day
            // count is 0 and nothing is wiped.
            String savedDate = getpreferences("oflinedatasaveddate");
            String currentDate = todaydate;
            // getCountOfDays gives the signed whole days from today to the saved date. Any earlier
            // or later saved date gives a non-zero count; for a download two days ago it returns
            // "-2".
            String countofdays =""+ getCountOfDays(currentDate,savedDate);
            if(!countofdays.equalsIgnoreCase("0")) {
                try{
                    // Each delete sits in its own try, so one failure does not stop the others. If
                    // the helper cannot be built, each delete fails and is only logged.
                    helper = new DatabaseHelper(getApplicationContext());
                } catch (Exception e) {
                    Log.v("dateerror",""+e.toString());
                }
                try {
                    helper.deleteAllCustomerName();
                }catch (Exception e){
                    Log.v("dateerror",""+e.toString());
                }
                try{
                    helper.deleteAllItems();
                } catch (Exception e) {
                    Log.v("dateerror",""+e.toString());
                }
                try {
                    helper.deleteAllItemsSalesOrder();
                }catch (Exception e){
                    Log.v("dateerror",""+e.toString());
                }
                try{
                   helper.deleteAllCustomer();
                } catch (Exception e) {
                    Log.v("dateerror",""+e.toString());
                }
                try{
                    helper.deleteAllRoute();
                } catch (Exception e) {
                    Log.v("dateerror",""+e.toString());
                }
                // Shown only when the data was cleared; a later Update or offline data download
                // refills it.
                Toast.makeText(mInstance,"Offline Data Cleaned, Go Online and Update It",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Log.v("dateerror",""+e.toString());
        }
        // Drawer positions 0 to 6 in the click listener below are matched to these titles by
        // index. Adding or reordering a title means changing those position checks too.
        titles = new String[]{"Customer list", "Item","Sales Order", "Online Orders", "Summary Sales Order","Offline Orders","Update"};
        icons = new int[]{R.drawable.drawer, R.drawable.drawer,R.drawable.drawer,
                R.drawable.drawer, R.drawable.drawer,R.drawable.drawer,R.drawable.drawer};
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is hidden; the firm and user names are shown in their own text views
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgdrawer = (ImageView) findViewById(R.id.imgdrawer);
        oflinetoonline = (Button) findViewById(R.id.oflinetoonline);
        totleofline = (TextView) findViewById(R.id.totleofline);
        btn_updateofline = (Button) findViewById(R.id.btn_updateofline);
        // Needs totleofline, found just above, because it writes the saved-order count there.
        getAllOflineOrders();
        username = (TextView) findViewById(R.id.username);
        UserGSTIN = (TextView) findViewById(R.id.UserGSTIN);
        // A missing key shows today's date here, because that is the default of getpreferences.
        username.setText(getpreferences("username"));
        UserGSTIN.setText(getpreferences("UserGSTIN"));
        txfirm_name = (TextView) findViewById(R.id.text_firmname);
        tx_username = (TextView) findViewById(R.id.user_name);
        txordercount = (TextView) findViewById(R.id.totle);
        txselected_beat = (TextView) findViewById(R.id.tv_selected_beat);
        spinnerroute = (Spinner) findViewById(R.id.spinnerroute);
        listroutecode = new ArrayList<String>();
        listroutename= new ArrayList<String>();
        txfirm_name.setText(getpreferences("username"));
        tx_username.setText(getpreferences("smaname"));
        bu_salesorder = (Button) findViewById(R.id.bt_salesorder);
        bu_editsalesorder = (Button) findViewById(R.id.bt_editsalesorder);
        bu_changebate = (Button) findViewById(R.id.bt_changebate);
        btn_updateofline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five requests are asynchronous, so these calls only queue them. The date is
                // saved and this dialog dismissed at once, before any response arrives, while each
                // request shows its own dialog until it finishes. Order of queueing is customer
                // names, items, item details, routes, customers.
                if (checkConnection()){
                    try {
                        dialog=new ProgressDialog(NavigationDrawer.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setTitle("Downloading Data For Offline...");
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setProgressNumberFormat(null);
                        dialog.setProgressPercentFormat(null);
                        dialog.show();
                        getcustomerDetails();
                        getItems();
                        getItemsAllDetails();
                        getroute();
                        getcustomers();
                        // Stamping today's date stops onCreate from wiping the downloaded data on
                        // a later launch the same day.
                        SavePreferences("oflinedatasaveddate",todaydate);
                        dialog.dismiss();
                    }catch (Exception e){
                        Toast.makeText(NavigationDrawer.this,"Offline Data Not Saved,Try Again..",Toast.LENGTH_SHORT).show();
                    }
                    // Shown whether or not the block above threw.
                    Toast.makeText(NavigationDrawer.this,"Preparing Offline Data",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(NavigationDrawer.this,"No Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        oflinetoonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the published instance, which is this activity once onCreate has run.
                boolean isConnected=NavigationDrawer.getInstance().checkConnection();
                if (!isConnected){
                    Toast.makeText(getApplicationContext(),"Internet not available, try again..",Toast.LENGTH_SHORT).show();
                }else{
                    OflineToOnline();
                }
            }
        });
        // Connection is checked once here. The spinner listener below keeps this value, so it
        // reads listroutecode or routcod according to the state at creation, not at selection.
        final boolean isConnected = checkConnection();
        if (isConnected){
            // Online, the spinner is filled later by getroute's success handler; until then it has
            // no adapter and no selection.
            getroute();
        }else {
            // Offline, the spinner is filled at once from routes saved by an earlier download,
            // with the placeholder at index 0 and code "0".
            helper = new DatabaseHelper(getApplicationContext());
            ArrayList<ItemModel> allRoutes=helper.getAllRoutes();
            routename.clear();
            routcod.clear();
            routename.add("Select Route");
            routcod.add("0");
            for (int i=0;i<allRoutes.size();i++){
                routename.add(allRoutes.get(i).getRutnanme());
                routcod.add(allRoutes.get(i).getRutcod());
            }
            // If no routes were saved, the spinner holds only the placeholder, and the order
            // buttons refuse to continue.
            adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, routename);
            spinnerroute.setAdapter(adapter1);
        }
        spinnerroute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isConnected) {
                    try {
                        // The size check guards against an empty code list. The code at the same
                        // position as the spinner entry is saved under "position", so choosing the
                        // placeholder saves "0".
                        if (listroutecode.size() > 0) {
                            rcode = listroutecode.get(position);
                            SavePreferences("position", rcode);
                        }
                    } catch (Exception e) {
                        Log.e("Error", "" + e.toString());
                    }
                }else{
                    // Offline, routcod was filled synchronously above, and getroute points it at
                    // the downloaded codes when it shows those, so its positions match the spinner.
                    rcode = routcod.get(position);
                    // Saved under the same key as the online branch, so later screens read one key
                    // whichever state applied.
                    SavePreferences("position", rcode);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bu_salesorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The placeholder text, or no route list yet when the route request has failed or
               // not answered, blocks an order. Choosing any real route name lets the order go ahead.
               if(spinnerroute.getSelectedItem() == null || spinnerroute.getSelectedItem().toString().equalsIgnoreCase("Select Route")) {
                    Toast.makeText(NavigationDrawer.this, "Please Select Route.", Toast.LENGTH_SHORT).show();
                }else{
                    try{
                        Intent intent = new Intent(getApplicationContext(), SalesOrder.class);
                        // The route name, not its code, is passed; the code was saved to
                        // preferences when the route was chosen.
                        intent.putExtra("myroute", spinnerroute.getSelectedItem().toString());
                        startActivity(intent);
                    }catch (Exception e){
                        // Any exception from starting SalesOrder is reported as missing offline
                        // data.
                        Toast.makeText(NavigationDrawer.this,"No Offline Data, Go Online First",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        bu_editsalesorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromWhere is written before salesordermain starts: "orderofline" here and for
                // drawer position 5, "orderonline" for position 3.
                SavePreferences("fromWhere","orderofline");
                Intent intent = new Intent(getApplicationContext(), salesordermain.class);
                startActivity(intent);
            }
        });
        datetime = (TextView) findViewById(R.id.text_dateTime);
        // Same format as todaydate. It is saved under "datetime", which getItems and getcustomers
        // send as GetDate, while salesordercount reads the view's text.
        Date c1 = Calendar.getInstance().getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        String  formattedDate1 = df1.format(c1);
        datetime.setText(formattedDate1);
        SavePreferences("datetime",datetime.getText().toString());
        // Both opening and closing refresh the options menu. While sliding, the drawer view is
        // raised and the layout asked to redraw, so the drawer stays above the content.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        imgdrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        // getData needs titles and icons from above.
        ListView mDrawerList = (ListView) findViewById(R.id.list);
        NavigationDrawerAdapter navigationDrawerAdapter = new NavigationDrawerAdapter(this, getData());
        mDrawerList.setAdapter(navigationDrawerAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Customer list and Item open their first screen when online, and their second
                // screen otherwise, after a toast.
                if (position == 0) {
                    if (checkConnection()) {
                        NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, Customer.class));
                    }else{
                        Toast.makeText(NavigationDrawer.this,"You Are Offline",Toast.LENGTH_SHORT).show();
                        NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, Customer2.class));
                    }
                }else if (position == 5) {
                    SavePreferences("fromWhere","orderofline");
                    NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, salesordermain.class));

                }else if (position == 1) {
                    if (checkConnection()) {
                        NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, Item.class));
                    }else{
                        Toast.makeText(NavigationDrawer.this,"You Are Offline",Toast.LENGTH_SHORT).show();
                        NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, Item2.class));
                    }
                }else if (position == 2) {
                    // Same placeholder and empty-spinner check as the Sales Order button.
                    if (spinnerroute.getSelectedItem() == null || spinnerroute.getSelectedItem().toString().equalsIgnoreCase("Select Route")) {
                        Toast.makeText(NavigationDrawer.this, "Please Select Route.", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getApplicationContext(), SalesOrder.class);
                        intent.putExtra("myroute",  spinnerroute.getSelectedItem().toString());
                        NavigationDrawer.this.startActivity(intent);
                    }
                }else if (position == 3) {
                    SavePreferences("fromWhere","orderonline");
                    NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, salesordermain.class));
                }else if (position == 4) {
                    // Summary Sales Order has no offline screen, so it needs a connection.
                    if (checkConnection()) {
                        NavigationDrawer.this.startActivity(new Intent(NavigationDrawer.this, SummarySalesOrder2.class));
                    } else{
                        Toast.makeText(NavigationDrawer.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }else if (position == 6) {
                    // Same downloads as the Update button, but with no title or horizontal style
                    // on the dialog, and with getcustomers queued before getroute. As there, the
                    // dialog closes as soon as the requests are queued.
                    if (checkConnection()) {
                        try {
                        dialog=new ProgressDialog(NavigationDrawer.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setProgressNumberFormat(null);
                        dialog.setProgressPercentFormat(null);
                        dialog.show();
                            getcustomerDetails();
                            getItems();
                            getItemsAllDetails();
                            getcustomers();
                            getroute();
                            SavePreferences("oflinedatasaveddate",todaydate);
                            dialog.dismiss();
                        }catch (Exception e){
                            Toast.makeText(NavigationDrawer.this,"Offline Data Not Saved,Try Again..",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(NavigationDrawer.this,"No Internet",Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every position, including positions matched by no branch.
                if (mDrawerLayout.isDrawerOpen(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
        });
    }

    /**
     * Downloads the customer name list for the current UserGSTIN and replaces the locally stored
     * one. The local rows are deleted only once a response arrives, so a failed request keeps the
     * old rows. A malformed row stops the loop and keeps the rows inserted before it.
     */
    private void getcustomerDetails() {
        {
            AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
            final RequestParams params = new RequestParams();
            params.put("requestfor","customerdetail");
            params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
            client.get(Utility.API, params, new JsonResponseHandler(){
                // Its own dialog, separate from the activity's dialog field. It is shown in
                // onStart and closed on either outcome.
                ProgressDialog dialog;
                @Override
                public void onStart() {
                    Log.e("paramscust", Utility.API + String.valueOf(params));
                    dialog=new ProgressDialog(NavigationDrawer.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait...");
                    dialog.setTitle("Downloading Data For Offline...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgressNumberFormat(null);
                    dialog.setProgressPercentFormat(null);
                    dialog.show();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    Log.e("response",""+ response);
                    helper = new DatabaseHelper(getApplicationContext());
                    helper.deleteAllCustomerName();
                    try {
                        // Each value is prefixed with "" so it is passed as a string. A row
                        // missing any of the five keys throws and ends the loop.
                        for (int i=0;i<response.length();i++) {
                            JSONObject object = response.getJSONObject(i);
                            helper.insertCustomerName(""+object.getString("custname"), ""+object.getString("custcode"),""+object.getString("rcode")
                                    ,""+object.getString("rname") ,""+object.getString("success"));
                            Log.v("customerinsert", "" + object.getString("success"));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("response",""+ response.toString());
                    // Reached also when the loop stopped early, so the dialog closes either way.
                    dialog.dismiss();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    // Only logs; the stored customer names stay as they were.
                    dialog.dismiss();
                    Log.e("Response=",""+res);
                    Log.e("Response=",""+t);
                    if (t != null) {
                        Log.e("info", String.valueOf(res));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });
        }
    }

    /**
     * Downloads full item details, replaces the items stored for sales orders, and fills tasks,
     * the six parallel list fields and strarrayitemname in memory. Keys are read first for the map
     * and then for the insert. A row missing any key, including success, therefore ends the loop
     * before that row reaches tasks or the lists, and the lists stay the same length.
     */
    private void getItemsAllDetails() {
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","itemdetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonResponseHandler(){
            ProgressDialog dialog;
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog=new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait...");
                dialog.setTitle("Downloading Data For Offline...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setProgressNumberFormat(null);
                dialog.setProgressPercentFormat(null);
                dialog.show();
                // Emptied when the request starts, so the lists are empty until success arrives
                // and stay empty after a failure.
                listitemname.clear();
                listitemunit.clear();
                listitemcode.clear();
                listitmmrp.clear();
                listitmstock.clear();
                listitmuom.clear();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response","itemdetail"+ response);
                // Deletes happen only on success, so a failed request keeps the previously stored
                // items.
                helper = new DatabaseHelper(getApplicationContext());
                helper.deleteAllItemsSalesOrder();

                try {
                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);
                        HashMap<String, String> history = new HashMap<String, String>();
                        history.put("UserGSTIN", ""+ object.getString("UserGSTIN"));
                        history.put("itmusrcode", ""+ object.getString("itmusrcode"));
                        history.put("fullname", ""+ object.getString("fullname"));
                        history.put("itmunit", ""+ object.getString("itmunit"));
                        history.put("itmcode", ""+ object.getString("itmcode"));
                        history.put("itmmrp", ""+ object.getString("itmmrp"));
                        history.put("itmstock", ""+ object.getString("itmstock"));
                        history.put("uom", ""+ object.getString("uom"));
        helper.insertItemsOnSalesOrder(""+ object.getString("fullname"), ""+object.getString("itmunit"),""+object.getString("itmcode")
                ,""+object.getString("itmstock") ,""+object.getString("uom") ,""+object.getString("itmmrp") ,""+object.getString("success") );
                        tasks.add(history);
                        listitemname.add(""+ object.getString("fullname"));
                        listitemunit.add(""+ object.getString("itmunit"));
                        listitemcode.add(""+ object.getString("itmcode"));
                        listitmstock.add(""+ object.getString("itmstock"));
                        listitmuom.add(""+ object.getString("uom"));
                        listitmmrp.add(""+ object.getString("itmmrp"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebuilt from the whole name list after the loop, also after an early stop.
                strarrayitemname = listitemname.toArray(new String[listitemname.size()]);
                Log.e("response","" + response.toString());
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Only logs; the stored items stay as they were.
                dialog.dismiss();
                Log.e("Response=",""+res);
                Log.e("Response=", "" +""+t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Asks for the order total of the current user on the date shown in the datetime view, and
     * shows it in txordercount. It reads that view, so it runs only after onCreate has found it;
     * onResume and a successful upload call it. With several array elements the last TotalOrder
     * stays shown, and an empty array leaves the old text.
     */
    public void salesordercount(){
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","salesordercount");
        params.put("UserGSTIN",getpreferences("UserGSTIN"));
        params.put("smaname",getpreferences("smaname"));
        params.put("ToDate",datetime.getText().toString());
        client.get(Utility.API, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("url=", Utility.API + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response","salesordercount"+ response);
                try {
                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);

                        txordercount.setText(""+ object.getString("TotalOrder"));
                        // Saves the date again for each element, keeping the "datetime" preference
                        // equal to the shown date.
                        SavePreferences("datetime", datetime.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response",""+ response.toString());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("Response=",""+res);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Fetches the route list and rebuilds the spinner from it. onStart resets the lists to the
     * placeholder alone, and only success replaces the spinner's adapter. After a failure the
     * spinner keeps what it had, while listroutecode holds just the placeholder.
     */
    public void getroute(){
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","routedetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                listroutecode.clear();
                listroutename.clear();
                listroutecode.add("0");
                listroutename.add("Select Route");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+ response);
                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    // Stored routes are replaced only when a response arrives. A row missing a key
                    // ends the loop, and the spinner is still rebuilt from the rows read before
                    // it.
                    helper.deleteAllRoute();

                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);
                        HashMap<String, String> history = new HashMap<String, String>();
                        history.put("UserGSTIN", ""+ object.getString("UserGSTIN"));
                        history.put("rcode", ""+ object.getString("rcode"));
                        history.put("rname", ""+ object.getString("rname"));
                        // Appends to the shared tasks list, whose content depends on the other
                        // requests that ran.
                        tasks.add(history);
                        listroutecode.add(object.getString("rcode"));
                        listroutename.add(object.getString("rname"));
                        helper.insertRoute(""+object.getString("rname"),""+object.getString("rcode"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response",""+ response.toString());
                // Built over listroutename itself, so spinner position p shows listroutename entry
                // p and matches code p in listroutecode.
                adapter1 = new ArrayAdapter<String>(NavigationDrawer.this, android.R.layout.simple_spinner_item, listroutename);
                spinnerroute.setAdapter(adapter1);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A screen opened offline reads routcod; it now holds the codes of the routes shown.
                routcod = listroutecode;
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // The dialog field is null when no Update action or upload has run; the empty
                // catch absorbs that.
                try{
                    dialog.dismiss();
                }catch (Exception e){
                }
                Log.e("Response=",""+res);
                Log.e("Response=",""+t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAllOflineOrders();
        boolean isConnected = checkConnection();
        if (isConnected){
            salesordercount();
        }
    }

    /**
     * Reads from the private "pref" file. A missing key yields todaydate, which is null before
     * onCreate sets it.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs =getSharedPreferences("pref", MODE_PRIVATE);
        return prefs.getString(key, todaydate);
    }
    /**
     * commit writes synchronously, so the value is stored before the next statement runs.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Sets a static listener on ConnectionReceiver, so it is shared by every caller and replaced
     * by the next call.
     */
    public void setConnectivityListener(ConnectionReceiver.ConnectivityReceiverListener listener) {
        ConnectionReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Delegates to the static check in ConnectionReceiver.
     */
    public boolean checkConnection() {
        return ConnectionReceiver.isConnected();
    }
    /**
     * Same request and local route replacement as getroute, but it leaves the spinner and routcod
     * untouched. It still resets and refills listroutecode and listroutename, which the online
     * spinner listener reads.
     */
    public void getrouteForOflineSave(){
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","routedetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonHttpResponseHandler(){
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                listroutecode.clear();
                listroutename.clear();
                listroutecode.add("0");
                listroutename.add("Select Route");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+ response);
                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    helper.deleteAllRoute();

                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);
                        HashMap<String, String> history = new HashMap<String, String>();
                        history.put("UserGSTIN", ""+ object.getString("UserGSTIN"));
                        history.put("rcode", ""+ object.getString("rcode"));
                        history.put("rname", ""+ object.getString("rname"));
                        tasks.add(history);
                        listroutecode.add(object.getString("rcode"));
                        listroutename.add(object.getString("rname"));
                        helper.insertRoute(""+object.getString("rname"),""+object.getString("rcode"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response",""+ response.toString());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("Response=",""+res);
                Log.e("Response=",""+t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Downloads items with their ordered quantity and cases for the salesman and the date saved
     * under "datetime", replacing the rows stored through insertNote. Each row's reads and insert
     * sit in an inner try, so a bad row is skipped and the loop goes on. tasks is cleared when the
     * request starts.
     */
    public void getItems(){
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","itemOrderqtyornot");
        // onCreate sets "datetime" to today, so this is normally today's date.
        params.put("GetDate", ""+getpreferences("datetime"));
        params.put("smaname",""+getpreferences("smaname"));
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonResponseHandler(){
            ProgressDialog dialog;
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog=new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait...");
                dialog.setTitle("Downloading Data For Offline...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setProgressNumberFormat(null);
                dialog.setProgressPercentFormat(null);
                dialog.show();
                tasks.clear();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response","" + response);
                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    helper.deleteAllItems();
                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);
                        try {
                            helper.insertNote(""+object.getString("fullname"), ""+object.getString("itemorder"),""+object.getString("itmstock")
                                    ,""+object.getString("itmcode") ,""+object.getString("itemordercase") ,""+object.getString("success"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response","" + response.toString());
                // Reached also when rows were skipped, so the dialog closes either way.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("Response=",""+res);
                Log.e("Response=",""+t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Downloads customers with order, balance and login information for the salesman and date,
     * replacing the stored customer rows. It puts a fresh list in tasks. The map's keys are read
     * outside the inner try, so a row missing one of them ends the loop. A failure in the insert,
     * including a missing success key, only skips that row's insert and the row still reaches
     * tasks.
     */
    public void getcustomers(){
        AsyncHttpClient client = new AsyncHttpClient(); // Create Async Http Client Object
        final RequestParams params = new RequestParams();
        params.put("requestfor","customerOrderornot");
        params.put("GetDate", ""+getpreferences("datetime"));
        params.put("smaname",""+getpreferences("smaname"));
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonResponseHandler(){
            ProgressDialog dialog;
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog=new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait...");
                dialog.setTitle("Downloading Data For Offline...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setProgressNumberFormat(null);
                dialog.setProgressPercentFormat(null);
                dialog.show();
                // A new list object, not a clear, so a reference to the old list taken earlier
                // keeps its rows.
                tasks = new ArrayList<HashMap<String, String>>();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response","" + response);
                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    helper.deleteAllCustomer();
                    for (int i=0;i<response.length();i++) {
                        JSONObject object = response.getJSONObject(i);
                        HashMap<String, String> history = new HashMap<String, String>();
                        // UserGSTIN is left empty in each map rather than read from the response.
                        history.put("UserGSTIN", "");
                        history.put("custname", ""+ object.getString("custname"));
                        history.put("custcode", ""+ object.getString("custcode"));
                        history.put("rname", ""+ object.getString("rname"));
                        history.put("CustOrder", ""+ object.getString("CustOrder"));
                        history.put("balance", ""+ object.getString("balance"));
                        history.put("Custloginfo", ""+ object.getString("Custloginfo"));
                        try {

                            helper.insertCustomerNote(""+object.getString("custname"), ""+object.getString("custcode"),""+object.getString("rname")
                                    ,""+object.getString("CustOrder") ,""+object.getString("balance") ,""+object.getString("Custloginfo") ,""+object.getString("success") );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tasks.add(history);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response","" + response.toString());
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("Response=",""+res);
                Log.e("Response=",""+t);
                if (t != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as text. A first, non-repeated back press above level
        // 5 goes to onBackPressed and is consumed.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Ends this activity instead of the default back handling.
        finish();
    }

    /**
     * Uploads every saved order in one POST and deletes them all locally once the server reports
     * success. The lists are filled in the order of arrayList. Index i of rcode, custcode,
     * remarks, GetDate, itemname, newitmmrp, qty and Case therefore all refer to the same order.
     * arrayList is whatever getAllOflineOrders last read.
     */
    private void OflineToOnline() {
        dialog=new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        customerName.clear();
        rcode1.clear();
        ccode.clear();
        rmarks.clear();
        smname.clear();

        allorderdate.clear();
        allitems.clear();
        allnewitems.clear();
        allqty.clear();
        allcase.clear();
        helper = new DatabaseHelper(getApplicationContext());
        // Order ids joined with a trailing comma; ids 4 and 7 give "4,7,".
        String oflineorder="";
        for (int i = 0; i < arrayList.size(); i++) {
            oflineorder += arrayList.get(i).getId() + ",";
            List<OrderModel> list = new ArrayList<>();
            customerName.add(arrayList.get(i).getCustname());
            rcode1.add(arrayList.get(i).getRcode());
            ccode.add(arrayList.get(i).getCustcode());
            rmarks.add(arrayList.get(i).getRemarks());
            smname.add(arrayList.get(i).getSmaname());
            allorderdate.add(arrayList.get(i).getOrderdate());
            long id = arrayList.get(i).getId();
            list.addAll(helper.getAllOrderItemDetails(id));
            // Per order, item codes, quantities, prices and cases are each joined into one string
            // with a trailing comma. Two lines with codes 11 and 12 and quantities 3 and 5 give
            // "11,12," and "3,5,", so position k in each string is the k-th item.
            String items1 = "", newitem1 = "",qty1="",case1="";
            for (int j = 0; j < list.size(); j++) {
                items1 += list.get(j).getItemcode() + ",";
                qty1 += list.get(j).getQty() + ",";
                newitem1 +=list.get(j).getNewitmmrp()+ ",";
                // An empty case value is sent as "0", so the case string keeps one entry per item.
                if(list.get(j).getItemcash().equalsIgnoreCase("")){
                    case1 += "0" + ",";
                }else {
                    case1 += (list.get(j).getItemcash()) + ",";
                }
            }
            allitems.add(items1);
            allqty.add(qty1);
            allcase.add(case1);
            allnewitems.add(newitem1);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 30 seconds.
        client.setTimeout(30000);
        RequestParams params = new RequestParams();
        params.put("requestfor","savesalesorderOfflineToOnline");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        params.put("rcode",rcode1);
        params.put("custcode",ccode);
        params.put("smaname",getpreferences("smaname"));
        params.put("itemname",allitems);
        params.put("newitmmrp",allnewitems);
        params.put("qty",allqty);
        params.put("Case",allcase);
        params.put("remarks",rmarks);
        params.put("GetDate",allorderdate);
        params.put("OfflineOrder",oflineorder);
        // POST rather than GET, carrying the lists built above.
        client.post(Utility.API, params, new JsonResponseHandler(){
            @Override
            public void onStart() {
                Log.e("oflinetoonlineapi", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response","savesalesorder"+ response.toString());
                try{
                    dialog.dismiss();
                }catch (Exception e){
                }
                try {
                    // Only the first element's success value is read. A value above zero counts as
                    // accepted; then all local orders are deleted, arrayList and the count are
                    // reloaded, and the server total is refreshed.
                    String success=response.getJSONObject(0).getString("success");
                    if (Integer.parseInt(success)>0) {
                        helper = new DatabaseHelper(NavigationDrawer.this);
                        helper.deleteAllOrders();
                        getAllOflineOrders();
                        salesordercount();
                        Toast.makeText(NavigationDrawer.this,"Successfully placed  your orders online..", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(NavigationDrawer.this, "Try again..", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(NavigationDrawer.this,""+e.toString(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Local orders stay saved after a failure, so the upload can be repeated.
                try{
                    dialog.dismiss();
                }catch (Exception e){
                }
                Log.v("onlineordr",""+res+t);
                if (res != null) {
                    Log.e("info", String.valueOf(res));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Rebuilds arrayList from the helper's saved orders and shows their count in totleofline. Ids
     * are parsed with Integer.parseInt. A non-numeric id, like any other exception, stops the loop
     * with a partial list and leaves the previous count on screen.
     */
    public void getAllOflineOrders(){
        helper = new DatabaseHelper(this);
        List<OrderModel> list = new ArrayList<>();
        list.addAll(helper.getAllOrders());
        arrayList.clear();
        Log.v("oflineorders",""+list);
        try {
            for (int i = 0; i < list.size(); i++) {
                String orderId = list.get(i).getOrderId();
                String userGSTIN = list.get(i).getUserGSTIN();
                String rcode = list.get(i).getRcode();
                String finalroute = list.get(i).getFinalroute();
                String custcode = list.get(i).getCustcode();
                String custname = list.get(i).getCustname();
                String smaname = list.get(i).getSmaname();
                String remarks = list.get(i).getRemarks();
                String itemname = list.get(i).getItemname();
                String getDate = list.get(i).getGetDate();
                String qty = list.get(i).getQty();
                String rnm = list.get(i).getRnm();
                String itemmrp = list.get(i).getNewitmmrp();
                salesodermain_model model = new salesodermain_model();
                // The order id serves as both id and SO number.
                model.setId(Integer.parseInt(orderId));
                model.setSONo(Integer.parseInt(orderId));
                // An empty route code becomes 0 so Integer.parseInt does not throw.
                if(rcode.equalsIgnoreCase("")){
                    rcode="0";
                }
                model.setRcode(Integer.parseInt(rcode));
                model.setRname(finalroute);
                // An empty customer code becomes 0 so it can be parsed, as an empty rcode does above.
                if(custcode.equalsIgnoreCase("")){
                    custcode="0";
                }
                model.setCustcode(Integer.parseInt(custcode));
                model.setCustname(custname);
                model.setOrderdate(getDate);
                model.setSmaname(smaname);
                model.setRemarks(remarks);
                // Every order read here is marked as not yet synced.
                model.setSyncstatus("False");
                model.setItemname(itemname);
                model.setItemqty(qty);
                arrayList.add(model);
            }
            // Set only after the whole loop succeeds.
            totleofline.setText(""+arrayList.size());
        } catch (Exception e) {
            Log.e("error", "myorder" + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Returns, as text, the whole days from the later of the first date and today to the second
     * date. Both dates are rebuilt at midnight, so times of day play no part. With the first date
     * today and the second three days ahead it returns "3"; with the second a day back it returns
     * "-1".
     */
    public String getCountOfDays(String createdDateString, String expireDateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date createdConvertedDate = null, expireCovertedDate = null, todayWithZeroTime = null;
        try {
            createdConvertedDate = dateFormat.parse(createdDateString);
            expireCovertedDate = dateFormat.parse(expireDateString);
            Date today = new Date();
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today));
        } catch (ParseException e) {
            Toast.makeText(this,""+e.toString(),Toast.LENGTH_SHORT).show();
        }
        int cYear = 0, cMonth = 0, cDay = 0;
        // A first date later than today is used as is; otherwise today is, so a past first date
        // counts from today.
        if (createdConvertedDate.after(todayWithZeroTime)) {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(createdConvertedDate);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(todayWithZeroTime);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        }
        Calendar todayCal = Calendar.getInstance();
        Calendar eCal = Calendar.getInstance();
        eCal.setTime(expireCovertedDate);
        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);

        todayCal = Calendar.getInstance();
        // clear drops the time fields, so each calendar holds just a date at midnight. eCal gets
        // the start date and todayCal the second date.
        eCal.clear();
        todayCal.clear();
        eCal.set(cYear, cMonth, cDay);
        todayCal.set(eYear, eMonth, eDay);
        long diff = todayCal.getTimeInMillis() - eCal.getTimeInMillis();
        // The millisecond difference divided by one day's milliseconds; the int cast cuts the
        // float toward zero, so 2.9 days gives 2 and -2.9 gives -2.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);
        return ("" + (int) dayCount);
    }
}
