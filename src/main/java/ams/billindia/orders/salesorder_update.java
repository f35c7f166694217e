/*
 * Lets a user edit an existing sales order, either through a remote API when the stored
 * "fromWhere" preference is "orderonline", or through the local DatabaseHelper store when it is
 * "orderofline". onCreate fills the route and customer spinners, then turns each order line into
 * an on-screen row through adddata; on the online path the rows appear only after the
 * getitemdetail response calls SalesOrderDetail. Each row's widgets and values sit at the same
 * index across parallel ArrayLists and fixed 100-slot arrays, with dynamicid counting the rows and
 * tvpos naming the row the item picker writes to. The update button checks every row, then either
 * posts comma-joined lists through salesorderupdate or writes each row and the order master to the
 * database, and opens summarySalesorder on success. A row is deleted through deletesalesorder when
 * online; offline, the database row is deleted and the screen restarts to reload.
 */
package ams.billindia.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All row and list state lives in instance fields, so the listeners, the network callbacks and
 * adddata read and write the same lists; a row's position is the same index in every row list and
 * array.
 */
public class salesorder_update extends Activity {

    Button btnupdate, btnadd;
    Spinner spinnercustname, spinnerroute;
    /**
     * rcode and custcode start empty and are set only by the spinner listeners, and
     * salesorderupdate sends them as the order's route and customer. The str* values come from the
     * launching intent, and clickFrom decides which of the online or offline paths each step
     * takes.
     */
    String rcode = "", custcode = "", strsono, strcustcode, strcustname, strrcode, strsmaname, strrname, strremarks, itemname1, itemqty1, strid, strdatetime, clickFrom;
    private int mCounter;
    /**
     * Bundle key under which onSaveInstanceState stores mCounter and onRestoreInstanceState reads
     * it back.
     */
    private static final String STATE_COUNTER = "counter";
    EditText remarks;
    ArrayAdapter<String> adapter_route, adapter_custname;
    TextView txtunit, txtcash;
    /**
     * array_rcode and array_routename are parallel lists, and both always get a "0" / "Select
     * Route" entry at index 0 before any real route. Because of that, a spinner position can be
     * used directly as an index into array_rcode.
     */
    ArrayList<String> array_rcode = new ArrayList<>();
    ArrayList<String> array_routename = new ArrayList<>();
    /**
     * Same layout as the route lists: index 0 holds "0" / "Select Customer", so the customer
     * spinner position indexes array_custcode directly.
     */
    ArrayList<String> array_custcode = new ArrayList<>();
    ArrayList<String> array_custname = new ArrayList<>();
    /**
     * Shared static list that getroute, getitemdetail and SalesOrderDetail append one map to for
     * every JSON element they read; the code here only adds to it, and as a static it outlives
     * this activity.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();

    /**
     * Item catalog held as parallel lists with one index per item: name, code, MRP, UOM, unit and
     * stock. showItemPicker finds the chosen name's index in array_itemname and copies that index
     * from each list into the row.
     */
    ArrayList<String> listitemunit = new ArrayList<>();
    ArrayList<String> listitmstock = new ArrayList<>();
    ArrayList<String> array_itemname = new ArrayList<>();
    ArrayList<String> array_itemcode = new ArrayList<>();
    ArrayList<String> array_itmmrp = new ArrayList<>();
    ArrayList<String> array_newitmmrp = new ArrayList<>();
    ArrayList<String> array_itmuom = new ArrayList<>();
    ArrayList<String> array_itmcash = new ArrayList<>();
    LinearLayout linearmain;
    /**
     * Per-row widgets. The ArrayLists are filled with add(dynamicid, ...), which only works while
     * each list's size equals dynamicid, so rows must be created strictly in order by adddata.
     */
    ArrayList<EditText> dynamicedittxtqty = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtcase = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtnewitmmrp = new ArrayList<>();
    ArrayList<EditText> dynamicedittxttuom = new ArrayList<>();
    /**
     * The fixed arrays hold at most 100 rows: the 101st adddata call would index slot 100 and
     * throw ArrayIndexOutOfBoundsException.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[100];
    ImageView[] btndelete = new ImageView[100];
    EditText[] dynamicedittxtmrp = new EditText[100];
    EditText[] dynamicedittxttstock = new EditText[100];
    EditText[] dynamicedittxtunit = new EditText[100];
    ArrayList<EditText> dynamicedittxtid = new ArrayList<>();
    ArrayList<String> dynamicitemcode = new ArrayList<>();
    AutoCompleteTextView[] dynamicspinner = new AutoCompleteTextView[100];
    /**
     * Number of rows built so far and the slot the next adddata call fills; adddata increments it
     * and a successful online delete decrements it.
     */
    int dynamicid = 0;
    Dialog dialog1;
    /**
     * Array copy of the catalog names for Validator, which sorts it in place, so its order no
     * longer matches array_itemname.
     */
    String[] strarrayitemname;

    /**
     * Each adddata call appends one entry to each of these lists, and the picker sets or inserts
     * entries at the row index.
     */
    ArrayList<String> finalcodeid = new ArrayList<>();
    ArrayList<String> finaluom = new ArrayList<>();
    ArrayList<String> finalqty = new ArrayList<>();
    ArrayList<String> finalcase = new ArrayList<>();
    ArrayList<String> finalid = new ArrayList<>();
    /**
     * Progress dialog for salesorderupdate; its onStart assigns it, and both the success and
     * failure callbacks dismiss it.
     */
    ProgressDialog dialog;
    DatabaseHelper helper;
    /**
     * Row index the item picker writes into. adddata points it at the newest row, and touching a
     * row's item field points it at that row.
     */
    int tvpos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesorder_update);
        //To check user are able to update from online or offline update
        clickFrom = getpreferences("fromWhere");

        txtunit = (TextView) findViewById(R.id.txtunit);
        txtcash = (TextView) findViewById(R.id.txtcash);
        // Kept only to be passed to summarySalesorder as "strdatetime" after an offline update.
        strdatetime = getpreferences("datetime");
        Intent intent = getIntent();
        // In offline mode TId must be a numeric string, because the item step below parses it with
        // Long.parseLong outside any try, and the update button parses it again as both int and
        // long.
        strid = intent.getStringExtra("TId");
        strrname = intent.getStringExtra("rname");
        strrcode = intent.getStringExtra("rcode");
        strcustcode = intent.getStringExtra("custcode");
        strsono = intent.getStringExtra("SONo");
        strcustname = intent.getStringExtra("custname");
        strsmaname = intent.getStringExtra("smaname");
        strremarks = intent.getStringExtra("remarks");
        itemname1 = (intent.getStringExtra("itemname"));
        itemqty1 = (intent.getStringExtra("itemqty"));

        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        // Replaces the lists the field initializers created, so every list starts empty whenever
        // onCreate runs.
        array_routename = new ArrayList<>();
        array_rcode = new ArrayList<>();
        array_custname = new ArrayList<>();
        array_custcode = new ArrayList<>();
        array_itemname = new ArrayList<>();
        array_itemcode = new ArrayList<>();
        array_itmmrp = new ArrayList<>();
        array_itmuom = new ArrayList<>();
        array_newitmmrp = new ArrayList<>();
        array_itmcash = new ArrayList<>();

        spinnerroute = (Spinner) findViewById(R.id.spinner_route);
        spinnercustname = (Spinner) findViewById(R.id.spinner_custname);
        remarks = (EditText) findViewById(R.id.textview_remarks);

        // function for spinner route
        NavigationDrawer.getInstance().checkConnection();
        if (clickFrom.equalsIgnoreCase("orderonline")) {
            // Asynchronous: the route spinner stays without an adapter until the response arrives,
            // and getroute then selects strrname.
            getroute();
        } else {
            try {
                helper = new DatabaseHelper(this);
                List<ItemModel> list = new ArrayList<>();
                list.addAll(helper.getAllRoutes());
                array_rcode.clear();
                array_routename.clear();

                // The placeholder keeps positions aligned with the list. For example, spinner
                // position 2 gives array_rcode.get(2), which is list.get(1).getRutcod().
                array_rcode.add("0");
                array_routename.add("Select Route");
                for (int i = 0; i < list.size(); i++) {
                    array_rcode.add(list.get(i).getRutcod());
                    array_routename.add(list.get(i).getRutnanme());
                }

                try {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(salesorder_update.this, android.R.layout.simple_spinner_item, array_routename);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerroute.setAdapter(adapter);

                    // The route is picked by its display name, so the name in the intent must
                    // match a route name exactly as the adapter holds it.
                    if (strrname != null) {
                        int routePosition = adapter.getPosition(strrname);
                        spinnerroute.setSelection(routePosition);
                    }
                } catch (Exception e) {
                    Log.v("update11", "myorder" + e.toString());
                    Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("update11", "myorder" + e.toString());
                Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }

        }

        //function for spinner customer
        NavigationDrawer.getInstance().checkConnection();
        if (clickFrom.equalsIgnoreCase("orderonline")) {
            // Loads customers for the route code from the intent, not for the spinner's selection,
            // which getroute may still be fetching.
            getcustomerroute(strrcode);
        } else {
            try {
                helper = new DatabaseHelper(salesorder_update.this);

                List<ItemModel> list = new ArrayList<>();
                list.addAll(helper.getAllSalesOrderCustomers());
                array_custcode.clear();
                array_custname.clear();
                array_custcode.add("0");
                array_custname.add("Select Customer");

                for (int i = 0; i < list.size(); i++) {
                    // Only customers whose route code equals the intent's rcode, ignoring case,
                    // are added after the placeholder.
                    if (list.get(i).getRcodeCustomer().equalsIgnoreCase(strrcode)) {
                        array_custname.add(list.get(i).getCustname());
                        array_custcode.add(list.get(i).getCustcod());
                    }
                }
                Log.v("customers123", "" + array_custname);

                try {
                    adapter_custname = new ArrayAdapter<>(salesorder_update.this,

                            android.R.layout.simple_spinner_item, array_custname);
                    adapter_custname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnercustname.setAdapter(adapter_custname);
                } catch (Exception e) {
                    Toast.makeText(salesorder_update.this, "selected : " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("update11", "myorder" + e.toString());
                Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }

            // If building the adapter above failed, adapter_custname is still null and getPosition
            // throws, and this catch shows that as a toast. Passing false to setSelection selects
            // without animation.
            try {
                if (strcustname != null) {
                    int custPosition = adapter_custname.getPosition(strcustname);
                    spinnercustname.setSelection(custPosition, false);
                } else {
                    // Shown when the intent carried no customer name.
                    Toast.makeText(salesorder_update.this, "else", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        //function for itemname item
        if (clickFrom.equalsIgnoreCase("orderonline")) {
            // Starts a chain: getitemdetail loads the catalog and then calls SalesOrderDetail,
            // which builds the rows, so the picker's name lists are filled before any row exists.
            getitemdetail();
        } else if (clickFrom.equalsIgnoreCase("orderofline")) {
            helper = new DatabaseHelper(salesorder_update.this);
            // The catalog must be loaded before the rows are built, so that row pickers and
            // Validator have item names; helper is set on the line above because
            // myfuctionforitemdetais uses it.
            myfuctionforitemdetais();

            List<OrderModel> listorder = new ArrayList<>();
            long orderid = Long.parseLong(strid);
            try {
                // If the database read fails, the list stays empty and no rows are built.
                listorder.addAll(helper.getAllOrderItemDetails(orderid));
            } catch (Exception e) {
            }

            for (int i = 0; i < listorder.size(); i++) {
                try {
                    // The offline order item id is passed both as the row's id and as its item
                    // code, so dynamicitemcode holds that id for offline rows. remarks is set on
                    // every pass with the same strremarks.
                    adddata(listorder.get(i).getQty(), listorder.get(i).getOrderitemid(), listorder.get(i).getItemname(), listorder.get(i).getItemmrp(), listorder.get(i).getItemstoke(), listorder.get(i).getOrderitemid(), listorder.get(i).getItemcash(), listorder.get(i).getItemunit(), listorder.get(i).getNewitmmrp(), listorder.get(i).getItemuom());
                    remarks(strremarks);
                } catch (Exception e) {
                }
            }
        } else {
            Toast.makeText(salesorder_update.this, "Something Going Wrong,Try Again..", Toast.LENGTH_SHORT).show();
        }

        //onclick of spinner of route
        spinnerroute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (array_rcode.size() > 0) {
                    // The branch depends on the live connection check, not on clickFrom, so an
                    // offline order opened while connected loads its customers from the API.
                    boolean isConnected = NavigationDrawer.getInstance().checkConnection();
                    if (isConnected) {
                        //For getting customerdetail from API through function
                        getcustomerroute(array_rcode.get(i));
                        rcode = array_rcode.get(i);
                    } else {
                        try {
                            helper = new DatabaseHelper(salesorder_update.this);
                            List<ItemModel> list = new ArrayList<>();
                            list.addAll(helper.getAllSalesOrderCustomers());
                            array_custcode.clear();
                            array_custname.clear();
                            array_custcode.add("0");
                            array_custname.add("Select Customer");

                            for (int j = 0; j < list.size(); j++) {
                                // Offline, customers are filtered by the selected row's route
                                // code, matched ignoring case, and the placeholder stays at index
                                // 0.
                                if (list.get(j).getRcodeCustomer().equalsIgnoreCase(array_rcode.get(i))) {
                                    array_custname.add(list.get(j).getCustname());
                                    array_custcode.add(list.get(j).getCustcod());
                                }
                            }
                            rcode = array_rcode.get(i);
                            Log.v("customers", "" + array_custcode);
                        } catch (Exception e) {
                            Log.e("update11", "myorder" + e.toString());
                            // Leaves the customer spinner on its previous adapter when the
                            // database read fails.
                            return;
                        }

                        try {
                            adapter_custname = new ArrayAdapter<>(salesorder_update.this,
                                    android.R.layout.simple_spinner_item, array_custname);
                            adapter_custname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnercustname.setAdapter(adapter_custname);
                        } catch (Exception e) {
                        }
                        try {
                            // Keeps the order's original customer selected after each reload, as
                            // long as that customer exists under the new route.
                            if (strcustname != null) {
                                int custPosition = adapter_custname.getPosition(strcustname);
                                spinnercustname.setSelection(custPosition, false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnercustname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (array_custcode.size() > 0) {
                        // The spinner position indexes array_custcode because of the shared
                        // placeholder at index 0; position 0 stores "0".
                        custcode = array_custcode.get(i);
                    }
                    Log.e("logdata", "custcode=" + custcode);
                } catch (Exception e) {

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // for update salesorderdetail
        btnupdate = (Button) findViewById(R.id.btnupdate);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            // This listener's own helper, separate from the activity's helper field, used only for
            // the offline writes below.
            DatabaseHelper helper;

            @Override
            public void onClick(View view) {
                try {
                    // getSelectedItem returns null when a spinner has no adapter yet, and the
                    // resulting NullPointerException is caught by the outer catch, which shows it
                    // as a toast.
                    String CustName = spinnercustname.getSelectedItem().toString();
                    String RoutName = spinnerroute.getSelectedItem().toString();

                    if (RoutName.equalsIgnoreCase("Select Route")) {
                        Toast.makeText(getApplicationContext(), " PLease select route", Toast.LENGTH_LONG).show();

                    } else if (CustName.equalsIgnoreCase("Select Customer")) {
                        Toast.makeText(getApplicationContext(), " PLease select customer name", Toast.LENGTH_LONG).show();

                    } else if (dynamicspinner[0].getText().toString().trim().length() <= 0) {
                        Toast.makeText(getApplicationContext(), " PLease Enter  Item", Toast.LENGTH_LONG).show();

                    } else if (dynamicedittxtqty.get(0).getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), " PLease Enter  qty", Toast.LENGTH_LONG).show();

                    } else {
                        // The checks for row 0 above are repeated here for every row. Only the
                        // last row (i == dynamicid - 1) starts the save; the first row that fails a
                        // check shows a toast and stops the loop.
                        for (int i = 0; i < dynamicid; i++) {
                            if (dynamicspinner[i].getText().toString().trim().length() <= 0) {
                                Toast.makeText(salesorder_update.this, "please Select Item", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                if (dynamicedittxtqty.get(i).getText().toString().length() <= 0) {
                                    Toast.makeText(salesorder_update.this, "please Enter Qty", Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    //Here if(i == dynamicid-1) this contains i is last number of Linearlayout
                                    if (i == dynamicid - 1) {
                                        NavigationDrawer.getInstance().checkConnection();
                                        // Online, salesorderupdate reads every row from the
                                        // widgets and posts them; the row loop then breaks.
                                        if (clickFrom.equalsIgnoreCase("orderonline")) {
                                            //For Update SaleOrderDetail and SaleOrderMaster
                                            salesorderupdate();
                                            break;
                                        } else {
                                            // The same TId is needed in two widths: int for the
                                            // order master update and long for the item rows.
                                            int OrderNo = Integer.parseInt(strid);
                                            long OrderNolong = Long.parseLong(strid);
                                            helper = new DatabaseHelper(getApplicationContext());
                                            //Here update details of Ordersdetail of particular Ordered_salesorderdetail
                                            for (int k = 0; k < dynamicid; k++) {
                                                try {
                                                    // Integer.valueOf in this log line runs first, so a
                                                    // non-numeric id throws here and takes the catch
                                                    // before anything is written for that row.
                                                    Log.v("updatedids", "" + Integer.valueOf(dynamicedittxtid.get(k).getText().toString()));
                                                    helper.updateOrderedItemDetails(dynamicspinner[k].getText().toString(), dynamicedittxtqty.get(k).getText().toString().trim(), dynamicedittxtcase.get(k).getText().toString().trim(), Integer.valueOf(dynamicedittxtid.get(k).getText().toString()), OrderNolong,dynamicedittxtnewitmmrp.get(k).getText().toString(),dynamicedittxttuom.get(k).getText().toString());
                                                } catch (Exception e) {
                                                    // A line that could not be stored is no success:
                                                    // the user stays on the screen to try again.
                                                    Toast.makeText(salesorder_update.this, "Something Going Wrong,Try Again..", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                            //Here update details of Ordersmaster of particular Ordervalues
                                            try {
                                                // The selected positions index the code lists
                                                // directly; this depends on the "0" placeholders at
                                                // index 0 in array_rcode and array_custcode.
                                                int routePosition = spinnerroute.getSelectedItemPosition();
                                                int custPosition = spinnercustname.getSelectedItemPosition();

                                                helper.updateOrdersOfline(spinnercustname.getSelectedItem().toString(), spinnerroute.getSelectedItem().toString(), remarks.getText().toString(), OrderNo, array_rcode.get(routePosition).toString(), array_custcode.get(custPosition).toString());

                                                // The summary gets the offline order id plus the
                                                // customer, route, remarks and date-time shown here,
                                                // so it can display them without reading them again.
                                                Intent intent = new Intent(salesorder_update.this, summarySalesorder.class);
                                                intent.putExtra("oflineorderID", OrderNolong);
                                                intent.putExtra("isoands", "SalesSummary");
                                                intent.putExtra("remark", remarks.getText().toString());
                                                String customername = spinnercustname.getSelectedItem().toString();
                                                String routename = spinnerroute.getSelectedItem().toString();
                                                intent.putExtra("custname", customername);
                                                intent.putExtra("strdatetime", strdatetime);
                                                intent.putExtra("rname", routename);
                                                startActivity(intent);
                                                Toast.makeText(salesorder_update.this, "Offline Order Update Successfully..", Toast.LENGTH_SHORT).show();

                                            } catch (Exception e) {
                                                Log.v("prob", "" + e.toString());
                                                // The user stays on the screen, told to try again.
                                                Toast.makeText(salesorder_update.this, "Something Going Wrong,Try Again..", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Reached only after the master update succeeded,
                                            // because each catch above returns first.
                                            finish();
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Catches anything not handled above, such as a null spinner selection or a
                    // missing first row, and shows it as a toast.
                    Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    Log.v("prob123", "" + e.toString());
                }
            }
        });
        // for add items
        btnadd = (Button) findViewById(R.id.btn_add);
        // Adds a new row only when the last row has a quantity. For rows 0 to 2 with row 1 empty,
        // row 1 shows a toast, but row 2 is filled and is the last row, so a row is still added.
        // With no rows the loop does not run and nothing is added.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < dynamicid; i++) {
                    if (dynamicedittxtqty.get(i).getText().toString().length() <= 0) {
                        Toast.makeText(salesorder_update.this, "please Enter Qty.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (i == dynamicid - 1) {
                            // The new row starts with id "0", no item name, "," as its hidden MRP
                            // and an empty unit, so its case field stays disabled until the picker
                            // chooses an item whose unit is "Units".
                            adddata("", "0", "", ",", "", "", "", "", "", "");
                        }
                    }
                }

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mCounter survives a restart this way; the dynamic rows are rebuilt by onCreate.
        outState.putInt(STATE_COUNTER, mCounter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCounter = savedInstanceState.getInt(STATE_COUNTER);

    }

    //function for getitemdetails of offline order
    private void myfuctionforitemdetais() {
        // Appends, without clearing, every item from the database to the catalog lists; each MRP
        // goes into both array_itmmrp and array_newitmmrp. If the read throws, the lists keep what
        // was added so far and strarrayitemname stays unset.
        try {
            List<ItemModel> list = new ArrayList<>();
            list.addAll(helper.getAllSlaesOrderItemsNames());
            for (int i = 0; i < list.size(); i++) {
                array_itemname.add(list.get(i).getSalesorderitemname());
                array_itemcode.add(list.get(i).getSalesorderitemcode());
                listitemunit.add(list.get(i).getSalesorderitemunit());
                listitmstock.add(list.get(i).getSalesorderitemstoke());
                array_itmmrp.add(list.get(i).getSalesorderitemmrp());
                array_newitmmrp.add(list.get(i).getSalesorderitemmrp());
                array_itmuom.add(list.get(i).getSalesorderitemuom());
            }

            // Snapshot for Validator; items added to the lists later do not appear in it.
            strarrayitemname = array_itemname.toArray(new String[array_itemname.size()]);
        } catch (Exception e) {
        }
    }

    /**
     * Joins each row's fields into comma-separated strings in row order, each value followed by a
     * comma. For example, two rows with quantities 5 and 12 give "5,12,", and an empty case
     * becomes "0," so every list has one entry per row.
     */
    public void salesorderupdate() {
        String itmid = "";
        String itmcode = "";
        String itmcash = "";
        String itmmrp = "";
        String itmqty = "";

        // Loops over linearmain's child count, which equals the row count because adddata adds one
        // child per row and deletesalesorder removes one.
        for (int it = 0; it < linearmain.getChildCount(); it++) {

            // The item code comes from dynamicitemcode, which holds the code from the loaded order
            // line or the one the picker set, not from the text in the row's item field.
            itmcode += dynamicitemcode.get(it).toString() + ",";
            itmmrp = itmmrp + dynamicedittxtnewitmmrp.get(it).getText().toString() + ",";
            itmqty = itmqty + dynamicedittxtqty.get(it).getText().toString().trim() + ",";
            // The hidden id field sends each line's existing detail id, or "0" for rows added on
            // this screen.
            itmid = itmid + dynamicedittxtid.get(it).getText().toString().trim()+ ",";
            if (dynamicedittxtcase.get(it).getText().toString().length() <= 0) {
                itmcash = itmcash + "0,";
            } else {
                itmcash = itmcash + dynamicedittxtcase.get(it).getText().toString().trim() + ",";
            }
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "updatesalesorder");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("TId", strid);
        params.put("Id", itmid);
        params.put("smaname", getpreferences("smaname"));
        // rcode and custcode are the values the spinner listeners last stored, not a fresh read of
        // the spinners.
        params.put("rcode", rcode);
        params.put("custcode", custcode);
        params.put("itemname", itmcode);
        params.put("newitmmrp", itmmrp);
        params.put("qty", itmqty);
        params.put("Case", itmcash);
        params.put("remarks", remarks.getText().toString());

        client.post(Utility.API, params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "Utility.API" + Utility.API + String.valueOf(params));
                // Assigned to the activity's dialog field so that onSuccess and onFailure dismiss
                // the same dialog.
                dialog = new ProgressDialog(salesorder_update.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "updatesalesorder" + response.toString());
                try {

                    // Only the first element's "success" field is checked; "1" means the update
                    // was stored.
                    JSONObject jsonObject = response.getJSONObject(0);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(salesorder_update.this, summarySalesorder.class);
                        intent.putExtra("custname", "" + spinnercustname.getSelectedItem().toString());
                        intent.putExtra("isoands", "SalesSummary");
                        startActivity(intent);
                        Toast.makeText(salesorder_update.this, "Successfully update..", Toast.LENGTH_SHORT).show();
                        // Stores the order id under "separated" after a successful online update.
                        SavePreferences("separated", strid);
                        finish();
                    } else {
                        Toast.makeText(salesorder_update.this, "Try again..", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(salesorder_update.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Dismissed after finish, and also after a JSON error, so the dialog never stays
                // open once the response is handled.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                if (res != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    //Get the routedetails from API
    public void getroute() {
        // onStart resets the route lists to the placeholder before the request, and onSuccess
        // appends the routes and then builds the adapter, so a repeated call does not duplicate
        // routes in the lists.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "routedetail");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "routedetail" + Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(salesorder_update.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                // Not cancelable, so the user cannot dismiss the wait dialog before the request
                // ends.
                dialog.setCancelable(false);
                dialog.show();

                array_rcode.clear();
                array_routename.clear();
                array_rcode.add("0");
                array_routename.add("Select Route");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response);
                try {
                    // Any element missing one of these keys throws JSONException and ends the
                    // loop; the routes read before it are still shown.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("UserGSTIN", "" + jsonObject.getString("UserGSTIN"));
                        map.put("rname", "" + jsonObject.getString("rname"));
                        map.put("rcode", "" + jsonObject.getString("rcode"));
                        tasks.add(map);
                        array_rcode.add(jsonObject.getString("rcode"));
                        array_routename.add(jsonObject.getString("rname"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Error", "" + e.toString());
                }
                Log.e("response", "" + response.toString());
                // Dismissed before the adapter is set, so an adapter error cannot leave the dialog
                // open.
                dialog.dismiss();
                try {
                    adapter_route = new ArrayAdapter<>(salesorder_update.this,
                            android.R.layout.simple_spinner_item, array_routename);
                    adapter_route.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinnerroute.setAdapter(adapter_route);
                } catch (Exception e) {
                }
                try {
                    if (strrname != null) {
                        // Re-selects the order's route by display name; setting the adapter fires
                        // the route listener, which then loads that route's customers.
                        int routePosition = adapter_route.getPosition(strrname);
                        spinnerroute.setSelection(routePosition);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);
                if (t != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    //To get customer details from API
    public void getcustomerroute(final String rcode) {
        // The parameter shadows the rcode field, so this method never changes the field; the route
        // listener sets it. No progress dialog is shown for this request.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "customerroute");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("rcode", "" + rcode);
        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));

                // New customer lists are started before the response arrives, so the spinner
                // briefly shows the old ones until the answer gives it a new adapter.
                array_custname = new ArrayList<>();
                array_custcode = new ArrayList<>();

                array_custcode.add("0");
                array_custname.add("Select Customer");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "customerroute" + response);
                try {

                    // Customers are appended after the placeholder in response order, keeping
                    // array_custcode and array_custname aligned with spinner positions.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("UserGSTIN", "" + jsonObject.getString("UserGSTIN"));
                        map.put("custname", "" + jsonObject.getString("custname"));
                        map.put("custcode", "" + jsonObject.getString("custcode"));
                        map.put("rcode", "" + jsonObject.getString("rcode"));
                        array_custname.add(jsonObject.getString("custname"));
                        array_custcode.add(jsonObject.getString("custcode"));
                        Log.e("response", "" + jsonObject.getString("custcode"));
                    }

                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();

                }
                Log.e("response", "" + response.toString());
                try {
                    adapter_custname = new ArrayAdapter<>(salesorder_update.this,
                            android.R.layout.simple_spinner_item, array_custname);
                    adapter_custname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // A new adapter replaces the old one on each call, and the customer listener
                    // then sets custcode from the new array_custcode.
                    spinnercustname.setAdapter(adapter_custname);
                } catch (Exception e) {
                }
                try {
                    // When the order came with a customer code, the customer is selected again,
                    // matched by display name.
                    if (strcustcode != null) {
                        int custPosition = adapter_custname.getPosition(strcustname);
                        spinnercustname.setSelection(custPosition);
                    }
                } catch (Exception e) {
                    Log.e("response", "" + response.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);
                if (t != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }

    //To get items details from API
    public void getitemdetail() {
        // Loads the item catalog from the API and, once it arrives, calls SalesOrderDetail, so the
        // order rows are only built after the catalog lists and strarrayitemname are filled.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "itemdetail");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));

                // array_newitmmrp is not cleared here and is not filled from this response; rows
                // get their new MRP from the order line or from array_itmmrp through the picker.
                array_itemname.clear();
                array_itemcode.clear();
                array_itmmrp.clear();
                listitemunit.clear();
                listitmstock.clear();
                array_itmuom.clear();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "itemdetail" + response);
                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("UserGSTIN", "" + jsonObject.getString("UserGSTIN"));
                        map.put("itmusrcode", "" + jsonObject.getString("itmusrcode"));
                        map.put("fullname", "" + jsonObject.getString("fullname"));
                        map.put("itmunit", "" + jsonObject.getString("itmunit"));
                        map.put("itmcode", "" + jsonObject.getString("itmcode"));
                        map.put("itmmrp", "" + jsonObject.getString("itmmrp"));
                        map.put("itemuom", "" + jsonObject.getString("uom"));
                        tasks.add(map);
                        // The lists are filled in the same order, so one index finds the same
                        // item's name, code, unit, stock, MRP and UOM.
                        array_itemname.add(jsonObject.getString("fullname"));
                        array_itemcode.add(jsonObject.getString("itmcode"));
                        listitemunit.add(jsonObject.getString("itmunit"));
                        listitmstock.add(jsonObject.getString("itmstock"));
                        array_itmmrp.add(jsonObject.getString("itmmrp"));
                        array_itmuom.add(jsonObject.getString("uom"));
                    }
                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();

                }
                // Built even after a JSON error, from the items read so far, so Validator and the
                // rows get whatever part of the catalog arrived.
                strarrayitemname = array_itemname.toArray(new String[array_itemname.size()]);
                SalesOrderDetail();
                Log.e("response", "" + response.toString());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);
                if (t != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    //To get Salesorder Details of particular Order from API
    public void SalesOrderDetail() {
        // Fetches the order's lines for TId and builds one row per JSON element in response order,
        // so row index i shows element i.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "salesorderDetail");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("TId", strid);

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "SalesOrderDetail" + response);
                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("UserGSTIN", "" + jsonObject.getString("UserGSTIN"));
                        map.put("Id", "" + jsonObject.getString("Id"));
                        map.put("TId", "" + jsonObject.getString("TId"));
                        map.put("ItemId", "" + jsonObject.getString("ItemId"));
                        map.put("fullname", "" + jsonObject.getString("fullname"));
                        map.put("itmmrp", "" + jsonObject.getString("itmmrp"));
                        map.put("newitmmrp", "" + jsonObject.getString("newitmmrp"));
                        map.put("qty", "" + jsonObject.getString("Qty"));
                        map.put("itemuom", "" + jsonObject.getString("uom"));
                        // getString throws when "Case" is absent; the toast then runs and
                        // map.get("Case") gives null for that line.
                        try {
                            // Case and itmunit are optional in the map, and the adddata call below
                            // takes them from the map, so a missing one does not stop the loop.
                            map.put("Case", "" + jsonObject.getString("Case"));
                        } catch (Exception e) {
                            Toast.makeText(salesorder_update.this, "no case", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            if (jsonObject.has("itmunit")) {
                                map.put("itmunit", "" + jsonObject.getString("itmunit"));
                            } else {
                                // Lines without itmunit get " 0", which does not equal "Units", so
                                // their case field is disabled.
                                map.put("itmunit", " 0");
                            }
                        } catch (Exception e) {
                            Toast.makeText(salesorder_update.this, "itemunit not found", Toast.LENGTH_SHORT).show();
                        }

                        // These keys are still required: a missing one throws JSONException, which
                        // ends the loop, and the lines after it get no row.
                        map.put("itmstock", "" + jsonObject.getString("itmstock"));
                        map.put("SONo", "" + jsonObject.getString("SONo"));
                        map.put("rcode", "" + jsonObject.getString("rcode"));
                        map.put("rname", "" + jsonObject.getString("rname"));
                        map.put("custcode", "" + jsonObject.getString("custcode"));
                        map.put("custname", "" + jsonObject.getString("custname"));
                        map.put("smaname", "" + jsonObject.getString("smaname"));
                        map.put("remarks", "" + jsonObject.getString("remarks"));
                        tasks.add(map);
                        //This is for purpose of add_items and data is add into Linearlayout
                        adddata(jsonObject.getString("Qty"), jsonObject.getString("Id"), jsonObject.getString("fullname"), jsonObject.getString("itmmrp"), jsonObject.getString("itmstock"), jsonObject.getString("ItemId"), map.get("Case"), map.get("itmunit"), jsonObject.getString("newitmmrp"), jsonObject.getString("uom"));
                        remarks(jsonObject.getString("remarks"));

                    }

                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();

                }
                Log.e("response", "" + response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("Response=", "" + res);
                Log.e("Response=", "" + t);
                if (t != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    //Summary remarks put into edittext
    private void remarks(String remark) {
        // Fills the remarks field that salesorderupdate and the offline update send.
        remarks.setText(remark);
    }

    //Dynamic item selection, Set properties of Layout and data
    public void adddata(final String itemqty, final String itemid, String itemname, String itemmrp, String itemstock, final String itemcode, final String itemcase, final String itemunit, final String newitmmrp, final String itemuom) {

        // One entry per row is appended to each final* list, in call order.
        finalcodeid.add(itemcode);
        finalid.add(itemid);
        finalqty.add(itemqty);
        finalcase.add(itemcase);
        finaluom.add(itemuom);

        LinearLayout.LayoutParams param;
        LinearLayout.LayoutParams param1;
        LinearLayout.LayoutParams param2;
        LinearLayout.LayoutParams param3;
        // Linear Layout
        //Dynamically flow the liner will be created base of the requirement
        dynamiclinear[dynamicid] = new LinearLayout(this);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, SalesOrder.dpToPx(2), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(param);
        dynamiclinear[dynamicid].setGravity(Gravity.BOTTOM);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearmain.addView(dynamiclinear[dynamicid]);

        // add(index) requires dynamicitemcode.size() == dynamicid, which holds when rows are only
        // added here and removed together with the other lists.
        dynamicitemcode.add(dynamicid, itemcode);

        //Item Selection
        param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.weight = 1.0f;
        // Each row gets its own adapter over the shared array_itemname list; showItemPicker
        // attaches it to the popup's search field.
        final ArrayAdapter<String> adapter11 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, array_itemname);
        dynamicspinner[dynamicid] = new AutoCompleteTextView(salesorder_update.this);
        dynamicspinner[dynamicid].setLayoutParams(param1);
        // The tag carries the row index for the touch listener and for deletesalesorder's
        // shifting, which rewrites it when rows move up.
        dynamicspinner[dynamicid].setTag(dynamicid);
        dynamicspinner[dynamicid].setId(dynamicid);
        // The text is set before the TextWatcher is added below, so filling an existing line does
        // not open the picker.
        dynamicspinner[dynamicid].setText(itemname);
        dynamiclinear[dynamicid].addView(dynamicspinner[dynamicid]);
        dynamicspinner[dynamicid].setThreshold(1);
        // Points the picker at the new row. Validator rejects any text that is not an item name,
        // and the focus listener runs the check whenever focus changes.
        tvpos=dynamicid;
        dynamicspinner[tvpos].setValidator(new Validator());
        dynamicspinner[tvpos].setOnFocusChangeListener(new FocusListener(dynamicspinner[tvpos]));
        dynamicspinner[dynamicid].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("onItemSelected", "" + v.getTag());
                // Touch events come before the click, so the click handler below opens the picker
                // for the row just touched. Returning false lets the field go on handling the
                // touch.
                tvpos = (int) v.getTag();
                return false;

            }
        });

        dynamicspinner[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(salesorder_update.this, "id :" + tvpos, Toast.LENGTH_SHORT).show();
                // tvpos now holds the touched row, so the choice is written back into that row.
                showItemPicker(adapter11, tvpos, "");
            }
        });

        dynamicspinner[dynamicid].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // s is the text of the row whose watcher fires. Text of three characters or
                    // fewer opens a new popup on every change.
                    if (s.toString().length() <= 3) {
                        showItemPicker(adapter11, tvpos, s.toString());
                    }

                } catch (Exception e) {
                    Toast.makeText(salesorder_update.this, "Something going wrong, Try again..", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //MRP Set
        param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The catalog MRP is kept here, invisible and disabled, so the picker has a field to write
        // it to while the user edits the new MRP beside it.
        dynamicedittxtmrp[dynamicid] = new EditText(this);
        dynamicedittxtmrp[dynamicid].setLayoutParams(param2);
        dynamicedittxtmrp[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtmrp[dynamicid].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxtmrp[dynamicid].setSingleLine(true);
        dynamicedittxtmrp[dynamicid].setTextSize(15);
        dynamicedittxtmrp[dynamicid].setTextColor(Color.parseColor("#FF2127DE"));
        dynamicedittxtmrp[dynamicid].setEnabled(false);
        dynamicedittxtmrp[dynamicid].setText(itemmrp);
        dynamicedittxtmrp[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtmrp[dynamicid]);

        // Editable price sent as "newitmmrp". It starts with the order line's value and is reset
        // to the catalog MRP whenever the picker chooses an item.
        dynamicedittxtnewitmmrp.add(dynamicid, new EditText(salesorder_update.this));
        dynamicedittxtnewitmmrp.get(dynamicid).setLayoutParams(param2);
        dynamicedittxtnewitmmrp.get(dynamicid).setHint("");
        dynamicedittxtnewitmmrp.get(dynamicid).setVisibility(View.VISIBLE);
        dynamicedittxtnewitmmrp.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxtnewitmmrp.get(dynamicid).setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3)});
        dynamicedittxtnewitmmrp.get(dynamicid).setSingleLine(true);
        dynamicedittxtnewitmmrp.get(dynamicid).setTextSize(15);
        dynamicedittxtnewitmmrp.get(dynamicid).setText(newitmmrp);
        dynamicedittxtnewitmmrp.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtnewitmmrp.get(dynamicid));

        // Disabled, so the UOM only changes through the picker, which copies it from array_itmuom.
        dynamicedittxttuom.add(dynamicid, new EditText(salesorder_update.this));
        dynamicedittxttuom.get(dynamicid).setLayoutParams(param2);
        dynamicedittxttuom.get(dynamicid).setHint("");
        dynamicedittxttuom.get(dynamicid).setVisibility(View.VISIBLE);
        dynamicedittxttuom.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxttuom.get(dynamicid).setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3)});
        dynamicedittxttuom.get(dynamicid).setSingleLine(true);
        dynamicedittxttuom.get(dynamicid).setEnabled(false);
        dynamicedittxttuom.get(dynamicid).setTextSize(15);
        dynamicedittxttuom.get(dynamicid).setText(itemuom);
        dynamicedittxttuom.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxttuom.get(dynamicid));
        //itemstock Set
        dynamicedittxttstock[dynamicid] = new EditText(this);
        dynamicedittxttstock[dynamicid].setLayoutParams(param2);
        dynamicedittxttstock[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxttstock[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxttstock[dynamicid].setSingleLine(true);
        dynamicedittxttstock[dynamicid].setTextSize(15);
        dynamicedittxttstock[dynamicid].setText(itemstock);
        dynamicedittxttstock[dynamicid].setEnabled(false);
        dynamicedittxttstock[dynamicid].setTextColor(Color.parseColor("#ce0000"));
        dynamicedittxttstock[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxttstock[dynamicid]);

        //itemid Set
        dynamicedittxtid.add(dynamicid, new EditText(this));
        dynamicedittxtid.get(dynamicid).setLayoutParams(param2);
        dynamicedittxtid.get(dynamicid).setVisibility(View.GONE);
        dynamicedittxtid.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtid.get(dynamicid).setSingleLine(true);
        dynamicedittxtid.get(dynamicid).setTextSize(15);
        dynamicedittxtid.get(dynamicid).setEnabled(false);
        dynamicedittxtid.get(dynamicid).setTag(dynamicid);
        dynamicedittxtid.get(dynamicid).setText(itemid);
        dynamiclinear[dynamicid].addView(dynamicedittxtid.get(dynamicid));

        //case Set
        dynamicedittxtcase.add(dynamicid, new EditText(this));
        dynamicedittxtcase.get(dynamicid).setLayoutParams(param2);
        // Matched ignoring case, so "units" also enables the field; a null itemunit, which offline
        // lines could carry, would throw here.
        if (itemunit.equalsIgnoreCase("Units")) {
            dynamicedittxtcase.get(dynamicid).setEnabled(true);
        } else {
            dynamicedittxtcase.get(dynamicid).setEnabled(false);
        }
        dynamicedittxtcase.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtcase.get(dynamicid).setSingleLine(true);
        dynamicedittxtcase.get(dynamicid).setTextSize(15);
        dynamicedittxtcase.get(dynamicid).setHint("C");
        dynamicedittxtcase.get(dynamicid).setText(itemcase);
        dynamicedittxtcase.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtcase.get(dynamicid));
        // The item field takes focus at each new row, so the keyboard toggle below applies to it.
        dynamicspinner[dynamicid].requestFocus();

        //qty Set
        param3 = new LinearLayout.LayoutParams(SalesOrder.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtqty.add(dynamicid, new EditText(this));
        dynamicedittxtqty.get(dynamicid).setLayoutParams(param3);
        dynamicedittxtqty.get(dynamicid).setHint("Ps");
        dynamicedittxtqty.get(dynamicid).setVisibility(View.VISIBLE);
        dynamicedittxtqty.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtqty.get(dynamicid).setSingleLine(true);
        dynamicedittxtqty.get(dynamicid).setTextSize(15);
        dynamicedittxtqty.get(dynamicid).setText(itemqty);
        dynamicedittxtqty.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtqty.get(dynamicid));
        dynamicspinner[dynamicid].requestFocus();

        //delete Set
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btndelete[dynamicid] = new ImageView(salesorder_update.this);
        param.setMargins(0, 0, 0, SalesOrder.dpToPx(10));
        btndelete[dynamicid].setLayoutParams(param);
        // The tag is read when the icon is clicked, not captured now, so it follows the row after
        // deletesalesorder moves rows up.
        btndelete[dynamicid].setImageDrawable(getResources().getDrawable(R.drawable.delete));
        btndelete[dynamicid].setTag(dynamicid);
        btndelete[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row index read at click time from the tag.
                final int i = (int) v.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(salesorder_update.this);
                builder.setMessage("I Want To Delete...");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // Online deletion is asynchronous: deletesalesorder removes the row
                            // from the screen only when the server reports success.
                            if (clickFrom.equalsIgnoreCase("orderonline")) {
                                deletesalesorder(Integer.valueOf(dynamicedittxtid.get(i).getText().toString()), i, dynamicitemcode.get(i).toString(), dynamicedittxtqty.get(i).toString());
                            } else {
                                // The offline row is deleted by its detail id and the item text
                                // shown in the row.
                                helper = new DatabaseHelper(getApplicationContext());
                                helper.deleteOrderedItem(Integer.parseInt(dynamicedittxtid.get(i).getText().toString()),dynamicspinner[i].getText().toString());
                                Toast.makeText(salesorder_update.this, "Successfully Delete..", Toast.LENGTH_SHORT).show();
                                // Restarting with the same intent rebuilds every row from the
                                // database, so none of the row lists or arrays need adjusting
                                // here; finish runs first, then the new copy starts.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            // Shown, for example, when the row's hidden id is not a number, such
                            // as on a row whose id field is empty.
                            Toast.makeText(salesorder_update.this, "not delete,try again..", Toast.LENGTH_SHORT).show();
                        }
                        arg0.dismiss();
                    }
                }).setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                builder.show();
            }
        });

        dynamiclinear[dynamicid].addView(btndelete[dynamicid]);
        //Toggle soft keypad
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Incremented last, so every add(dynamicid, ...) above used the same index.
        dynamicid++;
    }

    //popup dialog box for item Selection
    public void showItemPicker(ArrayAdapter<String> adapter, final int spinnerIndex,String initialText) {

        // Each call creates a new dialog and stores it in dialog1, and the click handler dismisses
        // whatever dialog1 holds.
        dialog1 = new Dialog(salesorder_update.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        // Full width and content height, centred, on a transparent background, so only the popup
        // layout is visible.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog1.getWindow().setAttributes(lp);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog1.findViewById(R.id.items);
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        autoCompleteTextView.setHint("Select Item");
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(adapter);
        // Starts with the text typed into the row, so the dropdown is already filtered after one
        // character (threshold 1).
        autoCompleteTextView.setText(initialText);
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setTextColor(Color.parseColor("#000000"));
        // Changes the dropdown layout on the row's own adapter.
        adapter.setDropDownViewResource(R.layout.format_simpledropdown);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Nothing happens when the catalog has no codes, and the finally block still
                    // closes the dialog.
                    if (array_itemcode.size() > 0) {

                        Log.e("tag=", "" + arg0.getTag());
                        Log.e("tag1=", "" + arg1.getTag());
                        String itemselect = (String) arg0.getItemAtPosition(arg2);
                        // This setText fires the row's TextWatcher; a chosen name of three
                        // characters or fewer opens the picker again.
                        dynamicspinner[spinnerIndex].setText(arg0.getItemAtPosition(arg2).toString());

                        // Exact, case-sensitive linear search; with duplicate names the first
                        // wins. If no name matches, index stays -1 and the get calls below throw,
                        // which the catch shows as an error toast.
                        int index = -1;
                        for (int i = 0; i < array_itemname.size(); i++) {
                            if (array_itemname.get(i).equals(itemselect)) {
                                index = i;
                                break;
                            }
                        }

                        int position = tvpos;
                        // The code is replaced at the row index, while qty, case and uom get a new
                        // empty entry inserted there.
                        finalcodeid.set(position, array_itemcode.get(index));
                        finalqty.add(position, "");
                        finalcase.add(position, "");
                        finaluom.add(position, "");

                        // dynamicitemcode is what salesorderupdate sends as "itemname", so this
                        // makes the update carry the newly chosen item's code.
                        dynamicitemcode.set(position, array_itemcode.get(index));
                        dynamicedittxtmrp[position].setText(array_itmmrp.get(index));
                        dynamicedittxtnewitmmrp.get(position).setText(array_itmmrp.get(index));
                        dynamicedittxttuom.get(position).setText(array_itmuom.get(index));
                        dynamicedittxttstock[position].setText(listitmstock.get(index));

                        // Cleared so quantities typed for the previous item are not kept for the
                        // new one.
                        dynamicedittxtqty.get(position).setText("");
                        dynamicedittxtcase.get(position).setText("");

                        Log.e("units", "" + listitemunit.get(index));
                        Log.e("listitemname", "" + array_itemname.get(index));
                        Log.e("dynamicitemcode", "" + dynamicitemcode.get(position));
                        Log.e("dynamicitemcodenew", "" + array_itemcode.get(index));

                        // The case field accepts input only for items whose unit is "Units".
                        if (listitemunit.get(index).equalsIgnoreCase("Units")) {
                            dynamicedittxtcase.get(tvpos).setEnabled(true);
                            dynamicedittxtqty.get(tvpos).setInputType(InputType.TYPE_CLASS_NUMBER);
                            dynamicedittxtcase.get(tvpos).setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            dynamicedittxtcase.get(tvpos).setEnabled(false);
                            dynamicedittxtqty.get(tvpos).setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(salesorder_update.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", "" + e.toString());
                } finally {
                    // Runs after success or error, so the keyboard is hidden and the dialog closed
                    // either way.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                        dialog1.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(salesorder_update.this, "keyboard not hidden", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Sends only the detail Id to the server. On a "success" of "1", the row is removed from every
     * row list, from linearmain and from the fixed arrays, keeping all of them aligned.
     */
    public void deletesalesorder(Integer itemid, final int pos, String itmcode, String itmqty) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "deleteorderDetailEntry");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("Id", "" + itemid);
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response.toString());
                try {
                    JSONObject object = response.getJSONObject(0);
                    if (object.getString("success").equalsIgnoreCase("1")) {
                        // Decremented first, so the shift loop below runs up to the new row count.
                        dynamicid = dynamicid - 1;
                        Toast.makeText(salesorder_update.this, "Successfully Delete..", Toast.LENGTH_SHORT).show();
                        dynamicedittxtid.remove(pos);
                        dynamicedittxtqty.remove(pos);
                        dynamicitemcode.remove(pos);
                        dynamicedittxtcase.remove(pos);
                        dynamicedittxtnewitmmrp.remove(pos);
                        dynamicedittxttuom.remove(pos);
                        // The row is removed at pos in the row lists and in linearmain, and each
                        // later row moves up one place in the arrays and takes it as its tag.
                        linearmain.removeViewAt(pos);
                        // For example, with rows 0 to 3 and pos 1, dynamicid becomes 3 and slots 2
                        // and 3 move to 1 and 2 with tags 1 and 2; slot 3 keeps its old reference
                        // until the next adddata overwrites it.
                        for (int k = pos; k < dynamicid; k++) {
                            dynamiclinear[k] = dynamiclinear[k + 1];
                            dynamicspinner[k] = dynamicspinner[k + 1];
                            dynamicedittxtmrp[k] = dynamicedittxtmrp[k + 1];
                            dynamicedittxttstock[k] = dynamicedittxttstock[k + 1];
                            dynamicedittxtunit[k] = dynamicedittxtunit[k + 1];
                            btndelete[k] = btndelete[k + 1];
                            dynamicspinner[k].setTag(k);
                            btndelete[k].setTag(k);
                        }
                    } else {
                        Toast.makeText(salesorder_update.this, "Try again..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request only logs; the row stays on screen and nothing changes.
                if (res != null) {
                    Log.e("info", "" + res);
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    // to get preferences values
    private String getpreferences(String key) {
        // Reads from the private "pref" file, and returns "0" for a missing key, which callers
        // then send or compare as a real value.
        SharedPreferences sh;
        sh = getSharedPreferences("pref", MODE_PRIVATE);
        return sh.getString(key, "0");
    }

    // to save preferences
    private void SavePreferences(String key, String value) {
        // commit writes the value synchronously before returning.
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //focus listener to check validation
    class FocusListener implements View.OnFocusChangeListener {

        /**
         * The view passed to onFocusChange is used for the validation, not this stored field.
         */
        AutoCompleteTextView tv;

        public FocusListener(AutoCompleteTextView tv) {
            this.tv = tv;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.v("Test", "Focus changed");
            Log.v("Test", "Performing validation");
            ((AutoCompleteTextView) v).performValidation();
        }
    }

    /**
     * Accepts only an item name in strarrayitemname, which must already be set by the catalog load
     * before any row's field changes focus.
     */
    class Validator implements AutoCompleteTextView.Validator {
        @Override
        public boolean isValid(CharSequence text) {
            Log.v("Test", "Checking if valid: " + text);
            Arrays.sort(strarrayitemname);
            // Returns true only for an exact match among item names; the array is sorted in place
            // first because binarySearch requires sorted input, and a miss gives a negative index.
            if (Arrays.binarySearch(strarrayitemname, text.toString()) > -1) {
                return true;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            Log.v("Test", "Returning fixed text");
            return "";
        }
    }
}
