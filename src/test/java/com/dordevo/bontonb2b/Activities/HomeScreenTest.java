/*
 * Robolectric tests of the signed-in agent's home activity, each run against a TestServer that
 * setUp starts and signs in before any screen is built, and that tearDown stops. A test builds
 * HomeScreen, or builds FlightBookingScreen directly. It then clicks a view or calls a handler and
 * uses TestServer.follow to reach the activity that was started. Assertions read views, toasts and
 * dialogs, the shared preferences the app writes through SharePref, and the server's session
 * record for the agent.
 */
package com.dordevo.bontonb2b.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordevo.bontonb2b.Activities.Flight.FlightBookingScreen;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.Fragment.Wallet;
import com.dordevo.bontonb2b.R;
import com.dordevo.bontonb2b.TestServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home shell of a signed-in agent: header, tiles, drawer, profile tab and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The same SharedPreferences the app writes through SharePref, read from the application
     * context, so assertions see what the activities stored.
     */
    private final SharedPreferences prefs = SharePref.getSharePref(RuntimeEnvironment.getApplication());
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        // The server must be up and an agent signed in before HomeScreen is built, so each test
        // starts from the signed-in shell.
        TestServer.start();
        TestServer.signIn("sunrise", "sunrise123");
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping after every test lets the next setUp start a fresh server.
        TestServer.stop();
    }

    /**
     * Casts the view with that id to TextView, so the id must name a text view in the home layout.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsAgentBetaNoticeOnceAndRegistersToken() throws Exception {
        // The agent name is read from the drawer's first header view.
        TextView name = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.txt_nav_header_name);
        assertEquals("Sunrise Travels", name.getText().toString());
        assertEquals("INR 50,000.00", text(R.id.txt_home_header_balancee));
        // A dialog is up on the first home start; the second start below checks that no further
        // dialog appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The install's push token reaches the server once.
        TestServer.idleUntil(() -> prefs.getBoolean(SharePref.IsFcmRegister, false));
        // remove returns the stored token and also deletes it from the session, so a second
        // registration would put the key back.
        JSONObject agent = TestServer.server.session(home.getAuthObject());
        assertFalse(prefs.getString(SharePref.FCMToken, "").isEmpty());
        assertEquals(prefs.getString(SharePref.FCMToken, ""), agent.remove("fcmToken"));

        // A second home start must show no second dialog, so the shown count stays at 1.
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The sleep and the looper idle give a second token call time to land; the key stays
        // absent because IsFcmRegister is already set.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agent.has("fcmToken"));
    }

    @Test
    public void moveToWalletOpensWallet() {
        // The MOVE_TO extra with WALLET makes setup place the Wallet fragment in
        // frame_layout_home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.WALLET);
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout_home) instanceof Wallet);
    }

    @Test
    public void serviceTilesFollowTheServerSwitches() throws Exception {
        home.findViewById(R.id.view_home_ser_visa).performClick();
        // Visa is switched off by the server with its own message, which the tile shows as a
        // toast.
        assertEquals("Visa service is closed for maintenance until Monday.", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.view_home_ser_insurance).performClick();
        // Insurance is off for this agent, so the generic not-enabled text is shown instead.
        assertEquals("Service is not enabled to your ID, Please contact your sales representative.", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.view_home_ser_holidays).performClick();
        // follow returns the activity that home started, here the web page for holidays.
        UniversalWebview page = (UniversalWebview) TestServer.follow(home);
        assertEquals("Holidays", page.txtTitle.getText().toString());
        assertEquals(API.WebView.holidays, shadowOf(page.webView).getLastLoadedUrl());
        // The page sends the agent's auth object as the X-Auth header, along with the URL.
        assertEquals(home.getAuthObject().toString(), shadowOf(page.webView).getLastAdditionalHttpHeaders().get("X-Auth"));
    }

    @Test
    public void drawerEntriesOpenWhatTheyName() throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the menu item, without opening the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_booking_flight));
        // The cast to FlightBookingScreen and the assignment to UniversalWebview only compile if
        // the flight screen is a UniversalWebview.
        UniversalWebview flights = (FlightBookingScreen) TestServer.follow(home);
        assertEquals(API.WebView.flightList, shadowOf(flights.webView).getLastLoadedUrl());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_booking_hotel));
        assertEquals(API.WebView.hotelList, shadowOf(((UniversalWebview) TestServer.follow(home)).webView).getLastLoadedUrl());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_other_support));
        SupportActivity support = (SupportActivity) TestServer.follow(home);
        // The contact number is the third row the support screen adds to layoutRows.
        assertEquals("Contact no: +91 22 4000 1000", ((TextView) support.layoutRows.getChildAt(2)).getText().toString());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_other_bankDetails));
        BankDetailActivity bank = (BankDetailActivity) TestServer.follow(home);
        // The account number is the fourth row of the bank screen.
        assertEquals("accountNumber: 001122334455", ((TextView) bank.layoutRows.getChildAt(3)).getText().toString());
    }

    @Test
    public void flightNoticeOpensUpcomingFlights() {
        // An UPCOMING_FLIGHT extra makes the flight screen load the upcoming list instead of
        // flightList.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightBookingScreen.class).putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.UPCOMING_FLIGHT);
        UniversalWebview flights = Robolectric.buildActivity(FlightBookingScreen.class, intent).setup().get();
        assertEquals(API.WebView.upcomingFlightList, shadowOf(flights.webView).getLastLoadedUrl());
    }

    @Test
    public void profileShowsAgentAndLogsOut() throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.dash_bottom_navigation)).setSelectedItemId(R.id.navigation_profile);
        // The profile fragment is committed only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sunrise Travels", text(R.id.txt_profile_agentname));
        // The version line is "Version " followed by the package's versionName.
        assertEquals("Version " + home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName, text(R.id.txt_profile_appversion));

        home.findViewById(R.id.btn_profile_markup_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout posts work to the main looper, so it is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK leaves LoginScreen alone on a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // Logout empties the preferences completely.
        assertEquals(0, prefs.getAll().size());
    }
}
