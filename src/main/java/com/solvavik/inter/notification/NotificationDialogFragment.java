/*
 * Builds a two-item multi-choice AlertDialog checked from Settings and writes each click back to
 * Settings at once, with no cancel. After each click it asks the activity to rebuild its options
 * menu. Only when the overall on/off state has changed does it start a
 * GcmNotificationRegistration, so the server learns the new status.
 */
package com.solvavik.inter.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solvavik.inter.R;
import com.solvavik.inter.settings.Settings;

/**
 * Lets the user switch the game start and the game end notifications. Each change is saved at
 * once, the activity's menu is refreshed so the notifications item follows, and the server is
 * told when notifications as a whole turn on or off.
 */
public class NotificationDialogFragment extends DialogFragment {

    /**
     * Positions in the items and checked arrays, which the click's which index refers to.
     */
    private static final int ITEM_START = 0;
    private static final int ITEM_END = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context, so the click listener's calls to Settings do not hold the
        // activity.
        final Context context = getActivity().getApplicationContext();
        CharSequence[] items = new CharSequence[] {
                getString(R.string.notification_dialog_start),
                getString(R.string.notification_dialog_end)
        };
        // The initial checks come from the stored settings, in the same order as the items.
        boolean[] checked = new boolean[] {
                Settings.getNotificationsStartEnabled(context),
                Settings.getNotificationsEndEnabled(context)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notification_dialog_title);
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Read before the change, to compare with the state after it. Example: with start
                // on and end off, checking end leaves notifications on before and after, so the
                // server is not called. Unchecking both later turns them off and registers with
                // status 0.
                boolean wasEnabled = isEnabled(context);
                if (which == ITEM_START) {
                    Settings.setNotificationsStartEnabled(context, isChecked);
                } else if (which == ITEM_END) {
                    Settings.setNotificationsEndEnabled(context, isChecked);
                }

                // getActivity() is null once the fragment is detached; the setting is still saved,
                // but the menu and the server are left alone.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                    if (wasEnabled != isEnabled(context)) {
                        new GcmNotificationRegistration(activity)
                                .registerToNotifications(context, Settings.getUniversidadeId(context));
                    }
                }
            }
        });
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    /**
     * Notifications count as on when either kind is on, the same rule as the status that
     * GcmNotificationRegistration sends.
     */
    private static boolean isEnabled(Context context) {
        return Settings.getNotificationsStartEnabled(context) || Settings.getNotificationsEndEnabled(context);
    }
}
