/*
 * Keeps the signed-in member's six profile strings in the "LoginSession" preferences file; screens
 * write them at sign-in and read them to tell whether anyone is signed in, with a null name
 * meaning no one.
 */
package pelvitro.com.pelvitro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in member, kept in shared preferences until logout.
 */
public class SessionLogin {
    private static final String PREF_NAME = "LoginSession";
    private final SharedPreferences pref;

    public SessionLogin(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name, String lname, String email, String mobile, String memberid, String gender) {
        // commit writes synchronously, so a getUserDetails call right after sees the new values.
        pref.edit()
                .putString("name", name)
                .putString("lname", lname)
                .putString("email", email)
                .putString("mobile", mobile)
                .putString("memberid", memberid)
                .putString("gender", gender)
                .commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // The map always holds all six keys, and an unset key maps to null.
        for (String key : new String[]{"name", "lname", "email", "mobile", "memberid", "gender"}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    /**
     * Clears the session only; the caller decides which screen comes next.
     */
    public void logoutUser() {
        // Clears only this file; the cart count and the shopping session id live in other files
        // and survive logout.
        pref.edit().clear().commit();
    }
}
