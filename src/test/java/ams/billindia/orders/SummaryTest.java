/*
 * Checks summarySalesorder. One test reaches it through a real online order; the rest open it
 * straight from an Intent over a locally stored order, the way the offline Save does. rows
 * flattens the line table to text so a single assertion can compare it. Done and Share are tapped,
 * and the PDF written by Share is read back from external storage and checked for its header, its
 * page count, its image size and dark pixels.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The order summary after an order, online and offline, with Done and the PDF share. */
public class SummaryTest extends AppTestBase {

    /** Each row of the summary as "name mrp cases/pieces amount". */
    static String rows(summarySalesorder summary) {
        LinearLayout lines = summary.findViewById(R.id.linear_main);
        StringBuilder out = new StringBuilder();
        for (int r = 0; r < lines.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) lines.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Cells in a row are joined by spaces and each row ends in ";".
                out.append(((TextView) row.getChildAt(c)).getText()).append(c < row.getChildCount() - 1 ? " " : ";");
            }
        }
        return out.toString();
    }

    /** Stores an order and its lines locally as SalesOrder does offline, and opens its summary the same way. */
    static summarySalesorder offlineSummary(String isoands, boolean online) {
        signInHome();
        setOnline(online);
        DatabaseHelper db = new DatabaseHelper(app());
        // Maggi is added to the local item table with a case of 48, which the line's uom "48"
        // below matches.
        db.insertItemsOnSalesOrder("Maggi Noodles 70g", "Units", "1002", "960", "48", "14", "1");
        long id = db.insertOflineOrders(GSTIN, "2", "103", "Patel Provision Store", "ravi", "urgent", "01/01/2025", "Dadar West", "0");
        db.insertOrderItemDetails("Maggi Noodles 70g", "4", "1", id, "13.5", "48");
        // An empty case count shows as 0 in the summary.
        db.insertOrderItemDetails("Tata Salt 1kg", "10", "", id, "28", "1");
        Intent intent = new Intent(app(), summarySalesorder.class);
        intent.putExtra("oflineorderID", id);
        // isoands picks where Done goes: "SalesSummary" goes to salesordermain, "SalesOrder" goes
        // back to SalesOrder carrying the route.
        intent.putExtra("isoands", isoands);
        intent.putExtra("remark", "urgent");
        intent.putExtra("custname", "Patel Provision Store");
        intent.putExtra("rname", "Dadar West");
        return open(intent);
    }

    @Test
    public void summaryOfAnOnlineOrderShowsItsLinesAndTotalsAndDoneGoesBackToSalesOrder() {
        SalesOrder order = SalesOrderTest.openSalesOrder(signInHome(), 1);
        SalesOrderTest.chooseCustomer(order, 3, 1);
        SalesOrderTest.fillAndSave(order);
        summarySalesorder summary = open(nextStarted(order));
        waitFor(() -> summary.dynamicid == 2);

        // Amount = MRP × (cases × case size + pieces): 40 × (2 × 12 + 3) = 1080.0 and 28 × 5 =
        // 140.0.
        assertEquals("Parle-G Biscuit 500g 40 2/3 1080.0;Tata Salt 1kg 28 0/5 140.0;", rows(summary));
        // Totals read "cases/pieces": 2 + 0 cases and 3 + 5 pieces.
        assertEquals("2/8", text(summary, R.id.totalqtyandcase));
        assertEquals("1220.0", text(summary, R.id.totalamount));
        assertEquals("Route : Andheri East", text(summary, R.id.spi_route));
        assertEquals("Order No. : 1", text(summary, R.id.tvorderno));
        assertEquals("Outlet Name : Shree Ganesh Kirana", text(summary, R.id.spi_custname));
        assertEquals("Remark : deliver Monday", text(summary, R.id.text_remarks));
        assertEquals("Date : " + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), text(summary, R.id.tvdate));
        assertEquals("Ravi Kumar", text(summary, R.id.tvfirmname));
        assertEquals("ravi", text(summary, R.id.tvsname));

        summary.findViewById(R.id.btn_done).performClick();
        assertEquals(SalesOrder.class.getName(), startedScreen(summary).getComponent().getClassName());
    }

    @Test
    public void summaryOfAnOfflineOrderShowsTheStoredLinesAndDoneAfterAnEditGoesToTheOrders() {
        summarySalesorder summary = offlineSummary("SalesSummary", false);

        // Maggi works out as 13.5 × (1 × 48 + 4) = 702.0 and Tata Salt as 28 × 10 = 280.0, giving
        // 982.0 and 1/14.
        assertEquals("Maggi Noodles 70g 13.5 1/4 702.0;Tata Salt 1kg 28 0/10 280.0;", rows(summary));
        assertEquals("1/14", text(summary, R.id.totalqtyandcase));
        assertEquals("982.0", text(summary, R.id.totalamount));
        assertEquals("Route : Dadar West", text(summary, R.id.spi_route));
        assertEquals("Remark : urgent", text(summary, R.id.text_remarks));

        summary.findViewById(R.id.btn_done).performClick();
        assertEquals(salesordermain.class.getName(), startedScreen(summary).getComponent().getClassName());

        long id = summary.getIntent().getLongExtra("oflineorderID", 0);
        // 99 more lines on the same order give 101 in all; reopening must render every one of them
        // as a row.
        for (int k = 0; k < 99; k++) new DatabaseHelper(app()).insertOrderItemDetails("Tata Salt 1kg", "1", "", id, "28", "1");
        summarySalesorder longer = open(summary.getIntent());
        assertEquals(101, ((LinearLayout) longer.findViewById(R.id.linear_main)).getChildCount());
    }

    @Test
    public void summaryOfALocalOrderOpenedWhileConnectedShowsThatOrder() {
        // A server-side order exists while connected, yet the summary must still show the local
        // order named by oflineorderID.
        postOrder("3", "105", "1004,", "9,", "0,", "275,", "");
        summarySalesorder summary = offlineSummary("SalesSummary", true);
        // settle lets any network work finish before the views are read.
        settle();
        assertEquals("Route : Dadar West", text(summary, R.id.spi_route));
        assertEquals("Maggi Noodles 70g 13.5 1/4 702.0;Tata Salt 1kg 28 0/10 280.0;", rows(summary));
    }

    @Test
    public void doneAfterAnOfflineOrderHandsTheRouteToTheNextOrder() {
        summarySalesorder summary = offlineSummary("SalesOrder", false);
        summary.findViewById(R.id.btn_done).performClick();
        // The route name goes to the next SalesOrder as the "myroute" extra.
        assertEquals("Dadar West", startedScreen(summary).getStringExtra("myroute"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesTheSummaryAsAPdfAndHandsItToTheShareApp() throws Exception {
        summarySalesorder summary = offlineSummary("SalesOrder", false);
        File pdf = new File(Environment.getExternalStorageDirectory(),
                "Order" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + ".pdf");

        summary.findViewById(R.id.btn_share).performClick();
        // With no app for ACTION_SEND of application/pdf, Share only shows this toast.
        assertEquals("No Application Available to View PDF!!", ShadowToast.getTextOfLatestToast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf");
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "com.whatsapp";
        shareApp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, shareApp);
        // The file is deleted so that the checks below can only pass on a file written by the
        // second Share.
        pdf.delete();
        summary.findViewById(R.id.btn_share).performClick();

        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4));
        Intent shared = shadowOf(summary).getNextStartedActivity();
        while (shared != null && !Intent.ACTION_SEND.equals(shared.getAction())) shared = shadowOf(summary).getNextStartedActivity();
        assertEquals("application/pdf", shared.getType());
        assertEquals(Uri.fromFile(pdf), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        String content = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        View page = summary.findViewById(R.id.takeScreenShot);
        // The page image must match the takeScreenShot view's width and height, on a single page.
        assertTrue(content.contains("/Subtype/Image/Width " + page.getWidth() + "/Height " + page.getHeight() + "/"));
        assertTrue(content.contains("/Type/Pages/Count 1/"));
        // the page image holds the drawn summary: some of its pixels are dark text
        int jpeg = content.indexOf("\u00ff\u00d8\u00ff");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Files.readAllBytes(pdf.toPath()), jpeg, content.length() - jpeg));
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            // The low byte of getRGB is the blue channel; under 160 counts a pixel as dark.
            for (int y = 0; y < image.getHeight(); y++) if ((image.getRGB(x, y) & 0xff) < 160) dark++;
        }
        assertTrue(dark > 100);
    }
}
