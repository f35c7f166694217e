/*
 * Drives the list adapters directly and checks what each row shows. One order model feeds the
 * expandable order adapter, first for a single group header and then inside an ExpandableListView.
 * A list of three names feeds the autocomplete adapter; its filter runs asynchronously, so every
 * filter call is followed by waitFor on the count. Two customer models feed the RecyclerView
 * adapter, where the row icon follows the ordered flag. A Customer2 screen serves as the Context
 * and window for every view.
 */
package ams.billindia.orders;

import static ams.billindia.orders.ListsTest.iconOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ams.billindia.orders.Adapter.AdapterAutocomplete;
import ams.billindia.orders.Adapter.CustomerName_Adapter;
import ams.billindia.orders.Adapter.ExpanAdapter;
import ams.billindia.orders.Model.salesodermain_model;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The adapters offered to other screens render their rows on their layouts. */
public class AdaptersTest extends AppTestBase {

    @Test
    public void spareAdaptersRenderTheirRows() {
        // The adapters and widgets need an Activity Context, and views added with addContentView
        // need a window to lay out in.
        Activity screen = Robolectric.buildActivity(Customer2.class).setup().get();

        // Each field gets a distinct value so the joined header text shows each field landing in
        // its own view.
        salesodermain_model order = new salesodermain_model();
        order.setId(7);
        order.setSONo(7);
        order.setRcode(2);
        order.setRname("Dadar West");
        order.setCustcode(103);
        order.setCustname("Patel Provision Store");
        order.setSmaname("ravi");
        order.setRemarks("deliver by noon");
        order.setSyncstatus("True");
        ExpanAdapter orders = new ExpanAdapter(new ArrayList<>(Arrays.asList(order)), screen);
        // A null convertView makes the adapter inflate a new header.
        View header = orders.getGroupView(0, false, null, new ExpandableListView(screen));
        assertEquals(1, orders.getGroupCount());
        // Joining eight view texts with "|" checks them all in one assertion. The expected string
        // lists the model values in the order they were set, with the numeric codes shown as text.
        assertEquals("7|2|Dadar West|103|Patel Provision Store|ravi|deliver by noon|True",
                String.join("|", text(header, R.id.text_SONo), text(header, R.id.text_rcode),
                        text(header, R.id.text_rname), text(header, R.id.text_custcode),
                        text(header, R.id.text_custname), text(header, R.id.text_smaname),
                        text(header, R.id.remarks), text(header, R.id.txt_syncstatus)));

        AdapterAutocomplete names = new AdapterAutocomplete(screen,
                new ArrayList<>(Arrays.asList("Maggi Noodles 70g", "Tata Salt 1kg", "Mahalaxmi Super Market")));
        // Before any filter, position 1 is the second name as given.
        assertEquals("Tata Salt 1kg", text(names.getView(1, null, null), R.id.text));
        // "MA" keeps the first and third names, which both begin with those letters when case is
        // ignored. The original order is kept, so position 1 becomes the third name.
        names.getFilter().filter("MA");
        waitFor(() -> names.getCount() == 2);
        assertEquals("Mahalaxmi Super Market", text(names.getView(1, null, null), R.id.text));
        // "salt" starts a word inside the second name but not the name itself, and a count of zero
        // shows matching is on the start of the whole text.
        names.getFilter().filter("salt");
        waitFor(() -> names.getCount() == 0);
        // An empty filter brings back all three names.
        names.getFilter().filter("");
        waitFor(() -> names.getCount() == 3);
        // The field must be attached to the screen for showDropDown to have a window. After the
        // empty filter, committing completion 1 writes the second name into the field.
        AutoCompleteTextView field = new AutoCompleteTextView(screen);
        screen.addContentView(field, new ViewGroup.LayoutParams(300, 60));
        field.setAdapter(names);
        field.showDropDown();
        field.onCommitCompletion(new CompletionInfo(1, 1, null));
        assertEquals("Tata Salt 1kg", field.getText().toString());

        ExpandableListView groups = new ExpandableListView(screen);
        screen.addContentView(groups, new ViewGroup.LayoutParams(600, 900));
        groups.setAdapter(orders);
        groups.expandGroup(0);
        // Idling the main looper lets the list lay out its rows after expandGroup.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is of laid-out views with the one group header included, so the expanded group
        // shows two rows beneath it.
        assertEquals(3, groups.getChildCount());

        RecyclerView rows = new RecyclerView(screen);
        rows.setAdapter(new CustomerName_Adapter(screen, Arrays.asList(
                customer("Shree Ganesh Kirana", "Andheri East", "1", "Credit 15 days", "2450.00"),
                customer("New Balaji Mart", "Thane Station Road", "0", "Cash only", "0.00"))));
        // Both customers are laid out as child views: the first is ordered ("1"), the second is
        // not ("0").
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        // cust_lblbalance holds the adapter's fixed label; the other four views hold the model
        // values.
        assertEquals("Shree Ganesh Kirana|Andheri East|Credit 15 days|Balance Amt.:|2450.00",
                String.join("|", text(first, R.id.tvtitle), text(first, R.id.tvroute), text(first, R.id.Custloginfo),
                        text(first, R.id.cust_lblbalance), text(first, R.id.balance)));
        // The ordered flag picks the icon: "1" gives checkorder and "0" gives close.
        assertEquals(R.drawable.checkorder, iconOf(first));
        assertEquals(R.drawable.close, iconOf(rows.getChildAt(1)));
    }

    /**
     * Sets only the fields the row shows; the rest stay unset.
     */
    private static ItemModel customer(String name, String route, String ordered, String info, String balance) {
        ItemModel model = new ItemModel();
        model.setCustomer_name(name);
        model.setCustomer_route(route);
        model.setCustomer_order(ordered);
        model.setcustomer_Custloginfo(info);
        model.set_balance(balance);
        return model;
    }
}
