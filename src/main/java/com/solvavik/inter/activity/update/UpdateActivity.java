/*
 * Shows the update dialog, passing it one "critical" flag read from the launching intent. The flag
 * is false when the intent or its extras are missing. The result constants are public, for code
 * outside this class to use.
 */
package com.solvavik.inter.activity.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.solvavik.inter.update.UpdateDialogFragment;

/**
 * This activity just hold the {@link UpdateDialogFragment} with its respective information.
 */
public class UpdateActivity extends FragmentActivity {

    public static final String CRITICAL_KEY = "key_critico";
    public static final int UPDATE_RESULT_UPDATE = 0;
    public static final int UPDATE_RESULT_CANCEL = 1;
    public static final int UPDATE_RESULT_CANCEL_CRITICAL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean critico = false;
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                critico = extras.getBoolean(CRITICAL_KEY, false /*By default, the update is not critical.*/);
            }
        }
        showUpdateDialog(critico);
    }

    /**
     * Show the {@link DialogFragment}.
     */
    protected void showUpdateDialog(boolean critico) {
        // The "dialog" tag check stops a second dialog from being added when onCreate runs again
        // while the first is still attached. No dialog is added while the activity is finishing.
        FragmentManager manager = getSupportFragmentManager();
        if (! isFinishing() && manager != null && manager.findFragmentByTag("dialog") == null) {
            DialogFragment newFragment = UpdateDialogFragment.newInstance(critico);
            newFragment.show(getSupportFragmentManager(), "dialog");
        }
    }
}
