/*
 * Robolectric tests for the cart, placing an order, the order list and order tracking. Most tests
 * register a fresh account and sign in as it, so the cart and order list start empty. addToCart
 * then seeds cart lines by posting straight to the cart endpoint, without going through the
 * product screen. The row, rowText and visibility helpers read list rows and view states, and row
 * waits until a list has built enough rows.
 */
package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static pelvitro.com.pelvitro.TestSupport.click;
import static pelvitro.com.pelvitro.TestSupport.error;
import static pelvitro.com.pelvitro.TestSupport.nextStarted;
import static pelvitro.com.pelvitro.TestSupport.open;
import static pelvitro.com.pelvitro.TestSupport.register;
import static pelvitro.com.pelvitro.TestSupport.signIn;
import static pelvitro.com.pelvitro.TestSupport.signInAs;
import static pelvitro.com.pelvitro.TestSupport.stub;
import static pelvitro.com.pelvitro.TestSupport.text;
import static pelvitro.com.pelvitro.TestSupport.type;
import static pelvitro.com.pelvitro.TestSupport.waitFor;
import static pelvitro.com.pelvitro.TestSupport.waitForStarted;
import static pelvitro.com.pelvitro.TestSupport.waitForText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J16 cart, J17 place order, J18 my orders, J19 track order, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderTest {

    /**
     * The exact reply body is asserted, so a seeding failure stops the test here rather than
     * showing up later as a wrong total.
     */
    private static void addToCart(String email, String productId, String quantity) throws Exception {
        assertEquals("{\"product inserted successfully\"}", stub("/android/cart1.php",
                "sessionid", "test", "productid", productId, "quantity", quantity, "email", email));
    }

    /**
     * Rows appear only after the list reply is bound. Waiting for more children than the position
     * keeps getChildAt from returning null.
     */
    private static View row(ListView list, int position) throws Exception {
        waitFor("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void cartShowsItsLinesCountTotalsAndDeliveryTexts() throws Exception {
        String email = register("Mira", "pw");
        signInAs(email, "pw");
        Cartdetail empty = open(Cartdetail.class);
        // An empty cart shows the nothing-to-show text, hides the place-order button and shows a
        // count of "0".
        waitFor("the empty cart text", () -> visibility(empty, R.id.nothingtoshow) == View.VISIBLE);
        assertEquals(View.INVISIBLE, visibility(empty, R.id.placeorder));
        assertEquals("0", text(empty, R.id.cartvalueshow));

        addToCart(email, "2", "1");
        Cartdetail cart = open(Cartdetail.class);
        // One Rose Petal line at 799 gives a grand total of 859, which is the 799 price plus the
        // 60 delivery charge.
        waitForText(cart, R.id.grandtotal, "859");
        View line = row((ListView) cart.findViewById(R.id.listview), 0);
        assertEquals("Rose Petal Eau de Toilette", rowText(line, R.id.namevalue));
        assertEquals("799", rowText(line, R.id.statusvalue));
        assertEquals("1", text(cart, R.id.cartvalueshow));
        assertEquals("60", text(cart, R.id.deliverycharge));
        assertEquals(View.VISIBLE, visibility(cart, R.id.freelayout));
        assertEquals("201", text(cart, R.id.lblvalue));

        // After two units of product 5, the grand total is 3997 with no delivery charge. That
        // means the new line adds 3997 minus 799, or 3198.
        addToCart(email, "5", "2");
        Cartdetail free = open(Cartdetail.class);
        // The count is awaited separately, since it may update after the grand total.
        waitForText(free, R.id.grandtotal, "3997");
        waitForText(free, R.id.cartvalueshow, "2");
        assertEquals("0", text(free, R.id.deliverycharge));
        assertEquals(View.VISIBLE, visibility(free, R.id.freelayout1));
        assertEquals(View.INVISIBLE, visibility(free, R.id.freelayout));

        // With items in the cart, place order starts AddressPage and add more returns to Home.
        click(free, R.id.placeorder);
        nextStarted(free, AddressPage.class);
        click(free, R.id.addmore);
        nextStarted(free, Home.class);
    }

    @Test
    public void placeOrderNeedsTheAddressThenConfirmsAndTracksTheOrder() throws Exception {
        String email = register("Kavya", "pw");
        signInAs(email, "pw");
        addToCart(email, "3", "2");
        AddressPage page = open(AddressPage.class);
        type(page, R.id.address, "7 Lake View");
        type(page, R.id.city, "Pune");
        type(page, R.id.pincode, "411001");
        // Address, city and pincode are filled but state is left empty, so confirming must set
        // "Enter State" on the state field.
        click(page, R.id.confirmorder);
        assertEquals("Enter State", error(page, R.id.state));

        type(page, R.id.state, "Maharashtra");
        click(page, R.id.confirmorder);
        // waitForStarted is used because MyOrder starts only after the order reply. The intent
        // carries the name and the amount 958 for two units of product 3.
        Intent placed = waitForStarted(page, MyOrder.class);
        assertEquals("Kavya", placed.getStringExtra("name"));
        assertEquals("958", placed.getStringExtra("amount"));
        // The cart endpoint reporting count "0" shows that placing the order emptied the cart on
        // the server.
        assertEquals("[{\"count\":\"0\"}]", stub("/android/cartdetail1.php?email=" + URLEncoder.encode(email, "UTF-8")));

        MyOrder orders = open(MyOrder.class, placed);
        // The loop keeps the last shown AlertDialog and skips dialogs of other types.
        Dialog confirmed = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            confirmed = shown instanceof AlertDialog ? shown : confirmed;
        }
        assertEquals("Order Confirmed",
                ((TextView) confirmed.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The message is built from the intent's name and amount, with line breaks after the name
        // and after "Placed".
        assertEquals("Kavya, \nYour Order Has Been Successfully Placed \nAmount : ₹958",
                ((TextView) confirmed.findViewById(android.R.id.message)).getText().toString());

        ListView list = orders.findViewById(R.id.listview);
        View line = row(list, 0);
        assertEquals("Order Placed", rowText(line, R.id.statusvalue));
        list.performItemClick(line, 0, 0);
        Intent track = nextStarted(orders, TrackOrder.class);
        // The tracking intent's order_id must equal the id shown in the clicked row.
        assertEquals(rowText(line, R.id.id), track.getStringExtra("order_id"));
        TrackOrder order = open(TrackOrder.class, track);
        waitForText(order, R.id.address_s, "7 Lake View");
        assertEquals("411001", text(order, R.id.pincode_s));
        assertEquals("Order Placed", text(order, R.id.status_s));
    }

    @Test
    public void myOrdersShowStatusLabelsAndOpenProductsAndTracking() throws Exception {
        signIn("Asha", "Rao", "asha@shop.example", "9000000001", "1", "Female");
        MyOrder orders = open(MyOrder.class);
        ListView list = orders.findViewById(R.id.listview);
        // Labels are read through getView(i, null, list), so every one of the five rows is built,
        // not just the rows on screen.
        waitFor("Asha's five ordered items", () -> list.getAdapter().getCount() == 5);
        String[] labels = {"Cancelled", "Cancelled", "Shipped", "Delivered", "Delivered"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], rowText(list.getAdapter().getView(i, null, list), R.id.statusvalue));
        }
        View line = row(list, 0);
        // The row's image click opens product "2", while the row click opens tracking for order
        // "1003".
        line.findViewById(R.id.productimage).performClick();
        assertEquals("2", nextStarted(orders, Product_detail.class).getStringExtra("id"));
        list.performItemClick(line, 0, 0);
        assertEquals("1003", nextStarted(orders, TrackOrder.class).getStringExtra("order_id"));

        // A newly registered account has no orders, so the no-orders text must show.
        String email = register("Nora", "pw");
        signInAs(email, "pw");
        MyOrder none = open(MyOrder.class);
        waitFor("the no-orders text", () -> visibility(none, R.id.ordermessage) == View.VISIBLE);
    }

    @Test
    public void trackOrderShowsTheHeaderAndItemsOrTheEmptyText() throws Exception {
        // Order 1001 has a fixed header and two items on the server, checked field by field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackOrder.class).putExtra("order_id", "1001");
        TrackOrder order = open(TrackOrder.class, intent);
        waitForText(order, R.id.o_date, "2024-01-15");
        assertEquals("12 MG Road, Flat 4B", text(order, R.id.address_s));
        assertEquals("Bengaluru", text(order, R.id.city_s));
        assertEquals("560001", text(order, R.id.pincode_s));
        assertEquals("Karnataka", text(order, R.id.state_s));
        assertEquals("Delivered", text(order, R.id.status_s));
        assertEquals("Bluedart", text(order, R.id.cn_s));
        assertEquals("BD100200300", text(order, R.id.awbn_s));
        ListView items = order.findViewById(R.id.listview1);
        assertEquals(2, items.getAdapter().getCount());
        View line = row(items, 0);
        assertEquals("Ocean Breeze Eau de Parfum", rowText(line, R.id.namevalue));
        line.findViewById(R.id.productimage).performClick();
        assertEquals("1", nextStarted(order, Product_detail.class).getStringExtra("id"));

        // The copied intent replaces order_id with an unknown id. The empty text must show and the
        // item list must be GONE.
        TrackOrder unknown = open(TrackOrder.class, new Intent(intent).putExtra("order_id", "999999"));
        waitFor("the empty-order text", () -> visibility(unknown, R.id.ordermessage) == View.VISIBLE);
        assertEquals(View.GONE, visibility(unknown, R.id.listview1));
    }
}
