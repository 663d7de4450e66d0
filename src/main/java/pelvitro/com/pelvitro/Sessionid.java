/*
 * Gives the installation one random UUID, stored in the "SessionId" preferences file the first
 * time a Sessionid is built.
 */
package pelvitro.com.pelvitro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * The id of this installation's shopping session, made on first use and kept.
 */
public class Sessionid {
    private final SharedPreferences pref;

    public Sessionid(Context context) {
        pref = context.getSharedPreferences("SessionId", Context.MODE_PRIVATE);
        // Later instances find the stored id and leave it, so every one of them returns the same
        // value.
        if (pref.getString("sid", null) == null) {
            pref.edit().putString("sid", UUID.randomUUID().toString()).commit();
        }
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> session = new HashMap<String, String>();
        session.put("sid", pref.getString("sid", null));
        return session;
    }
}
