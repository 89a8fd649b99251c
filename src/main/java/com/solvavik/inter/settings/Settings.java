/*
 * Keeps the app's user preferences in one private SharedPreferences file shared by the whole
 * process. Every typed getter and setter goes through the synchronized string, boolean and int
 * helpers. Those helpers take the cached instance from getInstance, so callers never handle
 * SharedPreferences themselves. A null Context is tolerated everywhere: writes are skipped with a
 * log line, and reads return the type's default. The notification switches stored here decide
 * whether GcmIntentService turns a push message into a notification.
 */
package com.solvavik.inter.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Settings {

    private static final String TAG = Settings.class.getSimpleName();
    private static final String SETTINGS_FILE_NAME = "solvavik-settings";
    /**
     * Created lazily by getInstance and then kept for the life of the process; every access goes
     * through synchronized methods, so it is built only once.
     */
    private static SharedPreferences sSP = null;
    // settings
    private static final String SETTING_UNIVERSIDADE_ID = "universidade_id";
    private static final String SETTING_UNIVERSIDADE_NAME = "universidade_name";
    private static final String SETTING_NOTIFICATION_START_ENABLED = "notification_start_enabled";
    private static final String SETTING_NOTIFICATION_END_ENABLED = "notification_end_enabled";
    private static final String SETTING_SETUP_DONE = "setup_done";
    private static final String SETTING_DRAWER_LEARNED = "drawer_learned";
    private static final String SETTING_SELECTED_UNIVERSIDADE_COLOR = "selected_color";
    private static final String SETTING_SELECTED_SEXO = "selected_sexo";
    private static final String SETTING_SELECTED_DIVISAO_ID = "selected_divisao";
    private static final String SETTING_SELECTED_MODALIDADE_ID = "selected_modalidade";


    /**
     * Opens the preferences file on the first call with a non-null context and returns the same
     * instance afterwards, so any context passed later is ignored. The application context is used
     * so the cached object does not hold on to an Activity passed in by a caller. If no instance
     * exists yet and context is null, this returns null; the helpers below avoid that case by
     * checking context first.
     */
    public static synchronized SharedPreferences getInstance(Context context) {
        if (sSP == null && context != null) {
            Context appContext = context.getApplicationContext();
            sSP = appContext.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        }
        return sSP;
    }

    // ================== String management ======================

    public static synchronized void setSharedPrefsString(final Context context, final String key, final String value) {
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            // apply() updates the in-memory copy at once, so a read right after sees the new
            // value, and writes the file to disk in the background without blocking the caller.
            prefs.edit().putString(key, value).apply();
        } else {
            Log.d(TAG, "Context was null, can not write preference");
        }
    }

    public static synchronized String getSharedPrefsString(final Context context, final String key) {
        String result = null;
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            // Null both when the key was never written and when context is null, so callers such
            // as getUniversidadeId get null before any value is saved.
            result = prefs.getString(key, null);
        } else {
            Log.d(TAG, "Context was null, can not read preference");
        }
        return result;
    }

    // =================== Boolean management =======================

    public static synchronized void setSharedPrefsBoolean(
            final Context context, final String key, final boolean value) {
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            prefs.edit().putBoolean(key, value).apply();
        } else {
            Log.d(TAG, "Context was null, can not write preference");
        }
    }

    public static synchronized boolean getSharedPrefsBoolean(
            final Context context, final String key) {
        boolean result = false;
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            // false covers both an unwritten key and a null context; callers cannot tell the two
            // apart.
            result = prefs.getBoolean(key, false);
        } else {
            Log.d(TAG, "Context was null, can not read preference");
        }
        return result;
    }


    // =================== Int management =======================

    public static synchronized void setSharedPrefsInt(
            final Context context, final String key, final int value) {
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            prefs.edit().putInt(key, value).apply();
        } else {
            Log.d(TAG, "Context was null, can not write preference");
        }
    }

    public static synchronized int getSharedPrefsInt(
            final Context context, final String key) {
        int result = 0;
        if (context != null) {
            SharedPreferences prefs =
                    Settings.getInstance(context);
            // 0 is returned for unset keys, so a stored 0 and "never chosen" look the same; for
            // example, getSelectedSexoPosition before any choice reports position 0.
            result = prefs.getInt(key, 0);
        } else {
            Log.d(TAG, "Context was null, can not read preference");
        }
        return result;
    }

    // ================== Universidade ======================
    public static void setUniversidadeName(final Context context, final String uniName) {
        Settings.setSharedPrefsString(context, SETTING_UNIVERSIDADE_NAME, uniName);
    }

    public static String getUniversidadeName(final Context context) {
        return Settings.getSharedPrefsString(context, SETTING_UNIVERSIDADE_NAME);
    }

    public static String getUniversidadeColor(final Context context) {
        return Settings.getSharedPrefsString(context, SETTING_SELECTED_UNIVERSIDADE_COLOR);
    }

    public static void setUniversidadeColor(final Context context, final String color) {
        Settings.setSharedPrefsString(context, SETTING_SELECTED_UNIVERSIDADE_COLOR, color);
    }

    /**
     * The universidade id is kept as a String, unlike the int division id below. SharedPreferences
     * throws ClassCastException when a key is read with a type other than the one it was written
     * with, so each key must keep one type.
     */
    public static void setUniversidadeId(final Context context, final String uniId) {
        Settings.setSharedPrefsString(context, SETTING_UNIVERSIDADE_ID, uniId);
    }

    public static String getUniversidadeId(final Context context) {
        return Settings.getSharedPrefsString(context, SETTING_UNIVERSIDADE_ID);
    }


    // ================ Notifications ==========================

    public static void setNotificationsStartEnabled(final Context context, final boolean value) {
        Settings.setSharedPrefsBoolean(context, SETTING_NOTIFICATION_START_ENABLED, value);
    }

    public static void setNotificationsEndEnabled(final Context context, final boolean value) {
        Settings.setSharedPrefsBoolean(context, SETTING_NOTIFICATION_END_ENABLED, value);
    }

    /**
     * Default false, so game-start notifications stay off until this is set to true;
     * GcmIntentService checks it before posting a "jogoIni" message.
     */
    public static boolean getNotificationsStartEnabled(final Context context) {
        return Settings.getSharedPrefsBoolean(context, SETTING_NOTIFICATION_START_ENABLED);
    }

    /**
     * The same rule applies to "jogoFim" messages.
     */
    public static boolean getNotificationsEndEnabled(final Context context) {
        return Settings.getSharedPrefsBoolean(context, SETTING_NOTIFICATION_END_ENABLED);
    }

    // =============== Drawer ==================
    public static boolean getDrawerLearned(final Context context) {
        return Settings.getSharedPrefsBoolean(context, SETTING_DRAWER_LEARNED);
    }

    public static void setDrawerLearned(final Context context, final boolean value) {
        Settings.setSharedPrefsBoolean(context, SETTING_DRAWER_LEARNED, value);
    }


    // =================== Pre-selected  ===================

    public static void setSetupDone(final Context context, final boolean value) {
        Settings.setSharedPrefsBoolean(context, SETTING_SETUP_DONE, value);
    }

    /**
     * Reads false on a fresh install or after the preferences file is cleared, which means setup
     * is treated as not done.
     */
    public static boolean getSetupDone(final Context context) {
        return Settings.getSharedPrefsBoolean(context, SETTING_SETUP_DONE);
    }

    public static void setSelectedSexoPosition(final Context context, final int sexo) {
        Settings.setSharedPrefsInt(context, SETTING_SELECTED_SEXO, sexo);
    }

    public static int getSelectedSexoPosition(final Context context) {
        return Settings.getSharedPrefsInt(context, SETTING_SELECTED_SEXO);
    }

    public static void setSelectedDivisao(final Context context, final int divisao) {
        Settings.setSharedPrefsInt(context, SETTING_SELECTED_DIVISAO_ID, divisao);
    }

    public static int getSelectedDivisao(final Context context) {
        return Settings.getSharedPrefsInt(context, SETTING_SELECTED_DIVISAO_ID);
    }

    /**
     * Modalidade is stored as a String while divisao is an int, so each pair of accessors must
     * keep its own type.
     */
    public static void setSelectedModalidade(final Context context, final String modalidade) {
        Settings.setSharedPrefsString(context, SETTING_SELECTED_MODALIDADE_ID, modalidade);
    }

    public static String getSelectedModalidade(final Context context) {
        return Settings.getSharedPrefsString(context, SETTING_SELECTED_MODALIDADE_ID);
    }

}
