/*
 * Pairs a placeholder bitmap with a weak handle on the decoding task, so the drawable does not
 * keep a finished or dropped task alive.
 */
package com.solvavik.inter.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solvavik.inter.tasks.BitmapWorkerTask;

import java.lang.ref.WeakReference;

/**
 * The drawable an ImageView shows while its BitmapWorkerTask decodes the image; it keeps the task
 * so that ImageUtils can find and cancel it.
 */
public class AsyncDrawable extends BitmapDrawable {

	/**
	 * Because the reference is weak, getBitmapWorkerTask returns null once the task has been
	 * collected, and callers must allow for that.
	 */
	private final WeakReference<BitmapWorkerTask> mBitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		mBitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	public BitmapWorkerTask getBitmapWorkerTask() {
		return mBitmapWorkerTaskReference.get();
	}
}
