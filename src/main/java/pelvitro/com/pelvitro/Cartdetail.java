/*
 * Shows the signed-in user's cart. onCreate sets up the custom action bar, the navigation drawer
 * and the buttons, then sends two Volley requests keyed by the stored email. One request fills the
 * list through CartDetailAdapter and sets the cart badge; the other fills the totals and the
 * free-delivery hint. Both responses arrive independently and write into the shared obj field and
 * the views found in onCreate, so those views must be looked up before the requests are queued.
 * Returning to the screen through onRestart rebuilds it, so both requests run again.
 */
package pelvitro.com.pelvitro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cartdetail extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The log tag is taken from Home's simple name, so this activity's response logs appear under
     * that tag.
     */
    private static final String TAG = Home.class.getSimpleName();
    ListView listview;
    /**
     * The cart response fills this list, and the adapter holds the same reference. Adding items
     * here and then calling notifyDataSetChanged is what redraws the ListView.
     */
    private List<Data> datalist = new ArrayList<Data>();
    Spinner sp1,sp2,sp3;
    String val, max, min, urlf, urlq, cat, emailid, url, urltotal,name;
  /**
   * This field is static, so the last cart count read by any instance stays readable through the
   * class after this screen closes.
   */
  static   String cartid;
    TextView grandtotal, deliverycharge,lbldeliverycharges,lblgrandtotal,lblfree,lblfreevalue;
    /**
     * Both response listeners use this as the current JSON element. Each loop pass overwrites it
     * before reading from it.
     */
    JSONObject obj;
    RelativeLayout rlayout,layout1,layout2;
    /**
     * These are set from the totals response: tot1 is the order total, and pamount is the product
     * amount used to work out how much more is needed for free delivery.
     */
    int tot1,pamount;
    private ProgressDialog pDialog;
    SessionLogin sessionLogin;
    CartDetailAdapter adapter;
    Dialog d;
    TextView nameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_help);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setDisplayUseLogoEnabled(true);

        actionBar.setCustomView(R.layout.custom_action_bar_layout);

        actionBar.getCustomView();
        getSupportActionBar().setElevation(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#ffffff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset != 0) {
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    if (sessionLogin.getUserDetails().get("name") == null) {
                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        nameView.setText("");
                    }
                    if (sessionLogin.getUserDetails().get("name") != null) {
                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        String firstName = sessionLogin.getUserDetails().get("name").toString();
                        String lastName = sessionLogin.getUserDetails().get("lname").toString();
                        String name = firstName + " " + lastName;
                        String phone = sessionLogin.getUserDetails().get("mobile").toString();
                        String email = sessionLogin.getUserDetails().get("email").toString();
                        nameView.setText(name);
                    }
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkpink));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getWindow().setStatusBarColor(Color.parseColor("#073358"));

        // The session reads below run straight after this; the drawer listener also uses it, but
        // only once the user drags the drawer.
        sessionLogin = new SessionLogin(getApplicationContext());
        RelativeLayout	 layoutCart = (RelativeLayout) findViewById(R.id.cartlayout1);
        // Tapping the cart icon starts a fresh copy of this same screen on top of the current one.
        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    Intent i = new Intent(Cartdetail.this, Cartdetail.class);
                    startActivity(i);

                }
            }
        });

        RelativeLayout notification_layout = (RelativeLayout) findViewById(R.id.belllayout1);
        notification_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Cartdetail.this, Notification.class);
                startActivity(i);
            }
        });
        ImageView mainLogo = (ImageView) findViewById(R.id.mainlogo);
        mainLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    Intent i = new Intent(Cartdetail.this, Home.class);
                    startActivity(i);
                    // finish removes this screen, so Back from Home does not return to the cart.
                    finish();
                }
            }
        });
        // When there is no active network the retry screen is opened on top, but the setup and
        // both requests below still run.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            Intent in = new Intent(this, CheckConnection.class);
            startActivity(in);
        }
        // The button is final because the cart response listener hides it when the cart count is
        // 0.
        final Button button = (Button) findViewById(R.id.placeorder);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Cartdetail.this, AddressPage.class);
                startActivity(intent);
            }
        });

        Button button1=(Button)findViewById(R.id.addmore);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent=new Intent(Cartdetail.this,Home.class);
                startActivity(intent);
            }
        });

        grandtotal = (TextView) findViewById(R.id.grandtotal);
        deliverycharge = (TextView) findViewById(R.id.deliverycharge);
        lbldeliverycharges=(TextView) findViewById(R.id.lbldelivery);
        lblgrandtotal=(TextView)findViewById(R.id.lblgrandtotal);
        lblfree=(TextView)findViewById(R.id.lblfree);
        lblfreevalue=(TextView)findViewById(R.id.lblvalue);



        layout1 = (RelativeLayout) findViewById(R.id.freelayout);
        layout2 = (RelativeLayout) findViewById(R.id.freelayout1);
        rlayout = (RelativeLayout) findViewById(R.id.relative1);



        // The email is read only when a name is stored; otherwise emailid stays null when both
        // request URLs are built.
        if (sessionLogin.getUserDetails().get("name") != null) {

            emailid = sessionLogin.getUserDetails().get("email").toString();
        }
        // Uri.encode escapes the email so characters such as @ and + reach the server as part of
        // the query value.
        url = "https://store.example/android/cartdetail1.php?email=" + Uri.encode(emailid);


        listview = (ListView) findViewById(R.id.listview);
        adapter = new CartDetailAdapter(this, datalist);
        listview.setAdapter(adapter);
        listview.setFastScrollAlwaysVisible(true);

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading…");
        // The dialog is shown before the request is queued. hidePDialog, called from either list
        // listener or from onDestroy, dismisses it.
        pDialog.show();
        JsonArrayRequest jsonarray = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        // Parsing the Json Response
                        hidePDialog();

                        // Each array element is one cart line, with every field read as a string.
                        // A missing key throws before datalist.add, so that line is skipped and
                        // the stack trace is printed.
                        for (int k = 0; k < response.length(); k++) {
                            try {

                                obj = response.getJSONObject(k);
                                Data itemdata = new Data();
                                itemdata.setPd6(obj.getString("prod_name"));
                                itemdata.setPd7(obj.getString("type"));
                                itemdata.setPd8(obj.getString("quantity"));
                                itemdata.setPd9(obj.getString("price"));
                                itemdata.setPd10(obj.getString("prod_id"));
                                itemdata.setPd11(obj.getString("tprice"));
                                itemdata.setImgUrl3(obj.getString("image"));
                                datalist.add(itemdata);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Every element also carries the cart item count, and it is read again
                            // for each element, so the last element decides the badge. An empty
                            // array runs no pass, so neither the list nor the empty-cart view
                            // changes.
                            try {



                                // A new CartCode is created for each element, and each one updates
                                // the same stored cart entry.
                                CartCode cartcode = new CartCode(Cartdetail.this);

                                val = obj.getString("count");

                                // A count of 0 shows the nothing-to-show text and hides the
                                // totals, their labels, the bottom layout and the order button.
                                if (Integer.parseInt(val) == 0) {
                                    TextView tv = (TextView) findViewById(R.id.nothingtoshow);
                                    tv.setVisibility(View.VISIBLE);
                                    lbldeliverycharges.setVisibility(View.INVISIBLE);
                                    lblgrandtotal.setVisibility(View.INVISIBLE);
                                    grandtotal.setVisibility(View.INVISIBLE);
                                    deliverycharge.setVisibility(View.INVISIBLE);
                                    rlayout.setVisibility(View.INVISIBLE);
                                    button.setVisibility(View.INVISIBLE);

                                }
                                // Any stored cart is cleared first and failures are ignored. The
                                // finally block writes the new count even when clearing throws, so
                                // the stored value matches this response.
                                try {
                                    cartcode.removeCart();

                                } catch (Exception ex) {

                                } finally {
                                    cartcode.createCart(val);
                                }

                                // The count is read back from CartCode's store rather than taken
                                // from val, then shown in the action-bar badge.
                                cartid = cartcode.getUserDetails().get("cart");

                                TextView txtvalue=(TextView)findViewById(R.id.cartvalueshow);
                                txtvalue.setText(cartid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; the list stays empty and no message
                // appears.
                hidePDialog();
            }
        });
        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonarray);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        urltotal = "https://store.example/android/totalamount.php?email=" + Uri.encode(emailid);
        // This request is independent of the list request and may finish first. Its listener never
        // touches the progress dialog.
        JsonArrayRequest jsongrandtotal = new JsonArrayRequest(urltotal,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        // Parsing the Json Response

                        for (int k = 0; k < response.length(); k++) {
                            try {

                                obj = response.getJSONObject(k);
                                String total= obj.getString("total");
                                 String  delivery=obj.getString("deliverycharge");
                                String  free=obj.getString("deliverprice");
                                String calamount=obj.getString("productamount");

                                 // deliverprice is the free-delivery threshold. total,
                                 // productamount and deliverprice must all be integer strings for
                                 // parseInt.
                                 int deliveryprice=Integer.parseInt(free);

                                grandtotal.setText(total);
                               deliverycharge.setText(delivery);
                                tot1=Integer.parseInt(total);

                                 pamount=Integer.parseInt(calamount);

                                // Example: total 400, deliverprice 500 and productamount 350 give
                                // 400 < 500, so the hint shows 500 − 350 = 150. The comparison
                                // uses the total, while the shortfall uses the product amount.
                                // With a total of 600 the else branch hides this layout and shows
                                // the second one.
                                if(tot1<deliveryprice)
                                {
                                   layout1.setVisibility(View.VISIBLE);
                                    int disfree=deliveryprice-pamount;


                                        lblfreevalue.setText(String.valueOf(disfree));



                                }
                                else
                                {
                                    layout1.setVisibility(View.INVISIBLE);
                                    layout2.setVisibility(View.VISIBLE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A totals failure only shows a toast; the list request is not affected.
                Toast.makeText(Cartdetail.this, "error please try after some time", Toast.LENGTH_LONG).show();
            }
        });
        //Adding request to request queue

        AppController.getInstance().addToRequestQueue(jsongrandtotal);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the window closes before the cart response has arrived.
        hidePDialog();
    }
    /**
     * The field is set to null after dismiss, so a later call from onDestroy or the other listener
     * does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up icon opens or closes the drawer instead of going back.
            case android.R.id.home:
                onNavPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Toggles the start drawer: it closes the drawer when it is open and opens it otherwise.
     */
    public void onNavPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (!drawer.isDrawerOpen(Gravity.START)) {
                drawer.openDrawer(Gravity.START);
            } else {
                super.onBackPressed();
                overridePendingTransition(0, R.anim.slide1);
            }
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicked here.
        int id = item.getItemId();

        // Home finishes this screen. The other entries stack on top of it, and the cart entry
        // opens another copy of this screen.
        if (id == R.id.nav_Ho) {

            Intent myintent = new Intent(Cartdetail.this, Home.class);
            startActivity(myintent);
            finish();
        } else if (id == R.id.nav_newarrival) {
            Intent myintent = new Intent(Cartdetail.this, NewArrival.class);
            startActivity(myintent);
        } else if (id == R.id.nav_accont) {
            Intent myintent = new Intent(Cartdetail.this, Account.class);
            startActivity(myintent);
        } else if (id == R.id.nav_cart) {
            Intent myintent = new Intent(Cartdetail.this, Cartdetail.class);
            startActivity(myintent);
        } else if (id == R.id.nav_order) {
            Intent myintent = new Intent(Cartdetail.this, MyOrder.class);
            startActivity(myintent);
        } else if (id == R.id.nav_cotactus) {

            Intent myintent = new Intent(Cartdetail.this, Contact.class);
            startActivity(myintent);
        } else if (id == R.id.nav_privacy) {
            Intent myintent = new Intent(Cartdetail.this, PrivacyPolicy.class);
            startActivity(myintent);

        } else if (id == R.id.nav_blog) {

            // The blog opens in whichever app handles a view intent for that address, not inside
            // this app.
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/blog/"));
            startActivity(viewIntent);
        } else if (id == R.id.myhome) {
            Intent myintent = new Intent(Cartdetail.this, About_us.class);
            startActivity(myintent);
        }

        // Every selection closes the drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;


    }

    @Override
    public void onRestart()
    {  super.onRestart();
        end();

            startActivity(getIntent());

    }

    private void end() {
        finish();
    }
}
