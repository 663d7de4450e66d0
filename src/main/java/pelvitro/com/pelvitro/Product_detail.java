/*
 * Shows one product, looked up by the "id" extra of the starting intent, and lets the user add it
 * to the cart or ask to be notified when it is back in stock. onCreate sets up the action bar,
 * drawer and header shortcuts, then queues two Volley requests at once. The detail response fills
 * the text views and images and wires the thumbnail touch handlers. The stock response decides
 * which of the cart and notify buttons is active, and each button checks sign-in and quantity
 * before posting a form. Response callbacks and click listeners share the activity's String fields
 * and obj, so a listener sees whatever a response stored most recently. onRestart finishes this
 * activity and relaunches it with the same intent, which fetches everything again.
 */
package pelvitro.com.pelvitro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements the drawer item listener so taps on navigation menu entries reach
 * onNavigationItemSelected below.
 */
public class Product_detail extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * The tag is taken from Home's simple name, so log lines written here appear under that tag
     * and not under this class.
     */
    private static final String TAG = Home.class.getSimpleName();
    /**
     * Released only through hidePDialog, which sets it back to null so that later calls find
     * nothing to dismiss.
     */
    private ProgressDialog pDialog;
    private List<Data> datalist = new ArrayList<Data>();
    GridView gridView;
    ProductAdapter adapter;
    /**
     * These fields are filled by the response callbacks and the form builders, and are read later
     * by click and touch listeners. A listener that runs before the matching response has arrived
     * sees null. sid and memberid are only set inside getParams.
     */
    String sid,imageUrl,thumbUrl1,img33, thumbUrl2,category1,series1,volume1,price1,desc1,newprice1,memberid,price31,price61,price121,price241,stock;
    Button cart;
    /**
     * Each response of both requests overwrites this with the row it is parsing. Code that reads
     * it later sees whichever row was parsed last.
     */
    JSONObject obj ;
    /**
     * Store that supplies the "sid" value sent with the cart form.
     */
    Sessionid sessionid;
    /**
     * Endpoint for the POST in progress. It is reassigned right before each cart or notify request
     * is built.
     */
    String urln;

    /**
     * Volley image loader shared through AppController. Every NetworkImageView here loads its URL
     * through it.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Holds the most recently opened zoom dialog. Each image click replaces the reference with a
     * new dialog.
     */
    Dialog dialog;
    /**
     * img1 is the large image and img2 to img4 are thumbnails. imageViewpd1 and imageViewpd2 share
     * the large area with img1, and the touch handlers keep only one of the three visible.
     */
    NetworkImageView img1,img2,img3,img4,imageView121,imageViewpd1,imageViewpd2;
    /**
     * url is used for the detail request first and then for the stock request.
     */
    String url,urlf, urlq, cat;
    /**
     * Quantity input. The cart and notify handlers both read it at click time, and the form
     * builders read it again when the body is built.
     */
    EditText qty;

    /**
     * nameView points to the name line in the drawer header and is refreshed each time the drawer
     * slides.
     */
    TextView category, series, volume, price, newprice, desc, price6, price12, price24, price3,nameView;
    /**
     * Login store. A null "name" entry in its details means no user is signed in, and every
     * sign-in check here tests that key.
     */
    SessionLogin sessionLogin;
    /**
     * email is refreshed from the login store whenever the drawer slides open with a user signed
     * in.
     */
    String min,max,name,email;



    /**
     * Builds the screen in one pass. Both network requests are queued without waiting, so the
     * image click listeners below are attached before any response arrives, and the two responses
     * may complete in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_help);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setDisplayOptions replaces the whole flag set with custom-view only. Flags set before it
        // do not carry over, while the home-as-up call further down adds its flag back on top.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().getCustomView();
        // Define ActionBar object

        ActionBar actionBar;
        actionBar = getSupportActionBar();

        // Define ColorDrawable object and parse color
        // using parseColor method
        // with color hash code as its parameter
        ColorDrawable colorDrawable
                = new ColorDrawable();

        // Zero elevation removes the shadow under the white action bar.
        actionBar.setElevation(0);

        // Set BackgroundDrawable
        colorDrawable.
                setColor(Color.parseColor("#ffffff"));
        actionBar.
                setBackgroundDrawable(colorDrawable);
        // Shows the drawer toggle icon in the bar. Taps on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Anonymous toggle subclass that refreshes the header name on slide, so a sign-in or
        // sign-out made elsewhere shows the next time the drawer moves.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView,float slideOffset) {

                //This method will be called while drawer is being opened or closed
                if (slideOffset != 0) {
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    // sessionLogin is assigned later in onCreate, but slide events only arrive
                    // after onCreate returns, so it is set by the time this runs.
                    if(sessionLogin.getUserDetails().get("name")==null){

                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        nameView.setText("");
                    }
                    if(sessionLogin.getUserDetails().get("name")!=null){
                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        // First and last name are joined with one space. lname and email are read
                        // with toString, so the store is expected to hold them whenever name is
                        // present.
                        String name = sessionLogin.getUserDetails().get("name").toString()+" "+sessionLogin.getUserDetails().get("lname").toString();
                        sessionLogin.getUserDetails().get("mobile").toString();
                        email = sessionLogin.getUserDetails().get("email").toString();

                        nameView.setText(name);
                    }

                }

                // Calling super keeps the toggle's arrow animation in step with the drawer
                // position.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkpink));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //set status bar color
        this.getWindow().setStatusBarColor(Color.parseColor("#073358"));
        // Both stores are built from the application context. The drawer callback above and the
        // form builders below depend on them.
        sessionLogin = new SessionLogin(getApplicationContext());
        sessionid = new Sessionid(getApplicationContext());


        // Cart shortcut in the custom bar opens the cart screen. This activity stays on the back
        // stack.
        RelativeLayout cartlayout=(RelativeLayout)findViewById(R.id.cartlayout1);
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Product_detail.this,Cartdetail.class);
                startActivity(i);
            }
        });

        RelativeLayout notificationlayout=(RelativeLayout)findViewById(R.id.belllayout1);
        notificationlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Product_detail.this,Notification.class);
                startActivity(i);
            }
        });

        // The logo goes to Home and finishes this screen, so pressing back from Home does not
        // return here.
        ImageView mainlogo=(ImageView) findViewById(R.id.mainlogo);
        mainlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Product_detail.this, Home.class);
                startActivity(i);
                finish();
            }
        });

        // If there is no active network, CheckConnection is opened on top. onCreate still
        // continues, and both requests below are queued anyway.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            Intent i = new Intent(Product_detail.this, CheckConnection.class);
            startActivity(i);
        }

        // The cart badge shows the stored "cart" value. When none is stored, the badge keeps its
        // layout text.
        CartCode cartCode = new CartCode(this);
        if(cartCode.getUserDetails().get("cart")!=null){
            String code = cartCode.getUserDetails().get("cart").toString();
            TextView textView= (TextView)findViewById(R.id.cartvalueshow);
            textView.setText(code);
        }

        // Declared final because the stock response callback shows the button and attaches its
        // listener.
        final Button notifybtn=(Button)findViewById(R.id.btnnotify);

        Intent i = getIntent();

        // Product id from the launching intent. It is final because the anonymous listeners and
        // form builders capture it. If the extra is missing, string concatenation puts the text
        // null into both request URLs.
        final String id = i.getStringExtra("id");
        cart=(Button) findViewById(R.id.btnaddtocart);
        img1= (NetworkImageView) findViewById(R.id.imageViewpd);
        img2= (NetworkImageView) findViewById(R.id.imageButton2);
        img3= (NetworkImageView) findViewById(R.id.imageButton3);
        img4= (NetworkImageView) findViewById(R.id.imageButton4);

        imageViewpd1= (NetworkImageView) findViewById(R.id.imageViewpd1);
        imageViewpd2= (NetworkImageView) findViewById(R.id.imageViewpd2);

        category=(TextView)findViewById(R.id.categoryvalue);
        series=(TextView)findViewById(R.id.seriesvalue);
        price=(TextView)findViewById(R.id.pricevalue);
        volume=(TextView)findViewById(R.id.volumnvalue);
        desc=(TextView)findViewById(R.id.description);
        qty =(EditText)findViewById(R.id.qtyvalue);
        price3=(TextView)findViewById(R.id.price3);
        price6=(TextView)findViewById(R.id.price6);
        price12=(TextView)findViewById(R.id.price12);
        price24=(TextView)findViewById(R.id.price24);
        newprice=(TextView)findViewById(R.id.sikoprice);

        ImageView abovesize=(ImageView)findViewById(R.id.above24);
        // The try covers only the registration of the listener. Anything thrown inside onClick
        // happens later, outside this block.
        try {
            abovesize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Product_detail.this, SendCustomerEnquiry.class);
                    i.putExtra("id", id.toString());
                    startActivity(i);
                }
            });
        }

        catch (Exception e){

            e.printStackTrace();
        }
        // Declared final so the detail response callback can set the product title.
        final TextView name=(TextView)findViewById(R.id.namevalue);

        // The id is appended to the query string as is, with no encoding.
        url = "https://perfumestore.example/android/product_detail1.php?id=" + id;
        // GET request for a JSON array. Each element is treated as one product row. With several
        // rows, each pass overwrites the fields and views, so the last row is what stays on
        // screen.
        JsonArrayRequest productReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // getString throws JSONException when a key is absent. That ends
                                // work on this row before the views below are touched, and the
                                // loop moves on to the next row.
                                obj = response.getJSONObject(i);
                                thumbUrl2 = obj.getString("thumb_img2");
                                imageUrl = obj.getString("image");
                                thumbUrl1 = obj.getString("thumb_img1");
                                category1 = obj.getString("pro_type");
                                series1 = obj.getString("series");
                                volume1 = obj.getString("quantity");
                                price1 = obj.getString("price");
                                desc1 = obj.getString("description");
                                price31 = obj.getString("3price");
                                price61 = obj.getString("6price");
                                price121 = obj.getString("12price");
                                price241 = obj.getString("24price");

                                newprice1 = obj.getString("newprice");
                                String title=obj.getString("pro_name");


                                category.setText(category1);
                                series.setText(series1);
                                volume.setText(volume1);
                                price.setText(price1);
                                desc.setText(desc1);
                                price3.setText(price31);
                                price6.setText(price61);
                                price12.setText(price121);
                                price24.setText(price241);

                                name.setText(title);

                                newprice.setText(newprice1);
                                // The main image and the first thumbnail both come from "image",
                                // so img2 acts as the thumbnail that brings the main picture back.
                                img1.setImageUrl(obj.getString("image"), imageLoader);
                                img2.setImageUrl(obj.getString("image"), imageLoader);

                                // When the thumbnail string equals exactly this fixed base string,
                                // the thumbnail view is hidden instead of loaded. INVISIBLE keeps
                                // its place in the layout, so the other thumbnails do not shift.
                                if(thumbUrl2.equals("https://perfumestore.example/")){
                                    img4.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    img4.setImageUrl(obj.getString("thumb_img2"), imageLoader);
                                }
                                if (thumbUrl1.equals("https://perfumestore.example/")) {
                                    img3.setVisibility(View.INVISIBLE);
                                } else {
                                    img3.setImageUrl(obj.getString("thumb_img1"), imageLoader);
                                }
                                // Each row parsed sets the listener again, replacing the previous
                                // one. The handler tints the thumbnail while pressed and switches
                                // the large area back to img1.
                                img2.setOnTouchListener(new View.OnTouchListener() {

                                    // Bounds of the thumbnail in its parent's coordinates,
                                    // captured on touch down. It stays null until a down event has
                                    // been seen, and a move before that throws inside the try,
                                    // which also skips the view swap for that event.
                                    private Rect rect;
                                    public boolean onTouch(View v, MotionEvent event) {

                                        try {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                // Alpha 50 out of 255 is a black overlay of about 20
                                                // percent. The up and move branches reset it to
                                                // fully transparent.
                                                img2.setColorFilter(Color.argb(50, 0, 0, 0));
                                                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                                img2.setColorFilter(Color.argb(0, 0, 0, 0));
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                // Event coordinates are relative to the view, so
                                                // adding left and top converts them to parent
                                                // coordinates. For example, with left 100 and top
                                                // 200, a touch at (30, 40) becomes (130, 240) and is
                                                // checked against rect. Moving outside rect clears
                                                // the tint early.
                                                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                                    img2.setColorFilter(Color.argb(0, 0, 0, 0));
                                                }
                                            }
                                            // The swap runs for every touch event that reaches
                                            // here, not only on release, so the large image
                                            // changes as soon as the finger goes down. The URL is
                                            // read from obj at touch time.
                                            imageViewpd1.setVisibility(View.INVISIBLE);
                                            imageViewpd2.setVisibility(View.INVISIBLE);
                                            img1.setVisibility(View.VISIBLE);
                                            img1.setImageUrl(obj.getString("image"), imageLoader);
                                        }
                                        catch (Exception e){

                                        }

                                        // Returning false leaves the event to the view's own
                                        // handling instead of consuming it here.
                                        return false;
                                    }
                                });

                                // Same tint and bounds handling as for img2. This handler brings
                                // up the first thumbnail in the large area.
                                img3.setOnTouchListener(new View.OnTouchListener() {

                                    private Rect rect;
                                    public boolean onTouch(View v, MotionEvent event) {

                                        try {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                img3.setColorFilter(Color.argb(50, 0, 0, 0));
                                                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                                img3.setColorFilter(Color.argb(0, 0, 0, 0));
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                                    img3.setColorFilter(Color.argb(0, 0, 0, 0));
                                                }
                                            }
                                            // img3 shows the first thumbnail image in
                                            // imageViewpd1. That view opens the zoom dialog for
                                            // thumbUrl1 when clicked.
                                            imageViewpd1.setVisibility(View.VISIBLE);
                                            img1.setVisibility(View.INVISIBLE);
                                            imageViewpd2.setVisibility(View.INVISIBLE);
                                            imageViewpd1.setImageUrl(thumbUrl1, imageLoader);
                                        }

                                        catch (Exception e){

                                        }
                                        return false;
                                    }
                                });

                                // Same pattern as for img3, applied to the second thumbnail and
                                // imageViewpd2.
                                img4.setOnTouchListener(new View.OnTouchListener() {

                                    private Rect rect;
                                    public boolean onTouch(View v, MotionEvent event) {

                                        try {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                img4.setColorFilter(Color.argb(50, 0, 0, 0));
                                                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                                img4.setColorFilter(Color.argb(0, 0, 0, 0));
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                                    img4.setColorFilter(Color.argb(0, 0, 0, 0));
                                                }
                                            }
                                            // img4 shows the second thumbnail image in
                                            // imageViewpd2. That view opens the zoom dialog for
                                            // thumbUrl2 when clicked.
                                            imageViewpd2.setVisibility(View.VISIBLE);
                                            imageViewpd1.setVisibility(View.INVISIBLE);
                                            img1.setVisibility(View.INVISIBLE);
                                            imageViewpd2.setImageUrl(thumbUrl2, imageLoader);
                                        }
                                        catch (Exception e){

                                        }

                                        return false;
                                    }
                                });
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();

            }
        });


        // Queued asynchronously. onCreate carries on right away and does not wait for the
        // response.
        AppController.getInstance().addToRequestQueue(productReq);

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the detail response arrives, imageUrl is still null, so the dialog opens
                // with no image loaded.
                dialog = new Dialog(Product_detail.this,R.style.AppTheme);
                dialog.setContentView(R.layout.zoomresource);
                dialog.show();
                imageView121 = (NetworkImageView) dialog.findViewById(R.id.imageView121);
                // PhotoViewAttacher adds pinch zoom to the dialog image, bounded between 1x and
                // 5x, with FIT_XY stretching the image to fill the view.
                imageView121.setImageUrl(imageUrl,imageLoader);

                PhotoViewAttacher pAttacher;
                pAttacher = new PhotoViewAttacher(imageView121);
                pAttacher.setMinimumScale(1f);
                pAttacher.setMaximumScale(5);
                pAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
                pAttacher.onScale(0.1f, 5, 5);
            }

        });

        imageViewpd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the main image dialog, the thumbnail dialogs use the device default theme
                // without an action bar and set the window elevation to zero.
                dialog = new Dialog(Product_detail.this,android.R.style.Theme_DeviceDefault_NoActionBar);
                dialog.setContentView(R.layout.zoomresource);
                dialog.show();
                dialog.getWindow().setElevation(0);
                imageView121 = (NetworkImageView) dialog.findViewById(R.id.imageView121);

                // thumbUrl1 is read at click time, so the dialog shows whatever the latest detail
                // response stored.
                imageView121.setImageUrl(thumbUrl1, imageLoader);

                PhotoViewAttacher pAttacher;
                pAttacher = new PhotoViewAttacher(imageView121);
                pAttacher.setMinimumScale(1f);
                pAttacher.setMaximumScale(5);
                pAttacher.setScaleType(ImageView.ScaleType.FIT_XY);

                pAttacher.onScale(0.1f, 5, 5);
            }

        });

        imageViewpd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(Product_detail.this,android.R.style.Theme_DeviceDefault_NoActionBar);
                dialog.setContentView(R.layout.zoomresource);
                dialog.show();
                dialog.getWindow().setElevation(0);
                imageView121 = (NetworkImageView) dialog.findViewById(R.id.imageView121);
                // Same zoom setup as the other dialogs, loading thumbUrl2 as read at click time.
                imageView121.setImageUrl(thumbUrl2,imageLoader);

                PhotoViewAttacher pAttacher;
                pAttacher = new PhotoViewAttacher(imageView121);
                pAttacher.setMinimumScale(1f);
                pAttacher.setMaximumScale(5);
                pAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
                pAttacher.onScale(0.1f, 5, 5);
            }

        });

        // The url field is reused for the stock check. productReq already holds the first URL, so
        // reassigning the field does not change it.
        url = "https://perfumestore.example/android/notifycheck.php?prodid=" + id;

        // Second GET, for stock status. Its rows also overwrite obj. The text "1" in "stock"
        // enables adding to the cart, and any other value switches the screen to the notify flow.
        JsonArrayRequest stockReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                obj = response.getJSONObject(i);
                                stock = obj.getString("stock");
                                // The comparison is an exact string match, so "0", an empty string
                                // or any other text all lead to the notify branch.
                                if(stock.equals("1")){
                                    // Until this response arrives, the cart button has no listener
                                    // attached here, so taps on it do nothing.
                                    cart.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The empty check comes before the sign-in check, so a
                                            // signed-out user with no quantity sees the field
                                            // error first.
                                            if(qty.getText().toString().equals("")){
                                                qty.setError("Quantity should not be less than one");
                                            }
                                            else {

                                                // A fresh store is read on each click, so a sign-in
                                                // completed after this screen opened is picked up.
                                                SessionLogin sessionLogin1 = new SessionLogin(Product_detail.this);
                                                if (sessionLogin1.getUserDetails().get("name") == null) {
                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Product_detail.this,android.R.style.Theme_DeviceDefault_Dialog_Alert);
                                                    alertDialog.setTitle("Sign In/Sign Up");
                                                    alertDialog.setMessage("To buy product account is required.Kindly Sign In or Sign Up your account.");
                                                    // Sign In/Sign Up opens Account on top of this
                                                    // screen. onRestart then rebuilds this screen when
                                                    // the user comes back.
                                                    alertDialog.setPositiveButton("Sign In/Sign Up", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent i = new Intent(Product_detail.this, Account.class);
                                                            startActivity(i);
                                                        }
                                                    });
                                                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    alertDialog.show();
                                                } else {

                                                    try {
                                                        // Accepts 1 to 23. For example, 24 gives the contact
                                                        // message, while 0 and -5 both give the "less than
                                                        // one" message. Each rejection returns before any
                                                        // request is built.
                                                        int quantity = Integer.parseInt(qty.getText().toString());

                                                        if (quantity > 23) {
                                                            qty.setError("Kindly click on contact us button our executive will call you");
                                                            return;
                                                        } else if (quantity == 0) {
                                                            qty.setError("Quantity should not be less than one");
                                                            return;
                                                        } else if (quantity < 0) {
                                                            qty.setError("Quantity should not be less than one");
                                                            return;
                                                        }
                                                    }
                                                    catch (Exception e){
                                                        // Only digits can be typed, so this is a number too long for an int.
                                                        qty.setError("Kindly click on contact us button our executive will call you");
                                                        return;
                                                    }

                                                    // Cart insert endpoint. The request body is a form
                                                    // built by getParams below.
                                                    urln = "https://perfumestore.example/android/cart1.php";
                                                    StringRequest sr = new StringRequest(Request.Method.POST, urln, new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            Log.e("resp", response.toString());
                                                            // Replies are matched as exact strings, including
                                                            // the braces and quotes. A reply that matches none
                                                            // of the three is only logged.
                                                            if (response.toString().equals("{\"product inserted successfully\"}")) {
                                                                Intent inte = new Intent(Product_detail.this, Cartdetail.class);
                                                                startActivity(inte);
                                                            }

                                                            // An item already in the cart shows a toast and then
                                                            // opens the cart screen, just like a new insert.
                                                            if (response.toString().equals("{\"product already exist\"}")) {
                                                                Toast.makeText(Product_detail.this, "This product is already in Enquiry...", Toast.LENGTH_LONG).show();
                                                                Intent inte = new Intent(Product_detail.this, Cartdetail.class);
                                                                startActivity(inte);
                                                            }
                                                            if (response.toString().equals("{\"Not a valid user\"}")) {
                                                                Toast.makeText(Product_detail.this, "not valid...", Toast.LENGTH_LONG).show();
                                                            }

                                                        }

                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            hidePDialog();

                                                        }
                                                    }) {
                                                        @Override
                                                        protected Map<String, String> getParams() {
                                                            Map<String, String> params = new HashMap<String, String>();

                                                            SessionLogin sessionLogin1 = new SessionLogin(Product_detail.this);
                                                            // memberid and sid are updated only when the stores
                                                            // hold an entry. Otherwise they keep whatever value
                                                            // they had before.
                                                            if (sessionLogin1.getUserDetails().get("name") != null) {
                                                                memberid = sessionLogin1.getUserDetails().get("email").toString();
                                                            }
                                                            if (sessionid.getUserDetails().get("sid") != null) {
                                                                sid = sessionid.getUserDetails().get("sid").toString();
                                                            }
                                                            // The form carries four fields: session id, product
                                                            // id, quantity text as typed, and the signed-in
                                                            // email.
                                                            params.put("sessionid", sid.toString());
                                                            params.put("productid", id.toString());
                                                            params.put("quantity", qty.getText().toString());
                                                            params.put("email", memberid.toString());
                                                            return params;
                                                        }
                                                    };
                                                    AppController.getInstance().addToRequestQueue(sr);

                                                }
                                            }


                                        }
                                    });
                                }
                                else{
                                    // INVISIBLE hides the cart button but keeps its space, so the
                                    // notify button can show in the layout without other views
                                    // moving.
                                    cart.setVisibility(View.INVISIBLE);
                                    notifybtn.setVisibility(View.VISIBLE);
                                    notifybtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            SessionLogin sessionLogin1 = new SessionLogin(Product_detail.this);
                                            // In this flow the sign-in check comes before the
                                            // empty-quantity check, which is the reverse of the
                                            // cart flow.
                                            if (sessionLogin1.getUserDetails().get("name") == null) {
                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Product_detail.this,android.R.style.Theme_DeviceDefault_Dialog_Alert);
                                                alertDialog.setTitle("Sign In/Sign Up");
                                                alertDialog.setMessage("To buy product account is required.Kindly Sign In or Sign Up your account.");
                                                alertDialog.setPositiveButton("Sign In/Sign Up", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent i = new Intent(Product_detail.this, Account.class);
                                                        startActivity(i);
                                                    }
                                                });
                                                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                            else if(qty.getText().toString().equals("")){
                                                qty.setError("Quantity should not be less than one");
                                            }
                                            else {

                                                // The empty string was handled above, so the text
                                                // reaching parseInt here is non-empty; digits too many
                                                // for an int count as above 23.
                                                int quantity;
                                                try {
                                                    quantity = Integer.parseInt(qty.getText().toString());
                                                } catch (NumberFormatException e) {
                                                    quantity = Integer.MAX_VALUE;
                                                }
                                                // The MAX_VALUE fallback above lands in this branch.
                                                // Zero is rejected next, and every other parsed
                                                // value goes on to the request.
                                                if (quantity>23){
                                                    qty.setError("Kindly click on contact us button our executive will call you");
                                                }
                                                else if(quantity==0){
                                                    qty.setError("Quantity should not be less than one");
                                                }

                                                else{
                                                    // Endpoint that records a restock notification
                                                    // request for this product.
                                                    urln = "https://perfumestore.example/android/notifyinsert.php";
                                                    StringRequest sr = new StringRequest(Request.Method.POST,urln, new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            Log.e("resp", response.toString());
                                                            // Only these two exact replies produce a toast. Any
                                                            // other reply is only logged.
                                                            if (response.toString().equals("{\"notification send\"}")) {
                                                                Toast.makeText(Product_detail.this,"Request has been send for this product", Toast.LENGTH_LONG).show();
                                                            }
                                                            if(response.toString().equals("{\"already exist\"}")){
                                                                Toast.makeText(Product_detail.this, "You Have Already send the request fo this product...", Toast.LENGTH_LONG).show();
                                                            }

                                                        }

                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            hidePDialog();

                                                        }
                                                    }){
                                                        @Override
                                                        protected Map<String,String> getParams(){
                                                            Map<String,String> params = new HashMap<String, String>();

                                                            SessionLogin sessionLogin1 = new SessionLogin(Product_detail.this);
                                                            if(sessionLogin1.getUserDetails().get("name")!=null){
                                                                memberid=sessionLogin1.getUserDetails().get("email").toString();
                                                            }
                                                            if(sessionid.getUserDetails().get("sid")!=null){
                                                                sid=sessionid.getUserDetails().get("sid").toString();
                                                            }
                                                            params.put("productid",id.toString());
                                                            params.put("quantity",qty.getText().toString());
                                                            params.put("email",memberid.toString());
                                                            return params;
                                                        }
                                                    };
                                                    AppController.getInstance().addToRequestQueue(sr);
                                                }

                                            }
                                        }
                                    });
                                }
                            }catch(JSONException e){
                                // A row without a "stock" key is logged and skipped, and the
                                // buttons keep their earlier state.
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();

            }
        });


        // Both requests are now in flight together. Whichever responds last leaves its row in obj.
        AppController.getInstance().addToRequestQueue(stockReq);

        TextView animText = (TextView) findViewById(R.id.buymoregetmore);
        // Alpha goes from 0 to 1 over 500 ms and then plays in reverse, forever, so the banner
        // fades in and out about once a second after a 20 ms start delay.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        animText.startAnimation(anim);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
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
        switch (item.getItemId()){
            case android.R.id.home:
                onNavPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNavPressed(){

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else if(!mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
            overridePendingTransition(0,R.anim.slide1);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_Ho) {

            Intent i = new Intent(Product_detail.this, Home.class);
            startActivity(i);
            finish();

        } else if (id == R.id.nav_newarrival) {
            Intent i = new Intent(Product_detail.this, NewArrival.class);
            startActivity(i);
        }
        else if (id == R.id.nav_accont) {
            Intent i=new Intent(Product_detail.this, Account.class);
            startActivity(i);
        }

        else if (id == R.id.nav_cart) {
            Intent i=new Intent(Product_detail.this, Cartdetail.class);
            startActivity(i);
        }
        else if (id == R.id.nav_order) {
            Intent i=new Intent(Product_detail.this, MyOrder.class);
            startActivity(i);
        }
        else if (id == R.id.nav_cotactus) {
            Intent i=new Intent(Product_detail.this, Contact.class);
            startActivity(i);
        }
        else if (id == R.id.nav_privacy) {
            Intent i=new Intent(Product_detail.this,PrivacyPolicy.class);
            startActivity(i);
        }
        else if (id == R.id.nav_blog) {
            Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://perfumestore.example/blog/"));
            startActivity(i);
        }
        else if (id == R.id.myhome) {
            Intent i=new Intent(Product_detail.this, About_us.class);
            startActivity(i);
        }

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
