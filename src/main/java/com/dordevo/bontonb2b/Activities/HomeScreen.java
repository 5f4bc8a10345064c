/*
 * Hosts the home screen with its navigation drawer. onCreate builds the toolbar and drawer, fills
 * the drawer header and balance from cached preferences, and shows the Dashboard fragment. It then
 * starts the FCM token fetch, shows a beta notice at most once, may jump to the Wallet fragment,
 * and sends a startup request. The header is filled twice: once from cached values and again when
 * the startup request answers. Drawer taps start other activities, swap fragments in
 * frame_layout_home, or open store, share and mail intents. sharedPreferences, CURRENCY, formatter
 * and USER_BALANCE come from BaseActivity.
 */
package com.dordevo.bontonb2b.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Activities.Flight.FlightBookingScreen;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.Fragment.Dashboard;
import com.dordevo.bontonb2b.Fragment.Wallet;
import com.dordevo.bontonb2b.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;

public class HomeScreen extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{    private NavigationView navigationView;
    /**
     * Set by ButterKnife.bind, so setBalance works only after that call.
     */
    @BindView(R.id.txt_home_header_balancee)
    TextView txtHeaderBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        onActivityStart();
        setContentView(R.layout.activity_home_screen);

        // Must follow setContentView so the views exist, and must precede setGeneralInfo, whose
        // setBalance writes txtHeaderBalance.
        ButterKnife.bind(this);

        // Initialises Firebase before FirebaseInstanceId is asked for the token below.
        FirebaseApp.initializeApp(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here
        // and its title is blanked.
        getSupportActionBar().setTitle("");
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackStatus));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setGeneralInfo();
        // Dashboard is shown first; the Wallet check further down may replace it.
        replaceFragment(new Dashboard());

        //Initializing FCM Token
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>()
        {
            // The listener is tied to this activity, so it is not delivered once the activity has
            // stopped.
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult)
            {
                String token = instanceIdResult.getToken();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(SharePref.FCMToken, token);
                // commit writes synchronously, so the log just after reads back the new token;
                // registerFcm runs only while IsFcmRegister is still false.
                editor.commit();
                Helper.LOG("FCM", sharedPreferences.getString(SharePref.FCMToken, ""));

                if (!sharedPreferences.getBoolean(SharePref.IsFcmRegister, false))
                    registerFcm();
            }
        });

        //Check for beta program
        if (sharedPreferences.getBoolean(SharePref.showBetaAlert, false) && !sharedPreferences.getBoolean(SharePref.isShowedBetaPopup, false))
            showBetaPopup();

        //Check for wallet action
        try
        {
            // Without the extra, to is null and equals throws, and the empty catch leaves the
            // Dashboard in place. With MOVE_TO set to WALLET, the Wallet fragment replaces it.
            String to = getIntent().getStringExtra(AppUtils.IntentAction.MOVE_TO);
            if (to.equals(AppUtils.IntentActionName.WALLET))
            {
                replaceFragment(new Wallet());
            }
        } catch (Exception e)
        {
        }

        //Start up
        requestStartUp(new RequestApiInterface()
        {
            @Override
            public void onResponse(String response)
            {
                // Refreshes the header and balance with whatever the startup call stored; on error
                // nothing changes and the cached values stay.
                setGeneralInfo();
            }

            @Override
            public void onError(VolleyError error)
            {
            }
        });
    }

    /**
     * Fills the first header view of the drawer from preferences, falling back to "NA" for the
     * name and the login type.
     */
    public void setGeneralInfo()
    {
        View header = navigationView.getHeaderView(0);
        ImageView imgNavHeaderBanner = header.findViewById(R.id.img_nav_header_banner);
        TextView txtUserName = header.findViewById(R.id.txt_nav_header_name);
        TextView txtContactPerson = header.findViewById(R.id.txt_nav_header_contact_person);

        txtUserName.setText(sharedPreferences.getString(SharePref.username, "NA"));
        txtContactPerson.setText(sharedPreferences.getString(SharePref.loginType, "NA"));
        String navHeadImg = sharedPreferences.getString(SharePref.navHeaderImage, "");
        // Must be a string Color.parseColor accepts, such as #RRGGBB, and defaults to black. It is
        // applied only when a banner image URL exists.
        String navFontColor = sharedPreferences.getString(SharePref.navHeaderFontColor, "#000000");

        if (!isNullOrEmpty(navHeadImg))
        {
            txtUserName.setTextColor(Color.parseColor(navFontColor));
            txtContactPerson.setTextColor(Color.parseColor(navFontColor));
            // The placeholder and the error image are the same default banner, so a slow or failed
            // load looks the same as having no image.
            Picasso.get().load(navHeadImg).placeholder(R.drawable.img_nav_header_bg).error(R.drawable.img_nav_header_bg).into(imgNavHeaderBanner);
        } else
        {
            imgNavHeaderBanner.setImageResource(R.drawable.img_nav_header_bg);
        }

        // Each header refresh also redraws the balance.
        setBalance();
    }

    public void replaceFragment(Fragment fragment)
    {
        // commit is asynchronous, so the new fragment is attached on a later pass; replace removes
        // whatever fragment the frame held.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_home, fragment).commit();
    }

    public void setBalance()
    {
        // The currency stays plain and the formatted amount is bold: if formatter renders
        // USER_BALANCE as 1,250.00, the text reads CURRENCY followed by a bold 1,250.00.
        txtHeaderBalance.setText(Html.fromHtml(CURRENCY + " <b>" + formatter.format(USER_BALANCE) + "</b>"));
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed on back instead of leaving the activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            super.onBackPressed();
        }
    }

    public void showBetaPopup()
    {
        // The flag is saved before the dialog shows, so the notice appears at most once, even if
        // the dialog is dismissed without a button.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SharePref.isShowedBetaPopup, true);
        editor.commit();

        // Ok has no listener and only dismisses the dialog; Feedback opens the mail chooser.
        new AlertDialog.Builder(HomeScreen.this)
                .setMessage("You are currently using the beta version of our app. We will soon introduce the full version and will notify about the update.")
                .setPositiveButton("Ok", null)
                .setNeutralButton("Feedback", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        sendFeedback();
                    }
                })
                .show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // The checks are separate ifs, but item ids are distinct, so at most one branch runs; an
        // unmatched id just closes the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_home)
        {
            replaceFragment(new Dashboard());
        }
        if (id == R.id.nav_booking_flight)
        {
            startActivity(new Intent(HomeScreen.this, FlightBookingScreen.class));
        }
        if (id == R.id.nav_booking_hotel)
        {
            // UniversalWebview reads the page title and address from the "title" and "url" extras.
            Intent intent = new Intent(HomeScreen.this, UniversalWebview.class);
            intent.putExtra("title", "Hotel Booking");
            intent.putExtra("url", API.WebView.hotelList);
            startActivity(intent);
        }
        if (id == R.id.nav_other_support)
        {
            startActivity(new Intent(HomeScreen.this, SupportActivity.class));
        }
        if (id == R.id.nav_other_bankDetails)
        {
            Intent intent = new Intent(HomeScreen.this, BankDetailActivity.class);
            startActivity(intent);
        }
        if (id == R.id.nav_other_facts)
        {
            // The info pages open through openCustomTab from BaseActivity rather than in an app
            // screen.
            openCustomTab("http://travel.example/Home/TravelVideos");
        }
        if (id == R.id.nav_other_tips)
        {
            openCustomTab("http://travel.example/TravelTips");
        }
        if (id == R.id.nav_other_aboutus)
        {
            openCustomTab("http://travel.example/AboutUs");
        }
        if (id == R.id.nav_other_contactus)
        {
            openCustomTab("http://travel.example/ContactUs");
        }
        if (id == R.id.nav_other_awards)
        {
            openCustomTab("http://travel.example/Company/Awards");
        }
        if (id == R.id.nav_other_rateus)
        {
            String appPackageName = getPackageName();
            try
            {
                // Tries the store app first; if no app handles the market scheme,
                // ActivityNotFoundException switches to the store's web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        if (id == R.id.nav_other_feedback)
        {
            sendFeedback();
        }
        if (id == R.id.nav_other_shareapp)
        {
            String shareMessage;
            String shareText = sharedPreferences.getString(SharePref.shareText, "");
            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            // A non-empty shareText from preferences replaces the built-in message and its store
            // link entirely.
            if (shareText.isEmpty())
                shareMessage = "Hey! I got some of the best deals on flights, hotels and holiday packages on this cool app by Skyline Tours!\nDownload to get your holiday offers from: " + appLink;
            else
                shareMessage = shareText;

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Skyline Tours");
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(share, "Share Using"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected; the drawer is closed for every item.
        return true;
    }

    public void sendFeedback()
    {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the subject and empty
        // body are URI-encoded into the address.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + Uri.encode("feedback@travel.example") + "?subject="
                + Uri.encode("RE: Android app feedback") + "&body=" + Uri.encode("")));
        startActivity(Intent.createChooser(i, "Send mail using"));
    }
}
