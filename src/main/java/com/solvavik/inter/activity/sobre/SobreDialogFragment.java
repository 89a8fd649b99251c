/*
 * A DialogFragment whose dialog is a plain AlertDialog built from two string resources, so the
 * fragment manager can rebuild it through onCreateDialog after a rotation.
 */
package com.solvavik.inter.activity.sobre;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solvavik.inter.R;

/**
 * Shows the license text with an OK button.
 */
public class SobreDialogFragment extends DialogFragment {

    /**
     * @return instance of the fragment already initialized.
     */
    public static SobreDialogFragment newInstance() {
        // Needs no arguments, since everything shown comes from resources.
        return new SobreDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button's listener is null, so the button only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sobre_licenca_titulo)
                .setMessage(R.string.sobre_licenca_texto)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
