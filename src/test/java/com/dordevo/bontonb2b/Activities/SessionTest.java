/*
 * Robolectric tests of start-up, sign-in and password change against a TestServer that setUp
 * starts and tearDown stops. The helper startup() builds StartupScreen and waits until it finishes
 * or shows an AlertDialog, covering its two endings. Tests either sign in through TestServer first
 * or go through LoginScreen. They then check the next started activity, toasts, dialogs, views,
 * and the SharePref preferences that the field prefs reads.
 */
package com.dordevo.bontonb2b.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.TestServer;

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

/** Start, session check and sign-in: StartupScreen, LoginScreen, ChangePasswordScreen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The store the app writes through SharePref, checked for the session data saved, for cleared
     * data and for passwords left out.
     */
    private final SharedPreferences prefs = SharePref.getSharePref(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private StartupScreen startup() throws Exception {
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).setup().get();
        // Start-up ends either by finishing after opening the next screen or by showing an update
        // dialog; the wait covers both.
        TestServer.idleUntil(() -> startup.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return startup;
    }

    @Test
    public void firstStartSignsInAndOpensHome() throws Exception {
        StartupScreen startup = startup();
        // With no one signed in, start-up reports "Authentication Failed" and opens LoginScreen.
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        LoginScreen login = (LoginScreen) TestServer.follow(startup);
        login.edtUsername.setText("sunrise.desk");
        login.edtPassword.setText("desk123");
        login.onLoginClick(null);
        TestServer.idleUntil(login::isFinishing);
        // A successful login finishes and starts StartupScreen again, which then opens HomeScreen.
        StartupScreen second = (StartupScreen) TestServer.follow(login);
        TestServer.idleUntil(second::isFinishing);

        assertEquals(HomeScreen.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sunrise Travels - Desk", prefs.getString(SharePref.username, ""));
        // Both the desk user's balance (8000) and the agency balance (50000) are stored as
        // strings.
        assertEquals("8000", prefs.getString(SharePref.userBalance, ""));
        assertEquals("50000", prefs.getString(SharePref.agentBalance, ""));
        assertEquals("+91 22 4000 1000", prefs.getString(SharePref.SupportInfo_contactNo, ""));
        // The password is in none of the stored values.
        assertFalse(prefs.getAll().containsValue("desk123"));
    }

    @Test
    public void authenticationFailureClearsSession() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        // Replacing the stored session token makes the server refuse it.
        prefs.edit().putString(SharePref.sessionToken, "ended elsewhere").commit();
        StartupScreen startup = startup();
        assertEquals(LoginScreen.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        // The refused session leads to LoginScreen with every preference cleared.
        assertEquals(0, prefs.getAll().size());
    }

    @Test
    public void forcedUpdateOffersNoSkip() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        // A server appVersion of 2 with forceUpdate set makes start-up show the update dialog.
        TestServer.server.agents.put("appVersion", 2).put("forceUpdate", true);
        startup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // A forced update hides the negative button, so it can't be skipped.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void optionalUpdateSkipOpensHome() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        // Without forceUpdate the same version offers "Skip" as the negative button.
        TestServer.server.agents.put("appVersion", 2);
        StartupScreen startup = startup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Skip", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Skipping posts the move to HomeScreen, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeScreen.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noConnectionThenRetryStartsTheCall() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, start-up shows viewNoConnection.
        shadowOf(manager).setActiveNetworkInfo(null);
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).setup().get();
        assertEquals(View.VISIBLE, startup.viewNoConnection.getVisibility());

        // The original network is restored before try again, so the retried call can go through.
        shadowOf(manager).setActiveNetworkInfo(network);
        startup.fabTryagain.performClick();
        // Try again hides the no-connection view at once and makes the call.
        assertEquals(View.GONE, startup.viewNoConnection.getVisibility());
        TestServer.idleUntil(startup::isFinishing);
    }

    @Test
    public void unreachableServerShowsTryAgain() throws Exception {
        TestServer.stop();
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).setup().get();
        TestServer.idleUntil(() -> startup.viewTryagain.getVisibility() == View.VISIBLE);
        // An unreachable server shows try again and hides the progress bar.
        assertEquals(View.GONE, startup.progressBar.getVisibility());
    }

    @Test
    public void anAnswerMissingAValueShowsTryAgain() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        // A non-numeric appVersion is, by this test's name, a missing value: start-up shows try
        // again and stays open.
        TestServer.server.agents.put("appVersion", "none");
        StartupScreen startup = Robolectric.buildActivity(StartupScreen.class).setup().get();
        TestServer.idleUntil(() -> startup.viewTryagain.getVisibility() == View.VISIBLE);
        assertFalse(startup.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerMessage() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.onLoginClick(null);
        // Fields are checked in order: an empty username is flagged first, before the password.
        assertEquals("Enter username", login.edtUsername.getError().toString());
        login.edtUsername.setText("sunrise");
        login.onLoginClick(null);
        assertEquals("Enter password", login.edtPassword.getError().toString());

        login.edtPassword.setText("wrong");
        login.onLoginClick(null);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's own refusal text is shown as a toast.
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failed login opens no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the server stopped, the login call fails with a retry toast.
        TestServer.stop();
        login.onLoginClick(null);
        TestServer.idleUntil(() -> "Failed to login, try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changedPasswordStillAuthenticatesNextStart() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        ChangePasswordScreen screen = Robolectric.buildActivity(ChangePasswordScreen.class).setup().get();
        screen.inputOldPassword.getEditText().setText("sunrise123");
        screen.inputNewPassword.getEditText().setText("fresh456");
        screen.inputConfirmPassword.getEditText().setText("fresh456");
        screen.onSubmitClick(null);
        // The screen finishes once the server accepts the change.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The new password is not kept in the preferences.
        assertFalse(prefs.getAll().containsValue("fresh456"));

        StartupScreen startup = startup();
        // The session survives the change, so the next start goes straight to HomeScreen.
        assertEquals(HomeScreen.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        ChangePasswordScreen screen = Robolectric.buildActivity(ChangePasswordScreen.class).setup().get();
        screen.onSubmitClick(null);
        // An empty form flags the old password first.
        assertEquals("Enter old password", screen.inputOldPassword.getError().toString());
        screen.inputOldPassword.getEditText().setText("wrong");
        screen.inputNewPassword.getEditText().setText("fresh456");
        screen.inputConfirmPassword.getEditText().setText("fresh457");
        screen.onSubmitClick(null);
        // The mismatch is caught on the device, before any call is made.
        assertEquals("Passwords do not match", screen.inputConfirmPassword.getError().toString());

        screen.inputConfirmPassword.getEditText().setText("fresh456");
        screen.onSubmitClick(null);
        // With matching fields the server is asked, and it rejects the wrong old password.
        TestServer.idleUntil(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected change left the old password working on the server.
        assertNotNull(TestServer.server.authenticate(new JSONObject().put("userName", "sunrise").put("password", "sunrise123")));
    }
}
