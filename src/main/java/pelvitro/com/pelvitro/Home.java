/*
 * Builds the start screen: a custom action bar with cart, bell and logo buttons, a navigation
 * drawer that shows the kept member's name, the cart count badge, a slider pager and a category
 * grid. The slider and the categories come from two independent JSON array requests on the shared
 * queue, each filling a field list before its view is refreshed. The drawer menu and the action
 * bar buttons only start other screens, and onRestart rebuilds the whole screen, so the badge,
 * name and lists are read again whenever the user comes back.
 */
package pelvitro.com.pelvitro;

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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen: the slider and the category grid, both read from the server, and the way
 * into Search.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = Home.class.getSimpleName();
    /**
     * Filled only by the slider reply; each activity instance starts with a fresh list, so a
     * rebuild after onRestart does not add the slides twice.
     */
    private List<SliderUtils> sliderImg = new ArrayList<SliderUtils>();
    /**
     * Shared with the grid's adapter; the category reply appends to it.
     */
    private List<Data> datalist = new ArrayList<Data>();
    ViewPager viewPager;
    GridView gridView;
    CategoryAdapter adapter;
    SessionLogin sessionLogin;
    TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_help);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // With one argument, setDisplayOptions replaces the whole set of display flags, so only
        // the flags set after it, logo and home-as-up, are added to the custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#ffffff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer arrow and listens for slides; its override refreshes the
        // member's name.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any nonzero offset means the drawer is moving or open, so the name is reread
                // from the session as it opens and reflects a sign-in made on another screen.
                // sessionLogin is assigned further down, but a slide only comes from the user once
                // onCreate has returned.
                if (slideOffset != 0) {
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    nameView = (TextView) navigationView.findViewById(R.id.name);
                    if (sessionLogin.getUserDetails().get("name") == null) {
                        nameView.setText("");
                    } else {
                        // The full name is the kept first and last name joined by one space.
                        nameView.setText(sessionLogin.getUserDetails().get("name") + " " + sessionLogin.getUserDetails().get("lname"));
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
        sessionLogin = new SessionLogin(getApplicationContext());

        RelativeLayout cartlayout = (RelativeLayout) findViewById(R.id.cartlayout1);
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Cartdetail.class);
                startActivity(intent);
            }
        });
        RelativeLayout belllayout = (RelativeLayout) findViewById(R.id.belllayout1);
        belllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Notification.class);
                startActivity(intent);
            }
        });
        ImageView mainlogo = (ImageView) findViewById(R.id.mainlogo);
        mainlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a new Home and finishing this one leaves a single Home on the stack
                // while the screen rebuilds from scratch.
                Intent intent = new Intent(Home.this, Home.class);
                startActivity(intent);
                finish();
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, or one that is neither connected nor connecting, CheckConnection
        // opens on top; the setup below still runs, so both requests are still queued.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            Intent intent = new Intent(Home.this, CheckConnection.class);
            startActivity(intent);
        }

        CartCode cartCode = new CartCode(this);
        // The badge keeps its layout text unless a count has been stored, and a stored count is
        // shown exactly as saved.
        if (cartCode.getUserDetails().get("cart") != null) {
            TextView cartvalueshow = (TextView) findViewById(R.id.cartvalueshow);
            cartvalueshow.setText(cartCode.getUserDetails().get("cart"));
        }

        Button searchbutton = (Button) findViewById(R.id.searchbutton);
        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Search.class);
                startActivity(intent);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each element's "image" string becomes one slide; an element that fails to parse is
        // skipped and the rest still show. The adapter is set once, after the loop, with the full
        // list.
        JsonArrayRequest sliderReq = new JsonArrayRequest("https://perfumestore.example/android/slider.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                SliderUtils sliderUtils = new SliderUtils();
                                sliderUtils.setSliderImageUrl(obj.getString("image"));
                                sliderImg.add(sliderUtils);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        viewPager.setAdapter(new ViewPagerAdapter(sliderImg, Home.this));
                    }
                }, new Response.ErrorListener() {
            // A failed request leaves the pager without an adapter, so no slides are shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(sliderReq);

        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter is attached to the still-empty list before the request, so when rows arrive
        // the grid only needs notifyDataSetChanged.
        adapter = new CategoryAdapter(this, datalist);
        gridView.setAdapter(adapter);
        JsonArrayRequest categoryReq = new JsonArrayRequest("https://perfumestore.example/android/category.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                Data data = new Data();
                                // A category keeps its name in pd1 and its image in imgUrl2.
                                data.setPd1(obj.getString("name"));
                                data.setImgUrl2(obj.getString("image"));
                                datalist.add(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // A failure leaves the grid empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(categoryReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button opens or closes the drawer directly rather than through the toggle; every
        // item still falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer item opens one screen; the blog item opens the site in whatever app handles
        // a VIEW intent, and the Home item restarts this screen instead of stacking a second one.
        int id = item.getItemId();
        if (id == R.id.nav_Ho) {
            Intent intent = new Intent(this, Home.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_newarrival) {
            Intent intent = new Intent(this, NewArrival.class);
            startActivity(intent);
        } else if (id == R.id.nav_accont) {
            Intent intent = new Intent(this, Account.class);
            startActivity(intent);
        } else if (id == R.id.nav_cart) {
            Intent intent = new Intent(this, Cartdetail.class);
            startActivity(intent);
        } else if (id == R.id.nav_order) {
            Intent intent = new Intent(this, MyOrder.class);
            startActivity(intent);
        } else if (id == R.id.nav_cotactus) {
            Intent intent = new Intent(this, Contact.class);
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(this, PrivacyPolicy.class);
            startActivity(intent);
        } else if (id == R.id.nav_blog) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://perfumestore.example/blog/"));
            startActivity(intent);
        } else if (id == R.id.myhome) {
            Intent intent = new Intent(this, About_us.class);
            startActivity(intent);
        }
        // The drawer closes after any item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRestart() {
        // Coming back to a stopped Home finishes it and starts a copy with the same intent, so
        // onCreate runs again and the badge, name, slider and categories are all read fresh.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }
}
