/*
 * Walks the SalesOrder screen through its refusals and its item picker. The first test fills a row
 * in the order a user would and checks each Add and Save message, including a row whose item name
 * is typed rather than picked. It confirms nothing reaches the api or starts a screen, then stops
 * the api and checks the route refusal on a fresh home screen. The second test checks what a pick
 * fills in, which fields it shows, the item code list, and the new-MRP input limits.
 */
package ams.billindia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules taking an order rests on: the route, Add and Save checks, the picker's row fill, the new-MRP limits. */
public class OrderRulesTest extends AppTestBase {

    @Test
    public void addAndSaveRefuseIncompleteRows() {
        NavigationDrawer home = signInHome();
        // Routes have loaded once the spinner holds more than its first entry, and with none
        // chosen bt_salesorder is refused.
        waitFor(() -> home.spinnerroute.getCount() > 1);
        assertEquals("Please Select Route.", toastAfter(home.findViewById(R.id.bt_salesorder)));
        assertNull(startedScreen(home));

        SalesOrder order = SalesOrderTest.openSalesOrder(home, 1);
        waitFor(() -> order.spinnercustname.getCount() == 3);
        assertEquals("Please Select Customer Name.", toastAfter(order.btnadd));
        assertEquals(" PLease select customer name ....", toastAfter(order.btnsave));
        SalesOrderTest.chooseCustomer(order, 3, 1);
        assertEquals("please Select Item.", toastAfter(order.btnadd));
        assertEquals(" PLease Enter  Item  ....", toastAfter(order.btnsave));
        SalesOrderTest.pickItem(order, 0, "Tata");
        assertEquals("please Enter Qty.", toastAfter(order.btnadd));
        assertEquals(" PLease Enter  qty ....", toastAfter(order.btnsave));
        // dynamicid counts rows, so refused Adds leave it at 1.
        assertEquals(1, order.dynamicid);

        order.dynamicedittxtqty.get(0).setText("5");
        order.btnadd.performClick();
        assertEquals(2, order.dynamicid);
        assertEquals("please Select Item.", toastAfter(order.btnsave));
        SalesOrderTest.pickItem(order, 1, "Amul");
        assertEquals("please Enter Qty.", toastAfter(order.btnsave));

        order.dynamicedittxtqty.get(1).setText("2");
        order.btnadd.performClick();
        // A typed catalogue name without a pick still counts as no item, so Save asks until row 2
        // is picked.
        order.dynamicspinner[2].setText("Tata Salt 1kg");
        order.dynamicedittxtqty.get(2).setText("1");
        assertEquals("please Select Item.", toastAfter(order.btnsave));
        SalesOrderTest.pickItem(order, 2, "Tata");
        order.dynamicedittxtqty.get(1).setText("");
        // Clearing row 1's pieces after every row was complete makes Save ask for quantity again.
        assertEquals("please Enter Qty.", toastAfter(order.btnsave));
        settle();
        assertEquals(0, api.orders().size());
        assertNull(startedScreen(order));

        api.stop();
        NavigationDrawer noRoutes = open(new Intent(app(), NavigationDrawer.class));
        settle();
        // With the api stopped a new home screen gets no routes, so both the button and choose
        // give the route toast.
        assertEquals("Please Select Route.", toastAfter(noRoutes.findViewById(R.id.bt_salesorder)));
        // reset clears the earlier toast so the next read can only come from choose.
        ShadowToast.reset();
        choose(noRoutes, 2);
        assertEquals("Please Select Route.", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(noRoutes));
    }

    @Test
    public void pickingAnItemFillsItsRowShowsTheCaseFieldOnlyForUnitsAndNewMrpKeepsFiveAndThreeDigits() {
        SalesOrder order = SalesOrderTest.openSalesOrder(signInHome(), 1);
        SalesOrderTest.chooseCustomer(order, 3, 1);
        SalesOrderTest.pickItem(order, 0, "Mag");
        // Maggi fills stock 960, uom 48, new MRP 14 and unit Units.
        assertEquals("Maggi Noodles 70g|960|48|14|Units", order.dynamicspinner[0].getText() + "|"
                + order.dynamicedittxttstock[0].getText() + "|" + order.dynamicedittxttuom.get(0).getText() + "|"
                + order.dynamicedittxtnewmrp.get(0).getText() + "|" + order.dynamicedittxtunit.get(0).getText());
        assertEquals(View.VISIBLE, order.dynamicedittxtcash.get(0).getVisibility());
        assertEquals(View.VISIBLE, order.dynamicedittxtunit.get(0).getVisibility());
        assertEquals("[1002]", order.dynamicitemcode.toString());

        // Re-picking row 0 replaces its code in dynamicitemcode rather than adding one, and Tata's
        // unit hides the case and unit fields.
        SalesOrderTest.pickItem(order, 0, "Tata");
        assertEquals(View.INVISIBLE, order.dynamicedittxtcash.get(0).getVisibility());
        assertEquals(View.INVISIBLE, order.dynamicedittxtunit.get(0).getVisibility());
        assertEquals("[1003]", order.dynamicitemcode.toString());
        order.dynamicedittxtqty.get(0).setText("1");
        order.btnadd.performClick();
        SalesOrderTest.pickItem(order, 1, "Amul");
        assertEquals("Amul Butter 500g|40|1|275", order.dynamicspinner[1].getText() + "|"
                + order.dynamicedittxttstock[1].getText() + "|" + order.dynamicedittxttuom.get(1).getText() + "|"
                + order.dynamicedittxtnewmrp.get(1).getText());
        assertEquals("[1003, 1004]", order.dynamicitemcode.toString());

        EditText mrp = order.dynamicedittxtnewmrp.get(1);
        mrp.setText("12345.678");
        // The field keeps at most five digits before the point and three after, so a fourth
        // decimal, a sixth leading digit and a second point are each rejected.
        mrp.getText().append("9");
        mrp.getText().insert(0, "6");
        assertEquals("12345.678", mrp.getText().toString());
        mrp.setText("1.2");
        mrp.getText().append(".");
        assertEquals("1.2", mrp.getText().toString());
    }
}
