/*
 * Fills a template from KnUrls with the GCM id, the universidade id and the status, then sends it
 * as a GET through VolleyHelper on a pool thread. Nothing is returned to the caller; success or
 * failure shows only in the log. Each call starts its own task, so repeated calls register again.
 */
package com.solvavik.inter.notification;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.KnUrls;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.volley.VolleyHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Registers this device for the push notifications of a universidade: gets the GCM registration
 * id and sends it to the server with the universidade and whether notifications are enabled.
 */
public class GcmNotificationRegistration {

    private static final String TAG = GcmNotificationRegistration.class.getSimpleName();

    /** The GCM sender (project number) the server pushes from. */
    private static final String SENDER_ID = "000000000000";

    /** The activity that asked for the registration. */
    private Activity mActivity;

    public GcmNotificationRegistration(Activity activity) {
        mActivity = activity;
    }

    /**
     * Runs in the background, since VolleyHelper refuses the UI thread. The status sent is 1 when
     * the start or the end notifications are enabled, 0 otherwise.
     */
    public void registerToNotifications(Context context, final String uniId) {
        // Without a universidade there is nothing to register to, so nothing is started.
        if (context == null || TextUtils.isEmpty(uniId)) {
            Log.d(TAG, "No universidade to register to");
            return;
        }
        // The application context outlives the activity, so the task keeps no activity alive.
        final Context appContext = context.getApplicationContext();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                    // register is a blocking network call, which is another reason this runs in
                    // the background.
                    String regId = gcm.register(SENDER_ID);
                    if (TextUtils.isEmpty(regId)) {
                        Log.d(TAG, "No registration id");
                        return null;
                    }

                    // Read when the task runs, so a switch flipped just before the call is
                    // included.
                    boolean enabled = Settings.getNotificationsStartEnabled(appContext)
                            || Settings.getNotificationsEndEnabled(appContext);
                    // The placeholders are replaced in turn. The result is then URL-encoded and
                    // appended to the base URL, so any reserved characters in it are escaped.
                    String json = KnUrls.mRegisterUserUrl
                            .replace(KnConstants.USER_ID_KEY, regId)
                            .replace(KnConstants.UNI_ID_KEY, uniId)
                            .replace(KnConstants.STATUS_ID_KEY, enabled ? "1" : "0");
                    String url = KnUrls.mRegisterBaseUrl + URLEncoder.encode(json, KnConstants.CHAR_ENCODE);
                    Log.d(TAG, "URL : " + url);

                    // A null response means the request failed, and that is only logged.
                    JSONObject response = new VolleyHelper().doObjectGetRequest(url);
                    Log.d(TAG, response != null ? "Registered" : "Not registered");
                } catch (Exception e) {
                    // Any failure, from GCM or from the network, ends the task with a log line and
                    // nothing thrown.
                    Log.e(TAG, e.toString());
                }
                return null;
            }
        };
        // Not on the serial executor: the request may wait for its timeout and would hold back
        // the app's other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
