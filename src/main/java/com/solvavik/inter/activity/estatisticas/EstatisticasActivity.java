/*
 * Hosts the statistics screen. A static helper launches it with optional extras, and onCreate
 * places a single EstatisticasFragment in the content frame under a fixed tag.
 */
package com.solvavik.inter.activity.estatisticas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class EstatisticasActivity extends KnActivity {
    private static final String TAG = EstatisticasActivity.class.getSimpleName();
    private EstatisticasFragment mFragment;
    private static final String ESTATISTICA_TAG = "estatistica_tag";

    /**
     * Does nothing for a null activity. Extras from args are copied onto the intent. Launch
     * failures, whether no matching activity or a permission refusal, are logged rather than
     * thrown, so callers never see them.
     */
    public static void startActivity(Activity activity, Bundle args) {
        if (activity != null) {
            Intent intent = new Intent(activity, EstatisticasActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShareIntent("www.sportsapp.example/inter/estatisticas");
        Log.d(TAG, "onCreate EstatisticaActivity");
        // Looking the fragment up by tag first reuses the instance the fragment manager restores
        // after a configuration change, so a rotation does not stack a second copy. A fresh one is
        // made only when none is found.
        mFragment = (EstatisticasFragment) getSupportFragmentManager()
                .findFragmentByTag(ESTATISTICA_TAG);
        if (mFragment == null) {
            mFragment = EstatisticasFragment.createInstance(null);
        }
        if (mFragment != null) {
            // replace removes whatever sits in content_frame and registers the fragment under
            // ESTATISTICA_TAG, the same tag the lookup above depends on.
            getSupportFragmentManager() // get a support fragment manager
            .beginTransaction() // start a transaction
            .replace(
                    R.id.content_frame,
                    mFragment,
                    ESTATISTICA_TAG) // switch fragments
            .commit(); // finalize the transaction
        }
    }
}
