/*
 * Hosts the scoring screen. The static startActivity launches it with optional extras and a fade
 * transition. onCreate sets up sharing and places one PontuacaoFragment in the content frame under
 * a fixed tag.
 */
package com.solvavik.inter.activity.pontuacao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class PontuacaoActivity extends KnActivity {
	
	private static final String PONTUACAO_TAG = "pontuacao_tag";
	private static final String TAG = PontuacaoActivity.class.getSimpleName();
	private PontuacaoFragment mFragment;
	
	/**
	 * A null activity does nothing. A missing or forbidden target is logged rather than thrown,
	 * and the fade override runs only after a successful start.
	 */
	public static void startActivity(Activity activity, Bundle bundle) {		
		if (activity != null) {
			Intent intent = new Intent(activity, PontuacaoActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}

	    	try {
	    		activity.startActivity(intent);   	   
	    		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    	} catch (ActivityNotFoundException e) { 
	    		Log.e(TAG, "Activity not found");
	    	} catch (SecurityException e) { 
	    		Log.e(TAG, "Security exception");
	    	}
		}   					
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		createShareIntent("www.placar.example/inter/pontuacao");
		
		// Reuses a fragment the manager restored under PONTUACAO_TAG, for example after rotation,
		// instead of always creating a new instance.
		mFragment = (PontuacaoFragment) getSupportFragmentManager().findFragmentByTag(PONTUACAO_TAG);
		if (mFragment == null) {
			mFragment = PontuacaoFragment.createInstance();
		}
		
		if (mFragment != null) {
			// Passing the tag again lets a later onCreate find this same fragment through
			// findFragmentByTag.
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, PONTUACAO_TAG).commit();	
		}
	}
}
