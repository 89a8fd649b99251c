/*
 * Shows a single TorcidometroFragment in the content frame and gives other screens a static way to
 * open it. The launcher copies any extras into the intent. If the start fails it logs the error
 * instead of throwing. onCreate registers a share link, then reuses a fragment that the fragment
 * manager already holds under TORCIDOMETRO_TAG, or creates a new one, and places it in the frame.
 */
package com.solvavik.inter.activity.torcidometro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

/**
 * This activity just holds {@link com.solvavik.inter.activity.torcidometro.TorcidometroFragment}
 */
public class TorcidometroActivity extends KnActivity{
    private static final String TAG = TorcidometroActivity.class.getSimpleName();
    private static final String TORCIDOMETRO_TAG = "torcidometro_tag";
    private TorcidometroFragment mFragment;

    /**
     * Does nothing when activity is null. A null extras bundle is skipped, so the screen opens
     * with no extras.
     */
    public static void startActivity(Activity activity, Bundle extras) {
        if (activity != null) {
            Intent intent = new Intent(activity, TorcidometroActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, ex.toString());
            } catch (SecurityException ex2){
                Log.e(TAG, ex2.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate TorcidometroActivity");

        createShareIntent("www.sports-events.example/inter/torcidometro");

        // Looking the fragment up by tag first keeps the instance restored after recreation.
        // Replacing the frame with it then leaves exactly one copy.
        mFragment = (TorcidometroFragment) getSupportFragmentManager().findFragmentByTag(TORCIDOMETRO_TAG);

        if (mFragment == null) {
            mFragment = TorcidometroFragment.createInstance();
        }
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, TORCIDOMETRO_TAG).commit();
        }
    }
}
