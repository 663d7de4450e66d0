package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: waiting for the stub's replies, reading screens, calling the stub. */
final class TestSupport {
    private TestSupport() {
    }

    static {
        // Maven starts the stand-in server just before the tests: wait until it listens.
        try {
            waitFor("the stub server", () -> {
                try (java.net.Socket socket = new java.net.Socket()) {
                    URL server = new URL(System.getProperty(AppController.SERVER_PROPERTY));
                    socket.connect(new java.net.InetSocketAddress(server.getHost(), server.getPort()), 200);
                    return true;
                } catch (java.io.IOException e) {
                    return false;
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets Volley's replies in until the condition holds (10 s at most). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static void waitForText(Activity activity, int id, String text) throws Exception {
        waitFor(text, () -> text.equals(text(activity, id)));
    }

    static void waitForToast(String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of a screen or of a dialog. */
    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
    }

    static void type(Object root, int id, String value) {
        ((TextView) find(root, id)).setText(value);
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The next screen the activity started, checked against the expected class. */
    static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that the manifest's launcher entry names, opened as the launcher would. */
    static Activity launch() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo entry = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher entry", entry);
        main.setClassName(app, entry.activityInfo.name);
        return open(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), main);
    }

    /** The next screen the activity starts once a reply comes in. */
    static Intent waitForStarted(Activity activity, Class<? extends Activity> expected) throws Exception {
        waitFor(expected.getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity, expected);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    static void openDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signIn(String name, String lname, String email, String mobile, String id, String gender) {
        new SessionLogin(org.robolectric.RuntimeEnvironment.getApplication())
                .createLoginSession(name, lname, email, mobile, id, gender);
    }

    static java.util.HashMap<String, String> session() {
        return new SessionLogin(org.robolectric.RuntimeEnvironment.getApplication()).getUserDetails();
    }

    static String error(Object root, int id) {
        CharSequence error = ((TextView) find(root, id)).getError();
        return error == null ? null : error.toString();
    }

    /** A new member on the stub server; returns its email. */
    static String register(String fname, String password) throws Exception {
        String email = fname.toLowerCase() + System.nanoTime() + "@test.example";
        assertEquals("{\"successfully registered\"}", stub("/android/register_user.php", "fname", fname, "lname", "Test",
                "mobile", "9000000002", "email", email, "gender", "Male", "password", password));
        return email;
    }

    /** Signs in on the stub server and keeps the session as Account does. */
    static void signInAs(String email, String password) throws Exception {
        org.json.JSONObject user = new org.json.JSONArray(login(email, password))
                .getJSONObject(0);
        signIn(user.getString("fname"), user.getString("lname"), user.getString("email"), user.getString("mobile"),
                user.getString("id"), user.getString("gender"));
    }

    static String login(String email, String password) throws Exception {
        return stub("/android/login_check.php", "email", email, "password", password);
    }

    /** A request straight to the stub server, for setting up and checking its state. */
    static String stub(String path, String... form) throws Exception {
        String server = System.getProperty(AppController.SERVER_PROPERTY);
        assertNotNull("the stub server is not set (" + AppController.SERVER_PROPERTY + ")", server);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
