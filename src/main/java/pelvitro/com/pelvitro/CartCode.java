package pelvitro.com.pelvitro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The number of items in the cart, as last read from the server, for the action bar badge.
 */
public class CartCode {
    private final SharedPreferences pref;

    public CartCode(Context context) {
        pref = context.getSharedPreferences("CartCode", Context.MODE_PRIVATE);
    }

    public void createCart(String val) {
        pref.edit().putString("cart", val).commit();
    }

    public void removeCart() {
        pref.edit().remove("cart").commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> cart = new HashMap<String, String>();
        cart.put("cart", pref.getString("cart", null));
        return cart;
    }
}
