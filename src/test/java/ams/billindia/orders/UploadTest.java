/*
 * Checks the home screen's upload of locally stored orders. A shared setup downloads the offline
 * tables, stores two orders as the offline Save does, and signs in again. Each order is then
 * expected at the server with its own lines, the local table cleared, and the pending and online
 * counts updated. Other cases cover an order with an empty route code, a repeat upload, no
 * connection, and a stopped server.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home screen's upload of the offline orders. */
public class UploadTest extends OrderTestBase {

    /** Downloads the offline data, stores two orders as the offline Save does, and comes back to a new home screen. */
    static NavigationDrawer homeWithTwoOfflineOrders() {
        // The download needs a connection and fills the item table that the stored lines refer to.
        downloadForOffline(signInHome());
        saveOffline("1", "101", "Shree Ganesh Kirana", "Andheri East", "first",
                new String[] {"Parle-G Biscuit 500g", "5", "1", "38", "12"},
                new String[] {"Tata Salt 1kg", "2", "", "28", "1"});
        saveOffline("2", "103", "Patel Provision Store", "Dadar West", "second",
                new String[] {"Amul Butter 500g", "3", "", "275", "1"});
        // A fresh home screen reads the pending count after the two orders are stored.
        return signInHome();
    }

    @Test
    public void uploadSendsEachOfflineOrderWithItsLinesAndClearsThem() {
        // One online order goes first, so the uploaded ones land at indexes 1 and 2 and the online
        // total becomes 3.
        postOrder("3", "105", "1003,", "1,", "0,", "28,", "online");
        NavigationDrawer home = homeWithTwoOfflineOrders();
        assertEquals("2", text(home, R.id.totleofline));
        home.findViewById(R.id.oflinetoonline).performClick();
        waitFor(() -> api.orders().size() == 3);
        waitFor(() -> "0".equals(text(home, R.id.totleofline)));
        assertEquals("Successfully placed  your orders online..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper(app()).getAllOrders().size());
        waitFor(() -> "3".equals(text(home, R.id.totle)));

        Map<String, String> first = api.orders().get(1), second = api.orders().get(2);
        assertEquals("1 101 first", first.get("rcode") + " " + first.get("custcode") + " " + first.get("remarks"));
        // Stored cases of "1" and "" are sent as 1 and 0; each group is "item|pieces|cases|mrp".
        assertEquals("1001|5|1|38 1003|2|0|28", lines(api.lines(first.get("Id"))));
        assertEquals("2 103 second", second.get("rcode") + " " + second.get("custcode") + " " + second.get("remarks"));
        assertEquals("1004|3|0|275", lines(api.lines(second.get("Id"))));
    }

    @Test
    public void anOrderWithNoRouteCodeGoesWithTheOthersAndASecondUploadSendsNoOrderAgain() {
        // This order is stored before the others, so it is uploaded first and ends up at index 0.
        saveOffline("", "102", "Om Sai General Stores", "", "no route", new String[] {"Tata Salt 1kg", "1", "", "28", "1"});
        NavigationDrawer home = homeWithTwoOfflineOrders();
        assertEquals("3", text(home, R.id.totleofline));
        home.findViewById(R.id.oflinetoonline).performClick();
        waitFor(() -> "0".equals(text(home, R.id.totleofline)));
        // The empty route code goes to the server as 0.
        assertEquals("0 no route", api.orders().get(0).get("rcode") + " " + api.orders().get(0).get("remarks"));
        // The uploaded orders are gone from the local table, so a second upload adds nothing and
        // the server still has 3.
        home.findViewById(R.id.oflinetoonline).performClick();
        settle();
        assertEquals(3, api.orders().size());
    }

    @Test
    public void uploadWithoutConnectionOrServerKeepsTheOrders() {
        NavigationDrawer home = homeWithTwoOfflineOrders();
        setOnline(false);
        home.findViewById(R.id.oflinetoonline).performClick();
        // With no connection the upload stops at a toast; the orders and the count of 2 stay.
        assertEquals("Internet not available, try again..", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, api.orders().size());
        assertEquals(2, new DatabaseHelper(app()).getAllOrders().size());
        assertEquals("2", text(home, R.id.totleofline));

        setOnline(true);
        api.stop();
        // With the server stopped, both the home button and the orderOnlineBtn of the screen at
        // drawer entry 5 must leave both orders stored.
        closesItsDialogs(2, () -> {
            home.findViewById(R.id.oflinetoonline).performClick();
            fromDrawer(home, 5).findViewById(R.id.orderOnlineBtn).performClick();
        });
        assertEquals(2, new DatabaseHelper(app()).getAllOrders().size());
    }
}
