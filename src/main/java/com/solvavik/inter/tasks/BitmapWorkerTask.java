/*
 * Decodes a drawable resource into a bitmap sampled to a requested size on a background thread,
 * optionally stores it in the LruBitmapCache, and then shows it in an ImageView. onPostExecute
 * sets the image only if the view still exists and ImageUtils still links that view to this same
 * task, so a reused view never receives a stale image.
 */
package com.solvavik.inter.tasks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solvavik.inter.utils.ImageUtils;
import com.solvavik.inter.volley.LruBitmapCache;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

	private final WeakReference<ImageView> mImageViewReference;
	private Resources mResources;
	/**
	 * Holds the resource id being decoded; it is set when doInBackground starts and is public, so
	 * it can be read from outside.
	 */
	public int mData = 0;
	private int mReqWidth;
	private int mReqHeight;
	private LruBitmapCache mCache;
	private boolean mShouldCache;

	public BitmapWorkerTask(ImageView imageView, Resources resource,
			int reqWidth, int reqHeight, LruBitmapCache cache, boolean shouldCache) {
		// Use a WeakReference to ensure the ImageView can be garbage collected
		mImageViewReference = new WeakReference<ImageView>(imageView);
		mResources = resource;
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
		mCache = cache;
		mShouldCache = shouldCache;
	}

	// Decode image in background.
	@Override
	protected Bitmap doInBackground(Integer... params) {
		mData = params[0];
		Bitmap bitmap = ImageUtils.decodeSampledBitmapFromResource(mResources,
				mData, mReqWidth, mReqHeight);
		if (mShouldCache && bitmap != null ) {
			// The cache key is the resource id written as text; for example, id 42 becomes "42".
			// Failed decodes are not cached.
			mCache.put(String.valueOf(params[0]), bitmap);
		}
		return bitmap;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (mImageViewReference != null && bitmap != null) {
			final ImageView imageView = mImageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = ImageUtils
					.getBitmapWorkerTask(imageView);
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
