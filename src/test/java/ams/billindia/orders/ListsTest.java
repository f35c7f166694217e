/*
 * Checks the customer, item, summary and route screens online and offline, and DatabaseHelper's
 * local tables directly. Online tests first post an order with postOrder so rows carry ordered
 * marks and counts. They then sign in, choose a drawer entry and open the screen it started.
 * Offline tests first run the update download and then turn the network off, so the drawer opens
 * Customer2 or Item2 fed from local tables. Each online screen is also checked after a rotation
 * while loading, and with the server stopped, where its progress dialogs must close.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer and item lists, the ordered-items summary, the route list, the route filter and local tables. */
public class ListsTest extends AppTestBase {

    @Test
    public void customerListShowsOrdersFiltersByRouteAndShowsDetail() throws Exception {
        // Customer 103 has an order today, so its row must show checkorder while the first row
        // shows close.
        postOrder("1", "103", "1003,", "1,", "0,", ",", "");
        NavigationDrawer home = signInHome();
        choose(home, 0);
        Customer screen = open(nextStarted(home));
        ListView list = screen.findViewById(R.id.lstcustomer);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 6);
        assertCustomerRow(list, 0, "Shree Ganesh Kirana", "Andheri East", "Credit 15 days", "2450.00", R.drawable.close);
        assertCustomerRow(list, 2, "Patel Provision Store", "Dadar West", "Credit 7 days", "1180.50", R.drawable.checkorder);

        ((EditText) screen.findViewById(R.id.edtsearch)).setText("dadar");
        assertEquals(2, list.getCount());
        assertEquals("Credit 30 days", tapForDetail(list, 1));
        // A screen recreated before its list arrives still ends up with all six customers.
        assertEquals(6, rotatedWhileLoading(Customer.class, R.id.lstcustomer).getCount());
    }

    @Test
    public void offlineCustomerListComesFromTheLocalTable() throws Exception {
        // The order for customer 105 should show as checkorder in the offline list.
        postOrder("1", "105", "1003,", "1,", "0,", ",", "");
        NavigationDrawer home = signInHome();
        // The update download fills the local customer table; the test waits for it before going
        // offline.
        home.findViewById(R.id.btn_updateofline).performClick();
        DatabaseHelper db = new DatabaseHelper(app());
        waitFor(() -> db.getAllCustomerList().size() == 6);
        setOnline(false);
        choose(home, 0);
        // Offline, drawer entry 0 shows "You Are Offline" and starts Customer2 instead of
        // Customer.
        assertEquals("You Are Offline", ShadowToast.getTextOfLatestToast());
        Customer2 screen = open(nextStarted(home));
        ListView list = screen.findViewById(R.id.lstcustomer1);
        // There is no wait because the offline list is read from the local table as the screen
        // opens. Its rows are in name order, unlike the online list.
        assertEquals(6, list.getCount());
        assertCustomerRow(list, 0, "Jai Hind Traders", "Thane Station Road", "Credit 15 days", "320.00", R.drawable.checkorder);
        assertCustomerRow(list, 1, "Mahalaxmi Super Market", "Dadar West", "Credit 30 days", "5600.00", R.drawable.close);

        EditText search = screen.findViewById(R.id.edtsearch1);
        // Upper-case text still matches two customers, an unknown route matches none, and empty
        // text restores all six.
        search.setText("THANE");
        assertEquals(2, list.getCount());
        assertEquals("Cash only", tapForDetail(list, 1));
        search.setText("Borivali");
        assertEquals(0, list.getCount());
        search.setText("");
        assertEquals(6, list.getCount());
    }

    @Test
    public void itemListIsStoredAndShownOffline() throws Exception {
        // Item 1001 gets quantity 5 and 2 cases, and its row reads "2/5": cases first, then
        // quantity.
        postOrder("1", "101", "1001,", "5,", "2,", ",", "");
        NavigationDrawer home = signInHome();
        choose(home, 1);
        Item screen = open(nextStarted(home));
        ListView list = screen.findViewById(R.id.lstitem);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Parle-G Biscuit 500g", text(row, R.id.tvtitle));
        assertEquals("Itemcode:1001", text(row, R.id.tvitmcode));
        assertEquals("Stock:240", text(row, R.id.tvitmstock));
        assertEquals("2/5", text(row, R.id.tvitmorder));
        // Opening the online item list also stores the five items locally.
        assertEquals(5, new DatabaseHelper(app()).getAllNotes().size());
        assertEquals(5, rotatedWhileLoading(Item.class, R.id.lstitem).getCount());

        // With the server stopped, revisiting the customer list and then the item list shows one
        // progress dialog each, two in all, and both must be dismissed.
        api.stop();
        closesItsDialogs(2, () -> {
            choose(home, 0);
            open(nextStarted(home));
            choose(home, 1);
            open(nextStarted(home));
        });

        // Offline, Item2 lists the local items in a RecyclerView in name order. The item ordered
        // above sits at position 2 and still shows "2/5".
        setOnline(false);
        choose(home, 1);
        assertEquals("You Are Offline", ShadowToast.getTextOfLatestToast());
        Item2 offline = open(nextStarted(home));
        RecyclerView rows = offline.findViewById(R.id.lstitem2);
        assertEquals(5, rows.getChildCount());
        assertEquals("Amul Butter 500g", text(rows.getChildAt(0), R.id.tvtitle));
        assertEquals("Stock:40", text(rows.getChildAt(0), R.id.tvitmstock));
        assertEquals("Parle-G Biscuit 500g", text(rows.getChildAt(2), R.id.tvtitle));
        assertEquals("2/5", text(rows.getChildAt(2), R.id.tvitmorder));
    }

    @Test
    public void summaryListsOnlyItemsOrderedTodayAndNeedsAConnection() throws Exception {
        // Three units of 1002 and two cases of 1005 are ordered today, so the summary should show
        // "0/3" and "2/0", cases before quantity.
        postOrder("1", "101", "1002,", "3,", "0,", ",", "");
        postOrder("1", "104", "1005,", "0,", "2,", ",", "");
        NavigationDrawer home = signInHome();
        choose(home, 4);
        SummarySalesOrder2 screen = open(nextStarted(home));
        ListView list = screen.findViewById(R.id.orderitem);
        waitFor(() -> list.getAdapter() != null);
        // Only the two ordered items appear, out of five.
        assertEquals(2, list.getCount());
        assertEquals("Maggi Noodles 70g", text(list.getAdapter().getView(0, null, list), R.id.tvtitle));
        assertEquals("0/3", text(list.getAdapter().getView(0, null, list), R.id.tvitmorder));
        assertEquals("2/0", text(list.getAdapter().getView(1, null, list), R.id.tvitmorder));
        assertEquals(2, rotatedWhileLoading(SummarySalesOrder2.class, R.id.orderitem).getCount());

        // With the server stopped, the summary's one progress dialog must still close.
        api.stop();
        closesItsDialogs(1, () -> {
            choose(home, 4);
            open(nextStarted(home));
        });

        // The summary needs a connection: offline gives a toast and starts no screen.
        setOnline(false);
        choose(home, 4);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(home));
    }

    @Test
    public void routeListShowsTheRouteNamesOnEveryVisit() {
        signInHome();
        // Two visits check that the list is built fresh each time with all three routes.
        for (int visit = 0; visit < 2; visit++) {
            Route screen = open(new Intent(app(), Route.class));
            ListView list = screen.findViewById(R.id.lstroute);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(3, list.getCount());
            assertEquals("Andheri East", text(list.getAdapter().getView(0, null, list), R.id.tvtitle));
            assertEquals("Thane Station Road", text(list.getAdapter().getView(2, null, list), R.id.tvtitle));
        }
        assertEquals(3, rotatedWhileLoading(Route.class, R.id.lstroute).getCount());
        api.stop();
        // With the server stopped, opening Route must show one progress dialog and close it.
        closesItsDialogs(1, () -> open(new Intent(app(), Route.class)));
    }

    @Test
    public void localTablesGiveBackWhatWasStoredInNameOrder() {
        // No server is used here, only the local database.
        DatabaseHelper db = new DatabaseHelper(app());
        // Two customers are inserted in reverse name order; index 1 returning the one inserted
        // first shows the list comes back sorted by name.
        db.insertCustomerNote("Om Sai General Stores", "102", "Andheri East", "1", "0.00", "Cash only", "1");
        db.insertCustomerNote("Jai Hind Traders", "105", "Thane Station Road", "0", "320.00", "Credit 15 days", "1");
        HashMap<String, String> customer = db.getAllCustomerList().get(1);
        assertEquals("Om Sai General Stores|102|Andheri East|1|0.00|Cash only", customer.get("custname") + "|"
                + customer.get("custcode") + "|" + customer.get("rname") + "|" + customer.get("CustOrder") + "|"
                + customer.get("balance") + "|" + customer.get("Custloginfo"));

        // The arguments come back as name, order quantity, stock, code and case count; the last
        // argument is not read back.
        db.insertNote("Maggi Noodles 70g", "3", "960", "1002", "1", "1");
        ItemModel item = db.getAllNotes().get(0);
        assertEquals("Maggi Noodles 70g|3|960|1002|1", item.getFullname() + "|" + item.gettableodr() + "|"
                + item.getItemstoke() + "|" + item.getItemcode() + "|" + item.gettableitemordercase());

        // The route inserted second comes back first, again in name order.
        db.insertRoute("Thane Station Road", "3");
        db.insertRoute("Dadar West", "2");
        assertEquals("Dadar West|2", db.getAllRoutes().get(0).getRutnanme() + "|" + db.getAllRoutes().get(0).getRutcod());

        // The arguments come back as name, customer code, route code and route name.
        db.insertCustomerName("Patel Provision Store", "103", "2", "Dadar West", "1");
        ItemModel name = db.getAllSalesOrderCustomers().get(0);
        assertEquals("Patel Provision Store|103|2|Dadar West", name.getCustname() + "|" + name.getCustcod() + "|"
                + name.getRcodeCustomer() + "|" + name.getRnameCustomer());

        // A catalogue row comes back as name, unit, code, stock, unit of measure and MRP.
        db.insertItemsOnSalesOrder("Surf Excel 1kg", "Units", "1005", "96", "6", "140", "1");
        ItemModel catalogue = db.getAllSlaesOrderItemsNames().get(0);
        assertEquals("Surf Excel 1kg|Units|1005|96|6|140", catalogue.getSalesorderitemname() + "|"
                + catalogue.getSalesorderitemunit() + "|" + catalogue.getSalesorderitemcode() + "|"
                + catalogue.getSalesorderitemstoke() + "|" + catalogue.getSalesorderitemuom() + "|"
                + catalogue.getSalesorderitemmrp());

        // All five delete methods together must leave every table empty.
        db.deleteAllCustomer();
        db.deleteAllItems();
        db.deleteAllRoute();
        db.deleteAllCustomerName();
        db.deleteAllItemsSalesOrder();
        assertTrue(db.getAllCustomerList().isEmpty() && db.getAllNotes().isEmpty() && db.getAllRoutes().isEmpty()
                && db.getAllSalesOrderCustomers().isEmpty() && db.getAllSlaesOrderItemsNames().isEmpty());
    }

    private static void assertCustomerRow(ListView list, int position, String name, String route, String info,
            String balance, int icon) {
        // Each check uses a row freshly built by the adapter, with no convertView.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.tvtitle));
        assertEquals(route, text(row, R.id.tvroute));
        assertEquals(info, text(row, R.id.Custloginfo));
        assertEquals(balance, text(row, R.id.balance));
        assertEquals(icon, iconOf(row));
    }

    /** Taps a row and returns the text of the detail dialog it opens. */
    private static String tapForDetail(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The detail text is read from lblcustomer in the most recent AlertDialog.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lblcustomer)).getText().toString();
    }

    /**
     * Gives the resource id the row icon's drawable was created from; AdaptersTest uses it too.
     */
    static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgisorder)).getDrawable()).getCreatedFromResId();
    }

}
