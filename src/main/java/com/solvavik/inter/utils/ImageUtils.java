/*
 * Supports loading resource bitmaps into ImageViews off the UI thread. getBitmapWorkerTask finds
 * the task attached to a view through its AsyncDrawable. cancelPotentialWork uses that task to
 * drop a load of a different resource before a new one starts. decodeSampledBitmapFromResource
 * reads the image bounds first, then decodes at a reduced power-of-two sample size.
 */
package com.solvavik.inter.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solvavik.inter.tasks.BitmapWorkerTask;

public class ImageUtils {

	/**
	 * Cancels the task still loading another image into this view.
	 * @return false when the view's task already loads this resource, true otherwise.
	 */
	public static boolean cancelPotentialWork(int resId, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final int bitmapData = bitmapWorkerTask.mData;
			// A task whose mData is 0 is always cancelled, so a request for resource 0 never keeps
			// a running task.
			if (bitmapData == 0 || bitmapData != resId) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same resource is still loading, so the caller should not start a second task
				// for this view.
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the task whose AsyncDrawable the view shows, or null.
	 */
	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Decodes the resource subsampled by a power of two so that it stays at least the requested
	 * size. Null when the resource can not be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the request keeps sample size 1, so nothing is ever upscaled.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Example: a 2048x1536 image for 100x100 has halves 1024 and 768. The sample goes 1,
			// 2, 4, 8 and stops because 768/8 = 96 < 100. It returns 8, and the decoded 256x192
			// still covers the request.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
