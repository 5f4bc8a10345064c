package com.dordevo.bontonb2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dordevo.bontonb2b.Activities.StartupScreen;
import com.dordevo.bontonb2b.Class.SharePref;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Test plumbing shared by the tests: the stub API server, a signed-in session, looper idling. */
public class TestServer {

    public static ApiServer server;

    /**
     * Starts the stub API server with fresh data (stopping the one a test left running). While
     * another test run holds the port, waits for it (up to about two minutes).
     */
    public static ApiServer start() throws Exception {
        stop();
        for (int i = 0; server == null; i++) {
            try {
                server = ApiServer.start(ApiServer.PORT, new File("stubs/server/data"));
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Stores the session as LoginScreen does after a good login, then lets StartupScreen run its
     * startup call.
     */
    public static void signIn(String login, String password) throws Exception {
        JSONObject user = server.authenticate(new JSONObject().put("userName", login).put("password", password));
        SharePref.getSharePref(RuntimeEnvironment.getApplication()).edit()
                .putString(SharePref.userId, user.getString("userId"))
                .putString(SharePref.agentId, server.agencyOf(user).getString("agentId"))
                .putString(SharePref.loginUsername, login)
                .putString(SharePref.sessionToken, server.openSession(user))
                .putString(SharePref.username, user.getString("userName"))
                .putString(SharePref.email, user.getString("email"))
                .putString(SharePref.mobileNo, user.getString("mobileNo"))
                .putString(SharePref.profileUrl, user.getString("profileUrl"))
                .putBoolean(SharePref.IsLoggedIn, true)
                .commit();
        final ActivityController<StartupScreen> startup = Robolectric.buildActivity(StartupScreen.class).setup();
        idleUntil(() -> startup.get().isFinishing());
        // HomeScreen, which it opened, is not built: nothing a test waits for may find it.
        shadowOf(startup.get()).clearNextStartedActivities();
    }

    /** Builds and shows the activity that the given one started last. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until done (Volley answers arrive this way); fails after about 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
