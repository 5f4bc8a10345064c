/*
 * Posts two push messages through the app's FirebaseMessagingService and checks which screen a tap
 * on each resulting notification would open. It then checks that a new token is stored and that
 * the device is marked as not yet registered. tap finds a notification by its title in
 * Robolectric's NotificationManager shadow and reads the intents saved in its content
 * PendingIntent.
 */
package com.dordevo.bontonb2b.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.SharePref;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    /** The intent that a tap on the notification with this title opens. */
    private Intent tap(NotificationManager manager, String title) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
                // The pending intent can hold a stack of intents; the last one is the screen a tap
                // brings to the front.
                return stack[stack.length - 1];
            }
        }
        return null;
    }

    @Test
    public void messageTapOpensItsScreenAndNewTokenAwaitsRegistration() throws Exception {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("agency@fcm.example")
                .addData("title", "Wallet").addData("message", "Your wallet was credited").addData("action", "WALLET").build());
        // The notification's id and request code are its second: the next message comes a second later.
        String second = Helper.getCurrentDateTime("ddHHmmss");
        // Waits in 50 ms steps until the ddHHmmss stamp changes, so the second notification gets a
        // different id and both stay posted.
        while (second.equals(Helper.getCurrentDateTime("ddHHmmss"))) {
            Thread.sleep(50);
        }
        service.onMessageReceived(new RemoteMessage.Builder("agency@fcm.example")
                .addData("title", "Offers").addData("message", "New fares are out").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications are kept, which shows that the second one did not replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        assertEquals(HomeScreen.class.getName(), tap(manager, "Wallet").getComponent().getClassName());
        // The WALLET action becomes a MOVE_TO extra on the HomeScreen intent, whereas a message
        // with no action opens HomeScreen with no MOVE_TO at all.
        assertEquals(AppUtils.IntentActionName.WALLET, tap(manager, "Wallet").getStringExtra(AppUtils.IntentAction.MOVE_TO));
        assertEquals(HomeScreen.class.getName(), tap(manager, "Offers").getComponent().getClassName());
        assertNull(tap(manager, "Offers").getStringExtra(AppUtils.IntentAction.MOVE_TO));

        SharedPreferences prefs = SharePref.getSharePref(RuntimeEnvironment.getApplication());
        // The flag is set to true first, so the test shows onNewToken clearing it rather than
        // merely finding it unset.
        prefs.edit().putBoolean(SharePref.IsFcmRegister, true).commit();
        service.onNewToken("token-2");
        assertEquals("token-2", prefs.getString(SharePref.FCMToken, ""));
        assertFalse(prefs.getBoolean(SharePref.IsFcmRegister, true));
    }
}
