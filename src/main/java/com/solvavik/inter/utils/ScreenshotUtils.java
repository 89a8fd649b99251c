/*
 * Captures the current activity's window as a JPEG on external storage, keeping only the newest
 * capture made by this process. One shared instance holds a running file number: each snap deletes
 * the file with the previous number, then writes the next one, so getCurrentPath names the file
 * just saved. Failures are logged, never thrown.
 */
package com.solvavik.inter.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {

	private static final String TAG = ScreenshotUtils.class.getSimpleName();
	private static final String path = Environment.getExternalStorageDirectory().toString();
	private static final String mFileName = "/screenshot";
	private static final String mJpgExtension = ".jpeg";

	private static ScreenshotUtils sInstance;
	/**
	 * Number of the newest saved file; it is 0 before the first snap and is incremented before
	 * each save, so screenshot0 is never written.
	 */
	private int mCurrentFile = 0;
	private int mLastFile = 0;

	private ScreenshotUtils() {
	}

	public static synchronized ScreenshotUtils getInstance() {
		if (sInstance == null) {
			sInstance = new ScreenshotUtils();
		}

		return sInstance;
	}

	public void snap(Activity activity) {

		try {	
			// With mCurrentFile at 1, screenshot1.jpeg is deleted and screenshot2.jpeg is written
			// next.
			mLastFile = mCurrentFile;// altera número do arquivo para ser apagado
			removeLastScreenShot();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mCurrentFile++;// altera número do arquivo para ser salvo
			

			final View contentView = activity.findViewById(android.R.id.content);
			// The view is drawn at its current laid-out size; a view with zero width or height
			// makes createBitmap throw, and the catch below logs it.
			View view = contentView.getRootView();

			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);

			saveScreenshot(bitmap);
			
			// saveScreenshot already recycles the bitmap, so this check normally finds it recycled
			// and skips it.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	private void saveScreenshot(Bitmap b) {

		FileOutputStream fos = null;
		try {
			File imageFile = new File(getCurrentPath());

			fos = new FileOutputStream(imageFile);
			Log.d(TAG,getCurrentPath());
			b.compress(Bitmap.CompressFormat.JPEG, 90, fos);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} finally {
			// ensure to close output streams even if exception happens
			try {
				if (fos != null) {
					fos.close();
				}
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
	}
	

	private void removeLastScreenShot() {
		File imageFile = new File(getLastPath());
		if (imageFile.exists()) {
			try {
				imageFile.delete();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	public String getLastPath() {
		return path + mFileName + mLastFile + mJpgExtension;
	}
	
	public String getCurrentPath() {
		return path + mFileName + mCurrentFile + mJpgExtension;
	}


}
