/*
 * Opens the about screen with a fade transition and, when created, passes a share address to
 * createShareIntent, reports a screen view through the application and places the about fragment
 * in the content frame. The fragment held by the activity under a fixed tag is reused when found,
 * otherwise a new one is made, so it is not stacked twice.
 */
package com.solvavik.inter.activity.sobre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;

/**
 * The SobreActivity shows the about page of the application.
 */
public class SobreActivity extends KnActivity {
    /**
     * Tag used both to look up and to place the fragment, which lets a recreated activity reuse
     * the fragment it already holds.
     */
    private static final String SOBRE_TAG = "sobre_tag";
    private static final String SCREEN_NAME = "Sobre";

    private static final String TAG = SobreActivity.class.getSimpleName();

    private SobreFragment mFragment;

    /**
     * @param activity activity to start from.
     * @param args unused args. Not used on this activity.
     */
    public static void startActivity(Activity activity, Bundle args) {
        // A null activity makes the call do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, SobreActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivity(intent);
            // Android applies this transition only when it is called right after startActivity.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate SobreActivity");
        createShareIntent("www.sports-app.example/inter/sobre");

        // Log screen view hit as soon as the activity starts.
        if (!isFinishing()) {
            ((KnApplication) getApplication()).sendScreenView(SCREEN_NAME);
        }

        mFragment = (SobreFragment) getSupportFragmentManager().findFragmentByTag(SOBRE_TAG);
        if (mFragment == null) {
            mFragment = SobreFragment.createInstance();
        }
        // Replace swaps out whatever the content frame shows, so the frame holds only the one
        // tagged fragment.
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mFragment, SOBRE_TAG).commit();
        }
    }

}
