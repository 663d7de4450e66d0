/*
 * Shows the details of one order, whose id comes from the "order_id" intent extra. It sends two
 * Volley JSON array requests through AppController's queue. The first uses the logged-in email
 * from SessionLogin to refresh the cart badge through CartCode. The second fills the shared
 * datalist with item rows for TrackOrderAdapter and fills the header TextViews from element 0. A
 * progress dialog is shown before the order request and dismissed by its response, its error or
 * onDestroy, while the navigation drawer shows the session name each time it slides open.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackOrder extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = TrackOrder.class.getSimpleName();
    SwipeRefreshLayout mSwipeRefreshLayout;
    TrackOrderAdapter adapter;
    /**
     * The same list instance is handed to TrackOrderAdapter, so rows appended by the order
     * response reach the ListView once notifyDataSetChanged is called.
     */
    private List<Data> datalist = new ArrayList<Data>();
    JSONObject obj;
    ListView listview;
    String name, max, min, cat;
    TextView o_date, address, city, pincode, state, status, courier, airway;
    RelativeLayout rlout1;
    /**
     * Set to null by hidePDialog, which lets the response, error and onDestroy paths all call it
     * without dismissing twice.
     */
    private ProgressDialog pDialog;
    String emailid, id12;
    Dialog d;
    String url, val;
    /**
     * Static, so the last cart value read from CartCode is shared by every instance of this
     * activity.
     */
    static String cartid;
    String urlf, urlq;
    SessionLogin sessionLogin;
    Spinner sp1, sp2, sp3;
    TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_order_help);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().getCustomView();
        ActionBar action = getSupportActionBar();
        action.setElevation(0);
        ColorDrawable background = new ColorDrawable();
        background.setColor(Color.parseColor("#ffffff"));
        action.setBackgroundDrawable(background);
        action.setDisplayHomeAsUpEnabled(true);
// Navigation Bar
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {



            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Only a partly or fully open drawer refreshes the name; callbacks with a zero
                // offset (fully closed) skip the session lookups.
                if (slideOffset != 0)
                {

                    NavigationView mynavigation_drawer=(NavigationView)findViewById(R.id.nav_view);


                    // With no "name" in the session the header shows an empty string instead of
                    // stale text from an earlier login.
                    if (sessionLogin.getUserDetails().get("name")==null)
                    {
                        nameView =(TextView)mynavigation_drawer.findViewById(R.id.name);
                        nameView.setText("");

                    }

                    // When "name" is present, "lname", "mobile" and "email" are read and converted
                    // with toString too, so they must also be non-null. The label is first name, a
                    // space, then last name, e.g. "first" and "last" give "first last".
                    if (sessionLogin.getUserDetails().get("name")!=null)
                    {
                        nameView =(TextView)mynavigation_drawer.findViewById(R.id.name);
                        String myname = sessionLogin.getUserDetails().get("name").toString();
                        String mylname = sessionLogin.getUserDetails().get("lname").toString();


                        String mymobile = sessionLogin.getUserDetails().get("mobile").toString();
                        String myemail = sessionLogin.getUserDetails().get("email").toString();
                        String nameshow=myname+" "+mylname;
                        nameView.setText(nameshow);

                    }

                }
                super.onDrawerSlide(drawerView, slideOffset);
            }

            };


        // Registering the toggle routes slide events to onDrawerSlide above; syncState then sets
        // the arrow indicator to match the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkpink));
        NavigationView mnavigationViews=(NavigationView)findViewById(R.id.nav_view);
        mnavigationViews.setNavigationItemSelectedListener(this);

        getWindow().setStatusBarColor(Color.parseColor("#073358"));

        // Session Login
        sessionLogin = new SessionLogin(getApplicationContext());
        // Final so the order response callback, which runs after onCreate returns, can show this
        // message when the order count is zero.
        final TextView ordermessage = (TextView) findViewById(R.id.ordermessage);

///// Cart Item
        RelativeLayout rlout = (RelativeLayout) findViewById(R.id.cartlayout1);
        rlout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrackOrder.this, Cartdetail.class);
                startActivity(intent);
            }
        });
        RelativeLayout rlout4 = (RelativeLayout) findViewById(R.id.belllayout1);
        rlout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrackOrder.this, Notification.class);
                startActivity(intent);
            }
        });
        ImageView mainlogo = (ImageView) findViewById(R.id.mainlogo);
        mainlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrackOrder.this, Home.class);
                startActivity(intent);
                finish();
            }
        });

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, or one that is neither connected nor connecting, CheckConnection
        // is opened, but onCreate carries on and still queues both requests.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {

            Intent i =new Intent(TrackOrder.this,CheckConnection.class);
            startActivity(i);

        }

        // emailid is set only when the session has a name, and reading "email" assumes it is
        // present whenever "name" is; otherwise emailid stays null.
        if (sessionLogin.getUserDetails().get("name") != null) {
            emailid = sessionLogin.getUserDetails().get("email").toString();


        }
        String urlnew = "https://store.example/android/cartdetail1.php?email="+Uri.encode(emailid);

        // For each element, "count" is read and must parse as an integer. The stored cart is
        // replaced with that value, then read back as "cart" and shown in the badge. With several
        // elements the last one wins.
        JsonArrayRequest cartReq = new JsonArrayRequest(urlnew, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    try {

                        obj = response.getJSONObject(i);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        CartCode cartCode = new CartCode(TrackOrder.this);

                        val = obj.getString("count");

                        int vali = Integer.parseInt(val);

                        // The finally block makes createCart run even when removeCart throws, so
                        // the new count is always written.
                        try {
                            cartCode.removeCart();

                        } catch (Exception ex) {
                            // ignored, the cart count is stored below either way
                        } finally {
                            cartCode.createCart(val);

                        }
                        HashMap<String, String> user = cartCode.getUserDetails();
                        cartid = user.get("cart");
                        TextView cartvalueshow = (TextView) findViewById(R.id.cartvalueshow);
                        cartvalueshow.setText(cartid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the badge keeps whatever text it already had.
            @Override
            public void onErrorResponse(VolleyError error) {

            }



        });
        // The cart count leaves pDialog, created further down, to the order request.
        AppController.getInstance().addToRequestQueue(cartReq);
		/*
		 * To fetch data from url
		 */
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null for this call, so the launching intent has to carry
        // "order_id".
        String orderId=  bundle.getString("order_id");

        Log.i("on123", ""+orderId);
        // Uri.encode escapes the id for the query string, e.g. "12 3" becomes "12%203".
        url = "https://store.example/android/order.php?order_id="+Uri.encode(orderId);
		/*
		 * Listview method
		 */
        listview = (ListView) findViewById(R.id.listview1);
        rlout1 = (RelativeLayout) findViewById(R.id.rlout);

        adapter = new TrackOrderAdapter(this, datalist);
		/* Set Adapter */
        listview.setAdapter(adapter);
        listview.setFastScrollAlwaysVisible(true);

		/*
		 * To fetch data from api
		 */
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading…");
        // The dialog waits for the order request: its response or error dismisses it.
        pDialog.show();
		/* Take data from url */

        JsonArrayRequest orderReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                // The dialog is dismissed before parsing starts, so it closes even when every
                // element fails to parse.
                hidePDialog();

                // Parsing json; the first element holds the order details, so its item parse
                // fails (no prod_name) and is skipped, while the header and count below still run
                for (int i = 0; i < response.length(); i++) {
                    try {

                        obj = response.getJSONObject(i);
                        Data data = new Data();

                        // Any missing key among these five throws JSONException, and that element
                        // adds no row.
                        data.setPd6(obj.getString("prod_name"));
                        data.setPd8(obj.getString("quantity"));
                        data.setPd9(obj.getString("price"));
                        data.setPd10(obj.getString("prod_id"));

                        data.setImgUrl3(obj.getString("image"));

                        datalist.add(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The same views are looked up again on every pass of the loop; the header
                    // reads below always use element 0, so each pass writes identical values.
                    o_date = (TextView) findViewById(R.id.o_date);
                    address = (TextView) findViewById(R.id.address_s);
                    city = (TextView) findViewById(R.id.city_s);
                    pincode = (TextView) findViewById(R.id.pincode_s);
                    state = (TextView) findViewById(R.id.state_s);
                    status = (TextView) findViewById(R.id.status_s);
                    courier = (TextView) findViewById(R.id.cn_s);
                    airway = (TextView) findViewById(R.id.awbn_s);
                    // The header needs all eight keys on element 0; if any is missing, none of the
                    // header fields is updated.
                    try {

                        obj = response.getJSONObject(0);
                        String odate = obj.getString("o_date");
                        Log.i("odate", odate);
                        String addressText = obj.getString("address");
                        String cityText = obj.getString("city");
                        String pincodeText = obj.getString("pincode");
                        String stateText = obj.getString("state");
                        String statusText = obj.getString("status");
                        String courierText = obj.getString("courier_name");
                        String airwayText = obj.getString("airway_billno");

                        o_date.setText(odate);
                        address.setText(addressText);
                        city.setText(cityText);
                        pincode.setText(pincodeText);
                        state.setText(stateText);
                        status.setText(statusText);
                        courier.setText(courierText);
                        airway.setText(airwayText);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //count

                    try {

                        // A count of "0" hides the header layout and the list and shows
                        // ordermessage; any other number, e.g. "3", leaves the visibility as it
                        // is.
                        obj = response.getJSONObject(0);
                        String count = obj.getString("count");
                        Log.i("count", count);

                        int s = Integer.parseInt(count);
                        if (s == 0) {
                            rlout1.setVisibility(View.INVISIBLE);
                            ordermessage.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Called once after the loop, so the ListView redraws with every row added in this
                // response.
                adapter.notifyDataSetChanged();

            }





        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is dismissed; the list stays empty and the header
                // keeps its layout defaults.
                hidePDialog();

            }
        });

		/*
		 * Adding to requestqueue
		 */
        AppController.getInstance().addToRequestQueue(orderReq);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a request that is still running from leaving the dialog attached
        // to a destroyed window.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //The up button toggles the navigation drawer
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer, and then the superclass handler still runs.
            onNavPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer when it is open and opens it when it is closed.
     */
    public void onNavPressed() {

        DrawerLayout mDLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDLayout.isDrawerOpen(Gravity.START)) {
            mDLayout.closeDrawer(Gravity.START);
        } else if(!mDLayout.isDrawerOpen(Gravity.START)) {
            mDLayout.openDrawer(Gravity.START);

        }else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide1 );
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * navigation drawer selected
     */
    @SuppressWarnings({"ResourceType", "StatementWithEmptyBody"})
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        // Home finishes this screen, while the other destinations leave it on the back stack.
        if (id == R.id.nav_Ho) {
            Intent intent = new Intent(TrackOrder.this, Home.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_newarrival) {
            Intent intent = new Intent(TrackOrder.this, NewArrival.class);
            startActivity(intent);
        } else if (id == R.id.nav_accont) {
            Intent intent = new Intent(TrackOrder.this, Account.class);
            startActivity(intent);
        } else if (id == R.id.nav_cart) {
            Intent intent = new Intent(TrackOrder.this, Cartdetail.class);
            startActivity(intent);
        } else if (id == R.id.nav_order) {
            Intent intent = new Intent(TrackOrder.this, MyOrder.class);
            startActivity(intent);
        } else if (id == R.id.nav_cotactus) {
            Intent intent = new Intent(TrackOrder.this, Contact.class);
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(TrackOrder.this, PrivacyPolicy.class);
            startActivity(intent);
        } else if (id == R.id.nav_blog) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/blog/"));
            startActivity(browserIntent);
        } else if (id == R.id.myhome) {
            Intent intent = new Intent(TrackOrder.this, About_us.class);
            startActivity(intent);
        }


        // The drawer closes after any selection, including ids that match no branch, and returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }
}
