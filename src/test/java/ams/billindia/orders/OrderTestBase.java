package ams.billindia.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowAlertDialog;

/** Orders for the list, edit and upload tests: online through the stand-in, offline in the local tables. */
public abstract class OrderTestBase extends AppTestBase {

    /** Stores an order and its lines {name, pieces, cases, new MRP, uom} as SalesOrder's offline Save does. */
    static long saveOffline(String rcode, String custcode, String custname, String route, String remarks,
            String[]... lines) {
        DatabaseHelper helper = new DatabaseHelper(app());
        // The salesman is always "ravi", the user the other tests sign in as, so the stored order
        // belongs to the signed-in user.
        long id = helper.insertOflineOrders(GSTIN, rcode, custcode, custname, "ravi", remarks, day(0), route, "0");
        // The order id goes fourth in the call, between cases and MRP. An empty cases string, as
        // in the upload tests, reaches the server as 0.
        for (String[] l : lines) helper.insertOrderItemDetails(l[0], l[1], l[2], id, l[3], l[4]);
        return id;
    }

    /** Opens the home screen's drawer with its menu image and taps an entry; returns the screen it starts. */
    static <T extends android.app.Activity> T fromDrawer(NavigationDrawer home, int position) {
        home.findViewById(R.id.imgdrawer).performClick();
        choose(home, position);
        return open(nextStarted(home));
    }

    /** Taps the home screen's Update button and waits for the local route, customer and item tables. */
    static void downloadForOffline(NavigationDrawer home) {
        home.findViewById(R.id.btn_updateofline).performClick();
        DatabaseHelper db = new DatabaseHelper(app());
        // Waiting on all three tables (3 routes, 6 customers, 5 items) means every download has
        // finished, not just the first.
        waitFor(() -> db.getAllRoutes().size() == 3 && db.getAllSalesOrderCustomers().size() == 6
                && db.getAllSlaesOrderItemsNames().size() == 5);
    }

    /** Answers the latest yes/no dialog. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the button's handler, and anything it posts, before the test
        // checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
