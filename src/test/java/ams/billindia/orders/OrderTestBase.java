package ams.billindia.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowAlertDialog;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Orders for the list, edit and upload tests: online through the stand-in, offline in the local tables. */
public abstract class OrderTestBase extends AppTestBase {
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** Saves an order through [savesalesorder] as SalesOrder's Save does (comma lists); returns its Id. */
    static String postOrder(String rcode, String custcode, String items, String qty, String cases,
            String mrp, String remarks) {
        String form = "requestfor=savesalesorder&UserGSTIN=" + GSTIN + "&smaname=ravi&rcode=" + rcode
                + "&custcode=" + custcode + "&itemname=" + enc(items) + "&qty=" + enc(qty) + "&Case=" + enc(cases)
                + "&newitmmrp=" + enc(mrp) + "&remarks=" + enc(remarks) + "&GetDate=" + enc(TODAY);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.url")).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new JSONArray(new String(in.readAllBytes(), UTF_8)).getJSONObject(0).getString("success");
            }
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    /** Stores an order and its lines {name, pieces, cases, new MRP, uom} as SalesOrder's offline Save does. */
    static long saveOffline(String rcode, String custcode, String custname, String route, String remarks,
            String[]... lines) {
        DatabaseHelper helper = new DatabaseHelper(app());
        long id = helper.insertOflineOrders(GSTIN, rcode, custcode, custname, "ravi", remarks, TODAY, route, "0");
        for (String[] l : lines) helper.insertOrderItemDetails(l[0], l[1], l[2], id, l[3], l[4]);
        return id;
    }

    /** Opens the home screen's drawer with its menu image and taps an entry; returns the screen it starts. */
    static <T extends android.app.Activity> T fromDrawer(NavigationDrawer home, int position) {
        home.findViewById(R.id.imgdrawer).performClick();
        ListView list = home.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return open(nextStarted(home));
    }

    /** Taps the home screen's Update button and waits for the local route, customer and item tables. */
    static void downloadForOffline(NavigationDrawer home) {
        home.findViewById(R.id.btn_updateofline).performClick();
        DatabaseHelper db = new DatabaseHelper(app());
        waitFor(() -> db.getAllRoutes().size() == 3 && db.getAllSalesOrderCustomers().size() == 6
                && db.getAllSlaesOrderItemsNames().size() == 5);
    }

    /** Answers the latest yes/no dialog. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
