/*
 * Runs Account and UpdateAccount under Robolectric against a running server, checking field
 * errors, toasts, the kept session and the next screen started. Tests that change a member first
 * register a fresh one whose email is built from System.nanoTime, so tests and repeated runs do
 * not clash. The sign-in and update tests also rely on a preset member with a known password.
 */
package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvitro.com.pelvitro.TestSupport.click;
import static pelvitro.com.pelvitro.TestSupport.error;
import static pelvitro.com.pelvitro.TestSupport.latestDialog;
import static pelvitro.com.pelvitro.TestSupport.login;
import static pelvitro.com.pelvitro.TestSupport.nextStarted;
import static pelvitro.com.pelvitro.TestSupport.open;
import static pelvitro.com.pelvitro.TestSupport.register;
import static pelvitro.com.pelvitro.TestSupport.session;
import static pelvitro.com.pelvitro.TestSupport.signIn;
import static pelvitro.com.pelvitro.TestSupport.signInAs;
import static pelvitro.com.pelvitro.TestSupport.text;
import static pelvitro.com.pelvitro.TestSupport.type;
import static pelvitro.com.pelvitro.TestSupport.waitFor;
import static pelvitro.com.pelvitro.TestSupport.waitForText;
import static pelvitro.com.pelvitro.TestSupport.waitForToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J5-J10 on Account, J20-J22 on UpdateAccount, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInChecksTheFormThenKeepsTheSessionOrSaysIncorrect() throws Exception {
        Account account = open(Account.class);
        // Tapping sign-in on an empty form must flag the email field before any request is sent.
        click(account, R.id.button17);
        assertEquals("Enter email id", error(account, R.id.editText2));

        type(account, R.id.editText2, "asha@shop.example");
        // A wrong password must leave the session empty; the email typed here is kept for the next
        // attempt, so only the password is typed again.
        type(account, R.id.editText4, "wrong");
        click(account, R.id.button17);
        waitForToast("Incorrect Username Or Password");
        assertNull(session().get("name"));

        type(account, R.id.editText4, "asha123");
        click(account, R.id.button17);
        // The successful reply must be stored as the session, with member id "1" for the preset
        // member, and the screen must finish.
        waitFor("the session", () -> "Asha".equals(session().get("name")));
        assertEquals("1", session().get("memberid"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void signUpChecksTheFormAndCreatesTheMemberOnce() throws Exception {
        Account account = open(Account.class);
        click(account, R.id.button19);
        Dialog signUp = latestDialog();
        // With every field empty, the first name is the field flagged.
        click(signUp, R.id.btnsubmit);
        assertEquals("Enter First Name", error(signUp, R.id.fname));

        // A time-based email keeps this member new on every run, so the creation step cannot
        // collide with a member made by an earlier run.
        String email = "ravi" + System.nanoTime() + "@test.example";
        fillSignUp(signUp, email, "secret1", "secret2");
        // The mismatch toast is asserted at once, with no wait, so it must appear without any
        // server reply.
        assertEquals("Password Does not Match", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.repassword, "secret1");
        click(signUp, R.id.btnsubmit);
        waitForToast("Account created .Kindly Sign In");
        // The new member is checked on the server by signing in directly with the confirmed
        // password.
        assertTrue(login(email, "secret1").contains("\"fname\":\"Ravi\""));

        click(account, R.id.button19);
        // Signing up again with the same email and a different password must be refused, so the
        // server treats the email as unique.
        fillSignUp(latestDialog(), email, "other", "other");
        waitForToast("Member Already Exists");
    }

    /**
     * Fills all seven sign-up fields and submits; the caller picks the password pair that either
     * fails or passes the match check.
     */
    private static void fillSignUp(Dialog signUp, String email, String password, String again) {
        type(signUp, R.id.fname, "Ravi");
        type(signUp, R.id.lname, "Kumar");
        type(signUp, R.id.email, email);
        type(signUp, R.id.mobile, "9000000003");
        type(signUp, R.id.gender, "Male");
        type(signUp, R.id.password, password);
        type(signUp, R.id.repassword, again);
        click(signUp, R.id.btnsubmit);
    }

    @Test
    public void forgotPasswordMailsANewPasswordToAMember() throws Exception {
        // register supplies a fresh member whose password this test then resets.
        String email = register("Nila", "before1");
        Account account = open(Account.class);
        click(account, R.id.button23);
        Dialog forgot = latestDialog();
        click(forgot, R.id.button17);
        assertEquals("Enter email id", error(forgot, R.id.editText2));

        type(forgot, R.id.editText2, email);
        click(forgot, R.id.button17);
        // The message repeats the typed email, with two spaces before "with". The old password
        // must then fail, which shows the reset took effect on the server.
        waitForText(account, R.id.textView41, "Mail has been sent to " + email + "  with the new Password");
        assertEquals("{\"incorrect\"}", login(email, "before1"));

        click(account, R.id.button23);
        Dialog unknown = latestDialog();
        // An unknown email must end with the failure toast instead of the message.
        type(unknown, R.id.editText2, "nobody" + System.nanoTime() + "@test.example");
        click(unknown, R.id.button17);
        waitForToast("Mail not send");
    }

    @Test
    public void signedInAccountOpensMyAccountShowsTheMemberAndLogsOut() {
        // The session is seeded before the screen is built, so Account sees a member at creation
        // and must start UpdateAccount straight away.
        signIn("Asha", "Rao", "asha@shop.example", "9000000001", "1", "Female");
        ActivityController<Account> screen = Robolectric.buildActivity(Account.class).setup();
        Account account = screen.get();
        nextStarted(account, UpdateAccount.class);
        // Each label has two spaces after its colon, and the sign-in button is made invisible
        // rather than gone.
        assertEquals("Name:  Asha Rao", text(account, R.id.textView38));
        assertEquals("Email id:  asha@shop.example", text(account, R.id.textView39));
        assertEquals("Phone:  9000000001", text(account, R.id.textView40));
        assertEquals("Gender:  Female", text(account, R.id.textView42));
        assertEquals(View.INVISIBLE, account.findViewById(R.id.button17).getVisibility());

        screen.pause().stop().restart();  // Back from My Account: this screen stays, My Account is not opened again
        assertFalse(account.isFinishing());
        assertNull(shadowOf(account).getNextStartedActivity());
        // Logging out must empty the session and close the screen.
        click(account, R.id.button22);
        assertNull(session().get("name"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void googleSignInKeepsTheAccountOrSaysError() {
        Account account = open(Account.class);
        click(account, R.id.btn_login);
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        // The tap must start the Auth sign-in API's intent for a result.
        assertEquals(Auth.SignInApi.ACTION_SIGN_IN, request.intent.getAction());

        // A successful result with no account data must count as an error and keep no session.
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(session().get("name"));

        click(account, R.id.btn_login);  // a second tap on the same screen
        request = shadowOf(account).getNextStartedActivityForResult();

        // A result carrying a display name and an email must be stored, with the whole display
        // name as "name", and then open Home.
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("displayName", "Kiran Das").putExtra("email", "kiran@mail.example"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        assertEquals("Kiran Das", session().get("name"));
        assertEquals("kiran@mail.example", session().get("email"));
        nextStarted(account, Home.class);
    }

    @Test
    public void guestButtonStaysHiddenAndItsHandlerKeepsAGuestSession() {
        Account account = open(Account.class);
        View guest = account.findViewById(R.id.loginasguest);
        // The guest button is GONE, yet performClick still runs its handler.
        assertEquals(View.GONE, guest.getVisibility());
        guest.performClick();
        assertEquals("guest", session().get("name"));
        // The guest email must be "enter_email", then three digits, then "@test.com".
        assertTrue(session().get("email").matches("enter_email\\d{3}@test\\.com"));
        assertEquals("Thank You, Click Add to Cart to Proceed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAccountRenewsTheSessionOrSaysTheMemberExists() throws Exception {
        String email = register("Meera", "pw1");
        signInAs(email, "pw1");
        UpdateAccount update = open(UpdateAccount.class);
        // The form is filled from the session that signInAs set.
        assertEquals("Meera", text(update, R.id.firstname));
        assertEquals(email, text(update, R.id.email));

        type(update, R.id.firstname, "Mira");
        click(update, R.id.update);
        waitForToast("Record Successfull Updated");
        assertEquals("Mira", session().get("name"));
        assertEquals(email, session().get("email"));
        // A successful update renews the session with the new name, keeps the email and reopens
        // UpdateAccount, and the server's sign-in reply must carry the new first name.
        nextStarted(update, UpdateAccount.class);
        assertTrue(login(email, "pw1").contains("\"fname\":\"Mira\""));

        // Changing the email to the preset member's must be refused.
        type(update, R.id.email, "asha@shop.example");
        click(update, R.id.update);
        waitForToast("Member Already Exists");
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String email = register("Tara", "old1");
        signInAs(email, "old1");
        UpdateAccount update = open(UpdateAccount.class);
        click(update, R.id.changepassword);
        Dialog change = latestDialog();
        // The dialog shows the email kept in the session.
        assertEquals(email, ((android.widget.TextView) change.findViewById(R.id.emailres)).getText().toString());
        type(change, R.id.oldpassword, "wrong");
        type(change, R.id.newpassword, "new1");
        type(change, R.id.renewpassword, "new1");
        click(change, R.id.save);
        waitForToast("please check your old password and register email id");

        // Each attempt opens a fresh dialog; the correct old password must make the new one work
        // on the server.
        click(update, R.id.changepassword);
        Dialog again = latestDialog();
        type(again, R.id.oldpassword, "old1");
        type(again, R.id.newpassword, "new1");
        type(again, R.id.renewpassword, "new1");
        click(again, R.id.save);
        waitForToast("Password Changed");
        assertTrue(login(email, "new1").contains("\"email\""));
    }

    @Test
    public void deactivateDeletesTheMemberAndReturnsHome() throws Exception {
        String email = register("Dev", "pw2");
        signInAs(email, "pw2");
        UpdateAccount update = open(UpdateAccount.class);
        // Deactivating must clear the session, open Home and make the old credentials fail on the
        // server.
        click(update, R.id.deactivateaccount);
        waitForToast("Account has been deleted successfully");
        assertNull(session().get("name"));
        nextStarted(update, Home.class);
        assertEquals("{\"incorrect\"}", login(email, "pw2"));
    }
}
