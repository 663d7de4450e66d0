/*
 * Collects a delivery address, checks that each of the four fields is filled, then posts it with
 * the signed-in member's email to the place-order endpoint through the shared Volley queue. A
 * progress dialog covers the request, and both the reply and the error path dismiss it through
 * hidePDialog, as does onDestroy. When the reply's first array element carries "amount", the
 * screen opens MyOrder and finishes, so back does not return to this form.
 */
package pelvitro.com.pelvitro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The delivery address for the cart's order. Placing the order opens MyOrder with the
 * member's name and the order's amount.
 */
public class AddressPage extends AppCompatActivity {
    /**
     * Set only while a request is in flight; hidePDialog puts it back to null.
     */
    private ProgressDialog pDialog;
    EditText address, city, pincode, state;
    SessionLogin sessionLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresspage);
        sessionLogin = new SessionLogin(getApplicationContext());
        address = (EditText) findViewById(R.id.address);
        city = (EditText) findViewById(R.id.city);
        pincode = (EditText) findViewById(R.id.pincode);
        state = (EditText) findViewById(R.id.state);

        Button confirm = (Button) findViewById(R.id.confirmorder);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order address, city, pincode, state and stop at the first
                // empty field, so one tap marks at most one field and sends nothing.
                if (address.getText().toString().equals("")) {
                    address.setError("Enter Address");
                } else if (city.getText().toString().equals("")) {
                    city.setError("Enter City");
                } else if (pincode.getText().toString().equals("")) {
                    pincode.setError("Enter Pincode");
                } else if (state.getText().toString().equals("")) {
                    state.setError("Enter State");
                } else {
                    pDialog = new ProgressDialog(AddressPage.this);
                    pDialog.setMessage("Placing Order…");
                    pDialog.show();
                    StringRequest orderReq = new StringRequest(Request.Method.POST, "https://store.example/android/placeorder.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("resp", response);
                                    // The dialog is dismissed before parsing, so it goes away even
                                    // when the reply is not the expected JSON.
                                    hidePDialog();
                                    try {
                                        // Expects a JSON array whose element 0 has a string
                                        // "amount"; an empty array or a missing key throws
                                        // JSONException, which is only printed, and the user stays
                                        // on this screen.
                                        String amount = new JSONArray(response).getJSONObject(0).getString("amount");
                                        Intent intent = new Intent(AddressPage.this, MyOrder.class);
                                        // The name comes from the kept session, not from the
                                        // reply, and is null when no member is signed in.
                                        intent.putExtra("name", sessionLogin.getUserDetails().get("name"));
                                        intent.putExtra("amount", amount);
                                        startActivity(intent);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failure only closes the dialog and shows no message; the form
                            // keeps its text for another tap.
                            hidePDialog();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("email", String.valueOf(sessionLogin.getUserDetails().get("email")));
                            params.put("address", address.getText().toString());
                            params.put("city", city.getText().toString());
                            params.put("pincode", pincode.getText().toString());
                            params.put("state", state.getText().toString());
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(orderReq);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * A second call does nothing because the field is cleared after the first dismiss, which lets
     * onDestroy call it after the request has already finished.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
