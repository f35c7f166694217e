/*
 * Exercises the order edit screen, salesorder_update, for orders held by the api and for orders
 * saved in the local database. Online tests post an order, sign in, open drawer entry 3 and tap
 * Update on the first list row. Offline tests save orders with saveOffline and open them from
 * drawer entry 5. Item rows are read by child index, so the constants below must follow the row
 * layout. Results are checked on screen and in either the api's stored lines or DatabaseHelper.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing an online and an offline order on salesorder_update. */
public class OrderEditTest extends OrderTestBase {
    // Children of an item row on the edit screen.
    static final int ITEM = 0, NEW_MRP = 2, CASES = 6, PIECES = 7, DELETE = 8;

    /**
     * Each child of linearmain is one item row, so its child count is the number of rows on
     * screen.
     */
    static ViewGroup rows(salesorder_update edit) {
        return edit.findViewById(R.id.linearmain);
    }

    /**
     * The cast assumes the child at that index is an EditText, so callers pass one of the field
     * constants.
     */
    static EditText field(salesorder_update edit, int row, int child) {
        return (EditText) ((ViewGroup) rows(edit).getChildAt(row)).getChildAt(child);
    }

    /**
     * With yes false the row and the server line are expected to stay, as the first deleteRow in
     * editOnlineOrderAndUpdate shows.
     */
    static void deleteRow(salesorder_update edit, int row, boolean yes) {
        ((ViewGroup) rows(edit).getChildAt(row)).getChildAt(DELETE).performClick();
        answer(yes);
    }

    /**
     * Gives null while the spinner has no selection, so waitFor conditions that compare against a
     * name stay false until it fills instead of throwing.
     */
    static String selected(salesorder_update edit, int spinner) {
        Object item = ((Spinner) edit.findViewById(spinner)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /** Taps a row's item field and picks an item from the popup's suggestions. */
    static void pickItem(salesorder_update edit, int row, String name) {
        // Clicking the item field opens a dialog that holds the AutoCompleteTextView, and the test
        // reads it from the latest dialog.
        field(edit, row, ITEM).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        AutoCompleteTextView items = popup.findViewById(R.id.items);
        // A separate ListView over the same adapter supplies the parent and row view that the
        // item-click listener receives, so the pick is delivered without opening a dropdown.
        ListView suggestions = new ListView(edit);
        suggestions.setAdapter(items.getAdapter());
        // The scan has no upper bound, so name must exactly match one of the adapter's items.
        int position = 0;
        while (!name.equals(items.getAdapter().getItem(position))) position++;
        AdapterView.OnItemClickListener click = items.getOnItemClickListener();
        // The position is passed as both position and id.
        click.onItemClick(suggestions, suggestions.getAdapter().getView(position, null, suggestions), position, position);
    }

    /** Signs in, opens the drawer entry and taps Update on the first order; returns the edit screen. */
    static salesorder_update editFirst(int drawerEntry) {
        salesordermain list = fromDrawer(signInHome(), drawerEntry);
        // The RecyclerView gains children only after the list loads, so the first row exists once
        // the count is above zero.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.list_salesordermain)).getChildCount() > 0);
        ((RecyclerView) list.findViewById(R.id.list_salesordermain)).getChildAt(0)
                .findViewById(R.id.but_update).performClick();
        // nextStarted gives the intent the Update tap started, and open builds the edit screen
        // from it.
        return open(nextStarted(list));
    }

    @Test
    public void editOnlineOrderAndUpdate() {
        // The comma-terminated lists give each line's item id, pieces, cases and MRP in step, so
        // the first line is 1001 with 5 pieces, 1 case and MRP 40.
        String id = postOrder("1", "101", "1001,1003,1004,", "5,2,1,", "1,0,0,", "40,28,275,", "old");
        salesorder_update edit = editFirst(3);
        waitFor(() -> rows(edit).getChildCount() == 3);
        // Rows and the customer spinner fill separately, so each is waited for before either is
        // read.
        waitFor(() -> "Shree Ganesh Kirana".equals(selected(edit, R.id.spinner_custname)));
        assertEquals("Andheri East", selected(edit, R.id.spinner_route));
        assertEquals("Parle-G Biscuit 500g", field(edit, 0, ITEM).getText().toString());
        assertEquals("5", field(edit, 0, PIECES).getText().toString());

        field(edit, 1, PIECES).setText("7");
        field(edit, 1, NEW_MRP).setText("27");
        pickItem(edit, 2, "Maggi Noodles 70g");
        // Picking Maggi over row 2's item 1004 clears its pieces, which is why the next Add is
        // refused.
        assertEquals("", field(edit, 2, PIECES).getText().toString());
        field(edit, 2, CASES).setText("2");
        edit.findViewById(R.id.btn_add).performClick();
        assertEquals(3, rows(edit).getChildCount());
        // With only cases filled, Add leaves the row count at 3 and asks for quantity, so pieces
        // is the field Add requires.
        assertEquals("please Enter Qty.", ShadowToast.getTextOfLatestToast());
        field(edit, 2, PIECES).setText("4");
        edit.findViewById(R.id.btn_add).performClick();
        assertEquals(4, rows(edit).getChildCount());
        pickItem(edit, 3, "Surf Excel 1kg");
        field(edit, 3, PIECES).setText("6");

        deleteRow(edit, 0, false);
        deleteRow(edit, 0, true);
        // Deleting hits the server before Update: the api already holds 2 of the 3 original lines,
        // while the new rows are only sent on Update.
        waitFor(() -> rows(edit).getChildCount() == 3);
        assertEquals(2, api.lines(id).size());

        ((EditText) edit.findViewById(R.id.textview_remarks)).setText("new");
        edit.findViewById(R.id.btnupdate).performClick();
        Intent summary = nextStarted(edit);
        // Update starts summarySalesorder and passes the customer name as custname.
        assertEquals(summarySalesorder.class.getName(), summary.getComponent().getClassName());
        assertEquals("Shree Ganesh Kirana", summary.getStringExtra("custname"));
        assertEquals(3, api.lines(id).size());
        // After Update the server lines follow the screen rows in order: 1003 with the edited 7
        // pieces and MRP 27, row 2 as 1002 in place of 1004, and Surf Excel as 1005 with MRP 140,
        // which the pick filled in because it was never typed.
        assertEquals("1003|7|0|27 1002|4|2|14 1005|6|0|140", lines(api.lines(id)));
        assertEquals("new", api.orders().get(0).get("remarks"));
    }

    @Test
    public void deletingTwoLinesKeepsTheThirdOnTheServerAndTheScreen() {
        // The third line is 1004 with 10 pieces, and deleting row 0 twice should leave only it.
        String id = postOrder("1", "101", "1001,1003,1004,", "5,2,10,", "3,0,0,", "40,28,275,", "");
        salesorder_update edit = editFirst(3);
        waitFor(() -> rows(edit).getChildCount() == 3);
        deleteRow(edit, 0, true);
        // Each delete is waited for before the next, since row 0 becomes the following line once a
        // row is removed.
        waitFor(() -> rows(edit).getChildCount() == 2);
        deleteRow(edit, 0, true);
        waitFor(() -> rows(edit).getChildCount() == 1);
        // The surviving server line keeps its original 10 pieces and MRP 275.
        assertEquals("1004|10|0|275", lines(api.lines(id)));
        assertEquals("Amul Butter 500g", field(edit, 0, ITEM).getText().toString());
    }

    @Test
    public void updateChecksRouteCustomerItemAndPieces() {
        String id = postOrder("1", "101", "1001,1003,1004,", "5,2,1,", "1,0,0,", "40,28,275,", "old");
        salesorder_update edit = editFirst(3);
        waitFor(() -> rows(edit).getChildCount() == 3);
        waitFor(() -> "Shree Ganesh Kirana".equals(selected(edit, R.id.spinner_custname)));
        Spinner route = edit.findViewById(R.id.spinner_route), customer = edit.findViewById(R.id.spinner_custname);

        // Index 0 of each spinner is the unchosen entry, which is what triggers the customer
        // message here.
        customer.setSelection(0);
        assertEquals(" PLease select customer name", toastAfter(edit.findViewById(R.id.btnupdate)));
        customer.setSelection(1);
        field(edit, 0, ITEM).setText("");
        assertEquals(" PLease Enter  Item", toastAfter(edit.findViewById(R.id.btnupdate)));
        field(edit, 0, ITEM).setText("Parle-G Biscuit 500g");
        field(edit, 0, PIECES).setText("");
        assertEquals(" PLease Enter  qty", toastAfter(edit.findViewById(R.id.btnupdate)));
        field(edit, 0, PIECES).setText("9");
        field(edit, 1, PIECES).setText("");
        // Faults in the second row give the shorter, lower-case messages, unlike those for row 0.
        assertEquals("please Enter Qty", toastAfter(edit.findViewById(R.id.btnupdate)));
        field(edit, 1, PIECES).setText("3");
        field(edit, 1, ITEM).setText("");
        assertEquals("please Select Item", toastAfter(edit.findViewById(R.id.btnupdate)));
        route.setSelection(0);
        // With every other field valid, an unchosen route alone blocks Update.
        assertEquals(" PLease select route", toastAfter(edit.findViewById(R.id.btnupdate)));
        settle();
        assertEquals(null, startedScreen(edit));
        // None of the refused Updates started a screen or changed the server's lines, which still
        // match what postOrder sent.
        assertEquals("1001|5|1|40 1003|2|0|28 1004|1|0|275", lines(api.lines(id)));
    }

    @Test
    public void editScreenClosesItsRouteDialogWhenTheServerIsDown() {
        // The order is posted while the api is up so the list can show it; stopping the api
        // afterwards affects only the edit screen's loading.
        postOrder("1", "101", "1001,", "5,", "1,", "40,", "");
        salesordermain list = fromDrawer(signInHome(), 3);
        waitFor(() -> OrderListTest.rows(list) == 1);
        api.stop();
        // The test name ties the count 1 passed to closesItsDialogs to the edit screen's route
        // dialog.
        closesItsDialogs(1, () -> {
            OrderListTest.row(list, 0).findViewById(R.id.but_update).performClick();
            open(nextStarted(list));
        });
    }

    @Test
    public void itemFieldKeepsCatalogueNamesFirstOneTooAndClearsOthers() {
        postOrder("1", "101", "1003,", "2,", "0,", "28,", "");
        salesorder_update edit = editFirst(3);
        waitFor(() -> rows(edit).getChildCount() == 1);
        EditText item = field(edit, 0, ITEM), remarks = edit.findViewById(R.id.textview_remarks);
        String[][] typedAndKept = {{"Amul Butter 500g", "Amul Butter 500g"}, {"Tata Salt 1kg", "Tata Salt 1kg"},
                {"Tata Salt", ""}, {"Zzz", ""}};
        // Focus moves to the item field and then away to remarks so its focus-lost handling runs.
        // Only exact catalogue names are kept, so "Tata Salt" and "Zzz" come back empty.
        for (String[] c : typedAndKept) {
            item.setText(c[0]);
            item.requestFocus();
            remarks.requestFocus();
            assertEquals(c[1], item.getText().toString());
        }
    }

    @Test
    public void editOfflineOrderRewritesTheLocalOrder() {
        NavigationDrawer home = signInHome();
        downloadForOffline(home);
        // Each array gives one line's item name, pieces, cases, MRP and one more value, and the
        // returned id keys the order in DatabaseHelper.
        long id = saveOffline("1", "101", "Shree Ganesh Kirana", "Andheri East", "old",
                new String[] {"Parle-G Biscuit 500g", "5", "1", "38", "12"},
                new String[] {"Tata Salt 1kg", "2", "", "28", "1"});
        // The connection is reported down before the local list is opened.
        setOnline(false);
        salesordermain list = fromDrawer(home, 5);
        ((RecyclerView) list.findViewById(R.id.list_salesordermain)).getChildAt(0)
                .findViewById(R.id.but_update).performClick();
        salesorder_update first = open(nextStarted(list));
        assertEquals(2, rows(first).getChildCount());
        // The line leaves the database at once, and the delete also starts a fresh
        // salesorder_update, which is opened next while the first screen is not used again.
        deleteRow(first, 1, true);
        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals(1, db.getAllOrderItemDetails(id).size());

        salesorder_update edit = open(nextStarted(first));
        assertEquals(1, rows(edit).getChildCount());
        assertEquals("Andheri East", selected(edit, R.id.spinner_route));
        waitFor(() -> "Shree Ganesh Kirana".equals(selected(edit, R.id.spinner_custname)));
        field(edit, 0, PIECES).setText("8");
        edit.findViewById(R.id.btn_add).performClick();
        pickItem(edit, 1, "Amul Butter 500g");
        field(edit, 1, PIECES).setText("1");
        ((Spinner) edit.findViewById(R.id.spinner_custname)).setSelection(1);
        ((EditText) edit.findViewById(R.id.textview_remarks)).setText("new");
        edit.findViewById(R.id.btnupdate).performClick();

        Intent summary = nextStarted(edit);
        assertEquals(summarySalesorder.class.getName(), summary.getComponent().getClassName());
        // The summary gets the local order id as oflineorderID, and the default 0 would show the
        // extra was missing.
        assertEquals(id, summary.getLongExtra("oflineorderID", 0));
        List<OrderModel> lines = db.getAllOrderItemDetails(id);
        assertEquals(2, lines.size());
        assertEquals("Parle-G Biscuit 500g 8", lines.get(0).getItemname() + " " + lines.get(0).getQty());
        // Amul Butter's MRP of 275 was never typed, so it comes from the pick and is stored with
        // the line.
        assertEquals("Amul Butter 500g 1 275", lines.get(1).getItemname() + " " + lines.get(1).getQty()
                + " " + lines.get(1).getNewitmmrp());
        OrderModel order = db.getAllOrders().get(0);
        assertEquals("Om Sai General Stores 102 new", order.getCustname() + " " + order.getCustcode() + " " + order.getRemarks());
    }

    @Test
    public void localLineUpdateInsertsIdZeroAndOrderDeleteTakesOnlyItsLines() {
        // Two orders with one line each let the test confirm that changes to one leave the other's
        // lines alone.
        long a = saveOffline("1", "101", "Shree Ganesh Kirana", "Andheri East", "",
                new String[] {"Tata Salt 1kg", "2", "", "28", "1"});
        long b = saveOffline("2", "103", "Patel Provision Store", "Dadar West", "",
                new String[] {"Amul Butter 500g", "3", "", "275", "1"});
        DatabaseHelper db = new DatabaseHelper(app());
        // Line ids come back as strings and are parsed for the update call.
        int line = Integer.parseInt(db.getAllOrderItemDetails(a).get(0).getOrderitemid());
        db.updateOrderedItemDetails("Tata Salt 1kg", "4", "", line, a, "27", "1");
        // Passing 0 as the line id adds a new line to order a, while the existing id above rewrote
        // Tata Salt to 4 pieces at MRP 27.
        db.updateOrderedItemDetails("Maggi Noodles 70g", "6", "1", 0, a, "14", "48");
        List<OrderModel> lines = db.getAllOrderItemDetails(a);
        assertEquals(2, lines.size());
        assertEquals("4 27", lines.get(0).getQty() + " " + lines.get(0).getNewitmmrp());
        assertEquals("Maggi Noodles 70g 6 1", lines.get(1).getItemname() + " " + lines.get(1).getQty() + " " + lines.get(1).getItemcash());

        // deleteOrder(b) removes order b and its one line and leaves both of a's lines.
        db.deleteOrder(b);
        assertEquals(1, db.getAllOrders().size());
        assertEquals(0, db.getAllOrderItemDetails(b).size());
        assertEquals(2, db.getAllOrderItemDetails(a).size());
    }
}
