/*
 * Shows the items saved in the local database in a RecyclerView, with no network request. onCreate
 * copies DatabaseHelper.getAllNotes into the ofline list, then hands that list to Item2Adapter
 * with a vertical LinearLayoutManager.
 */
package ams.billindia.orders;

import ams.billindia.orders.Adapter.Item2Adapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Item2 extends AppCompatActivity {

    private List<ItemModel> ofline = new ArrayList<>();
    RecyclerView listView2;
    DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item2);


        helper = new DatabaseHelper(Item2.this);
        // Loaded before the adapter is made, so the adapter starts with every stored row.
        ofline.addAll(helper.getAllNotes());


        listView2 = findViewById(R.id.lstitem2);
        Log.v("sparkidid", "data : " + helper.getAllNotes());
        Item2Adapter adapter1 = new Item2Adapter(Item2.this, ofline);
        // A RecyclerView shows nothing without a layout manager. This one stacks rows vertically.
        LinearLayoutManager manager2 = new LinearLayoutManager(getApplicationContext());
        listView2.setLayoutManager(manager2);
        listView2.setAdapter(adapter1);


    }
}
