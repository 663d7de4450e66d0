/*
 * Shows an account screen that fills four edit fields from the values held by SessionLogin and
 * sends edits, password changes and account deletion to the server. Each of the three actions is a
 * Volley POST request queued through AppController. Each one opens the shared pDialog progress
 * dialog, and both its success and error callbacks close it again through hidePDialog. Server
 * replies are compared as whole strings against fixed texts to choose a branch. A navigation
 * drawer, whose header name is refreshed from the session while it slides, links to the Home,
 * NewArrival and Account screens.
 */
package pelvitro.com.pelvitro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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

import org.json.JSONObject;

public class UpdateAccount extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    GridView gridView;
    GridView gridnewarrival;
    /**
     * Shared by all three requests; each button press stores a new dialog here, so hidePDialog
     * dismisses whichever one was stored last.
     */
    private ProgressDialog pDialog;
    private List<Data> datalist = new ArrayList<>();
    private List<Data> datalist1 = new ArrayList<>();
    JSONObject obj;
    private static final String TAG = Home.class.getSimpleName();
    String name;
    String max;
    String min;
    String cat;
    /**
     * The first six are read from the session in onCreate; memberid and gender are reused
     * unchanged when the session is rebuilt after an update, and mobile12/email12 are read each
     * time the password dialog opens.
     */
    String fname1,lname1,mobile1,email1,memberid,gender,mobile12,email12;
    EditText femail,fmobile,ffname,flname;
    String url,urlf,urlq;
    /**
     * Kept as a field so the password request's response listener, which runs later, can dismiss
     * the dialog that started it.
     */
    Dialog d;
    SessionLogin sessionLogin;
    TextView nameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateaccount_help);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setDisplayOptions with a single flag replaces the whole option set, so only the custom
        // view flag is on at this point; the logo and home-as-up flags are switched back on one at
        // a time afterwards.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //Show logo in action bar
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        //Setting custom layout
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ActionBar actionBar = getSupportActionBar();

        View view = getSupportActionBar().getCustomView();

        actionBar.setElevation(0);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#DCDCDC"));
        // Set the action bar color here
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // sessionLogin is only assigned further down, but this listener reads it only when the
        // drawer moves, which cannot happen before onCreate returns.
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle1 =
                new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // A nonzero offset means the drawer is partly or fully open, so the header
                        // is refilled on every movement and shows session changes made after the
                        // screen was created; a fully closed drawer (offset 0) skips the session
                        // lookup.
                        if(slideOffset!=0) {
                            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                            if(sessionLogin.getUserDetails().get("name")==null) {
                                nameView = (TextView) navigationView.findViewById(R.id.name);
                                nameView.setText("");
                            }

                            // When a name is stored, the last name must be stored too, or toString
                            // throws; name "A" and last name "B" display as "A B".
                            if(sessionLogin.getUserDetails().get("name")!=null){
                                nameView = (TextView) navigationView.findViewById(R.id.name);
                                String s= sessionLogin.getUserDetails().get("name").toString()+" "+sessionLogin.getUserDetails().get("lname").toString();
                                String ss= sessionLogin.getUserDetails().get("mobile").toString();
                                String st= sessionLogin.getUserDetails().get("email").toString();
                                nameView.setText(s);

                            }
                        }
                        // The superclass call keeps the toggle's arrow animation in step with the
                        // drawer position.
                        super.onDrawerSlide(drawerView, slideOffset);
                    }
                };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle1);
        // Matches the indicator to the drawer's current open or closed state.
        actionBarDrawerToggle1.syncState();

        actionBarDrawerToggle1.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.lightpink));


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        Window window = this.getWindow();
        window.setStatusBarColor(Color.parseColor("#073358"));
        // Without a stored name the fields stay null, and setText(null) on the edit fields below
        // shows them empty.
        sessionLogin=new SessionLogin(getApplicationContext());
        if(sessionLogin.getUserDetails().get("name")!=null){
            fname1= sessionLogin.getUserDetails().get("name").toString();
            lname1= sessionLogin.getUserDetails().get("lname").toString();
            mobile1= sessionLogin.getUserDetails().get("mobile").toString();
            email1= sessionLogin.getUserDetails().get("email").toString();
            // The update request's getParams calls memberid.toString(), so pressing update needs a
            // logged-in session.
            memberid= sessionLogin.getUserDetails().get("memberid").toString();
            gender= sessionLogin.getUserDetails().get("gender").toString();

        }



        ffname = (EditText) findViewById(R.id.firstname);
        flname = (EditText) findViewById(R.id.lastname);
        femail = (EditText)findViewById(R.id.email);
        fmobile = (EditText)findViewById(R.id.mobile);

        ffname.setText(fname1);
        flname.setText(lname1);
        femail.setText(email1);
        fmobile.setText(mobile1);

        final Button btn_update=(Button)findViewById(R.id.update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(UpdateAccount.this);
                pDialog.setMessage("Loading…");
                pDialog.show();
                url="https://store.example/android/updateuser.php";
                // Volley calls getParams when it sends the request, so the body holds the field
                // text as it is at send time, not at click time.
                StringRequest updateReq = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("resp",response.toString());
                                hidePDialog();
                                // Only an exact match counts, so any other reply text, including
                                // extra whitespace, goes to the else branch.
                                if(response.toString().equals("{\"updated\"}"))
                                {
                                    // The session is cleared and rebuilt from the edited fields
                                    // plus the stored member id and gender, so the drawer header
                                    // and later screens see the new values.
                                    sessionLogin.logoutUser();
                                    sessionLogin.createLoginSession(ffname.getText().toString(),flname.getText().toString(),femail.getText().toString(),fmobile.getText().toString(),memberid,gender);
                                    Toast.makeText(UpdateAccount.this, "Record Successfull Updated", Toast.LENGTH_LONG).show();
                                    // Starting a fresh copy of this screen and finishing the
                                    // current one reloads the fields from the rebuilt session.
                                    Intent in4=new Intent(UpdateAccount.this,UpdateAccount.class);
                                    startActivity(in4);
                                    finish();
                                }
                                else if(response.toString().equals("{\"username or email already exist\"}"))
                                {
                                    // The user stays on the screen with the edits still in the
                                    // fields.
                                    Toast.makeText(UpdateAccount.this, "Member Already Exists", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    // Any other reply reloads the screen, which replaces the edits
                                    // with the values still stored in the session.
                                    Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                                    Intent in4=new Intent(UpdateAccount.this,UpdateAccount.class);
                                    startActivity(in4);
                                    finish();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or HTTP error only a message is shown; the edits
                                // stay in the fields.
                                hidePDialog();
                                Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                            }
                        } ) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Sends the keys fname, lname, mobile, email and id, where id is the
                        // stored member id and the rest come from the edit fields.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fname", ffname.getText().toString());
                        params.put("lname", flname.getText().toString());
                        params.put("mobile",fmobile.getText().toString());
                        params.put("email", femail.getText().toString());
                        params.put("id", memberid.toString());
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(updateReq);
            }
        });


        final Button btn_changep=(Button)findViewById(R.id.changepassword);
        btn_changep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every press, with its own fields and save listener.
                d=new Dialog(UpdateAccount.this,R.style.Dialogtheme2);
                d.setContentView(R.layout.changepassword);
                d.setTitle("Change Password");
                d.show();
                final TextView email=(TextView)d.findViewById(R.id.emailres);
                TextView mobileres=(TextView)d.findViewById(R.id.mobileres);
                final EditText oldpass=(EditText)d.findViewById(R.id.oldpassword);
                final EditText newpass=(EditText)d.findViewById(R.id.newpassword);
                final EditText repass=(EditText)d.findViewById(R.id.renewpassword);


                // The labels are refilled from the session each time the dialog opens; without a
                // stored name, mobile12 and email12 keep whatever value they last held, which is
                // null on first open.
                if(sessionLogin.getUserDetails().get("name")!=null){
                    mobile12= sessionLogin.getUserDetails().get("mobile").toString();
                    email12= sessionLogin.getUserDetails().get("email").toString();

                }
                email.setText(email12);
                mobileres.setText(mobile12);

                Button btn_save=(Button)d.findViewById(R.id.save);
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and the first failure stops the save: old, new
                        // and repeated password must be non-empty, and then the two new entries
                        // must match. Only the empty string fails, so a password made of spaces
                        // passes.
                        if(oldpass.getText().toString().equals("")){
                            oldpass.setError("Enter Old Password");
                        }
                        else if(newpass.getText().toString().equals("")){
                            newpass.setError("Enter New Password");
                        }
                        else if(repass.getText().toString().equals("")){
                            repass.setError("Enter repassword");
                        }
                        else if(!newpass.getText().toString().equals(repass.getText().toString())){
                            Toast.makeText(UpdateAccount.this, "Password Does not Match", Toast.LENGTH_LONG).show();
                        }
                        else{
                            pDialog = new ProgressDialog(UpdateAccount.this);
                            pDialog.setMessage("Loading");
                            pDialog.show();
                            String url1="https://store.example/android/changepassword.php";
                            StringRequest passwordReq = new StringRequest(Request.Method.POST, url1,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("resp",response.toString());
                                            hidePDialog();
                                            if(response.toString().equals("{\"password changed\"}"))
                                            {
                                                Toast.makeText(UpdateAccount.this, "Password Changed", Toast.LENGTH_LONG).show();
                                            }
                                            else if(response.toString().equals("{\"error\"}"))
                                            {
                                                Toast.makeText(UpdateAccount.this, "please check your old password and register email id", Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                                            }
                                            // The dialog closes after any server reply, but it
                                            // stays open after a network error so the user can try
                                            // again.
                                            d.dismiss();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            hidePDialog();
                                            Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                                        }
                                    } ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The email comes from the session, not from an edit field,
                                    // and the repeated password is only checked locally and never
                                    // sent.
                                    params.put("email", email12.toString());
                                    params.put("oldpassword", oldpass.getText().toString());
                                    params.put("newpass", newpass.getText().toString());
                                    return params;
                                }
                            };
                            AppController.getInstance().addToRequestQueue(passwordReq);

                        }
                    }
                });
            }
        });

        final Button btn_deactive=(Button)findViewById(R.id.deactivateaccount);
        btn_deactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deletion request goes out as soon as the button is pressed.
                pDialog = new ProgressDialog(UpdateAccount.this);
                pDialog.setMessage("Loading");
                pDialog.show();
                String url1="https://store.example/android/deleteuser.php";
                StringRequest deleteReq = new StringRequest(Request.Method.POST, url1,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("resp",response.toString());
                                hidePDialog();
                                // The two checks are separate ifs, but their texts differ, so at
                                // most one runs; any other reply only closes the progress dialog.
                                if(response.toString().equals("{\"deleted\"}"))
                                {
                                    // After logging out, Home opens and this screen finishes, so
                                    // back does not return to the deleted account.
                                    sessionLogin.logoutUser();
                                    Intent i2 = new Intent(UpdateAccount.this, Home.class);
                                    Toast.makeText(UpdateAccount.this, "Account has been deleted successfully", Toast.LENGTH_LONG).show();
                                    startActivity(i2);
                                    finish();
                                }
                                if(response.toString().equals("{\"error\"}"))
                                {
                                    Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hidePDialog();
                                Toast.makeText(UpdateAccount.this, "error", Toast.LENGTH_LONG).show();
                            }
                        } ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The email is read again from the session when the request is sent, and
                        // the value read in onCreate is used only when no name is stored.
                        if(sessionLogin.getUserDetails().get("name")!=null){
                            email1= sessionLogin.getUserDetails().get("email").toString();
                        }
                        params.put("email", email1.toString());

                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(deleteReq);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still open when the screen is destroyed.
        hidePDialog();
    }
    /**
     * The null check lets this run more than once, for example from a callback and then from
     * onDestroy; clearing the field stops the same dialog from being dismissed twice.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog=null;
        }
    }



    // This method is called once the menu is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button opens or closes the drawer instead of navigating up, and the superclass
        // still receives the event.
        if (item.getItemId() == android.R.id.home) {
            onNavPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void  onNavPressed(){
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {


            mDrawerLayout.closeDrawer(Gravity.START);
        } else if(!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
        else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide1);

        }


    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer, and only a press with the drawer closed
        // leaves the screen.
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);

            return;
        }
        else{
            super.onBackPressed();
        }

    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each of the three items starts its screen without finishing this one, so back returns
        // here; any item, matched or not, closes the drawer, and returning true marks it as
        // selected.
        if (id == R.id.nav_Ho) {
            Intent intent=new Intent(this,Home.class);
            startActivity(intent);

        } else if (id == R.id.nav_newarrival) {
            Intent intent=new Intent(this,NewArrival.class);
            startActivity(intent);

        } else if (id == R.id.nav_accont) {
            Intent intent=new Intent(this,Account.class);
            startActivity(intent);

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onRestart() {


        // Whenever the screen returns from being stopped, it finishes and starts again with its
        // own Intent, so onCreate reloads the fields from the current session.
        super.onRestart();




        //Restart your activity here

        finish();
        startActivity(getIntent());

    }

}
