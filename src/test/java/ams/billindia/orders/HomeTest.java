/*
 * Checks the home screen and what it rests on: sign-in with and without a network, the user header
 * and route spinner, the drawer, the offline download into local tables, the day count and the
 * connectivity check. setOnline switches the shadow network between calls, so the same sign-in
 * takes the online or the offline branch. Offline behaviour depends on what an earlier online
 * session stored: the last sign-in, routes in DatabaseHelper, and the "oflinedatasaveddate"
 * preference. Tests set that preference back a day to make the home screen wipe its stored data.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Offline sign-in, the home screen, the offline download, and the rules they rest on. */
public class HomeTest extends AppTestBase {

    @Test
    public void offlineSignInComparesWithTheLastOnlineOne() {
        // With no network and no earlier sign-in, any values are refused and no screen starts.
        setOnline(false);
        Login fresh = typeSignIn("0", "0", "0");
        assertEquals("Invalid login detail", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(fresh));
        // One online sign-in must come first, because the offline branch compares the typed values
        // with it.
        setOnline(true);
        signInHome();
        setOnline(false);
        // Offline, the same three values pass with an offline toast and start the home screen.
        Login login = typeSignIn(GSTIN, "ravi", "ravi123");
        assertEquals("Login Ofline", ShadowToast.getTextOfLatestToast());
        assertEquals(NavigationDrawer.class.getName(), startedScreen(login).getComponent().getClassName());

        // A wrong password offline is refused the same way as a first-time sign-in.
        login = typeSignIn(GSTIN, "ravi", "wrong");
        assertEquals("Invalid login detail", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(login));
    }

    @Test
    public void homeShowsUserCountsAndRoutesAndOpensTheDrawer() throws Exception {
        // One order posted today should make the order total read 1 while the offline counter
        // stays at 0.
        postOrder("1", "101", "1001,", "2,", "0,", ",", "");
        NavigationDrawer home = signInHome();
        Spinner routes = home.findViewById(R.id.spinnerroute);
        // The route list and the total both come from the server after the screen opens, so the
        // test waits for both. Four spinner entries are the header plus three routes.
        waitFor(() -> routes.getCount() == 4 && "1".equals(text(home, R.id.totle)));
        assertEquals("Ravi Kumar", text(home, R.id.text_firmname));
        assertEquals("ravi", text(home, R.id.user_name));
        assertEquals(GSTIN, text(home, R.id.UserGSTIN));
        assertEquals(day(0), text(home, R.id.text_dateTime));
        assertEquals("0", text(home, R.id.totleofline));
        assertEquals(Arrays.asList("Select Route", "Andheri East", "Dadar West", "Thane Station Road"), items(routes));
        // The listener stores the chosen spinner position as a string under "position"; selection
        // 2 is stored as "2".
        routes.setSelection(2);
        waitFor(() -> "2".equals(prefs().getString("position", null)));

        home.findViewById(R.id.imgdrawer).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView entries = home.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) titles.add(((NavDrawerItem) entries.getItemAtPosition(i)).getTitle());
        assertEquals(Arrays.asList("Customer list", "Item", "Sales Order", "Online Orders", "Summary Sales Order",
                "Offline Orders", "Update"), titles);
        // Entry 1 is the second title; tapping it closes the drawer and starts Item.
        choose(home, 1);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(Item.class.getName(), startedScreen(home).getComponent().getClassName());

        // Back on the home screen finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineHomeTakesLocalRoutesAndWipesAnEarlierDaysData() {
        // The online sign-in writes the three routes to the local table; waiting ensures they
        // exist before the network goes off.
        signInHome();
        DatabaseHelper db = new DatabaseHelper(app());
        waitFor(() -> db.getAllRoutes().size() == 3);
        setOnline(false);
        // Offline, the spinner is built from the local route table in the same order as online.
        NavigationDrawer home = open(nextStarted(typeSignIn(GSTIN, "ravi", "ravi123")));
        Spinner routes = home.findViewById(R.id.spinnerroute);
        assertEquals(Arrays.asList("Select Route", "Andheri East", "Dadar West", "Thane Station Road"), items(routes));
        routes.setSelection(3);
        waitFor(() -> "3".equals(prefs().getString("position", null)));

        // With the saved date set to yesterday, the next home screen treats the stored data as
        // stale. It deletes the routes, shows the toast and leaves only the "Select Route" header.
        prefs().edit().putString("oflinedatasaveddate", day(-1)).commit();
        NavigationDrawer later = open(new Intent(app(), NavigationDrawer.class));
        assertEquals("Offline Data Cleaned, Go Online and Update It", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllRoutes().isEmpty());
        Spinner none = later.findViewById(R.id.spinnerroute);
        assertEquals(Arrays.asList("Select Route"), items(none));

        // Back online, drawer entry 6 ("Update") downloads again, and the open screen's spinner
        // refills to four entries.
        setOnline(true);
        choose(later, 6);
        waitFor(() -> none.getCount() == 4);
        none.setSelection(2);
        waitFor(() -> "2".equals(prefs().getString("position", null)));
    }

    @Test
    public void updateFillsTheLocalTablesOrSaysNoInternet() {
        NavigationDrawer home = signInHome();
        DatabaseHelper db = new DatabaseHelper(app());
        // The update button stores today's date at once; the assertion right after the click runs
        // before any download has answered.
        home.findViewById(R.id.btn_updateofline).performClick();
        assertEquals(day(0), prefs().getString("oflinedatasaveddate", null));
        waitFor(() -> tablesFilled(db));
        assertEquals("Jai Hind Traders", db.getAllCustomerList().get(0).get("custname"));
        assertEquals("Thane Station Road", db.getAllCustomerList().get(0).get("rname"));
        assertEquals("Dadar West", db.getAllSalesOrderCustomers().get(1).getRnameCustomer());
        assertEquals("275", db.getAllSlaesOrderItemsNames().get(0).getSalesorderitemmrp());
        assertEquals("Parle-G Biscuit 500g", db.getAllNotes().get(2).getFullname());

        // Emptying three tables and backdating the date shows that the drawer's Update entry
        // refills the tables and stamps today again.
        db.deleteAllCustomer();
        db.deleteAllItems();
        db.deleteAllRoute();
        prefs().edit().putString("oflinedatasaveddate", day(-1)).commit();
        choose(home, 6);
        waitFor(() -> tablesFilled(db));
        assertEquals(day(0), prefs().getString("oflinedatasaveddate", null));
        // Every dialog shown so far, progress dialogs included, must be closed after a successful
        // update.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        // With the server stopped, each of the five downloads fails. The update must still show
        // five more progress dialogs and dismiss them all.
        api.stop();
        closesItsDialogs(5, () -> home.findViewById(R.id.btn_updateofline).performClick());

        // Offline, the button and the drawer entry both stop at "No Internet". The reset in
        // between keeps the second check from seeing the first toast.
        setOnline(false);
        home.findViewById(R.id.btn_updateofline).performClick();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        choose(home, 6);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics gives the bitmap real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuImageStandsOutOnTheToolbarAndTheDrawer() {
        NavigationDrawer home = signInHome();
        // The pixel at (24,24) of the menu image must differ in brightness from the toolbar by
        // more than 100, and from white by more than 30, so it shows on both backgrounds.
        int image = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imgdrawer)).getDrawable()).getBitmap().getPixel(24, 24);
        int toolbar = ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor();
        assertTrue(Math.abs(brightness(image) - brightness(toolbar)) > 100);
        assertTrue(Math.abs(brightness(image) - brightness(Color.WHITE)) > 30);
    }

    /**
     * Weighted brightness from 0 to 255. White gives 255·1000/1000 = 255; pure red gives
     * 255·299/1000 = 76.
     */
    private static int brightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    @Test
    public void dayCountIsZeroOnlyOnTheSaveDay() {
        NavigationDrawer home = signInHome();
        // Two equal dates give 0; a second date one day before the first gives "-1", so the result
        // is signed.
        assertEquals("0", home.getCountOfDays(day(0), day(0)));
        assertEquals("-1", home.getCountOfDays(day(0), day(-1)));
        // a created date after today counts from itself, one before today from today
        assertEquals("0", home.getCountOfDays(day(3), day(3)));
        // day(-5) is before today, so counting starts from today and reaches day(2) in 2 days, not
        // 7.
        assertEquals("2", home.getCountOfDays(day(-5), day(2)));
    }

    @Test
    public void connectionIsOnlyAConnectedActiveNetwork() {
        // Signing in creates both Login and the home screen, whose instances the two checks use as
        // their Context.
        signInHome();
        assertTrue(ConnectionReceiver.isConnected());
        assertTrue(ConnectionReceiver.isConnected1());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting is present but not connected, so both checks must say
        // false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(ConnectionReceiver.isConnected());
        assertFalse(ConnectionReceiver.isConnected1());
        // With no active network at all, both checks must also say false.
        setOnline(false);
        assertFalse(ConnectionReceiver.isConnected());
        assertFalse(ConnectionReceiver.isConnected1());
    }

    private static boolean tablesFilled(DatabaseHelper db) {
        // The counts match the server's data: six customers in two tables, five items in two
        // tables, and three routes.
        return db.getAllSalesOrderCustomers().size() == 6 && db.getAllNotes().size() == 5
                && db.getAllSlaesOrderItemsNames().size() == 5 && db.getAllRoutes().size() == 3
                && db.getAllCustomerList().size() == 6;
    }

    /**
     * Reads the entries through adapter positions so a whole spinner can be compared with a list.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) out.add(spinner.getItemAtPosition(i));
        return out;
    }
}
