/*
 * Hosts the screen that shows a single GinasioFragment in R.id.content_frame. The static
 * startActivity launches it with any extras and a fade transition. onCreate reuses a fragment
 * already registered under GINASIO_TAG and creates a new one only when none is found.
 */
package com.solvavik.inter.activity.ginasios;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

/**
 * Used to setup ginasio information on {@link GinasioFragment}
 * 
 */
public class GinasioActivity extends KnActivity {

    private final static String TAG = GinasioActivity.class.getSimpleName();
    /**
     * This tag is used both to look up an existing fragment and to register the new one, so the
     * two uses must match.
     */
    private final static String GINASIO_TAG = "ginasio_tag"; 
    
    private GinasioFragment mFragment;
    
    /**
     * Does nothing when caller is null. Launch failures are only logged, so the caller gets no
     * signal that the screen did not open.
     */
    public static void startActivity(Activity caller, Bundle params) {
        if(caller != null) {
            Intent it = new Intent(caller, GinasioActivity.class);
            if(params != null)
                it.putExtras(params);
            try {
                caller.startActivity(it);
                // Must run right after startActivity so that the fade replaces the default
                // transition.
                caller.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Activity not found");
            } catch (SecurityException se) {
                Log.e(TAG, "Security exception");
            }
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShareIntent("www.app.example/club/ginasios");
        // After a re-creation the fragment manager may already hold the fragment under
        // GINASIO_TAG, and reusing it avoids adding a second copy.
        mFragment = (GinasioFragment) getSupportFragmentManager().findFragmentByTag(GINASIO_TAG);
        if(mFragment == null)
            mFragment = GinasioFragment.createInstance();
        
        if(mFragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, GINASIO_TAG).commit();
    }

}
