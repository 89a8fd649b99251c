/*
 * Hosts the calendar screen. The static startActivity launches it with optional extras and a fade
 * transition, and logs a launch failure instead of throwing it. onCreate reuses the fragment
 * already registered under CALENDARIO_TAG, or builds a new one from the intent extras, and then
 * places it in content_frame.
 */
package com.solvavik.inter.activity.calendario;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class CalendarioActivity extends KnActivity {
	private static final String TAG = CalendarioActivity.class.getSimpleName();

	public static void startActivity(Activity context, Bundle data) {
		if (context != null) {
			Intent intent = new Intent(context, CalendarioActivity.class);
			if (data != null) {
				intent.putExtras(data);
			}

			try {
				context.startActivity(intent);
				context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "Activity not found");
			} catch (SecurityException e) {
				Log.e(TAG, "Security exception");
			}
		}
	}

	private static final String CALENDARIO_TAG = "calendario_tag";

	private CalendarioFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		createShareIntent("www.sports.example/calendario");

		// Looking the fragment up by tag first keeps the instance the FragmentManager restored
		// after recreation, so a second copy is not created.
		mFragment = (CalendarioFragment) getSupportFragmentManager().findFragmentByTag(CALENDARIO_TAG);
		if (mFragment == null) { // Fragment not created
			mFragment = CalendarioFragment.createInstance(getIntent().getExtras());
		}

		// When createInstance yields no fragment, the transaction is skipped.
		if (mFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, CALENDARIO_TAG)
					.commit();
		}
	}
}
