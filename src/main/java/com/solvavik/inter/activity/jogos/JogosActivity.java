/*
 * Hosts the live-games screen. The static launcher logs launch failures instead of throwing them.
 * onCreate sets up sharing and the drawer, then places the games list fragment into content_frame.
 */
package com.solvavik.inter.activity.jogos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;
import com.solvavik.inter.settings.Settings;

public class JogosActivity extends KnActivity {

	private static final String TAG = JogosActivity.class.getSimpleName();
	private static final String JOGOS_TAG = "jogos_tag";
	
	private JogosFragment mFragment;
	
	/**
	 * Extras are optional. A missing activity or a permission failure is only logged, so the
	 * caller never learns whether the screen opened.
	 */
	public static void startActivity(Activity activity, Bundle extras) {
		if(activity != null) {
			Intent intent = new Intent(activity, JogosActivity.class);
			if(extras != null) {
				intent.putExtras(extras);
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
		
		createShareIntent("www.sportsapp.example/app/aovivo");
		
		// The stored flag makes the drawer open by itself only until the user has seen it once;
		// after that it starts closed.
		if(!Settings.getDrawerLearned(getApplicationContext())) {
			mDrawer.openDrawer();
			Settings.setDrawerLearned(getApplicationContext(), true);
		}
		mDrawer.enableDrawerIndicator();
		
		Log.d(TAG, "onCreate JogosActivity");
		
		// After a configuration change the fragment manager may already hold the fragment under
		// this tag. Reusing it keeps its state instead of building a fresh instance.
		mFragment = (JogosFragment) getSupportFragmentManager().findFragmentByTag(JOGOS_TAG);
		if(mFragment == null) {
			mFragment = JogosFragment.createInstance();
		}
		
		if(mFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, JOGOS_TAG).commit();
		}
	}
	
}
