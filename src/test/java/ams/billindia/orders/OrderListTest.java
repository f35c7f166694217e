/*
 * Checks the order list screen, salesordermain, for orders on the api (drawer entry 3) and local
 * orders (drawer entry 5 and the home edit button). Tapping a row's relativedrawer header toggles
 * its detail lines, and the last child of a detail line deletes that line after a confirmation.
 * Row buttons delete the whole order or start salesorder_update with the order's id, customer code
 * and route. The static helpers reach rows by id and child index, and OrderEditTest uses them too.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The online and offline order lists. */
public class OrderListTest extends OrderTestBase {

    static View row(salesordermain screen, int index) {
        return ((RecyclerView) screen.findViewById(R.id.list_salesordermain)).getChildAt(index);
    }

    static int rows(salesordermain screen) {
        return ((RecyclerView) screen.findViewById(R.id.list_salesordermain)).getChildCount();
    }

    static ViewGroup lines(View row) {
        return row.findViewById(R.id.linearchild);
    }

    /** The item name shown on a detail line. */
    static String lineItem(ViewGroup lines, int index) {
        // The first child of each detail line holds the item name.
        return ((TextView) ((ViewGroup) lines.getChildAt(index)).getChildAt(0)).getText().toString();
    }

    @Test
    public void onlineOrdersListLinesDeleteAndUpdate() {
        String first = postOrder("1", "101", "1001,1003,1004,", "5,2,1,", "1,0,0,", "40,28,275,", "first");
        postOrder("2", "103", "1004,", "3,", "0,", "275,", "second");
        NavigationDrawer home = signInHome();
        salesordermain screen = fromDrawer(home, 3);
        waitFor(() -> rows(screen) == 2);
        // The upload button stays hidden on the server list.
        assertEquals(View.GONE, screen.findViewById(R.id.orderOnlineBtn).getVisibility());
        View row = row(screen, 0);
        assertEquals("Shree Ganesh Kirana", text(row, R.id.text_custname));
        assertEquals("Andheri East", text(row, R.id.text_rname));
        assertEquals("Patel Provision Store", text(row(screen, 1), R.id.text_custname));

        row.findViewById(R.id.relativedrawer).performClick();
        waitFor(() -> lines(row).getChildCount() == 3);
        assertEquals("Parle-G Biscuit 500g", lineItem(lines(row), 0));
        assertEquals("Tata Salt 1kg", lineItem(lines(row), 1));
        row.findViewById(R.id.relativedrawer).performClick();
        // The second tap both hides the lines and removes them, so reopening has to fill them
        // again, hence the second wait.
        assertEquals(View.GONE, lines(row).getVisibility());
        assertEquals(0, lines(row).getChildCount());

        row.findViewById(R.id.relativedrawer).performClick();
        waitFor(() -> lines(row).getChildCount() == 3);
        for (int k = 0; k < 2; k++) {
            ViewGroup line = (ViewGroup) lines(row).getChildAt(k);
            // The line's last child is its delete control.
            line.getChildAt(line.getChildCount() - 1).performClick();
            answer(true);
            int left = 2 - k;
            // A deleted line view is emptied rather than removed, so index k still finds the next
            // line. left copies 2 - k (2, then 1) into an effectively final local for the lambda.
            waitFor(() -> api.lines(first).size() == left && line.getChildCount() == 0);
        }
        // Only 1004 remains of the first order's three lines.
        assertEquals("1004", api.lines(first).get(0).get("ItemId"));
        View other = row(screen, 1);
        other.findViewById(R.id.relativedrawer).performClick();
        waitFor(() -> lines(other).getChildCount() == 1);
        assertEquals("Amul Butter 500g", lineItem(lines(other), 0));

        other.findViewById(R.id.but_delete).performClick();
        answer(false);
        settle();
        // Declining leaves both orders on the server; confirming removes the row and one order.
        assertEquals(2, api.orders().size());
        other.findViewById(R.id.but_delete).performClick();
        answer(true);
        waitFor(() -> rows(screen) == 1);
        assertEquals(1, api.orders().size());
        assertEquals("Successfully Delete..", ShadowToast.getTextOfLatestToast());

        row(screen, 0).findViewById(R.id.but_update).performClick();
        Intent edit = startedScreen(screen);
        assertEquals(salesorder_update.class.getName(), edit.getComponent().getClassName());
        // Update carries the server order id as TId, along with custcode and rname.
        assertEquals(first, edit.getStringExtra("TId"));
        assertEquals("101", edit.getStringExtra("custcode"));
        assertEquals("Andheri East", edit.getStringExtra("rname"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowShowsOnlyItsNewOrdersLines() {
        postOrder("1", "101", "1003,1004,", "2,1,", "0,0,", "28,275,", "a");
        postOrder("3", "105", "1002,", "4,", "0,", "14,", "b");
        salesordermain screen = fromDrawer(signInHome(), 3);
        waitFor(() -> rows(screen) == 2);
        RecyclerView list = screen.findViewById(R.id.list_salesordermain);
        // The adapter is reached through the screen's salesordermainAdapter field, and the cast to
        // a generic type is why the unchecked warning is suppressed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> orders = (RecyclerView.Adapter<RecyclerView.ViewHolder>) screen.salesordermainAdapter;
        RecyclerView.ViewHolder holder = orders.onCreateViewHolder(list, 0);
        orders.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.relativedrawer).performClick();
        waitFor(() -> lines(holder.itemView).getChildCount() == 2);
        // The same holder is rebound to order 1, as a recycled view would be.
        orders.onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.relativedrawer).performClick();
        ViewGroup shown = lines(holder.itemView);
        // Accepting 3 as well lets a holder still carrying order 0's two lines fail on the assert
        // below rather than time out. Only 1 line, Maggi Noodles, passes.
        waitFor(() -> shown.getChildCount() == 1 || shown.getChildCount() == 3);
        assertEquals("1 Maggi Noodles 70g", shown.getChildCount() + " " + lineItem(shown, 0));
    }

    @Test
    public void homeEditSalesOrderListsTheOfflineOrdersWithTheirLines() {
        saveOffline("1", "101", "Shree Ganesh Kirana", "Andheri East", "first",
                new String[] {"Tata Salt 1kg", "2", "", "28", "1"});
        NavigationDrawer home = signInHome();
        fromDrawer(home, 3);
        home.findViewById(R.id.bt_editsalesorder).performClick();
        // The home button bt_editsalesorder opens the list of local orders.
        salesordermain screen = open(nextStarted(home));
        assertEquals(1, rows(screen));
        row(screen, 0).findViewById(R.id.relativedrawer).performClick();
        // Local lines are read right after the tap, with no wait.
        assertEquals("Tata Salt 1kg", lineItem(lines(row(screen, 0)), 0));
        // An even number of taps leaves the lines expanded, and they must still show Tata Salt
        // first rather than stack copies.
        for (int k = 0; k < 200; k++) row(screen, 0).findViewById(R.id.relativedrawer).performClick();
        assertEquals("Tata Salt 1kg", lineItem(lines(row(screen, 0)), 0));
    }

    @Test
    public void offlineOrdersDeleteLocallyWhileConnected() {
        // The server order is posted first, so it can be checked at the end as untouched by the
        // local deletes.
        String online = postOrder("1", "101", "1001,1003,", "5,2,", "1,0,", "40,28,", "");
        NavigationDrawer home = signInHome();
        downloadForOffline(home);
        long local = saveOffline("2", "103", "Patel Provision Store", "Dadar West", "",
                new String[] {"Amul Butter 500g", "3", "", "275", "1"},
                new String[] {"Tata Salt 1kg", "4", "", "28", "1"},
                new String[] {"Parle-G Biscuit 500g", "1", "", "40", "12"});
        DatabaseHelper db = new DatabaseHelper(app());
        salesordermain screen = fromDrawer(home, 5);
        View row = row(screen, 0);
        row.findViewById(R.id.relativedrawer).performClick();
        ViewGroup line = (ViewGroup) lines(row).getChildAt(0);
        line.getChildAt(line.getChildCount() - 1).performClick();
        answer(true);
        // Even while connected, deleting a line from the local list removes it from the database,
        // leaving 2 of the 3.
        assertEquals(2, db.getAllOrderItemDetails(local).size());

        row.findViewById(R.id.but_update).performClick();
        OrderEditTest.deleteRow(open(nextStarted(screen)), 0, true);
        assertEquals(1, db.getAllOrderItemDetails(local).size());

        // fromDrawer is called again so the row reflects the database after the edit screen's
        // delete.
        row(fromDrawer(home, 5), 0).findViewById(R.id.but_delete).performClick();
        answer(true);
        assertEquals(0, db.getAllOrders().size());
        settle();
        assertEquals(1, api.orders().size());
        // The server order still holds both of its lines.
        assertEquals("1001|5|1|40 1003|2|0|28", lines(api.lines(online)));
    }

    @Test
    public void offlineOrdersListLinesDeleteLocallyAndUpload() {
        NavigationDrawer home = signInHome();
        downloadForOffline(home);
        long kept = saveOffline("1", "101", "Shree Ganesh Kirana", "Andheri East", "first",
                new String[] {"Parle-G Biscuit 500g", "5", "1", "38", "12"},
                new String[] {"Tata Salt 1kg", "2", "", "28", "1"});
        long dropped = saveOffline("2", "103", "Patel Provision Store", "Dadar West", "second",
                new String[] {"Amul Butter 500g", "3", "", "275", "1"});
        // With the connection down, the list shows the local orders in the order they were saved.
        setOnline(false);
        salesordermain screen = fromDrawer(home, 5);
        assertEquals(2, rows(screen));
        View row = row(screen, 0);
        assertEquals("Shree Ganesh Kirana", text(row, R.id.text_custname));
        assertEquals("Patel Provision Store", text(row(screen, 1), R.id.text_custname));

        row.findViewById(R.id.relativedrawer).performClick();
        assertEquals(2, lines(row).getChildCount());
        assertEquals("Tata Salt 1kg", lineItem(lines(row), 1));
        row.findViewById(R.id.relativedrawer).performClick();
        assertEquals(0, lines(row).getChildCount());
        row.findViewById(R.id.relativedrawer).performClick();
        ViewGroup line = (ViewGroup) lines(row).getChildAt(1);
        line.getChildAt(line.getChildCount() - 1).performClick();
        answer(true);
        // The emptied line view and the single remaining database line show that only Tata Salt
        // was removed.
        assertEquals(0, line.getChildCount());
        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals(1, db.getAllOrderItemDetails(kept).size());

        row(screen, 1).findViewById(R.id.but_delete).performClick();
        answer(true);
        // The local delete uses a different toast from the server list's delete.
        assertEquals("Delete your Order successfully....", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllOrders().size());
        assertEquals(0, db.getAllOrderItemDetails(dropped).size());

        setOnline(true);
        salesordermain again = fromDrawer(home, 5);
        // Back online, the upload button shows on the local list.
        assertEquals(View.VISIBLE, again.findViewById(R.id.orderOnlineBtn).getVisibility());
        again.findViewById(R.id.orderOnlineBtn).performClick();
        // Uploading finishes the list screen, so the test waits for that before reading the toast.
        waitFor(() -> again.isFinishing());
        assertEquals("Successfully placed  your orders online..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.orders().size());
        assertEquals("101", api.orders().get(0).get("custcode"));
        // The uploaded line keeps the locally saved MRP 38, with 5 pieces and 1 case, and the
        // local tables are emptied afterwards.
        assertEquals("1001|5|1|38", lines(api.lines(api.orders().get(0).get("Id"))));
        assertEquals(0, db.getAllOrders().size());
    }
}
