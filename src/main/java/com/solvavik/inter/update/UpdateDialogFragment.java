/*
 * Shows a dialog offering an app update that the user can only leave through one of its two
 * buttons, with critical or normal wording chosen by a flag in the fragment arguments. Accepting
 * opens the app's store page, trying the market scheme first and a web page if no app handles it,
 * then finishes the host activity with RESULT_CANCELED. Declining finishes the host with a result
 * code that tells it whether a critical update was declined. Both buttons act only while the
 * fragment is attached to an activity.
 */
package com.solvavik.inter.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.update.UpdateActivity;

public class UpdateDialogFragment extends DialogFragment {

    /**
     * Argument key for the critical flag; newInstance writes it and onCreateDialog reads it back.
     */
    private static final String CRITICAL_UPDATE_TAG = "critical";

    public static UpdateDialogFragment newInstance(boolean isCritical) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();

        // Create arguments containing all the data.
        Bundle args = new Bundle();
        // Keeping the flag in the arguments rather than a field means it is restored when the
        // system recreates the fragment.
        args.putBoolean(CRITICAL_UPDATE_TAG, isCritical);

        fragment.setArguments(args);
        // Back presses and outside taps cannot dismiss the dialog, so the user always leaves
        // through one of the two buttons.
        fragment.setCancelable(false);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Requires the fragment to come from newInstance, the only place here that sets arguments.
        final boolean isCritical = getArguments().getBoolean(CRITICAL_UPDATE_TAG);

        int titulo = R.string.update_titulo;
        int descricao = R.string.update_desc;

        if (isCritical) {
            titulo = R.string.update_titulo_critica;
            descricao = R.string.update_desc_critica;
        }

        return new AlertDialog.Builder(getActivity())
                        .setTitle(titulo)
                        .setMessage(descricao)
                        .setPositiveButton(R.string.update_btn_atualizar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Activity activity = getActivity();
                                // getActivity() is null once the fragment is detached; then
                                // nothing is launched or finished.
                                if (activity != null) {
                                    final String appPackageName = activity.getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        // Reached when no app handles market URIs; the same
                                        // package is then opened as a web page.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }

                                    activity.setResult(Activity.RESULT_CANCELED);
                                    activity.finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.update_btn_cancelar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Activity activity = getActivity();
                                if (activity != null) {

                                    // Declining a critical update gives
                                    // UPDATE_RESULT_CANCEL_CRITICAL and a normal one gives
                                    // RESULT_FIRST_USER, so the host can tell the two apart.
                                    if (isCritical) {
                                        activity.setResult(UpdateActivity.UPDATE_RESULT_CANCEL_CRITICAL);
                                    }
                                    else {
                                        activity.setResult(Activity.RESULT_FIRST_USER);
                                    }

                                    activity.finish();
                                }
                            }
                        })
                        .create();
    }
}
