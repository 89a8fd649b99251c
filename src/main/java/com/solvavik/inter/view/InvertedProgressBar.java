/*
 * Progress bar drawn turned half a circle about its centre, so its fill grows from the opposite
 * end.
 */
package com.solvavik.inter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InvertedProgressBar extends ProgressBar {

	public InvertedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// save and restore keep the rotation from reaching later drawing on the canvas.
		canvas.save();
		float py  = getHeight() / 2.0f;
		float px = getWidth() / 2.0f;
		canvas.rotate(180.0f, px, py);
		super.onDraw(canvas);
		canvas.restore();
	}
}
