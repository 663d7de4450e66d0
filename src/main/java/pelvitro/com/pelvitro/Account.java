/*
 * Runs the account screen: with no stored session it offers email login, sign-up and
 * password-reset dialogs plus a Google sign-in button, and with a session it launches
 * UpdateAccount and shows the stored profile with a logout button. Login, sign-up and reset each
 * post form fields through a Volley StringRequest queued on AppController and compare the raw
 * response text to fixed JSON-like strings. All three share one pDialog, which hidePDialog
 * dismisses. A successful login, a Google sign-in or the guest button writes the user into
 * SessionLogin. The drawer header, onCreate and onRestart read SessionLogin back to decide what to
 * show, and the drawer links to the app's other screens.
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
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener only for the Google sign-in button, and as the connection-failure
 * listener passed to enableAutoManage; every other view gets an anonymous listener in onCreate.
 */
public class Account extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
        ,View.OnClickListener,GoogleApiClient.OnConnectionFailedListener {
    CategoryAdapter adapter;
    GridView gridView;
    /**
     * Shared by all three network actions; each new request replaces the reference, so hidePDialog
     * only dismisses the most recently shown dialog, and the field is set back to null once that
     * dialog is dismissed.
     */
    private ProgressDialog pDialog;
    JSONObject obj;
    String urlFacebook;
    TextView nameView;
    TextView nameLabel;
    TextView emailLabel;
    TextView phoneLabel;
    TextView genderLabel;
    TextView extraLabel;
    EditText emailText;
    EditText passwordText;
    Button loginButton;
    Button signUpButton;
    Button forgotPasswordButton;
    Button logoutButton;
    /**
     * Assigned in onCreate before any listener can fire; its getUserDetails map decides whether a
     * user counts as signed in, judged by a non-null "name" entry.
     */
    SessionLogin sessionLogin;
    Dialog signUpDialog;
    Dialog forgotPasswordDialog;
    String url;
    String urlsp;
    String urlQuery;
    private List<Data> datalist = new ArrayList<>();
    CallbackManager callbackManager;
    String cat;
    String min;
    String max;
    private static final String TAG = Home.class.getSimpleName();
    /**
     * Passed to startActivityForResult in signIn; onActivityResult decodes a result only when its
     * request code equals this value.
     */
    private static final int REQ_CODE = 9002;
    /**
     * Built on the first sign-in tap and kept for the life of the activity; signOut needs it to be
     * non-null, so it can only run after signIn.
     */
    private GoogleApiClient googleApiClient;
    private SignInButton signInButton;
    /**
     * Hold the fields of the last user object parsed from a login response, overwritten by each
     * array element in turn.
     */
    String firstName;
    String lastName;
    String mobile;
    String email;
    String id;
    String name;
    String gender;
    String address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the session helper must exist before the signed-in check further
        // down, and the views must be looked up before that check changes their visibility and
        // before listeners are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_help);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view=getSupportActionBar().getCustomView();
        ActionBar actionBar=getSupportActionBar();
        actionBar.setElevation(0);
        ColorDrawable colorDrawable=new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#ffffff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            // Runs on every drawer movement; any non-zero offset means the drawer is at least
            // partly visible, so the header name is refreshed from the session on each slide,
            // picking up logins and logouts made on other screens.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if(slideOffset!=0) {
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    // sessionLogin is assigned later in onCreate, but this callback only runs once
                    // the user drags or opens the drawer, after onCreate has finished.
                    if (sessionLogin.getUserDetails().get("name") == null) {
                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        nameView.setText("");
                    }
                    if (sessionLogin.getUserDetails().get("name") != null) {
                        nameView = (TextView) navigationView.findViewById(R.id.name);
                        // Calls toString on lname, mobile and email whenever name is present, so a
                        // session holding name must also hold those keys; for example, name Ana
                        // and lname Ruiz show as "Ana Ruiz".
                        String name= sessionLogin.getUserDetails().get("name").toString();
                        String lastname= sessionLogin.getUserDetails().get("lname").toString();
                        String name1=name+" "+lastname;
                        String mobile= sessionLogin.getUserDetails().get("mobile").toString();
                        String email= sessionLogin.getUserDetails().get("email").toString();
                        nameView.setText(name1);
                    }
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkpink));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Taps on drawer menu items are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#073358"));
        RelativeLayout cartlayout1=(RelativeLayout)findViewById(R.id.cartlayout1);
        sessionLogin=new SessionLogin(getApplicationContext());

        cartlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Account.this,Cartdetail.class);
                startActivity(intent);
            }
        });
        RelativeLayout belllayout1=(RelativeLayout)findViewById(R.id.belllayout1);

        belllayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Account.this,Home.class);
                startActivity(intent);
            }
        });
        ImageView imageView1=(ImageView)findViewById(R.id.mainlogo);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                Intent intent = new Intent(Account.this, Home.class);
                startActivity(intent);
                finish();
            }
        });

        // Opens CheckConnection when there is no active network, or when the network is neither
        // connected nor connecting; this screen is still built underneath, so returning from that
        // screen lands here.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()){
            Intent splashIntent = new Intent(this, CheckConnection.class);
            startActivity(splashIntent);
        }

        loginButton=(Button)findViewById(R.id.button17);
        signUpButton=(Button)findViewById(R.id.button19);
        forgotPasswordButton=(Button)findViewById(R.id.button23);
        emailText=(EditText)findViewById(R.id.editText2);
        passwordText=(EditText)findViewById(R.id.editText4);
        nameLabel=(TextView)findViewById(R.id.textView38);
        emailLabel=(TextView)findViewById(R.id.textView39);
        phoneLabel=(TextView)findViewById(R.id.textView40);
        genderLabel=(TextView)findViewById(R.id.textView42);
        extraLabel=(TextView)findViewById(R.id.textView43);
        logoutButton=(Button)findViewById(R.id.button22);

        // A non-null name means a stored session. UpdateAccount is started on top, and this screen
        // switches from the login form to the read-only profile view, so Back from UpdateAccount
        // shows the stored details.
        if(sessionLogin.getUserDetails().get("name") !=null){
            Intent intent=new Intent(Account.this,UpdateAccount.class);
            startActivity(intent);

            loginButton.setVisibility(View.INVISIBLE);
            signUpButton.setVisibility(View.INVISIBLE);
            forgotPasswordButton.setVisibility(View.INVISIBLE);
            emailText.setVisibility(View.INVISIBLE);
            passwordText.setVisibility(View.INVISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            emailLabel.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            genderLabel.setVisibility(View.VISIBLE);
            extraLabel.setVisibility(View.VISIBLE);
            // Each value is joined into the label by string concatenation, so a null value prints
            // as the text null; a Google sign-in session stores an empty lname and so leaves only
            // a trailing space.
            nameLabel.setText("Name:  "+sessionLogin.getUserDetails().get("name")+" "+sessionLogin.getUserDetails().get("lname"));
            emailLabel.setText("Email id:  "+sessionLogin.getUserDetails().get("email"));
            phoneLabel.setText("Phone:  "+sessionLogin.getUserDetails().get("mobile"));
            genderLabel.setText("Gender:  "+sessionLogin.getUserDetails().get("gender"));
            logoutButton.setVisibility(View.VISIBLE);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email is accepted only when it is non-empty and contains both an at sign and a
                // dot, anywhere and in any order: "a@b" is rejected and "a.b@c" passes.
                if(emailText.getText().toString().equals("")||!(emailText.getText().toString().contains("@")&&emailText.getText().toString().contains("."))){
                    emailText.setError("Enter email id");
                }
                else if(passwordText.getText().toString().equals("")){
                    passwordText.setError("Enter Password");

                }
                else {
                    url = "https://shop.example/android/login_check.php";
                    // Replaces any earlier progress dialog reference; hidePDialog in both
                    // listeners dismisses this one when the request finishes.
                    pDialog = new ProgressDialog(Account.this);
                    pDialog.setMessage("Signing In…");
                    pDialog.show();
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("resp", response.toString());
                            hidePDialog();
                            // Posted to the main thread's queue, so the keyboard is hidden after
                            // the current response callback returns, using the decor view's window
                            // token.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(Account.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            // The server signals bad credentials with this exact text. Any other
                            // body is parsed as a JSON array of user objects, and text that is
                            // neither makes JSONArray throw, which shows the generic error toast.
                            if(response.toString().equals("{\"incorrect\"}")){
                                Toast.makeText(Account.this,"Incorrect Username Or Password",Toast.LENGTH_LONG).show();
                            }
                            else {
                                try {
                                    JSONArray jsonarray = new JSONArray(response);

                                    // Each element overwrites the name fields and writes a
                                    // session; an empty array writes nothing, leaving the form on
                                    // screen with no message.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject e = jsonarray.getJSONObject(i);
                                        firstName = e.getString("fname");
                                        lastName = e.getString("lname");
                                        mobile = e.getString("mobile");
                                        email = e.getString("email");
                                        id = e.getString("id");
                                        gender = e.getString("gender");
                                        sessionLogin.createLoginSession(firstName, lastName, email, mobile,id,gender);
                                        // Calls the activity's own back handling directly,
                                        // skipping the drawer check in this class's onBackPressed,
                                        // so the screen closes even if the drawer is open.
                                        Account.super.onBackPressed();
                                    }
                                } catch (JSONException ex) {
                                    Toast.makeText(Account.this,"error please try after some time",Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network and HTTP errors only dismiss the progress dialog; no message
                            // is shown, and the form stays filled for another try.
                            hidePDialog();

                        }
                    }) {

                        // Volley calls this when it builds the POST body, so the field values are
                        // read at send time rather than when the button was tapped.
                        @Override
                        protected Map<String, String> getParams() {
                            // Posting parameters to login url
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("password", passwordText.getText().toString());
                            params.put("email", emailText.getText().toString());

                            return params;
                        }

                    };
                    // Queues the request on the app-wide queue; Volley delivers the response and
                    // error listeners on the main thread later, after this click handler has
                    // returned.
                    AppController.getInstance().addToRequestQueue(strReq);
                }

            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on every tap, so its fields start empty and the
                // signUpDialog field points at the most recent one.
                signUpDialog=new Dialog(Account.this,R.style.Dialogtheme);
                signUpDialog.setContentView(R.layout.signup);
                signUpDialog.setTitle("Sign Up");
                signUpDialog.show();
                Window window = signUpDialog.getWindow();
                window.setElevation(10);
                TextView clicktext=(TextView)signUpDialog.findViewById(R.id.clickhere);
                final EditText spfname=(EditText)signUpDialog.findViewById(R.id.fname);
                final EditText splname=(EditText)signUpDialog.findViewById(R.id.lname);
                final EditText spmobile=(EditText)signUpDialog.findViewById(R.id.mobile);
                final EditText spemail=(EditText)signUpDialog.findViewById(R.id.email);
                final EditText sppass=(EditText)signUpDialog.findViewById(R.id.password);
                final EditText csppass=(EditText)signUpDialog.findViewById(R.id.repassword);
                final EditText gender=(EditText)signUpDialog.findViewById(R.id.gender);
                Button submitButton=(Button)signUpDialog.findViewById(R.id.btnsubmit);
                // The click-here text only closes the dialog, without sending anything.
                clicktext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        signUpDialog.dismiss();
                    }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fields are checked in a fixed order: first name, last name, email,
                        // mobile, confirm password, gender, then password. The first empty or
                        // malformed one gets the error, and nothing is sent.
                        if(spfname.getText().toString().equals("")){
                            spfname.setError("Enter First Name");

                        }
                        else if (splname.getText().toString().equals("")){
                            splname.setError("Enter Last Name");

                        }
                        else if(spemail.getText().toString().equals("")||!(spemail.getText().toString().contains("@")&&spemail.getText().toString().contains("."))){
                            spemail.setError("Enter email id");
                        }
                        else if (spmobile.getText().toString().equals("")){
                            spmobile.setError("Enter Mobile No");

                        }
                        else if (csppass.getText().toString().equals("")){
                            csppass.setError("Enter Confirm Password");

                        }
                        else  if (gender.getText().toString().equals("")){
                            gender.setError("Enter Gender");

                        }
                        else    if (sppass.getText().toString().equals("")){
                            sppass.setError("Enter Password");

                        }
                        else {
                            // Reached only when every field is non-empty; a mismatch between
                            // password and confirmation shows a toast and keeps the dialog open.
                            if(!sppass.getText().toString().equals(csppass.getText().toString())){
                                Toast.makeText(Account.this,"Password Does not Match",Toast.LENGTH_LONG).show();
                            }
                            else {
                                urlsp = "https://shop.example/android/register_user.php";
                                pDialog = new ProgressDialog(Account.this);
                                pDialog.setMessage("Signing Up…");
                                pDialog.show();
                                StringRequest strReq = new StringRequest(Request.Method.POST,
                                        urlsp, new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("resp", response.toString());
                                        hidePDialog();
                                        // Only these two exact bodies produce a message; any other
                                        // body is logged and closes the dialog with no message.
                                        if(response.toString().equals("{\"successfully registered\"}")) {
                                            Toast.makeText(Account.this, "Account created .Kindly Sign In", Toast.LENGTH_LONG).show();
                                        }
                                        if(response.toString().equals("{\"username or email already exist\"}")){

                                            Toast.makeText(Account.this,"Member Already Exists",Toast.LENGTH_LONG).show();

                                        }
                                        // Closes the dialog after every server response, whether
                                        // or not registration succeeded; after a network error the
                                        // dialog stays open, because the error listener only hides
                                        // the progress dialog.
                                        signUpDialog.dismiss();

                                    }

                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        hidePDialog();

                                    }

                                }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Posting parameters to register url
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("fname",spfname.getText().toString());
                                        params.put("lname",splname.getText().toString());
                                        params.put("mobile",spmobile.getText().toString());
                                        params.put("email",spemail.getText().toString());
                                        // Gender is sent as whatever text the user typed, with no
                                        // check beyond being non-empty.
                                        params.put("gender",gender.getText().toString());
                                        params.put("password",sppass.getText().toString());

                                        return params;
                                    }

                                };
                                AppController.getInstance().addToRequestQueue(strReq);

                            }
                        }
                    }
                });

            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built anew on each tap, like the sign-up dialog.
                forgotPasswordDialog=new Dialog(Account.this,R.style.Dialogtheme);
                forgotPasswordDialog.setContentView(R.layout.forgetpassword);
                forgotPasswordDialog.setTitle("Forgot Password");
                forgotPasswordDialog.show();
                Window window = forgotPasswordDialog.getWindow();
                window.setElevation(10);


                // This lookup searches the dialog's own layout, so it finds the dialog's field
                // even though the login form in the activity uses the same id; the same holds for
                // button17 below.
                final EditText spemail=(EditText)forgotPasswordDialog.findViewById(R.id.editText2);

                Button button17=(Button)forgotPasswordDialog.findViewById(R.id.button17);
                button17.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same email rule as the login form.
                        if(spemail.getText().toString().equals("")||!(spemail.getText().toString().contains("@")&&spemail.getText().toString().contains("."))){
                            spemail.setError("Enter email id");
                        }
                        else {

                            pDialog = new ProgressDialog(Account.this);
                            pDialog.setMessage("Loading…");
                            pDialog.show();
                            StringRequest strReq = new StringRequest(Request.Method.POST,
                                    "https://mailer.example/android/forgotpass_script1.php", new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.e("resp", response.toString());
                                    hidePDialog();
                                    if (response.toString().equals("{\"thank you\"}")) {
                                        // Looked up in the activity's layout, not the dialog's, so
                                        // the confirmation stays visible on the account screen
                                        // after the dialog closes.
                                        TextView textView=(TextView)findViewById(R.id.textView41);
                                        textView.setText("Mail has been sent to "+spemail.getText().toString()+"  with the new Password");


                                    }
                                    else if (response.toString().equals("{\"error\"}")) {
                                        Toast.makeText(Account.this,"error please try after some time",Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(Account.this,"Mail not send",Toast.LENGTH_LONG).show();

                                    }
                                    // As with sign-up, any server response closes the dialog,
                                    // while a network error leaves it open.
                                    forgotPasswordDialog.dismiss();

                                }

                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    hidePDialog();

                                }

                            }) {

                                @Override
                                protected Map<String, String> getParams() {
                                    // Posting parameters to password reset url
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("email", spemail.getText().toString());
                                    return params;
                                }

                            };
                            AppController.getInstance().addToRequestQueue(strReq);
                        }

                    }
                });
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored session. finishAffinity then closes this activity and the
                // activities below it in the task that share its affinity, so none of them stays
                // on the back stack.
                sessionLogin.logoutUser();
                finishAffinity();
            }
        });

       final Button guestButton=(Button)findViewById(R.id.loginasguest);
        // Hidden at start; when the button is visible, its listener creates a guest session with
        // generated details.
        guestButton.setVisibility(View.GONE);
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                SecureRandom r=new SecureRandom();
                // nextInt((999-100)+1) is nextInt(900), giving 0 to 899, so adding 100 yields a
                // three-digit value from 100 to 999; i1 uses nextInt(90000)+10000 for five digits
                // from 10000 to 99999.
                String i=String.valueOf(r.nextInt((999-100)+1)+100);
                String i1=String.valueOf(r.nextInt((99999-10000)+1)+10000);
                // A draw of 57 becomes 157 and gives the id 41573; the mobile wraps the five-digit
                // value, so 23456 gives 1223456456.
                String guestId= "4"+String.valueOf(r.nextInt((999-100)+1)+100)+"3";
                String guestMobile= "12"+i1+"456";
                String guestEmail= "enter_email"+i+"@test.com";
                // Stores the session under the first name guest, so the signed-in checks on name
                // treat the guest as logged in.
                sessionLogin.createLoginSession("guest", "s", guestEmail, guestMobile,guestId,"MF");
                Toast.makeText(Account.this,"Thank You, Click Add to Cart to Proceed",Toast.LENGTH_LONG).show();
                // Uses Activity's back handling directly, bypassing the drawer check, to return to
                // the previous screen.
                Account.super.onBackPressed();
            }
        });

        signInButton=(SignInButton)findViewById(R.id.btn_login);


        // Routed to this class's onClick, which dispatches on the view id.
        signInButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // Only the Google sign-in button is registered with this listener; any other id falls
        // through with no action.
        switch (view.getId()){
            case R.id.btn_login:
                signIn();
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Called by the auto-managed client when it cannot connect; it only reports the failure in
        // a toast.
        Toast.makeText(getApplicationContext(),"error in connection",Toast.LENGTH_SHORT).show();
    }
    private void signIn() {

        // Asks for the email address in addition to the default profile; handleResult reads it
        // from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // One auto-managed client per screen: a second tap reuses it.
        if (googleApiClient == null) googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Starts the account picker; its result comes back through onActivityResult under
        // REQ_CODE.
        Intent intent=Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent,REQ_CODE);
    }
    private void signOut() {
        // Requires googleApiClient from an earlier signIn; when sign-out completes,
        // updateUI(false) shows the error toast whatever the status is.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });
    }

    private void handleResult(GoogleSignInResult result) {
        Log.e("resp",result.toString());
        // A cancelled picker or a failed sign-in reaches the else branch and only shows the error
        // toast.
        if(result.isSuccess()){
            GoogleSignInAccount account=result.getSignInAccount();
            String n=account.getDisplayName();
            String e=account.getEmail();
            SecureRandom r=new SecureRandom();

            // Builds a five-digit member id: 1, then three random digits, then 2. A draw of 245
            // plus 100 gives 345, so the id is 13452; repeated sign-ins with the same account get
            // independent ids.
            String memberId= "1"+String.valueOf(r.nextInt((999-100)+1)+100)+"2";
            // Stores the display name as the first name, with empty last name and mobile, so the
            // drawer header shows the name followed by a space.
            sessionLogin.createLoginSession(n, "", e, "",memberId,"mf");
            updateUI(true);
        }else{
            updateUI(false);
        }

    }

    /**
     * Success opens Home on top of this screen without finishing it; failure shows only a toast.
     */
    public void updateUI(boolean isLogin){
        Log.e("resp",String.valueOf(isLogin));

        if(isLogin){
            Toast.makeText(this,"success",Toast.LENGTH_LONG).show();

            Intent intent=new Intent(this,Home.class);
            startActivity(intent);
        }else {
            Toast.makeText(this,"error",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under REQ_CODE are decoded here; the superclass call above still sees every
        // result.
        if(requestCode == REQ_CODE){
            GoogleSignInResult result =Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleResult(result);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog still showing when the activity is destroyed, so it is not
        // left attached to the destroyed window when a request outlives the screen.
        hidePDialog();
    }

    /**
     * Does nothing when no dialog is held; clearing the field turns a second call into a no-op,
     * for example onDestroy after a listener has already run.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // small icon at the corner of actionbar
        int id = item.getItemId();
        // The up/home icon toggles the drawer instead of navigating back; the item is still passed
        // to the superclass afterwards.
        if (id == android.R.id.home) {

            onNavPressed();

        }
        return super.onOptionsItemSelected(item);
    }
    public void onNavPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Toggles the drawer at the start edge, closing it when open and opening it when closed.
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
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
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

        // Home finishes this screen so it is not kept beneath. The other entries stack their
        // screen on top, and the account entry opens a new Account instance over this one.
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
        }else if (id == R.id.nav_cotactus) {
            Intent intent = new Intent(this, Contact.class);
            startActivity(intent);
        }else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(this, PrivacyPolicy.class);
            startActivity(intent);
        }else if (id == R.id.nav_blog) {
            // Opens the blog in whichever app handles web links, through an implicit view intent.
            String url = "https://shop.example/blog/";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else if (id == R.id.myhome) {
            Intent intent = new Intent(this, About_us.class);
            startActivity(intent);
        }
        // Closes the drawer for every item, including unrecognised ones; returning true marks the
        // item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Built signed in and still signed in: a rebuild would open My Account again, and Back would loop.
        if (logoutButton.getVisibility() == View.VISIBLE && sessionLogin.getUserDetails().get("name") != null) {
            return;
        }
        // Otherwise rebuilds the screen by finishing and relaunching with the same intent, so
        // onCreate runs again and shows the login form or the profile to match the current
        // session.
        finish();
        startActivity(getIntent());
    }
}
