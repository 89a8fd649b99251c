/*
 * Hosts the learning screen. A static helper launches it with optional extras and a fade. onCreate
 * disables the side drawer and places a single AprendizadoFragment into content_frame under a
 * fixed tag.
 */
package com.solvavik.inter.activity.aprendizado;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class AprendizadoActivity extends KnActivity {

    private static final String APRENDIZADO_TAG = "aprendizado_tag";

    private static final String TAG = AprendizadoActivity.class.getSimpleName();

    private AprendizadoFragment mFragment;

    /**
     * Does nothing for a null activity. Launch failures are only logged, so callers never see the
     * exception.
     */
    public static void startActivity(final Activity activity, final Bundle b) {
        if (activity != null) {
            Intent intent = new Intent(activity, AprendizadoActivity.class);
            if (b != null) {
                intent.putExtras(b);
            }
            try {
                activity.startActivity(intent);

                // Must come after startActivity so it applies to that transition.
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Activity not found");
            } catch (SecurityException e) {
                Log.e(TAG, "Security exception");
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mDrawer != null) {
            mDrawer.disableDrawer();
        }

        // After a configuration change the fragment manager already holds the tagged fragment.
        // Reusing it avoids stacking a second copy.
        mFragment = (AprendizadoFragment) getSupportFragmentManager()
                .findFragmentByTag(APRENDIZADO_TAG);
        if (mFragment == null) {
            mFragment = AprendizadoFragment.createInstance();
        }

        if (mFragment != null) {
            // Replacing under the same tag is what lets the lookup above find the fragment next
            // time.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mFragment, APRENDIZADO_TAG)
                    .commit();
        }

    }

}
