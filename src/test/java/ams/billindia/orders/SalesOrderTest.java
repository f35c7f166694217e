/*
 * Drives the SalesOrder screen the way a user does: pick a route on the home screen, pick a
 * customer, pick items through a filtering dialog, then tap Save. The static helpers must run in
 * order (openSalesOrder, chooseCustomer, then pickItem or fillAndSave). Each one waits for the
 * list or dialog it needs before touching it, so SummaryTest reuses them. Online tests check what
 * api recorded, and the offline test checks the DatabaseHelper tables and the home screen's
 * pending count. A successful Save is confirmed by the summarySalesorder start it triggers.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Taking an order, online and offline, from the home screen's "Sales Order". */
public class SalesOrderTest extends AppTestBase {

    /** On the home screen, chooses the route at the given spinner position and taps "Sales Order". */
    static SalesOrder openSalesOrder(NavigationDrawer home, int route) {
        Spinner routes = home.findViewById(R.id.spinnerroute);
        // The route spinner fills asynchronously, so setSelection would be out of range until more
        // than route entries exist.
        waitFor(() -> routes.getCount() > route);
        routes.setSelection(route);
        // The selection is mirrored into the "pref" preference "position"; waiting until it is no
        // longer "0" makes SalesOrder start with that route already stored.
        waitFor(() -> !"0".equals(app().getSharedPreferences("pref", 0).getString("position", "0")));
        home.findViewById(R.id.bt_salesorder).performClick();
        SalesOrder order = open(nextStarted(home));
        // dynamicid reaching 1 is taken as the screen being ready; the helpers below use row 0
        // straight away.
        waitFor(() -> order.dynamicid == 1);
        return order;
    }

    /** Chooses the customer at the given position once the route's customers are listed. */
    static void chooseCustomer(SalesOrder order, int count, int position) {
        Spinner customers = order.findViewById(R.id.spinnercustname);
        // The count must equal the route's customers (3 for route 1 in these tests) before
        // setSelection, or the position would point into a list still loading.
        waitFor(() -> customers.getCount() == count);
        customers.setSelection(position);
        // custcode stays empty or "0" until the selection handler has set a real customer code.
        waitFor(() -> !order.custcode.isEmpty() && !"0".equals(order.custcode));
    }

    /** Taps the row's item field, types into the picker and taps the one suggestion left. */
    static void pickItem(SalesOrder order, int row, String typed) {
        order.dynamicspinner[row].performClick();
        // Clicking the row's item field opens a dialog; its AutoCompleteTextView filters the item
        // names as text is typed.
        AutoCompleteTextView items = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        items.setText(typed);
        // Exactly one match means suggestion 0 is the wanted item, for example "Parl" leaves only
        // Parle-G Biscuit 500g.
        waitFor(() -> items.getAdapter().getCount() == 1);
        items.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup's ListView has no children until it has laid out, and performItemClick needs a
        // laid-out row.
        waitFor(() -> suggestions.getChildCount() > 0);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    /** Fills two rows (Parle-G: 2 cases + 3 pieces; Tata Salt: 5 pieces), a remark, and taps Save. */
    static void fillAndSave(SalesOrder order) {
        pickItem(order, 0, "Parl");
        order.dynamicedittxtcash.get(0).setText("2");
        order.dynamicedittxtqty.get(0).setText("3");
        // Only row 0 exists when the screen opens, so Add must create row 1 before it is picked.
        order.btnadd.performClick();
        pickItem(order, 1, "Tata");
        // Row 1 gets no case count. The online save sends it as Case=0, and the offline save
        // stores an empty string (see the "/5" below).
        order.dynamicedittxtqty.get(1).setText("5");
        ((TextView) order.findViewById(R.id.txremarks)).setText("deliver Monday");
        order.btnsave.performClick();
    }

    @Test
    public void onlineOrderIsSavedAndOpensTheSummary() {
        SalesOrder order = openSalesOrder(signInHome(), 1);
        chooseCustomer(order, 3, 1);
        // Choosing a customer pops an address dialog. The check waits for the dialog that has
        // custadd, not just any latest dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custadd) != null);
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("12 MIDC Road, Andheri East, Mumbai", ((TextView) address.findViewById(R.id.custadd)).getText().toString());
        assertEquals("9820012345", ((TextView) address.findViewById(R.id.cust_phone)).getText().toString());
        assertEquals("27ABCPG1234K1Z2", ((TextView) address.findViewById(R.id.gstno)).getText().toString());
        assertEquals("2450.00", ((TextView) address.findViewById(R.id.balance)).getText().toString());
        // Dismissed so that the item picker opened by fillAndSave is the latest dialog that
        // pickItem reads.
        address.dismiss();

        fillAndSave(order);

        Intent summary = nextStarted(order);
        assertEquals(summarySalesorder.class.getName(), summary.getComponent().getClassName());
        assertEquals("Shree Ganesh Kirana", summary.getStringExtra("custname"));
        List<Map<String, String>> orders = api.orders();
        assertEquals(1, orders.size());
        Map<String, String> saved = orders.get(0);
        // Route position 1 is sent as rcode 1, and the customer at position 1 is code 101.
        assertEquals("1|101|ravi|deliver Monday", saved.get("rcode") + "|" + saved.get("custcode") + "|"
                + saved.get("smaname") + "|" + saved.get("remarks"));
        // newitmmrp falls back to each item's own MRP (40 and 28) when no new MRP is typed.
        assertEquals("[{Id=1, TId=1, ItemId=1001, Qty=3, Case=2, newitmmrp=40}, "
                + "{Id=2, TId=1, ItemId=1003, Qty=5, Case=0, newitmmrp=28}]", api.lines(saved.get("Id")).toString());
    }

    @Test
    public void withTheServerDownSaveSaysTryAgainAndAnEmptyScreenIgnoresIt() {
        NavigationDrawer home = signInHome();
        SalesOrder order = openSalesOrder(home, 1);
        chooseCustomer(order, 3, 1);
        pickItem(order, 0, "Tata");
        order.dynamicedittxtqty.get(0).setText("5");
        // With the server stopped, Save must fail with a toast and start no summary screen.
        api.stop();
        closesItsDialogs(1, () -> order.btnsave.performClick());
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(order));

        // A second SalesOrder is opened with no customer or items; Save on it must start nothing.
        home.findViewById(R.id.bt_salesorder).performClick();
        SalesOrder early = open(nextStarted(home));
        early.btnsave.performClick();
        assertNull(startedScreen(early));
    }

    /** Online, Shree Ganesh Kirana: rows Parle-G, Amul Butter, Tata Salt of 1 piece each, Tata Salt at new MRP 31. */
    static SalesOrder threeRowsLastAtMrp31() {
        SalesOrder order = openSalesOrder(signInHome(), 1);
        chooseCustomer(order, 3, 1);
        String[] typed = {"Parl", "Amul", "Tata"};
        for (int row = 0; row < 3; row++) {
            // Row 0 already exists, so Add runs only before rows 1 and 2.
            if (row > 0) order.btnadd.performClick();
            pickItem(order, row, typed[row]);
            order.dynamicedittxtqty.get(row).setText("1");
        }
        // Only the last row gets a new MRP, so any shift in row indexes after a delete shows up as
        // the wrong MRP.
        order.dynamicedittxtnewmrp.get(2).setText("31");
        return order;
    }

    @Test
    public void deletingAMiddleRowKeepsTheLaterRowsMrp() {
        SalesOrder order = threeRowsLastAtMrp31();
        // Deleting row 1 asks for confirmation; answer(true) confirms it and runs the looper.
        order.btndelete[1].performClick();
        OrderTestBase.answer(true);
        order.btnsave.performClick();

        nextStarted(order);
        // Row 2 keeps MRP 31 after row 1 goes: in each "item|pieces|cases|mrp" the 40 belongs to
        // Parle-G and the 31 to Tata Salt.
        assertEquals("1001|1|0|40 1003|1|0|31", lines(api.lines(api.orders().get(0).get("Id"))));
    }

    @Test
    public void deletingTheFirstRowThenTheSecondSavesOnlyTheThird() {
        SalesOrder order = threeRowsLastAtMrp31();
        // The second row's delete button is held before the first delete, so the click reaches
        // that row's own button whatever btndelete holds afterwards.
        View second = order.btndelete[1];
        order.btndelete[0].performClick();
        OrderTestBase.answer(true);
        second.performClick();
        OrderTestBase.answer(true);
        order.btnsave.performClick();

        nextStarted(order);
        assertEquals("1003|1|0|31", lines(api.lines(api.orders().get(0).get("Id"))));
    }

    @Test
    public void offlineOrderIsStoredLocallyAndOpensTheSummary() {
        NavigationDrawer online = signInHome();
        // Update must finish online (3 routes, 6 customers, 5 items in the local tables) before
        // going offline, because the offline screens read only those tables.
        online.findViewById(R.id.btn_updateofline).performClick();
        DatabaseHelper db = new DatabaseHelper(app());
        waitFor(() -> db.getAllSalesOrderCustomers().size() == 6 && db.getAllSlaesOrderItemsNames().size() == 5
                && db.getAllRoutes().size() == 3);
        setOnline(false);
        // Signing in again while offline gives a home screen that reads the local tables; its
        // pending-order count starts at 0.
        NavigationDrawer home = open(nextStarted(typeSignIn(GSTIN, "ravi", "ravi123")));
        TextView count = home.findViewById(R.id.totleofline);
        assertEquals("0", count.getText().toString());

        SalesOrder order = openSalesOrder(home, 1);
        // Offline, the same customer, Shree Ganesh Kirana, is at position 2 of the 3 listed.
        chooseCustomer(order, 3, 2);
        fillAndSave(order);

        Intent summary = nextStarted(order);
        assertEquals(summarySalesorder.class.getName(), summary.getComponent().getClassName());
        // Nothing reaches the server; the order exists only in the local tables.
        assertEquals(0, api.orders().size());
        List<OrderModel> stored = db.getAllOrders();
        assertEquals(1, stored.size());
        OrderModel header = stored.get(0);
        assertEquals("1|101|Shree Ganesh Kirana|Andheri East|deliver Monday", header.getRcode() + "|"
                + header.getCustcode() + "|" + header.getCustname() + "|" + header.getFinalroute() + "|" + header.getRemarks());
        // The summary is given the local row id under "oflineorderID" to load the stored lines.
        assertEquals(Long.parseLong(header.getOrderId()), summary.getLongExtra("oflineorderID", 0));
        StringBuilder lines = new StringBuilder();
        for (OrderModel line : db.getAllOrderItemDetails(Long.parseLong(header.getOrderId()))) {
            lines.append(line.getItemcode()).append(' ').append(line.getItemname()).append(' ').append(line.getItemcash())
                    .append('/').append(line.getQty()).append(' ').append(line.getNewitmmrp()).append(';');
        }
        // Each line reads "code name cases/pieces mrp"; Tata Salt's empty case field is stored as
        // "".
        assertEquals("1001 Parle-G Biscuit 500g 2/3 40;1003 Tata Salt 1kg /5 28;", lines.toString());
        // The pending count is refreshed only in onResume, so it shows 1 only after this call.
        home.onResume();
        assertEquals("1", count.getText().toString());
    }
}
