package com.dordevo.bontonb2b.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.SharePref;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void messageTapOpensItsScreenAndNewTokenAwaitsRegistration() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("agency@fcm.example")
                .addData("title", "Wallet").addData("message", "Your wallet was credited").addData("action", "WALLET").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeScreen.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertEquals(AppUtils.IntentActionName.WALLET, tap[tap.length - 1].getStringExtra(AppUtils.IntentAction.MOVE_TO));

        SharedPreferences prefs = SharePref.getSharePref(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean(SharePref.IsFcmRegister, true).commit();
        service.onNewToken("token-2");
        assertEquals("token-2", prefs.getString(SharePref.FCMToken, ""));
        assertFalse(prefs.getBoolean(SharePref.IsFcmRegister, true));
    }
}
