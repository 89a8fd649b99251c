/*
 * Launches the setup screen and hosts the offline university picker in it. The static starter
 * takes any Activity and optional extras, and logs a launch failure instead of throwing it. On
 * creation the screen hides the navigation drawer and puts the picker fragment into the content
 * frame.
 */
package com.solvavik.inter.activity.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class SetupActivity extends KnActivity 
{

	private static final String 	TAG 		= SetupActivity.class.getSimpleName();
	private static final String 	SETUP_TAG 	= "setup_tag";
	
	private SetupFragmentOffline 	mFragment;
	
	public static void startActivity(Activity act, Bundle extras){
		if (act != null){
			
			Intent intent 					= new Intent(act, SetupActivity.class);
			if (extras 	 != null) intent.putExtras(extras);
				
			try
			{
				act.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.e(TAG, "Activity not found");
			}
			catch (SecurityException e)
			{
				Log.e(TAG, "Security exception");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Setup runs without the navigation drawer; the null check covers layouts where the base
		// activity has none.
		if (mDrawer != null) mDrawer.disableDrawer();
		
		// The framework restores fragments after recreation, so the tagged instance is looked up
		// and reused; a new one is built only when none exists.
		mFragment = (SetupFragmentOffline) getSupportFragmentManager().findFragmentByTag(SETUP_TAG);
		if (mFragment == null) 	mFragment = SetupFragmentOffline.createInstance();
		
		if (mFragment != null){
			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, mFragment, SETUP_TAG)
				.commit();
		}
	}
}
