/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Nothing is registered anywhere: register() gives a registration
 * id made once per app install and kept in the app's SharedPreferences, and getMessageType()
 * reads the received intent's "message_type" extra. Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFERENCES_NAME = "gcm_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * @return this install's registration id, the same for every sender and every call.
     */
    public String register(String... senderIds) {
        // Never blocks or fails on the network, unlike the library's register, which contacts the
        // server and can throw IOException.
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
            }
            return registrationId;
        }
    }

    /**
     * @return the intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent != null ? intent.getStringExtra(EXTRA_MESSAGE_TYPE) : null;
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
