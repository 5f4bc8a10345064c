/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification, and keeps
 * the device's current registration token in shared preferences. onMessageReceived passes the
 * message to showNotification. That method reads the title, message and action data keys, picks a
 * target screen from the action, wraps it with a back stack into a PendingIntent, and posts it
 * under an id taken from the current time. On API 26 and later the notification goes through a
 * high-importance channel; earlier versions set vibration and color on the notification itself.
 * The default notification tone is then played on both paths.
 */
package com.dordevo.bontonb2b.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dordevo.bontonb2b.Activities.Flight.FlightBookingScreen;
import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Activities.LoginScreen;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Helper.LOG("Notification Recevied", "---");
        showNotification(remoteMessage);
    }


    @Override
    public void onNewToken(String token) {

        SharedPreferences.Editor editor = SharePref.getSharePref(getApplicationContext()).edit();
        editor.putString(SharePref.FCMToken, token);
        editor.putBoolean(SharePref.IsFcmRegister, false);
        editor.commit();

        Helper.LOG("New Token", "Reg : " + token);

    }


    public void showNotification(RemoteMessage remoteMessage) {

        //Get Notification Info
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");

        String action = "";
        String actionId = "";

        try {
            action = remoteMessage.getData().get("action");
        } catch (Exception e) {
        }

        try {
            actionId = remoteMessage.getData().get("actionId");
        } catch (Exception e) {
        }

        Intent mainIntent = null;

        // The action string chooses the screen. FLIGHT_BOOKING and AMENDMENT open
        // FlightBookingScreen with a MOVE_TO extra, WALLET opens HomeScreen with MOVE_TO set to
        // WALLET, LOGIN opens LoginScreen, and an empty or unknown action opens HomeScreen with no
        // extra. Matching is exact and case-sensitive, so "wallet" falls through to plain
        // HomeScreen.
        if (Helper.isNullOrEmpty(action)) {
            mainIntent = new Intent(getApplicationContext(), HomeScreen.class);
        } else {

            if (action.equals("FLIGHT_BOOKING")) {
                mainIntent = new Intent(getApplicationContext(), FlightBookingScreen.class);
                mainIntent.putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.UPCOMING_FLIGHT);

            } else if (action.equals("WALLET")) {
                mainIntent = new Intent(getApplicationContext(), HomeScreen.class);
                mainIntent.putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.WALLET);
            } else if (action.equals("AMENDMENT")) {
                mainIntent = new Intent(getApplicationContext(), FlightBookingScreen.class);
                mainIntent.putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.AMENDMENT);
            } else if (action.equals("LOGIN")) {
                mainIntent = new Intent(getApplicationContext(), LoginScreen.class);
            } else {
                mainIntent = new Intent(getApplicationContext(), HomeScreen.class);
            }
        }

        // SINGLE_TOP with CLEAR_TOP brings an existing instance of the target screen forward and
        // clears the activities above it, instead of stacking a second copy. setFlags replaces any
        // flags set before this point.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        //Handle Stack ............
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Puts the parent activities declared for HomeScreen in the manifest below the target
        // intent, so Back from the opened screen walks that chain.
        stackBuilder.addParentStack(HomeScreen.class);
        stackBuilder.addNextIntent(mainIntent);

        //Notification Code
        int requestCode = Integer.parseInt(Helper.getCurrentDateTime("ddHHmmss"));

        // The request code, also used as the notification id, is the day of month and time in
        // ddHHmmss form parsed to an int. For example, the 7th at 14:30:05 gives "07143005", which
        // is 7143005; the largest possible value is 31235959, well inside int range. Two messages
        // in the same second share the id, so the later notification replaces the earlier one.
        PendingIntent pendingIntent;
        // The request code gives each notification an intent of its own, and FLAG_UPDATE_CURRENT
        // hands a replacing one its own extras. API 23 and up also make it immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Channels exist from API 26 on. Re-creating the channel with the same id on every message
        // does not change an importance or vibration setting the user has already chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            // IMPORTANCE_HIGH lets these notifications appear as heads-up and make sound.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("com.dordevo.bontonb2b", name, importance);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("com.dordevo.bontonb2b")
                    .build();

            notificationManager.notify(requestCode, notification);

        } else {

            // Below API 26 there are no channels, so vibration and color are set on each
            // notification; auto-cancel is set on both paths. The pattern is a start delay, then
            // on and off times in ms: wait 100, buzz 200, pause 100, buzz 500, pause 500.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getApplicationContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setColor(getResources().getColor(R.color.colorPrimary))
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setVibrate(new long[]{100, 200, 100, 500, 500})
                            .setAutoCancel(true)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentText(message);

            NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.notify(requestCode, mBuilder.build());
        }

        //Play Notification Sound
        try {
            // Plays the default notification tone for each message, on top of any sound the
            // notification itself makes. Any failure in getting or playing the tone is printed and
            // ignored, so the notification already posted stays.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
