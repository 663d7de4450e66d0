/*
 * Shows the signed-in user's orders in a list, with a navigation drawer and a custom white action
 * bar. onCreate may first show a one-time order confirmation built from intent extras, then wires
 * up the drawer and the header shortcuts. It then sends two Volley array requests keyed by the
 * session email: one refreshes the stored cart count shown on the badge, and the other fills
 * datalist, which MyOrderAdapter renders. When the server reports a zero count, an empty-state
 * message replaces the list. Tapping a row opens order tracking, and onRestart clears the extras
 * and relaunches the screen.
 */
package pelvitro.com.pelvitro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class MyOrder extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = Home.class.getSimpleName();
    ListView listview;
    MyOrderAdapter adapter;
    /**
     * Shared by reference with MyOrderAdapter: the order response appends rows here and then
     * notifies the adapter, so this must stay the same list instance that was passed to the
     * adapter.
     */
    private List<Data> datalist = new ArrayList<Data>();
    private ProgressDialog pDialog;
    /**
     * Holds the element currently being parsed, and both response callbacks write to it.
     */
    JSONObject obj;
    String emailid,name;
    /**
     * Static, so the last cart count read from CartCode is shared across every instance of this
     * activity.
     */
    static String cartid;
    String cat,val;
    SessionLogin sessionLogin;
    TextView nameView;
    Dialog dialog;Spinner spinner1,spinner2,spinner3;
    String min,max,id12,url,urlFirst,urlSecond;
    @Override
     protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_help);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View mActionBarView = getSupportActionBar().getCustomView();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#ffffff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The confirmation appears only on a fresh start that carries extras, not when the
        // activity is recreated from saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                String name= extras.getString("name");
                String amount= extras.getString("amount");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(Html.fromHtml("<b>Order Confirmed<b>"));
                builder.setMessage(name+", \nYour Order Has Been Successfully Placed \nAmount : ₹"+amount);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                // Back and outside touches are both blocked, so only the OK button closes the
                // dialog.
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
                // The header name is refreshed whenever the drawer is off its closed position, so
                // it matches the current session; with no stored name it is cleared.
                if (slideOffset != 0) {
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    if (sessionLogin.getUserDetails().get("name") == null) {
                        View hView = navigationView.findViewById(R.id.name);
                        nameView= (TextView) hView;
                        nameView.setText("");
                    }
                    if (sessionLogin.getUserDetails().get("name") != null) {
                        View hView = navigationView.findViewById(R.id.name);
                        nameView= (TextView) hView;
                       // Joins first and last name with one space, e.g. name "Ann" and lname "Lee"
                       // gives "Ann Lee".
                       String userName = sessionLogin.getUserDetails().get("name").toString()+" "+sessionLogin.getUserDetails().get("lname").toString();
                        String mobile = sessionLogin.getUserDetails().get("mobile").toString();
                        String emailid = sessionLogin.getUserDetails().get("email").toString();
                        nameView.setText(userName);
                    }
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        final DrawerArrowDrawable upArrow = toggle.getDrawerArrowDrawable();
        upArrow.setColor(getResources().getColor(R.color.darkpink));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Window window = this.getWindow();
        window.setStatusBarColor(Color.parseColor("#073358"));
        // Assigned after the drawer listener is registered, which works because that listener
        // reads sessionLogin only later, inside slide callbacks.
        sessionLogin = new SessionLogin(this.getApplicationContext());
        final TextView ordermessage=(TextView)findViewById(R.id.ordermessage);
        RelativeLayout cartlayout=(RelativeLayout)findViewById(R.id.cartlayout1);
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyOrder.this,Cartdetail.class);
                startActivity(intent);
            }
        });
        RelativeLayout belllayout=(RelativeLayout)findViewById(R.id.belllayout1);
        belllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyOrder.this,Notification.class);
                startActivity(intent);
            }
        });
        ImageView mainlogo=(ImageView)findViewById(R.id.mainlogo);
        mainlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyOrder.this,Home.class);
                startActivity(intent);
                finish();
            }
        });
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE );
        NetworkInfo nf = cn.getActiveNetworkInfo();
        // Opens the connection check screen when there is no active network or it is not
        // connecting; this activity keeps running and still sends both requests below.
        if(nf == null || !nf.isConnectedOrConnecting())
        {
            Intent intent=new Intent(MyOrder.this,CheckConnection.class);
            startActivity(intent);
        }
        // emailid stays unset when the session has no stored name, and both request URLs are built
        // from it.
        if (sessionLogin.getUserDetails().get("name") != null) {
            emailid = sessionLogin.getUserDetails().get("email").toString();
        }
        // The cart count request returns an array whose objects each carry a count field.
        final String cartUrl = "https://perfume-shop.example/android/cartdetail1.php?email=" + Uri.encode(emailid);
            JsonArrayRequest jsonreq2 = new JsonArrayRequest(cartUrl,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            // With several objects, each one overwrites the stored count, so the
                            // badge ends up showing the last one.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    obj = response.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    CartCode cartcode = new CartCode(MyOrder.this);
                                    // Replaces the stored count by removing any existing cart
                                    // entry and creating a new one; failures in removeCart are
                                    // ignored, and createCart runs anyway in the finally block.
                                    val = obj.getString("count");
                                  int value=Integer.parseInt(val);
                                    try {
                                        cartcode.removeCart();
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                    finally {
                                        cartcode.createCart(val);
                                    }
                                    // get cart details
                                    HashMap<String, String> cart = cartcode.getUserDetails();
                                    // Reads the value back from CartCode, so the badge shows what
                                    // was stored rather than the raw response.
                                    cartid = cart.get("cart");
                                    TextView cartvalueshow = (TextView) findViewById(R.id.cartvalueshow);
                                    cartvalueshow.setText(cartid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Queued on the shared AppController queue; Volley delivers the response later on the
            // main thread, after onCreate has returned.
            AppController.getInstance().addToRequestQueue(jsonreq2);




        url = "https://perfume-shop.example/android/myorder.php?email="+Uri.encode(emailid);
        listview=(ListView)findViewById(R.id.listview);
        adapter=new MyOrderAdapter(this,datalist);
        // The list starts empty and fills only when the order response arrives.
        listview.setAdapter(adapter);
        listview.setFastScrollAlwaysVisible(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order id is read from the row's id TextView, which MyOrderAdapter fills from
                // the response's id field.
                String orderid=((TextView) view.findViewById(R.id.id)).getText().toString();
                Intent intent = new Intent(MyOrder.this, TrackOrder.class);
                intent.putExtra("order_id", orderid);
                startActivity(intent);
            }
        });
        // The dialog stays up until either callback of the order request calls hidePDialog, or
        // until the activity is destroyed.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading…");
        pDialog.show();
              final JsonArrayRequest jsonreq = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.d(TAG, response.toString());
                                hidePDialog();
                                // Each object becomes one Data row; a missing field throws
                                // JSONException, which drops that row but still lets the count
                                // check below run.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        obj = response.getJSONObject(i);
                                        Data data =new Data();
                                        data.setPd6(obj.getString("prod_name"));
                                        data.setPd7(obj.getString("type"));
                                        data.setPd8(obj.getString("quantity"));
                                        data.setPd9(obj.getString("price"));
                                        data.setPd10(obj.getString("prod_id"));
                                        data.setPd11(obj.getString("del"));
                                        data.setPd12(obj.getString("id"));
                                        data.setCourierName(obj.getString("courier_name"));
                                        data.setAirWay(obj.getString("airway_billno"));
                                        data.setImgUrl3(obj.getString("image"));
                                     datalist.add(data);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Every element is checked for count, and if any reports 0
                                        // the list is hidden and the no-orders message is shown.
                                        obj = response.getJSONObject(i);
                                        String count=obj.getString("count");
                                        int countid=Integer.parseInt(count);
                                        if(countid==0)
                                        {
                                            ordermessage.setVisibility(View.VISIBLE);
                                            listview.setVisibility(View.INVISIBLE);
                                        }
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
                        // On error only the dialog is dismissed, so the list stays empty and no
                        // message appears.
                        hidePDialog();

                    }
                });
                AppController.getInstance().addToRequestQueue(jsonreq);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if the order request is still pending when the activity is
        // destroyed.
        hidePDialog();
    }
    /**
     * Clearing the field after dismissing turns repeat calls from onDestroy and the callbacks into
     * no-ops.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            // The home/up button toggles the drawer instead of navigating up.
            onNavPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void onNavPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closes the drawer when it is open and opens it when it is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide1);
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only when the drawer is closed does it leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Each known item starts its screen, and only the Home item finishes this activity; the
        // blog item opens the external page through ACTION_VIEW, and unmatched ids just close the
        // drawer.
        final  int id=item.getItemId();
        if (id == R.id.nav_Ho) {
            Intent intent = new Intent(MyOrder.this, Home.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_newarrival) {
            Intent intent = new Intent(MyOrder.this, NewArrival.class);
            startActivity(intent);
        } else if (id == R.id.nav_accont) {
            Intent intent = new Intent(MyOrder.this, Account.class);
            startActivity(intent);
        } else if (id == R.id.nav_cart) {
            Intent intent = new Intent(MyOrder.this, Cartdetail.class);
            startActivity(intent);
        } else if (id == R.id.nav_order) {
            // Starts a fresh instance of this activity with no extras, so no confirmation dialog
            // appears.
            Intent intent = new Intent(MyOrder.this, MyOrder.class);
            startActivity(intent);
        } else if (id == R.id.nav_cotactus) {
            Intent intent = new Intent(MyOrder.this, Contact.class);
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(MyOrder.this, PrivacyPolicy.class);
            startActivity(intent);
        } else if (id == R.id.nav_blog) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://perfume-shop.example/blog/"));
            startActivity(intent);
        } else if(id == R.id.myhome){
            Intent intent = new Intent(MyOrder.this, About_us.class);
            startActivity(intent);
        }

        // The drawer closes after every selection, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
        // Reload the activity when it is restarted; the order confirmation is shown only once
        getIntent().replaceExtras((Bundle) null);
        finish();
        startActivity(getIntent());
    }



}
