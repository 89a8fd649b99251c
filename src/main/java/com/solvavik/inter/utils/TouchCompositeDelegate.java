/*
 * Lets one view forward touches to several TouchDelegates. The superclass gets an empty Rect and
 * is never consulted, because onTouchEvent is overridden. That override hands the same event to
 * each added delegate in the order they were added, and reports the event handled if any delegate
 * took it.
 */
package com.solvavik.inter.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holds a single TouchDelegate; this one hands each event to every delegate added to it.
 */
public class TouchCompositeDelegate extends TouchDelegate {

	private final List<TouchDelegate> mDelegates = new ArrayList<TouchDelegate>();

	public TouchCompositeDelegate(View view) {
		super(new Rect(), view);
	}

	public void addDelegate(TouchDelegate delegate) {
		// Null is dropped here so the loop never meets one.
		if (delegate != null) {
			mDelegates.add(delegate);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		final float x = event.getX();
		final float y = event.getY();
		// Every delegate sees the event, even after an earlier one handled it.
		for (TouchDelegate delegate : mDelegates) {
			// A delegate moves the event into its view's coordinates, so each one gets the original.
			event.setLocation(x, y);
			if (delegate.onTouchEvent(event)) {
				handled = true;
			}
		}
		// Restored after the loop so the caller gets the event back at its original coordinates.
		event.setLocation(x, y);
		return handled;
	}
}
