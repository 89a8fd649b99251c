/*
 * Replaces Activity.navigateUpTo for every activity under Robolectric, so Up goes through the same
 * start queue the Host reads in manage(). The parent intent is started and the current activity
 * finished; on its next step the Host closes the one and creates the other.
 */
package com.solvavik.inter.host;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of Up: Robolectric leaves Activity.navigateUpTo to an activity manager that does
 * nothing. This does what Android's does: it finishes the activity and brings its parent (started
 * again, as the Host keeps no task per flag). Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowUp extends ShadowActivity {
	@RealObject
	private Activity mActivity;

	@Implementation
	protected boolean navigateUpTo(Intent upIntent) {
		mActivity.startActivity(new Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mActivity.finish();
		// Returning true tells the caller that the navigation happened.
		return true;
	}
}
