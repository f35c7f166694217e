/*
 * Builds an order-entry screen: the user picks a customer, adds item rows built in code, and saves
 * the order either to a server or to a local database. onCreate reads the route code and date from
 * the "pref" preferences. It loads customers and items either by HTTP or from DatabaseHelper,
 * depending on NavigationDrawer's checkConnection(), and both item paths end in adddata, which
 * creates the first row. Each row's views sit in fixed 100-slot arrays and in ArrayLists indexed
 * by dynamicid, and the item picker dialog writes the chosen item's code, mrp, stock and uom into
 * the row that tvpos names. Save checks every row, then insertdata sends the rows as comma-joined
 * strings or stores them as database records, opens summarySalesorder and finishes.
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
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * Almost all state is held in fields that the view listeners, the picker dialog and the HTTP
 * callbacks read and write, so the row fields, the item lists and tvpos must stay in step across
 * them.
 */
public class SalesOrder extends Activity {


    /**
     * Header labels from the layout; the picker makes both visible once any item is chosen.
     */
    TextView tvItemUnit, tvItemCash;
    LinearLayout linearmain;
    /**
     * Every fixed array here is written at index dynamicid by adddata, so the screen holds at most
     * 100 rows.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[100];
    EditText[] dynamicedittxtitem = new EditText[100];
    /**
     * These lists grow by add(dynamicid, ...) and a row delete removes its entry, so list index
     * and row index stay equal.
     */
    ArrayList<EditText> dynamicedittxtqty = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtcash = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtnewmrp = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtunit = new ArrayList<>();
    /**
     * Item code per row, added only when an item is picked from the popup, so it can be shorter
     * than dynamicid while rows are still unfilled.
     */
    ArrayList<String> dynamicitemcode = new ArrayList<>();
    ImageView[] btndelete = new ImageView[100];
    /**
     * Holds the picked item's mrp in a view that adddata sets to GONE, so only the editable
     * new-mrp field shows a price.
     */
    EditText[] dynamicedittxtmrp = new EditText[100];
    /**
     * Disabled field showing the picked item's stock.
     */
    EditText[] dynamicedittxttstock = new EditText[100];

    /**
     * Disabled field per row showing the picked item's uom; the offline save stores its text.
     */
    ArrayList<EditText> dynamicedittxttuom = new ArrayList<>();
    /**
     * The item-name field of each row; its tag holds the row index used by the touch and delete
     * handlers.
     */
    AutoCompleteTextView[] dynamicspinner = new AutoCompleteTextView[100];
    /**
     * Row count and next free index at once: adddata builds row dynamicid and then increments it,
     * and a delete decrements it.
     */
    int dynamicid = 0;

    Button btnadd, btnsave;
    String[] separated = new String[2];
    Spinner spinnerroute;
    Spinner spinnercustname;

    String strrname, strdatetime, final_route;

    /**
     * custcode is set by the customer spinner listener and is sent or stored by insertdata.
     */
    String rcode = "", custcode = "", strrcode;
    /**
     * Offline customer lists, kept parallel with the spinner: index 0 is the placeholder and index
     * i is spinner position i.
     */
    ArrayList<String> custName = new ArrayList<String>();
    ArrayList<String> custCode = new ArrayList<String>();
    ArrayList<String> custRCode = new ArrayList<String>();
    ArrayList<String> custRName = new ArrayList<String>();


    private int mCounter;
    ProgressDialog dialog;
    private static final String STATE_COUNTER = "counter";

    TextView tex_custcode;
    TextView tex_cutphone;
    TextView tex_gsno;
    TextView tex_cusadd;

    TextView tex_balance;


    /**
     * Only mCounter goes into the bundle; the dynamic rows and lists are not saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_COUNTER, mCounter);
    }


    /**
     * The platform calls this only with a non-null bundle, so no null check is needed, unlike in
     * onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCounter = savedInstanceState.getInt(STATE_COUNTER, 0);
    }

    /**
     * Row that the picker fills: adddata points it at the new row and a touch on an item field
     * points it at that row.
     */
    int tvpos = 0;

    /**
     * Route and customer lists from the HTTP calls; element 0 is a placeholder, so a spinner
     * position is also a list index.
     */
    ArrayList<String> listroutename = new ArrayList<>();
    ArrayList<String> listroutecode = new ArrayList<>();

    ArrayList<String> listcustname = new ArrayList<>();
    ArrayList<String> listcustcode = new ArrayList<>();

    /**
     * Six parallel item lists, one entry per item at the same index, filled by getitemdetail or
     * myoflinefunction; the picker looks up the picked name's index and reads the other five at
     * it.
     */
    ArrayList<String> listitemname = new ArrayList<>();
    ArrayList<String> listitemunit = new ArrayList<>();
    ArrayList<String> listitemcode = new ArrayList<>();
    ArrayList<String> listitmstock = new ArrayList<>();
    ArrayList<String> listitmmrp = new ArrayList<>();
    ArrayList<String> listitmuom = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen; getitemdetail clears it before
     * adding one map per item.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();

    /**
     * Array copy of the item names, used only by Validator for a binary search.
     */
    String strarrayitemname[];
    /**
     * Points to the newest picker dialog only; each call to showItemPicker replaces it.
     */
    Dialog dialog1;
    DatabaseHelper helper;

    EditText tv_remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);

        // On re-creation the counter comes back from the bundle.
        if (savedInstanceState != null) {
            mCounter = savedInstanceState.getInt(STATE_COUNTER, 0);
        }

        // Route extra from the caller; it is used only by the offline save.
        final_route = getIntent().getStringExtra("myroute");

        tvItemUnit = (TextView) findViewById(R.id.itemunit);
        tvItemCash = (TextView) findViewById(R.id.itemcash);
        linearmain = ((LinearLayout) findViewById(R.id.linearmain));

        btnadd = (Button) findViewById(R.id.btnadd);
        btnsave = (Button) findViewById(R.id.btnsave);
        spinnercustname = (Spinner) findViewById(R.id.spinnercustname);
        tv_remarks = (EditText) findViewById(R.id.txremarks);
        // getpreferences returns "0" for a missing key, so strrcode and strdatetime are never
        // null.
        strrcode = getpreferences("position");
        strdatetime = getpreferences("datetime");
        // Each of these five keys is stored with its own name as the value, replacing whatever was
        // saved under it before.
        SavePreferences("rcode", "rcode");
        SavePreferences("custname", "custname");
        SavePreferences("custcode", "custcode");
        SavePreferences("itemname", "itemname");
        SavePreferences("qty", "qty");


        separated = new String[2];

        // When checkConnection() is true the customers come from the "customerroute" request;
        // otherwise they come from the database below.
        if (NavigationDrawer.getInstance().checkConnection()) {
            getcustomerroute(strrcode);
        } else {

            // Every stored customer is read, then filtered by route code in the loop below.
            ArrayList<ItemModel> orderCust = new ArrayList<ItemModel>();
            DatabaseHelper dpdatabase = new DatabaseHelper(getApplicationContext());
            orderCust.addAll(dpdatabase.getAllSalesOrderCustomers());

            custName.clear();
            custCode.clear();
            custRCode.clear();
            custRName.clear();
            // Placeholder entry at index 0, so that spinner position i and index i of all four
            // lists describe the same customer.
            custName.add("select Custmer Name :");
            custCode.add("0");
            custRCode.add("0");
            custRName.add("0");

            ArrayList<String> numbers = new ArrayList<>();

            for (int i = 0; i < orderCust.size(); i++) {
                // Route codes are compared ignoring case, for example "r1" matches a strrcode of
                // "R1".
                if (orderCust.get(i).getRcodeCustomer().equalsIgnoreCase(strrcode)) {
                    custName.add(orderCust.get(i).getCustname());
                    custCode.add(orderCust.get(i).getCustcod());
                    custRCode.add(orderCust.get(i).getRcodeCustomer());
                    custRName.add(orderCust.get(i).getRnameCustomer());
                    // These values are only written to the log below.
                    numbers.add(orderCust.get(i).getCustsuccess());
                }
            }
            Log.v("numbertoast", "" + numbers);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, custName);

            // attaching data adapter to spinner
            spinnercustname.setAdapter(dataAdapter);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        // Spinner positions match list indices because both customer sources put the placeholder
        // first.
        spinnercustname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // listcustcode is filled only by getcustomerroute, whose onStart adds the
                // placeholder, so a non-empty list means the online customers are in use.
                if (listcustcode.size() > 0) {
                    if (i > 0) {
                        // On the online path each real selection also opens an address dialog for
                        // that customer.
                        custcode = listcustcode.get(i);
                        customerdetailaddress(custcode);
                    } else {
                        // Position 0 reads the placeholder code; online custCode is empty, so get
                        // throws, the catch ignores it, and custcode keeps its previous value.
                        try {
                            custcode = custCode.get(i);
                        } catch (Exception e) {

                        }

                    }

                } else {
                    try {

                        // Offline path: custcode comes from the parallel custCode list at the same
                        // position.
                        custcode = custCode.get(i);
                    } catch (Exception e) {

                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Add checks rows one at a time without stopping. Each failing row shows its own toast,
        // and a new row is added only when the last row passes, whatever the earlier rows held.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < dynamicedittxtqty.size(); i++) {
                    Log.e("name=", "" + dynamicspinner[i].getText().toString());
                    Log.e("qty=", "" + dynamicedittxtqty.get(i).getText().toString());
                    // The customer check sits inside the loop, so with three rows and no customer
                    // chosen the toast is shown three times.
                    if (spinnercustname.getSelectedItem().toString().equalsIgnoreCase("select Custmer Name :")) {
                        Toast.makeText(SalesOrder.this, "Please Select Customer Name.", Toast.LENGTH_SHORT).show();
                    } else if (dynamicspinner[i].getText().toString().trim().length() <= 0) {
                        Toast.makeText(SalesOrder.this, "please Select Item.", Toast.LENGTH_SHORT).show();
                    } else if (dynamicedittxtqty.get(i).getText().toString().length() <= 0) {
                        Toast.makeText(SalesOrder.this, "please Enter Qty.", Toast.LENGTH_SHORT).show();
                    } else {
                        // dynamicedittxtqty holds one entry per row, so index dynamicid - 1 is the
                        // last row.
                        if (i == dynamicid - 1) {

                            adddata();

                        }
                    }

                }


            }


        });

        // Row 0 is checked first so the common empty-form case gives one clear message. The loop
        // then checks all rows, stops at the first one without a picked item or pieces, and saves
        // when it reaches the last row.
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing is selected until the customer list has arrived; that reads as "null".
                String selectedCust = String.valueOf(spinnercustname.getSelectedItem());

                if (!selectedCust.equals("null")) {

                    if (spinnercustname.getSelectedItem().toString().equalsIgnoreCase("select Custmer Name :")) {

                        Toast.makeText(getApplicationContext(), " PLease select customer name ....", Toast.LENGTH_LONG).show();

                    } else if (dynamicspinner[0] == null || dynamicspinner[0].getText().toString().trim().length() <= 0) {

                        Toast.makeText(getApplicationContext(), " PLease Enter  Item  ....", Toast.LENGTH_LONG).show();
                    } else if ((dynamicedittxtqty.get(0).getText().length()) == 0) {
                        Toast.makeText(getApplicationContext(), " PLease Enter  qty ....", Toast.LENGTH_LONG).show();
                    } else {

                        // insertdata runs at most once per click, and only when every row is
                        // filled.
                        for (int i = 0; i < dynamicid; i++) {

                            // A typed name has no item code; only the picker gives one.
                            if (dynamicspinner[i].getText().toString().trim().length() <= 0 || i >= dynamicitemcode.size()) {
                                Toast.makeText(SalesOrder.this, "please Select Item.", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (dynamicedittxtqty.get(i).getText().toString().length() <= 0) {
                                Toast.makeText(SalesOrder.this, "please Enter Qty.", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (i == dynamicid - 1) {

                                insertdata();
                            }
                        }
                    }

                }

            }
        });
        // Items are loaded after the listeners are attached, and both paths end in adddata, which
        // builds the first row.
        if (NavigationDrawer.getInstance().checkConnection()) {
            getitemdetail();
        } else {
            myoflinefunction();
        }
    }

    /**
     * Copies every stored item into the six item lists at the same index, builds the search array
     * and adds the first row. The lists are not cleared first, so a second call appends
     * duplicates.
     */
    private void myoflinefunction() {
        helper = new DatabaseHelper(SalesOrder.this);
        List<ItemModel> manageItems = new ArrayList<ItemModel>();
        manageItems.addAll(helper.getAllSlaesOrderItemsNames());
        for (int i = 0; i < manageItems.size(); i++) {

            listitemname.add(manageItems.get(i).getSalesorderitemname());
            listitemunit.add(manageItems.get(i).getSalesorderitemunit());
            listitemcode.add(manageItems.get(i).getSalesorderitemcode());
            listitmstock.add(manageItems.get(i).getSalesorderitemstoke());
            listitmuom.add(manageItems.get(i).getSalesorderitemuom());
            listitmmrp.add(manageItems.get(i).getSalesorderitemmrp());
        }

        // Must be built before any row exists, because Validator sorts and searches this array.
        strarrayitemname = listitemname.toArray(new String[listitemname.size()]);
        adddata();
    }

    /**
     * GETs the "customeraddress" record for one customer code and shows one dialog for each object
     * in the response array, so a reply with two objects opens two dialogs.
     */
    public void customerdetailaddress(String sid) {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("requestfor", "customeraddress");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("custcode", "" + sid);

        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "" + response);

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject actor = response.getJSONObject(i);

                        // Each object gets a fresh inflated view, and the tex_ fields are
                        // overwritten to point at the newest dialog's views.
                        View addressView = LayoutInflater.from(SalesOrder.this).inflate(R.layout.customerdetailaddress, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(SalesOrder.this);

                        tex_gsno = (TextView) addressView.findViewById(R.id.gstno);
                        tex_custcode = (TextView) addressView.findViewById(R.id.custcode);
                        tex_cusadd = (TextView) addressView.findViewById(R.id.custadd);
                        tex_cutphone = (TextView) addressView.findViewById(R.id.cust_phone);
                        tex_balance = (TextView) addressView.findViewById(R.id.balance);


                        tex_gsno.setText(actor.getString("gstno"));
                        tex_custcode.setText(actor.getString("custcode"));
                        tex_cusadd.setText(actor.getString("custadd"));
                        tex_cutphone.setText(actor.getString("custph"));
                        tex_balance.setText(actor.getString("balance"));


                        builder.setView(addressView);

                        // The button has an empty label and a handler that does nothing; a dialog
                        // button's click still closes the dialog.
                        builder.setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.show();

                    }
                } catch (JSONException je) {
                    je.printStackTrace();

                }
                Log.e("response", "" + response.toString());
            }

            // Failure only logs; no dialog or toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null) {
                    Log.e("info", String.valueOf(responseString));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Turns the rows into an order. Online, each column becomes one comma-joined string posted as
     * "savesalesorder". Offline, one order record is written and then one detail record per row,
     * linked by the returned order id.
     */
    public void insertdata() {
        String itemcode = "";
        String itemqty = "";
        String newitmmrp = "";
        String itemcash = "";

        // Reads indices 0 to dynamicid-1 from each list, so every list must hold at least
        // dynamicid entries. dynamicitemcode only gets an entry when an item is picked from the
        // popup, which the Save checks make sure of.
        for (int i = 0; i < dynamicid; i++) {
            // Each value is followed by a comma, so codes "A1" and "B2" become "A1,B2," with a
            // trailing comma, and the nth value of each string belongs to row n.
            itemcode += dynamicitemcode.get(i).toString() + ",";
            itemqty += dynamicedittxtqty.get(i).getText().toString() + ",";
            newitmmrp += dynamicedittxtnewmrp.get(i).getText().toString() + ",";

            // A blank cash field is sent as "0": with rows of cash "" and "4", itemcash is "0,4,".
            if (dynamicedittxtcash.get(i).getText().toString().length() <= 0) {
                itemcash += "0" + ",";
            } else {
                itemcash += dynamicedittxtcash.get(i).getText().toString() + ",";
            }

        }
        if (NavigationDrawer.getInstance().checkConnection()) {

            final AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("requestfor", "savesalesorder");
            params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
            // strrcode and strdatetime come from preferences in onCreate; custcode comes from the
            // spinner listener.
            params.put("rcode", strrcode);
            params.put("custcode", custcode);
            params.put("smaname", getpreferences("smaname"));
            params.put("itemname", itemcode);
            params.put("qty", itemqty);
            params.put("Case", itemcash);

            params.put("newitmmrp", newitmmrp);
            params.put("remarks", tv_remarks.getText().toString());
            params.put("GetDate", strdatetime);

            client.post(Utility.API, params, new JsonResponseHandler() {

                @Override
                public void onStart() {

                    Log.e("params", Utility.API + String.valueOf(params));
                    // The progress dialog is stored in the activity's dialog field, so both
                    // callbacks below can dismiss it.
                    dialog = new ProgressDialog(SalesOrder.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                    Log.e("response", "savesalesorder" + response.toString());
                    dialog.dismiss();
                    try {

                        // Only the first element of the reply is read; a "success" value above
                        // zero counts as saved.
                        JSONObject jsonObjectp = response.getJSONObject(0);

                        int success = Integer.parseInt(jsonObjectp.getString("success"));

                        if (success > 0) {
                            Intent intent = new Intent(SalesOrder.this, summarySalesorder.class);
                            intent.putExtra("custname", "" + spinnercustname.getSelectedItem().toString());
                            intent.putExtra("isoands", "SalesOrder");
                            startActivity(intent);
                            Toast.makeText(SalesOrder.this, "Successfully Inserted..", Toast.LENGTH_SHORT).show();
                            // finish() only schedules the close, so the preference write on the
                            // next line still runs.
                            finish();

                            // The server's success value is kept under the key "separated".
                            SavePreferences("separated", jsonObjectp.getString("success"));

                        } else {
                            Toast.makeText(SalesOrder.this, "Try again..", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException je) {
                        je.printStackTrace();
                        AsyncHttpClient.log.e("response", "success" + je.toString());
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // The order was not saved: the dialog closes and the user is told to try again.
                    dialog.dismiss();
                    Toast.makeText(SalesOrder.this, "Try again..", Toast.LENGTH_SHORT).show();
                    if (responseString != null) {
                        Log.e("info", String.valueOf(responseString));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });

        } else {

            // The order record is written first so that its returned id can link each detail
            // record; custRName.get(0) here is the placeholder "0".
            helper = new DatabaseHelper(SalesOrder.this);
            long salesorderID = helper.insertOflineOrders(getpreferences("UserGSTIN"),strrcode, custcode,spinnercustname.getSelectedItem().toString(),getpreferences("smaname"), tv_remarks.getText().toString(), strdatetime,final_route,custRName.get(0));

            for (int i = 0; i < dynamicid; i++) {

                // The offline detail stores the item name as typed or picked, not the item code
                // used online.
                String name = dynamicspinner[i].getText().toString();
                String qty = dynamicedittxtqty.get(i).getText().toString();
                String cash = dynamicedittxtcash.get(i).getText().toString();

                String newmrp = dynamicedittxtnewmrp.get(i).getText().toString();
                String tuom = dynamicedittxttuom.get(i).getText().toString();

                helper.insertOrderItemDetails(name, qty, cash, salesorderID, newmrp, tuom);
            }


            Log.v("routesfor","" +final_route);

            Intent intent = new Intent(SalesOrder.this, summarySalesorder.class);
            intent.putExtra("oflineorderID", salesorderID);
            intent.putExtra("isoands", "SalesOrder");

            String strname_orders = tv_remarks.getText().toString();
            intent.putExtra("remark", strname_orders);


            String strnwsan = spinnercustname.getSelectedItem().toString();
            // Index 1 is the route name of the first customer that matched strrcode in onCreate.
            String strbill = custRName.get(1);

            intent.putExtra("custname", strnwsan);
            intent.putExtra("strdatetime",strdatetime);
            intent.putExtra("rname",strbill);
            custRName.get(0);
            startActivity(intent);
            Toast.makeText(SalesOrder.this, "Successfully Inserted Your Order Ofline..", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Runs the field's validation whenever it gains or loses focus, so unknown text is replaced by
     * fixText's result.
     */
    class FocusListener implements View.OnFocusChangeListener {
        AutoCompleteTextView tv;

        public FocusListener(AutoCompleteTextView tv) {
            this.tv = tv;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            Log.v("Test", "Focus changed");
            Log.v("Test", "Performing validation");
            ((AutoCompleteTextView) v).performValidation();

        }
    }

    /**
     * Accepts only text that exactly equals a known item name, case included: "Soap" passes when
     * the list holds "Soap", while "soap" fails and the field is blanked.
     */
    class Validator implements AutoCompleteTextView.Validator {

        public boolean isValid(CharSequence text) {
            Log.v("Test", "Checking if valid: " + text);
            // binarySearch needs sorted input, so the array is sorted in place on every call;
            // listitemname and the adapters keep their own order.
            Arrays.sort(strarrayitemname);
            if (Arrays.binarySearch(strarrayitemname, text.toString()) > -1) {
                return true;
            }

            return false;
        }

        public CharSequence fixText(CharSequence invalidText) {
            Log.v("Test", "Returning fixed text");

            // An empty string blanks the field when the text is not a known item.
            return "";
        }

    }

    /**
     * Builds row dynamicid as a horizontal strip in linearmain. In order it holds: item field,
     * unit, mrp, new mrp, stock, uom, cash, pieces and delete image. It adds one entry to each
     * per-row list at index dynamicid, which requires every list to hold exactly dynamicid entries
     * on entry, and ends by incrementing dynamicid.
     */
    public void adddata() {
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Rows are spaced 2dp apart.
        LLParams.setMargins(0, dpToPx(2), 0, 0);

        dynamiclinear[dynamicid].setLayoutParams(LLParams);
        dynamiclinear[dynamicid].setGravity(Gravity.BOTTOM);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearmain.addView(dynamiclinear[dynamicid]);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 the item field takes the width left over by the fixed-size views after it.
        params.weight = 1.0f;

        // One adapter per row over listitemname; the row's picker dialog uses the same adapter.
        final ArrayAdapter<String> itemAdapter = new ArrayAdapter<>(this, R.layout.format_textview, R.id.text1, listitemname);
        dynamicspinner[dynamicid] = new AutoCompleteTextView(this);
        dynamicspinner[dynamicid].setLayoutParams(params);
        // The tag holds the row index that the touch and delete handlers read back. A delete of
        // an earlier row renumbers it.
        dynamicspinner[dynamicid].setTag(dynamicid);
        dynamicspinner[dynamicid].requestFocus();
        dynamicspinner[dynamicid].setHint("Select Item");
        // The view id is the index at creation and is not renumbered when an earlier row is
        // deleted, unlike the tag.
        dynamicspinner[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicspinner[dynamicid]);
        // Suggestions begin after one typed character.
        dynamicspinner[dynamicid].setThreshold(1);
        // New rows become the picker's target until another item field is touched.
        tvpos = dynamicid;
        dynamicspinner[dynamicid].setValidator(new Validator());
        dynamicspinner[dynamicid].setOnFocusChangeListener(new FocusListener(dynamicspinner[dynamicid]));

        LinearLayout.LayoutParams params2 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fixed 30dp width for the pieces field.
        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(dpToPx(30), LinearLayout.LayoutParams.WRAP_CONTENT);


        dynamicedittxtunit.add(dynamicid, new EditText(this));
        dynamicedittxtunit.get(dynamicid).setLayoutParams(params2);
        // INVISIBLE still takes up layout space, so the columns line up whether or not the unit
        // and cash fields are shown.
        dynamicedittxtunit.get(dynamicid).setVisibility(View.INVISIBLE);
        dynamicedittxtunit.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtunit.get(dynamicid).setSingleLine(true);
        dynamicedittxtunit.get(dynamicid).setTextSize(15);
        dynamicedittxtunit.get(dynamicid).setTextColor(Color.parseColor("#FF045607"));
        dynamicedittxtunit.get(dynamicid).setEnabled(false);
        dynamicedittxtunit.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtunit.get(dynamicid));

        dynamicedittxtmrp[dynamicid] = new EditText(this);
        dynamicedittxtmrp[dynamicid].setLayoutParams(params2);
        dynamicedittxtmrp[dynamicid].setVisibility(View.GONE);
        dynamicedittxtmrp[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtmrp[dynamicid].setSingleLine(true);
        dynamicedittxtmrp[dynamicid].setTextSize(15);
        dynamicedittxtmrp[dynamicid].setTextColor(Color.parseColor("#FF2127DE"));
        dynamicedittxtmrp[dynamicid].setEnabled(false);
        dynamicedittxtmrp[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtmrp[dynamicid]);

        // The editable price field; the picker first fills it with the item's mrp, and its text is
        // sent as newitmmrp.
        dynamicedittxtnewmrp.add(dynamicid, new EditText(this));
        dynamicedittxtnewmrp.get(dynamicid).setLayoutParams(params2);
        dynamicedittxtnewmrp.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxtnewmrp.get(dynamicid).setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3)});
        dynamicedittxtnewmrp.get(dynamicid).setSingleLine(true);
        dynamicedittxtnewmrp.get(dynamicid).setTextSize(15);
        dynamicedittxtnewmrp.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtnewmrp.get(dynamicid));


        dynamicedittxttstock[dynamicid] = new EditText(this);
        dynamicedittxttstock[dynamicid].setLayoutParams(params2);
        dynamicedittxttstock[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxttstock[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxttstock[dynamicid].setSingleLine(true);
        dynamicedittxttstock[dynamicid].setTextSize(15);
        dynamicedittxttstock[dynamicid].setTextColor(Color.parseColor("#ce0000"));
        dynamicedittxttstock[dynamicid].setEnabled(false);
        dynamicedittxttstock[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxttstock[dynamicid]);

        dynamicedittxttuom.add(dynamicid, new EditText(this));
        dynamicedittxttuom.get(dynamicid).setLayoutParams(params2);
        dynamicedittxttuom.get(dynamicid).setVisibility(View.VISIBLE);
        dynamicedittxttuom.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxttuom.get(dynamicid).setSingleLine(true);
        dynamicedittxttuom.get(dynamicid).setTextSize(15);
        dynamicedittxttuom.get(dynamicid).setTextColor(Color.parseColor("#FF045607"));
        dynamicedittxttuom.get(dynamicid).setEnabled(false);
        dynamicedittxttuom.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxttuom.get(dynamicid));


        // Shown only after an item whose unit is "Units" is picked; its text is sent as "Case",
        // and a blank value is sent as "0".
        dynamicedittxtcash.add(dynamicid, new EditText(this));
        dynamicedittxtcash.get(dynamicid).setLayoutParams(params2);
        dynamicedittxtcash.get(dynamicid).setHint("C");
        dynamicedittxtcash.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtcash.get(dynamicid).setVisibility(View.INVISIBLE);
        dynamicedittxtcash.get(dynamicid).setSingleLine(true);
        dynamicedittxtcash.get(dynamicid).setTextSize(15);
        dynamicedittxtcash.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtcash.get(dynamicid));

        // The pieces field, hinted "Ps"; Save requires it in every row.
        dynamicedittxtqty.add(dynamicid, new EditText(this));
        dynamicedittxtqty.get(dynamicid).setLayoutParams(params1);
        dynamicedittxtqty.get(dynamicid).setHint("Ps");
        dynamicedittxtqty.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtqty.get(dynamicid).setVisibility(View.VISIBLE);
        dynamicedittxtqty.get(dynamicid).setSingleLine(true);
        dynamicedittxtqty.get(dynamicid).setTextSize(15);
        dynamicedittxtqty.get(dynamicid).setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtqty.get(dynamicid));

        // A touch records this row as the picker target from its tag. Returning false lets the
        // touch continue to the usual click and cursor handling.
        dynamicspinner[dynamicid].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvpos = (int) v.getTag();
                return false;
            }
        });

        // A click opens an empty picker that fills the row named by tvpos.
        dynamicspinner[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPicker(itemAdapter, tvpos, "");

            }
        });

        dynamicspinner[dynamicid].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // s is the text of the row being edited. The popup opens while that text is 3
                    // characters or fewer, including when it is empty.
                    if (s.toString().length() <= 3) {
                        // A picked name is also set into this field and fires this watcher, so a
                        // picked name longer than 3 characters does not reopen the popup.
                        showItemPicker(itemAdapter, tvpos, s.toString());
                    }
                } catch (Exception e) {

                    // Any exception from opening the popup becomes a toast, so the watcher itself
                    // never throws.
                    Toast.makeText(SalesOrder.this, "Something going wrong, Try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        LinearLayout.LayoutParams btndete = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp bottom margin under the delete image.
        btndete.setMargins(0, 0, 0, dpToPx(10));

        btndelete[dynamicid] = new ImageView(this);
        btndelete[dynamicid].setLayoutParams(btndete);

        btndelete[dynamicid].setImageDrawable(getResources().getDrawable(R.drawable.delete));


        // The tag is the row index read by the click handler; deletes of earlier rows rewrite it.
        btndelete[dynamicid].setTag(dynamicid);

        btndelete[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // j is the row's index from its tag, which a delete of an earlier row lowers.
                final int j = (int) v.getTag();
                // Asks for confirmation before removing the row.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SalesOrder.this);

                alertDialogBuilder.setMessage("I Want To Delete...");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Log.e("positionremove", "" + j);
                                Log.e("totalsize", "" + dynamicedittxtqty.size());
                                try {
                                    // With only one row left, "yes" removes nothing and only
                                    // closes the dialog.
                                    if (dynamicedittxtqty.size() != 1) {
                                        // The row leaves every per-row list, and each later row
                                        // moves up one place in the arrays and takes that place
                                        // as its tag, so a tag is always the row's index.
                                        dynamiclinear[j].removeAllViews();
                                        // Lowering dynamicid means the next adddata uses the
                                        // freed last index of the fixed arrays.
                                        dynamicid--;
                                        dynamicedittxtqty.remove(j);
                                        dynamicedittxtcash.remove(j);
                                        dynamicedittxtnewmrp.remove(j);
                                        dynamicedittxtunit.remove(j);
                                        dynamicedittxttuom.remove(j);
                                        // Shifts later rows down one slot: with rows 0, 1 and 2,
                                        // deleting 1 makes dynamicid 2, and slot 1 takes the old
                                        // row 2 with tag 1. Slot 2 keeps the same references until
                                        // the next adddata overwrites it.
                                        for (int k = j; k < dynamicid; k++) {
                                            dynamiclinear[k] = dynamiclinear[k + 1];
                                            dynamicspinner[k] = dynamicspinner[k + 1];
                                            dynamicedittxtmrp[k] = dynamicedittxtmrp[k + 1];
                                            dynamicedittxttstock[k] = dynamicedittxttstock[k + 1];
                                            btndelete[k] = btndelete[k + 1];
                                            dynamicspinner[k].setTag(k);
                                            btndelete[k].setTag(k);
                                        }
                                        dynamicitemcode.remove(j);
                                    }
                                } catch (Exception e) {
                                    // Any exception while deleting is only logged, and the dialog
                                    // still closes below.
                                    Log.e("Error", "" + e.toString());
                                }

                                arg0.dismiss();
                            }
                        });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // just close the dialog box and do nothing
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });
        // The delete image is the last view in the row.
        dynamiclinear[dynamicid].addView(btndelete[dynamicid]);

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Incremented last, so every write above used the same index.
        dynamicid++;
    }

    /**
     * Shows an item picker dialog prefilled with initialText. Picking an item fills row myid with the
     * item's name and fills the tvpos row with its code, mrp, stock and uom.
     */
    public void showItemPicker(final ArrayAdapter<String> Adapter, final int myid, final String initialText) {

        // Each call builds and shows a new dialog with the popup layout, sized to the full width
        // and centred.
        dialog1 = new Dialog(this);
        final AutoCompleteTextView autoCompleteTextView;

        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's own attributes are copied first so that only width, height and gravity
        // change.
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog1.getWindow().setAttributes(layoutParams);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog1.show();

        autoCompleteTextView = (AutoCompleteTextView) dialog1.findViewById(R.id.items);

        // Asks for the keyboard to be shown with the dialog.
        dialog1.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        autoCompleteTextView.setHint("Select Item");
        autoCompleteTextView.setThreshold(1);//will start working from first character

        autoCompleteTextView.setAdapter(Adapter);//setting the adapter data into the AutoCompleteTextView
        // The text typed in the row is carried into the popup, and the cursor is placed at its
        // end.
        autoCompleteTextView.setText(initialText);
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().toString().length());
        // The same validator as the rows: on validation, text that is not an exact item name is
        // blanked.
        autoCompleteTextView.setValidator(new Validator());
        autoCompleteTextView.setTextColor(Color.parseColor("#000000"));

        Adapter.setDropDownViewResource(R.layout.format_simpledropdown);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection comes from the adapter over listitemname, so a match is expected;
                // if none is found, pos stays -1, get(-1) throws and the catch shows "error".
                int pos = -1;

                try {
                    // With an empty item-code list nothing is filled, though the finally block
                    // still closes the dialog.
                    if (listitemcode.size() > 0) {
                        String selection = (String) parent.getItemAtPosition(position);
                        dynamicspinner[myid].setText(parent.getItemAtPosition(position).toString());
                        // The first name that matches wins, so when two items share a name the
                        // first item's code and prices are used.
                        for (int i = 0; i < listitemname.size(); i++) {
                            if (listitemname.get(i).equals(selection)) {
                                pos = i;
                                break;
                            }
                        }
                        // Picking again on a row that has a code replaces it, so later codes keep
                        // their rows.
                        if (tvpos < dynamicitemcode.size()) dynamicitemcode.set(tvpos, listitemcode.get(pos));
                        else dynamicitemcode.add(tvpos, listitemcode.get(pos));
                        // The mrp goes into both the hidden mrp field and the editable new-mrp
                        // field, so the new price starts at the list price.
                        dynamicedittxtmrp[tvpos].setText(listitmmrp.get(pos));
                        dynamicedittxtnewmrp.get(tvpos).setText(listitmmrp.get(pos));
                        dynamicedittxttstock[tvpos].setText(listitmstock.get(pos));
                        dynamicedittxttuom.get(tvpos).setText(listitmuom.get(pos));
                        // Clears any cash value left from an earlier pick on this row.
                        dynamicedittxtcash.get(tvpos).setText("");
                        Log.v("itemunit2", "unit :" +listitemunit.get(pos));

                        // The unit is compared ignoring case: "units" shows the cash and unit
                        // fields and "Box" hides them; both branches show the header labels.
                        if (listitemunit.get(pos).equalsIgnoreCase("Units")) {

                            dynamicedittxtcash.get(myid).setVisibility(View.VISIBLE);
                            dynamicedittxtunit.get(myid).setVisibility(View.VISIBLE);

                            tvItemUnit.setVisibility(View.VISIBLE);
                            tvItemCash.setVisibility(View.VISIBLE);
                            dynamicedittxtunit.get(tvpos).setText("Units");
                            dynamicedittxtqty.get(myid).setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            dynamicedittxtcash.get(myid).setVisibility(View.INVISIBLE);
                            dynamicedittxtunit.get(myid).setVisibility(View.INVISIBLE);
                            dynamicedittxtqty.get(myid).setInputType(InputType.TYPE_CLASS_NUMBER);
                            tvItemUnit.setVisibility(View.VISIBLE);
                            tvItemCash.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(SalesOrder.this, "error", Toast.LENGTH_SHORT).show();
                    Log.e("Error", "" + e.toString());
                } finally {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                        dialog1.dismiss();// dissmiss the dialog here
                    } catch (Exception e) {
                        Log.v("keyboard", "" + e.toString());
                    }
                }
            }
        });

    }

    /**
     * Converts dp to pixels with the system display density, cutting off any fraction: 30dp at
     * density 2.0 gives 60px, and 10dp at 1.33 gives 13px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * GETs the "itemdetail" list, fills the six item lists and tasks with one entry per item,
     * builds the search array and adds the first row.
     */
    public void getitemdetail() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("requestfor", "itemdetail");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));
                // The lists are cleared before the request, so a repeated call does not duplicate
                // items.
                listitemname.clear();
                listitemunit.clear();
                listitemcode.clear();
                listitmmrp.clear();
                listitmstock.clear();
                listitmuom.clear();
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "itemdetail" + response);
                helper = new DatabaseHelper(getApplicationContext());

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject actor = response.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // Every key is read here for the map before any list is added to, so a
                        // missing key throws before this item reaches the lists, and the six lists
                        // stay the same length.
                        hashMap.put("UserGSTIN", "" + actor.getString("UserGSTIN"));
                        hashMap.put("itmusrcode", "" + actor.getString("itmusrcode"));
                        hashMap.put("fullname", "" + actor.getString("fullname"));
                        hashMap.put("itmunit", "" + actor.getString("itmunit"));
                        hashMap.put("itmcode", "" + actor.getString("itmcode"));
                        hashMap.put("itmmrp", "" + actor.getString("itmmrp"));
                        hashMap.put("itmstock", "" + actor.getString("itmstock"));
                        hashMap.put("uom", "" + actor.getString("uom"));
                        tasks.add(hashMap);
                        listitemname.add(actor.getString("fullname"));
                        listitemunit.add(actor.getString("itmunit"));
                        listitemcode.add(actor.getString("itmcode"));
                        listitmstock.add(actor.getString("itmstock"));
                        listitmuom.add(actor.getString("uom"));
                        listitmmrp.add(actor.getString("itmmrp"));
                    }


                } catch (JSONException je) {
                    je.printStackTrace();

                }
                // Runs even after a parse error, so the first row is built from whatever items
                // were read.
                strarrayitemname = listitemname.toArray(new String[listitemname.size()]);
                Log.e("response", "" + response.toString());

                adddata();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null) {
                    Log.e("info", String.valueOf(responseString));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * GETs the customers of one route code and binds them to the customer spinner with a
     * placeholder first.
     */
    public void getcustomerroute(String pos) {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("requestfor", "customerroute");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
        params.put("rcode", "" + pos);


        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));

                // The placeholder at index 0 keeps spinner positions equal to listcustcode indices
                // for the selection listener.
                listcustname.clear();
                listcustcode.clear();

                listcustname.add("select Custmer Name :");
                listcustcode.add("0");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "" + response);
                helper = new DatabaseHelper(getApplicationContext());

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject actor = response.getJSONObject(i);

                        listcustname.add(actor.getString("custname"));
                        listcustcode.add(actor.getString("custcode"));


                    }


                } catch (JSONException je) {
                    je.printStackTrace();

                }
                Log.e("response", "" + response.toString());

                // The adapter is set only on success; until then the spinner has no selection,
                // which Save reads as "null".
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SalesOrder.this,
                        android.R.layout.simple_spinner_item, listcustname);

                // attaching data adapter to spinner
                spinnercustname.setAdapter(dataAdapter1);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }

            // Failure only logs, so the spinner stays empty and Save does nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null) {
                    Log.e("info", String.valueOf(responseString));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    public void getroute() {

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("requestfor", "routedetail");
        params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(SalesOrder.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

                listroutecode.clear();
                listroutename.clear();

                listroutecode.add("0");
                listroutename.add("Select Route");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "" + response);

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject actor = response.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("UserGSTIN", "" + actor.getString("UserGSTIN"));
                        hashMap.put("custname", "" + actor.getString("rname"));
                        hashMap.put("custcode", "" + actor.getString("rcode"));
                        tasks.add(hashMap);
                        listroutecode.add(actor.getString("rcode"));
                        listroutename.add(actor.getString("rname"));
                    }


                } catch (JSONException je) {
                    je.printStackTrace();

                }
                Log.e("response", "" + response.toString());
                dialog.dismiss();

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SalesOrder.this,
                        android.R.layout.simple_spinner_item, listroutename);

                // attaching data adapter to spinner
                spinnerroute.setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null) {
                    Log.e("info", String.valueOf(responseString));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads from the private "pref" file; a missing key gives "0", so request parameters built
     * from it are never null, for example UserGSTIN becomes "0".
     */
    private String getpreferences(String id) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        return prefs.getString(id, "0");
    }

    /**
     * commit() writes synchronously on the calling thread; its boolean result is not checked.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
