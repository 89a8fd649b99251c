/*
 * Shows one page of the university carousel: the university's logo and name, with a scale and
 * transparency applied to the whole item. The caller creates it with no arguments and must set the
 * university, scale and alpha through the setters before its view is built, because onCreateView
 * reads them only once. A page without a university still shows the layout, with the scale and
 * alpha applied.
 */
package com.solvavik.inter.activity.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.models.Universidade;

public class SetupFragmentItem extends Fragment 

{
	//---------------------------------------------------------------------------------------------------
	// STATIC INITIALIZATION
	//---------------------------------------------------------------------------------------------------
		
	public static Fragment newInstance(Context context){
		// Creates the fragment by class name with an empty argument set, so all its data must
		// arrive through the setters afterwards.
		return Fragment.instantiate(context, SetupFragmentItem.class.getName());
	}
	
	//---------------------------------------------------------------------------------------------------
	// ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	private Universidade 	mUniversidade;
	/**
	 * Starts at 0 because it has no initializer, so a page keeps scale 0 unless setScale is called
	 * before its view exists.
	 */
	private float 			mScale;
	/**
	 * Pages are half transparent unless the caller sets another alpha.
	 */
	private float 			mAlpha 			= 0.5f;

	//---------------------------------------------------------------------------------------------------
	// GETTERS | SETTERS
	//---------------------------------------------------------------------------------------------------
	
	public Universidade getUniversidade() { return mUniversidade; }

	public void setScale (float scale) 	{ this.mScale  = scale; }	
	public void setAlpha (float alpha) 	{ this.mAlpha  = alpha; }

	public void setUniversidade(Universidade uni) { mUniversidade = uni; }

	
	//---------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------
	// FRAGMENT LIFE CYCLE METHODS
	//---------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = null;
		
		// With no parent container the fragment has no place on screen, so no view is inflated.
		if (container == null) return null;
		
		view = (LinearLayout) inflater.inflate(R.layout.universidade, container, false);
		
		if (mUniversidade != null){
			
			ImageView img = (ImageView) view.findViewById(R.id.universidade_img);
			if (img != null){
				
				Resources resources 		= getResources();
				// The drawable id is looked up at run time from mLogoName in the app's own
				// package, so every logo name must match a drawable resource name.
				final int resourceId 		= resources.getIdentifier(mUniversidade.mLogoName, "drawable", 
																	getActivity()
																	.getApplicationContext()
																	.getPackageName());
				
			    img.setImageDrawable(resources.getDrawable(resourceId));					
			}

			TextView nome = (TextView) view.findViewById(R.id.universidade_title);
			if (nome != null){
				nome.setText(mUniversidade.mNome);
			}
		}
		
		// Update scale of the item
		SetupFragmentLayout root = (SetupFragmentLayout) view.findViewById(R.id.root);
		// Scale and alpha are applied to the root layout, so they act on the logo and the title
		// together.
		root.setScaleBoth(mScale);
		root.setAlpha(mAlpha);
		
        return view;
	}
}
