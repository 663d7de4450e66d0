/*
 * Shows a product search screen. Submitting the search box posts the query text through the
 * app-wide Volley queue, and the JSON array reply is turned into Data items in datalist, which
 * ProductAdapter shows in a grid. Tapping a grid cell opens Product_detail with the id read from
 * that cell. A navigation drawer and the cart, bell and logo icons in the action bar start other
 * activities, and the drawer header shows the stored user name from SessionLogin. The progress
 * dialog lives in pDialog and is dismissed only through hidePDialog.
 */
package pelvitro.com.pelvitro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = Home.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * The one list instance handed to ProductAdapter in onCreate; it is cleared and filled in
     * place and never reassigned, so the adapter sees changes once notifyDataSetChanged is called.
     */
    private List<Data> datalist = new ArrayList<>();
    GridView gridView;
    ProductAdapter adapter;
    Spinner sp1,sp2,sp3;
    String url,cat,min,max,name,urlq,urlf;
    /**
     * Reused for each element of a search reply; after parsing it holds the last element read.
     */
    JSONObject obj;
    TextView nameView;
    Dialog d;
    SearchView searchView;
    String id12;
    /**
     * Assigned in onCreate after the drawer toggle is built; the toggle reads it only inside
     * onDrawerSlide, which runs after onCreate has returned.
     */
    SessionLogin sessionLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_help);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // With one argument, setDisplayOptions replaces the whole option mask, so only the
        // custom-view flag is on after it; the following calls turn the logo and home-as-up back
        // on.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().getCustomView();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#ffffff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);

        /* Navigation Drawer */
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The header is refreshed on every slide frame while the drawer is partly or fully
                // open, and skipped when the offset is back to zero.
                if(slideOffset!=0) {
                    NavigationView navi1 = (NavigationView) findViewById(R.id.nav_view);

                    // With no stored name the header text is emptied; otherwise it is the first
                    // and last name joined by a space, e.g. name "A" and lname "B" give "A B".
                    if (sessionLogin.getUserDetails().get("name")==null) {
                        nameView = (TextView) navi1.findViewById(R.id.name);
                        nameView.setText("");

                    } else {
                        nameView = (TextView) navi1.findViewById(R.id.name);
                        String nameis = sessionLogin.getUserDetails().get("name").toString() + " " + sessionLogin.getUserDetails().get("lname").toString();
                        sessionLogin.getUserDetails().get("mobile").toString();
                        sessionLogin.getUserDetails().get("email").toString();
                        nameView.setText(nameis);
                    }
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkpink));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getWindow().setStatusBarColor(Color.parseColor("#073358"));

        sessionLogin = new  SessionLogin(getApplicationContext());

        /* Navigation Drawer End */

        /* Cart layout */
        RelativeLayout cartl = (RelativeLayout) findViewById(R.id.cartlayout1);
        cartl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                Intent i=new Intent(Search.this,Cartdetail.class);
                startActivity(i);
            }
        });

        /* Bell layout */
        RelativeLayout bell = (RelativeLayout) findViewById(R.id.belllayout1);
        bell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                Intent i=new Intent(Search.this,Notification.class);
                startActivity(i);
            }
        });

        ImageView logo1 = (ImageView) findViewById(R.id.mainlogo);
        logo1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                Intent i=new Intent(Search.this,Home.class);
                startActivity(i);
                finish();
            }
        });

        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // With no active network, or one that is neither connected nor connecting, CheckConnection
        // is opened on top; this activity still goes on to build its grid.
        if (null == activeNetwork || !activeNetwork.isConnectedOrConnecting()) {

            Intent i = new Intent(Search.this, CheckConnection.class);
            startActivity(i);
        }

        gridView=(GridView)findViewById(R.id.gridview);
        // The grid is bound to the still-empty list, so it shows nothing until the first search
        // reply arrives.
        adapter = new ProductAdapter(this, datalist);
        gridView.setAdapter(adapter);
        gridView.setFastScrollAlwaysVisible(true);

        CartCode cartget = new  CartCode(this);
        // The cart badge is set only when a stored "cart" value exists; otherwise the layout's own
        // text stays.
        if (cartget.getUserDetails().get("cart")!=null) {
            String cartCount = cartget.getUserDetails().get("cart").toString();
            TextView cartCountTV = (TextView) findViewById(R.id.cartvalueshow);
            cartCountTV.setText(cartCount);
        }

        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // Expanding the view and requesting focus lets the user type at once, without tapping the
        // search icon first.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // Results are appended to the shared datalist in the response and the grid is refreshed
        // from it. The list and the grid are cleared before each request and the list again when
        // a reply comes in, so a new or repeated search replaces the previous results instead of
        // adding to them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                try {

                    // Any earlier dialog is dismissed before a new one is made, so repeated
                    // submits do not stack dialogs.
                    hidePDialog();
                    pDialog = new ProgressDialog(Search.this);
                    datalist.clear();
                    adapter.notifyDataSetChanged();
                    pDialog.setMessage("Loading…");
                    pDialog.show();
                    url = "https://shop.example/android/search1.php";
                    // The POST body comes from getParams below; the two listeners run later, once
                    // Volley has a reply or an error.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("respf", response);
                                    hidePDialog();
                                    datalist.clear();
                                    try {
                                        // The reply must be a top-level JSON array whose elements
                                        // each have all seven keys. getString throws on a missing
                                        // key, which ends the loop; items added before it stay.
                                        // E.g. with three elements and the second lacking "image",
                                        // only the first is shown.
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int li=0;li<jsonArray.length();li++)
                                        {
                                            obj = jsonArray.getJSONObject(li);
                                            Data data =new Data();
                                            data.setPd2(obj.getString("pro_name"));
                                            data.setPd3(obj.getString("quantity"));
                                            data.setPd4(obj.getString("price"));
                                            data.setPd5(obj.getString("id"));
                                            data.setPd6(obj.getString("cat"));
                                            data.setPd7(obj.getString("newprice"));
                                            data.setImgUrl(obj.getString("image"));

                                            datalist.add(data);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after both a full parse and a caught JSONException, so
                                    // the grid always reflects whatever the list holds.
                                    adapter.notifyDataSetChanged();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On an error only the dialog is hidden; the list was already
                                    // cleared at submit, so the grid stays empty.
                                    hidePDialog();
                                }
                            }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Reads the SearchView's text at the time Volley asks for the body,
                            // not the query argument passed to onQueryTextSubmit.
                            params.put("search", searchView.getQuery().toString());
                            return params;
                        }
                    };

                    AppController.getInstance().addToRequestQueue(stringRequest);
                    // Keeps the soft keyboard hidden for this window after a search is sent.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    // The listener is set again on each submit, replacing the previous one; before
                    // the first submit, taps on the grid do nothing.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The id comes from the cell's productid TextView, so it depends on
                            // ProductAdapter filling that view for each item.
                            String productid=((TextView) view.findViewById(R.id.productid)).getText().toString();
                            Intent intent = new Intent(Search.this, Product_detail.class);
                            intent.putExtra("id", productid);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide2 , R.anim.slide1);
                        }
                    });
                }
                catch (Exception e)
                {
                    Toast.makeText(Search.this, "Please try again", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the SearchView free to run its default submit handling as
                // well.
                return false;
            }

            // Typing alone sends no request; a search runs only on submit.
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only focus is cleared here; setIntent is not called, so getIntent in onRestart still
        // returns the intent that launched this activity.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
            if (null != searchView) {
                searchView.clearFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        hidePDialog();
    }

    /**
     * Calling this with no dialog does nothing; setting the field to null lets later calls skip
     * the dismiss.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer instead of navigating up; super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home)
        {
            onNavPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNavPressed()
    {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed; a closed drawer is opened.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if(!drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide1);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it is closed does back leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only the Home item also finishes this activity; the other items leave Search on the back
        // stack beneath the new screen.
        if (id == R.id.nav_Ho) {
            Intent i=new Intent(Search.this,Home.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_newarrival) {
            Intent i=new Intent(Search.this,NewArrival.class);
            startActivity(i);
        }else if (id == R.id.nav_accont) {
            Intent i=new Intent(Search.this,Account.class);
            startActivity(i);
        }
        else if (id == R.id.nav_cart) {
            Intent i=new Intent(Search.this,Cartdetail.class);
            startActivity(i);
        }
        else if (id == R.id.nav_order) {
            Intent i=new Intent(Search.this,MyOrder.class);
            startActivity(i);
        }
        else if (id == R.id.nav_cotactus) {
            Intent i=new Intent(Search.this,Contact.class);
            startActivity(i);
        }
        else if (id == R.id.nav_privacy) {
            Intent i=new Intent(Search.this,PrivacyPolicy.class);
            startActivity(i);
        }
        else if (id == R.id.nav_blog) {
            // The blog link opens through ACTION_VIEW, so any app that handles web links may show
            // it.
            Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("https://shop.example/blog/"));
            startActivity(i);
        }
        else if (id == R.id.myhome) {
            Intent i=new Intent(Search.this,About_us.class);
            startActivity(i);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every item, even one matching none of the ids above, and
        // returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();  // Always call the superclass method first
        // On coming back after being stopped, e.g. from Product_detail, the activity ends and
        // restarts with the same intent. onCreate runs again, with a fresh cart badge and
        // connectivity check, and the previous results and query are lost.
        finish();
        startActivity(getIntent());  //this line will reload the activity
    }
}
