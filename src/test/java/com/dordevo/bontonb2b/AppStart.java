/*
 * Launches the app's launcher activity under Robolectric against an API server started separately,
 * and follows up to six activities that each screen starts. When the login property is given as
 * name:password, it signs in once. It then prints the shown texts of the last activity and of any
 * dialog that is showing. open builds an activity and calls run, which idles the main looper until
 * the activity finishes or starts another, so each hop can read the next started intent.
 */
package com.dordevo.bontonb2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevo.bontonb2b.Activities.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The START command: runs the app from its launcher activity against the API server already
 * running (mvn -q test-compile exec:java), follows the screens it opens and prints the one showing.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=name:password]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String login = System.getProperty("login");
        Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Six hops at most, so screens that keep opening each other cannot loop without end.
        for (int hop = 0; hop < 6; hop++) {
            if (activity instanceof LoginScreen && login != null) {
                ((EditText) activity.findViewById(R.id.edt_login_username)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) activity.findViewById(R.id.edt_login_password)).setText(login.substring(login.indexOf(':') + 1));
                ((LoginScreen) activity).onLoginClick(null);
                // Cleared so the sign-in happens only once, even if a LoginScreen is reached
                // again.
                login = null;
                // Waits for the login response to finish the screen or start the next one before
                // its started intent is read.
                run(activity);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component cannot be turned into a class by open, so the walk stops
            // at the current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // Resolves the activity class by name from the intent's component and builds it through
        // setup, so its lifecycle runs up to resumed.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        run(activity);
        return activity;
    }

    /** Lets the activity run for up to a few seconds, until it finishes or opens another. */
    private static void run(Activity activity) throws InterruptedException {
        // Runs up to 60 rounds of 50 ms, about three seconds, idling the main looper so that
        // callbacks posted from background work get to run.
        for (int i = 0; i < 60 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle runs any work posted just as the loop stopped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // Prints only texts that are shown and not empty; child views are walked depth first in
        // layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
