/*
 * Robolectric tests for the side drawer, the action bar buttons and the offline screen, driven
 * across many screens. DRAWER_SCREENS is shared by the drawer and action bar tests, and intentFor
 * gives each screen the "id" and "order_id" extras it may read. Each test opens a screen, fires a
 * menu item or clicks a view, and then requires that the next started intent target a given
 * activity. Most started intents are then opened in turn, to check the target can start from them.
 */
package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvitro.com.pelvitro.TestSupport.click;
import static pelvitro.com.pelvitro.TestSupport.latestDialog;
import static pelvitro.com.pelvitro.TestSupport.nextStarted;
import static pelvitro.com.pelvitro.TestSupport.open;
import static pelvitro.com.pelvitro.TestSupport.openDrawer;
import static pelvitro.com.pelvitro.TestSupport.signIn;
import static pelvitro.com.pelvitro.TestSupport.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2 drawer, J3 action bar, J4 offline. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * These are the seven screens whose drawer and action bar are checked. UpdateAccount is
     * handled separately because its drawer has fewer items.
     */
    private static final List<Class<? extends Activity>> DRAWER_SCREENS = Arrays.asList(
            Home.class, Account.class, Search.class, Product_detail.class, Cartdetail.class, MyOrder.class, TrackOrder.class);

    /**
     * Both extras are set to "1" on every screen, so a product screen and an order screen each
     * find an id.
     */
    private static Intent intentFor(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return intent.putExtra("id", "1").putExtra("order_id", "1");
    }

    @Test
    public void drawerOpensEachTargetOnEveryScreen() {
        // LinkedHashMap keeps insertion order, so menu items fire in the same order on every
        // screen. Each entry maps a menu id to the activity it must start.
        Map<Integer, Class<? extends Activity>> targets = new LinkedHashMap<>();
        targets.put(R.id.nav_Ho, Home.class);
        targets.put(R.id.nav_newarrival, NewArrival.class);
        targets.put(R.id.nav_accont, Account.class);
        targets.put(R.id.nav_cart, Cartdetail.class);
        targets.put(R.id.nav_order, MyOrder.class);
        targets.put(R.id.nav_cotactus, Contact.class);
        targets.put(R.id.nav_privacy, PrivacyPolicy.class);
        targets.put(R.id.myhome, About_us.class);
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            Activity activity = open(screen, intentFor(screen));
            NavigationView nav = activity.findViewById(R.id.nav_view);
            for (Map.Entry<Integer, Class<? extends Activity>> target : targets.entrySet()) {
                // Flags 0 fire the item as if the user had picked it, without opening the drawer
                // first.
                nav.getMenu().performIdentifierAction(target.getKey(), 0);
                Intent started = nextStarted(activity, target.getValue());
                // "order_id" is added before opening the target, so a target that reads it does
                // not get null.
                open(target.getValue(), started.putExtra("order_id", "1"));
            }
            // The blog item starts no app activity. It fires ACTION_VIEW with a web URL, so the
            // raw next started intent is read instead of naming a class.
            nav.getMenu().performIdentifierAction(R.id.nav_blog, 0);
            Intent blog = shadowOf(activity).getNextStartedActivity();
            // The screen's simple name is the assertion message, so a failure names the screen
            // that broke.
            assertEquals(screen.getSimpleName(), Intent.ACTION_VIEW, blog.getAction());
            assertTrue(blog.getDataString().endsWith(".example/blog/"));
        }
        // UpdateAccount's drawer offers three of them
        UpdateAccount update = open(UpdateAccount.class);
        NavigationView nav = update.findViewById(R.id.nav_view);
        // Only these three ids are tried, and the targets map supplies the expected class for
        // each.
        for (int id : new int[]{R.id.nav_Ho, R.id.nav_newarrival, R.id.nav_accont}) {
            nav.getMenu().performIdentifierAction(id, 0);
            nextStarted(update, targets.get(id));
        }
    }

    @Test
    public void drawerHeaderShowsTheSignedInName() {
        Search search = open(Search.class);
        openDrawer(search);
        TextView name = ((NavigationView) search.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
        // Before any sign-in the header name is the empty string.
        assertEquals("", name.getText().toString());

        signIn("Asha", "Rao", "asha@shop.example", "9000000001", "1", "Female");
        Home home = open(Home.class);
        openDrawer(home);
        name = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.name);
        // After signIn with "Asha" and "Rao", the header joins first and last name with one space.
        assertEquals("Asha Rao", name.getText().toString());
    }

    @Test
    public void actionBarOpensHomeCartAndNotificationsAndShowsTheCartCount() {
        // The cart is created before any screen opens, so each screen reads the same count.
        new CartCode(RuntimeEnvironment.getApplication()).createCart("3");
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            Activity activity = open(screen, intentFor(screen));
            click(activity, R.id.cartlayout1);
            nextStarted(activity, Cartdetail.class);
            click(activity, R.id.belllayout1);
            // On Account the bell is expected to start Home, not Notification.
            Intent bell = nextStarted(activity, screen == Account.class ? Home.class : Notification.class);
            // Notification is opened only once, from Home's intent.
            if (screen == Home.class) {
                open(Notification.class, bell);
            }
            click(activity, R.id.mainlogo);
            nextStarted(activity, Home.class);
            // The count "3" is checked only on these three screens; the others are not asserted.
            if (screen == Home.class || screen == Search.class || screen == Product_detail.class) {
                assertEquals(screen.getSimpleName(), "3", text(activity, R.id.cartvalueshow));
            }
        }
    }

    @Test
    public void offlineOpensCheckConnectionWhichReturnsOrAsksToQuit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection, which sends
        // Home to CheckConnection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Home home = open(Home.class);
        CheckConnection check = open(CheckConnection.class, nextStarted(home, CheckConnection.class));

        check.onBackPressed();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to quit the App?...", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !check.isFinishing());

        // "Try again" finishes CheckConnection, whose state here has just been checked.
        click(check, R.id.tryagin);
        assertTrue(check.isFinishing());
    }
}
