/*
 * A LinearLayout with one added method that sets its horizontal and vertical scale together;
 * SetupPagerAdapter calls it while the carousel scrolls.
 */
package com.solvavik.inter.activity.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a university page of the setup carousel (R.id.root of layout universidade); the
 * carousel scales it and fades it as it leaves the centre.
 */
public class SetupFragmentLayout extends LinearLayout 
{
	public SetupFragmentLayout(Context context) {
		super(context);
	}

	public SetupFragmentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetupFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Scales the page in both directions around its centre.
	 */
	public void setScaleBoth(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
