/*
 * Hosts the information screen: a static helper launches this activity with optional extras and a
 * fade transition, and onCreate places one InformacoesFragment in content_frame under a fixed tag.
 */
package com.solvavik.inter.activity.informacoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class InformacoesActivity extends KnActivity {
	private static final String TAG = InformacoesActivity.class.getSimpleName();
	private static final String INFO_TAG = "info_tag";
	private InformacoesFragment mFragment;

	public static void startActivity(Activity activity, Bundle args) {
		if (activity != null) {
			Intent intent = new Intent(activity, InformacoesActivity.class);
			if (args != null) {
				intent.putExtras(args);
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		createShareIntent("www.sportsapp.example/app/informacoes");
        Log.d(TAG, "onCreate InformacoesActivity");

		// After recreation the fragment manager already holds the fragment under INFO_TAG, so it
		// is reused instead of building a second one, and replace keeps just one in the container.
		mFragment = (InformacoesFragment) getSupportFragmentManager().findFragmentByTag(INFO_TAG);
		if (mFragment == null) {
			mFragment = InformacoesFragment.createInstance();
		}
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mFragment, INFO_TAG)
                    .commit();
        }
    }
	
}
