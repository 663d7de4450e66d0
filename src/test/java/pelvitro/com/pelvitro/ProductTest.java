/*
 * Robolectric tests for the product detail screen: field placement, thumbnail switching and zoom,
 * quantity checks, the sign-in prompt, adding to the cart, notify-me and bulk enquiry. openProduct
 * opens Product_detail for an id. It waits until either the add-to-cart or the notify button has a
 * click listener, which the tests treat as the stock reply having been handled. Tests then type
 * quantities and click those buttons, and check field errors, dialogs, toasts, started intents and
 * the server cart.
 */
package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvitro.com.pelvitro.TestSupport.click;
import static pelvitro.com.pelvitro.TestSupport.error;
import static pelvitro.com.pelvitro.TestSupport.latestDialog;
import static pelvitro.com.pelvitro.TestSupport.nextStarted;
import static pelvitro.com.pelvitro.TestSupport.open;
import static pelvitro.com.pelvitro.TestSupport.register;
import static pelvitro.com.pelvitro.TestSupport.signInAs;
import static pelvitro.com.pelvitro.TestSupport.stub;
import static pelvitro.com.pelvitro.TestSupport.text;
import static pelvitro.com.pelvitro.TestSupport.type;
import static pelvitro.com.pelvitro.TestSupport.waitFor;
import static pelvitro.com.pelvitro.TestSupport.waitForStarted;
import static pelvitro.com.pelvitro.TestSupport.waitForText;
import static pelvitro.com.pelvitro.TestSupport.waitForToast;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12 product detail, J13 add to cart, J14 notify me, J15 bulk enquiry, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private static Product_detail openProduct(String id) throws Exception {
        Product_detail product = open(Product_detail.class,
                new Intent(RuntimeEnvironment.getApplication(), Product_detail.class).putExtra("id", id));
        // Only one of the two buttons gets a listener, depending on stock, so the condition
        // accepts either.
        waitFor("the stock check", () -> product.findViewById(R.id.btnaddtocart).hasOnClickListeners()
                || product.findViewById(R.id.btnnotify).hasOnClickListeners());
        return product;
    }

    private static void touch(Product_detail product, int id) {
        // Thumbnails react to touch rather than click. A single ACTION_DOWN at (1, 1), with zero
        // times and no meta state, is enough to switch them.
        product.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void detailShowsEachValueInItsPlaceThumbnailsSwitchAndZoom() throws Exception {
        Product_detail product = openProduct("1");
        waitForText(product, R.id.namevalue, "Ocean Breeze Eau de Parfum");
        // Values and view ids pair by index: categoryvalue must read "Men", and price24 must read
        // "1099".
        String[] shown = {"Men", "Ocean", "100 ml", "1499", "1299", "1249", "1199", "1149", "1099"};
        int[] views = {R.id.categoryvalue, R.id.seriesvalue, R.id.volumnvalue, R.id.pricevalue, R.id.sikoprice,
                R.id.price3, R.id.price6, R.id.price12, R.id.price24};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(product, views[i]));
        }
        assertTrue(text(product, R.id.description).startsWith("A fresh marine scent"));

        // imageButton3 shows the second large image and hides the first, and imageButton2 switches
        // back.
        touch(product, R.id.imageButton3);
        assertEquals(View.VISIBLE, product.findViewById(R.id.imageViewpd1).getVisibility());
        assertEquals(View.INVISIBLE, product.findViewById(R.id.imageViewpd).getVisibility());
        touch(product, R.id.imageButton2);
        assertEquals(View.VISIBLE, product.findViewById(R.id.imageViewpd).getVisibility());
        // Clicking the large image opens a dialog holding imageView121.
        click(product, R.id.imageViewpd);
        Dialog zoom = latestDialog();
        assertTrue(zoom.isShowing() && zoom.findViewById(R.id.imageView121) != null);

        // Product 2 is expected to hide the third and fourth thumbnail buttons.
        Product_detail bare = openProduct("2");
        waitForText(bare, R.id.namevalue, "Rose Petal Eau de Toilette");
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.imageButton3).getVisibility());
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.imageButton4).getVisibility());
    }

    @Test
    public void addToCartChecksTheQuantityAndTheMemberThenFillsTheCart() throws Exception {
        Product_detail product = openProduct("3");
        // An empty quantity is rejected before any sign-in check.
        click(product, R.id.btnaddtocart);
        assertEquals("Quantity should not be less than one", error(product, R.id.qtyvalue));

        type(product, R.id.qtyvalue, "2");
        click(product, R.id.btnaddtocart);
        // Signed out, a valid quantity leads to the account-required dialog. Its positive button
        // starts Account once the main looper is idled.
        AlertDialog signIn = (AlertDialog) latestDialog();
        assertEquals("To buy product account is required.Kindly Sign In or Sign Up your account.",
                ((TextView) signIn.findViewById(android.R.id.message)).getText().toString());
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(product, Account.class);

        String email = register("Isha", "pw");
        signInAs(email, "pw");
        // Signed in, 0 gets the same error as empty, and 24 already gets the contact-us error.
        type(product, R.id.qtyvalue, "0");
        click(product, R.id.btnaddtocart);
        assertEquals("Quantity should not be less than one", error(product, R.id.qtyvalue));
        type(product, R.id.qtyvalue, "24");
        click(product, R.id.btnaddtocart);
        assertEquals("Kindly click on contact us button our executive will call you", error(product, R.id.qtyvalue));

        type(product, R.id.qtyvalue, "2");
        click(product, R.id.btnaddtocart);
        waitForStarted(product, Cartdetail.class);
        // The server cart must hold product 3 with quantity 2 after a valid add.
        String cart = stub("/android/cartdetail1.php?email=" + URLEncoder.encode(email, "UTF-8"));
        assertTrue(cart, cart.contains("\"prod_name\":\"Ocean Mist Body Spray\",\"type\":\"Unisex\",\"quantity\":\"2\""));

        // Adding the same product again shows the already-in toast and still starts Cartdetail.
        click(product, R.id.btnaddtocart);
        waitForToast("This product is already in Enquiry...");
        nextStarted(product, Cartdetail.class);
    }

    @Test
    public void outOfStockOffersNotifyMeOncePerMember() throws Exception {
        String email = register("Zoya", "pw");
        signInAs(email, "pw");
        Product_detail product = openProduct("4");
        // Product 4 is out of stock, so notify is shown and add-to-cart is hidden.
        assertEquals(View.VISIBLE, product.findViewById(R.id.btnnotify).getVisibility());
        assertEquals(View.INVISIBLE, product.findViewById(R.id.btnaddtocart).getVisibility());
        click(product, R.id.btnnotify);
        assertEquals("Quantity should not be less than one", error(product, R.id.qtyvalue));
        // A quantity beyond int range must still get the contact-us error rather than a failure.
        type(product, R.id.qtyvalue, "99999999999");
        click(product, R.id.btnnotify);
        assertEquals("Kindly click on contact us button our executive will call you", error(product, R.id.qtyvalue));

        type(product, R.id.qtyvalue, "1");
        click(product, R.id.btnnotify);
        // The first request for a member succeeds, and the second for the same product gets the
        // already-sent toast.
        waitForToast("Request has been send for this product");
        click(product, R.id.btnnotify);
        waitForToast("You Have Already send the request fo this product...");
    }

    @Test
    public void above24OpensTheBulkEnquiryForTheProduct() throws Exception {
        Product_detail product = openProduct("5");
        // The above-24 button starts SendCustomerEnquiry with the product id, and that intent is
        // opened to check the screen starts from it.
        click(product, R.id.above24);
        Intent enquiry = nextStarted(product, SendCustomerEnquiry.class);
        assertEquals("5", enquiry.getStringExtra("id"));
        open(SendCustomerEnquiry.class, enquiry);
    }
}
