/*
 * Turns GCM push messages into notifications about a game starting or ending. onHandleIntent runs
 * on the IntentService worker thread, keeps only regular data messages and passes their extras to
 * sendNotification. sendNotification checks the "tipo" extra against the user's start and end
 * switches in Settings before it builds anything. Tapping the notification opens JogoActivity for
 * the game in "jogoId", or JogosActivity when no id is sent. Every path ends with
 * completeWakefulIntent, so the receiver's wake lock is released even when a message is ignored.
 */
package com.solvavik.inter.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.settings.Settings;

/**
 * Handles incoming GCM messages and posts a notification for game start and end events.
 * When the work is done, {@code completeWakefulIntent()} is called to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    public static final String TAG = GcmIntentService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isEnabled = true;
        if (isEnabled) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received in your
            // BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
                // Only regular GCM messages produce a notification; other message types are ignored.
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    // ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    // ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    sendNotification(extras);
                    Log.i(TAG, "Received: " + extras.toString());
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle params) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Any of these extras may be missing and read as null: a null tipo posts nothing, a null
        // jogoId opens the list screen, and a null msg leaves a notification with only the title.
        String jogoId = params.getString("jogoId");
        String mensagem = params.getString("msg");
        String tipo = params.getString("tipo");

        // "tipo" is either "jogoIni" (game started) or "jogoFim" (game ended)
        boolean shouldSend = false;
        // Both switches default to false in Settings, so neither kind of notification appears
        // until the user turns it on; any other tipo value posts nothing.
        if (!TextUtils.isEmpty(tipo) && tipo.equals("jogoIni")) {
            if (Settings.getNotificationsStartEnabled(getApplicationContext())) {
                shouldSend = true;
            }
        } else if ("jogoFim".equals(tipo)) {
            if (Settings.getNotificationsEndEnabled(getApplicationContext())) {
                shouldSend = true;
            }
        }

        if (shouldSend) {

            // The game id is added to the base id so each game gets its own notification, and a
            // later message for the same game replaces the earlier one. Example: jogoId "42" gives
            // 1 + 42 = 43. A non-numeric jogoId throws inside valueOf, the exception is swallowed,
            // and id stays 1.
            int id = NOTIFICATION_ID;
            if (!TextUtils.isEmpty(jogoId)) {
                try {
                    id += Integer.valueOf(jogoId);
                } catch (Exception e) {
                }
                Log.d(TAG, "Notification id: " + id);
            }

            Intent intent;
            if (!TextUtils.isEmpty(jogoId)) {
                intent = new Intent(this, JogoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("jogo_id", jogoId);
                // CLEAR_TOP closes any activities above an existing JogoActivity in the task
                // instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(this, JogosActivity.class);
            }

            // The notification id doubles as the request code, giving one PendingIntent per game;
            // FLAG_UPDATE_CURRENT swaps in the newest extras when that game's PendingIntent
            // already exists.
            final PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            builder
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);

            // BigTextStyle shows the whole message when the notification is expanded, while
            // setContentText supplies the one-line collapsed text.
            if (!TextUtils.isEmpty(mensagem)) {
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.bigText(mensagem);
                builder.setStyle(bigStyle).setContentText(mensagem);
            }

            mNotificationManager.notify(id, builder.build());
        }
    }

}
