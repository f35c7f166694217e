/*
 * Shows the customer list from the local database instead of the network. onCreate fills this
 * class's own static tasks list from DatabaseHelper.getAllCustomerList, wraps it in
 * Adaptercustomer, and attaches the search filter and row-click handler. A tapped row's
 * "Custloginfo" text is shown in a scrolling dialog, the same way as on the network-backed
 * customer screen.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.Adaptercustomer;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Customer2 extends AppCompatActivity {
    ListView lstcustomer1;
    TextView lblCustDetail, lblcustomer;
    EditText edtsearch1;
    /**
     * Assigned in onCreate right after the watcher is registered, before any typing can reach it.
     * The watcher calls it without a null check.
     */
    static Adaptercustomer adapter1;
    DatabaseHelper helper;
    /**
     * Separate from Customer.tasks, so loading one screen does not change the other's list.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<>();
    private List<ItemModel> ofline_customer = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer2);
        lstcustomer1 = findViewById(R.id.lstcustomer1);
        edtsearch1 = findViewById(R.id.edtsearch1);
        edtsearch1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter1.filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        helper = new DatabaseHelper(Customer2.this);
        // Clearing before addAll keeps a recreated screen from doubling the rows in this static
        // list.
        tasks.clear();
        // Runs synchronously in onCreate, with no progress dialog. The list is complete before the
        // adapter is built.
        tasks.addAll(helper.getAllCustomerList());
        adapter1 = new Adaptercustomer(tasks,Customer2.this);
        lstcustomer1.setAdapter(adapter1);
        // Unlike the network screen, clicks are enabled right away because the data is already
        // loaded.
        lstcustomer1.setOnItemClickListener(listClick1);
    }

    private AdapterView.OnItemClickListener listClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // If a database row's map has no "Custloginfo" key, get returns null, and the log
            // shows "null:".
            String GetInfo = tasks.get(position).get("Custloginfo");
            Log.e("GetInfo", GetInfo + ":");

            LayoutInflater inflater = LayoutInflater.from(Customer2.this);
            // No parent view is given because the dialog supplies the container through setView.
            View layout = inflater.inflate(R.layout.customerlogininfo, null);


            AlertDialog.Builder build = new AlertDialog.Builder(Customer2.this);
            // The heading and the info text each have their own view.
            lblCustDetail = layout.findViewById(R.id.lblCustDetail);
            lblcustomer = layout.findViewById(R.id.lblcustomer);


            lblCustDetail.setText("Customer Balance Detail");
            lblcustomer.setText(GetInfo);
            // Lets info text longer than the view scroll instead of being cut off.
            lblcustomer.setMovementMethod(new ScrollingMovementMethod());

            build.setView(layout);
            // The empty listener only lets the dialog close. AlertDialog dismisses itself when a
            // button is pressed.
            build.setPositiveButton("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });

            build.show();

        }
    };

}
