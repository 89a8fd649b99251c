/*
 * Process-wide application object. It loads shared reference data at start-up and offers services
 * used across screens: a lazily built Volley request queue, a static bitmap cache with background
 * decoding of drawables, version lookups, an analytics tracker and the update-checked flag.
 * onCreate stores the instance in a static field before anything else. The static helpers such as
 * getAppString and loadBitmap read that field, so they must not run before the application has
 * been created.
 */
package com.solvavik.inter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solvavik.inter.helper.AlojamentoHelper;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.FasesHelper;
import com.solvavik.inter.helper.FestasHelper;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.MarcacaoHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.helper.SpecialGamesHelper;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.settings.FontsOverride;
import com.solvavik.inter.tasks.BitmapWorkerTask;
import com.solvavik.inter.utils.AsyncDrawable;
import com.solvavik.inter.utils.ImageUtils;
import com.solvavik.inter.volley.LruBitmapCache;

import java.io.PrintWriter;
import java.io.StringWriter;

public class KnApplication extends Application {
	
	private static final String TAG = KnApplication.class.getSimpleName();
	
	private static KnApplication sInstance;
	
    private RequestQueue mRequestQueue;
	/**
	 * Static and shared by every loadBitmap call; it is keyed by the resource id as a decimal
	 * string, so id 42 is stored under "42".
	 */
	private static LruBitmapCache mCache = new LruBitmapCache();
    /**
     * Lives only as long as the process, so a new process checks for updates again.
     */
    private static boolean sUpdateChecked;
    private Tracker mGoogleAnalyticsTracker;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		overrideFonts();
		// Each helper singleton is initialised with the application context; FasesHelper is only
		// instantiated, with no init call.
		UniversidadeHelper.getInstance().init(getApplicationContext());
		SexoHelper.getInstance().init(getApplicationContext());
		GinasioHelper.getInstance().init(getApplicationContext());
		DivisaoHelper.getInstance().init(getApplicationContext());
		ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO).init(getApplicationContext());
		MarcacaoHelper.getInstance().init(getApplicationContext());
		FasesHelper.getInstance();
		SpecialGamesHelper.getInstance().init(getApplicationContext());
		FestasHelper.getInstance().init(getApplicationContext());
		AlojamentoHelper.getInstance().init(getApplicationContext());
	}
	
	private void overrideFonts() {
		FontsOverride.setDefaultFont(this, "SANS_SERIF", "OpenSans-Light.ttf");
	}
	
	public static synchronized KnApplication getInstance() {
		return sInstance;
	}
	
	@Override
	public void onLowMemory() {
		Log.d(TAG, "onLowMemory");
		// Drops all cached bitmaps under memory pressure; loadBitmap decodes them again on demand.
		if (mCache != null) {
			mCache.evictAll();
		}
		super.onLowMemory();
	}
	
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}	
	
	public static String getAppString(int resource) {
		return sInstance.getString(resource);
	}
    
    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue outlives any single
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    
    public <T> void addToRequestQueue(Request<T> req, String tag) {
    	// A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) cancels these
    	// together with requests from the untagged overload.
    	req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
    	getRequestQueue().add(req);
    }
    
    public <T> void addToRequestQueue(Request<T> req) {
    	req.setTag(TAG);
    	getRequestQueue().add(req);
    }
	
	public static void loadBitmap(String logoName, ImageView imageView, int width, int height, boolean cachePolicy) {
		// getIdentifier returns 0 when no drawable of that name exists, and that 0 is then used as
		// both the resource id and the cache key.
		int resourceId = sInstance.getApplicationContext().getResources().getIdentifier(logoName, "drawable", sInstance.getApplicationContext().getPackageName());
		loadBitmap(resourceId, imageView, width, height ,cachePolicy);
	}
	
	public static void loadBitmap(int resId, ImageView imageView, int width, int height, boolean cachePolicy) {
        Bitmap bitmap = null;
        if (mCache != null) {
        	bitmap = mCache.getBitmap(String.valueOf(resId));
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A new decode starts only when ImageUtils.cancelPotentialWork returns true. The
            // AsyncDrawable set first holds a reference to the task on the view while the bitmap
            // loads.
            if (ImageUtils.cancelPotentialWork(resId, imageView)) {

                final BitmapWorkerTask task = new BitmapWorkerTask(imageView, sInstance.getResources(), width, height, mCache, cachePolicy);
                final AsyncDrawable asyncDrawable = new AsyncDrawable(sInstance.getResources(), null, task);
                imageView.setImageDrawable(asyncDrawable);
                task.execute(resId);
            }
        }
	}
	
	public static int getApplicationVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
		    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		    return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		return 0;
	}

	public static String getApplicationVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
		    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		    return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		// When the name lookup fails, the version code is returned as text; if that lookup fails
		// too, the result is "0".
		return String.valueOf(getApplicationVersionCode(context));
	}
	
	public synchronized Tracker getTracker() {
		if (mGoogleAnalyticsTracker == null) {
			// Created once under the lock. The exception reporter receives the previous default
			// handler as its next handler and then replaces it, so crash reports carry full stack
			// traces.
			mGoogleAnalyticsTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
			ExceptionReporter exceptionReporter = new ExceptionReporter(mGoogleAnalyticsTracker, 
					Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
			exceptionReporter.setExceptionParser(new ExceptionParser() {
	            @Override
	            public String getDescription(String threadName, Throwable throwable) {
	            	StringWriter sw = new StringWriter();
	            	PrintWriter pw = new PrintWriter(sw, true);
	            	if (throwable != null) {
	            		throwable.printStackTrace(pw);
	            	}
	                // For example, a crash on the main thread gives "Thread: main, Exception: "
	                // followed by the printed stack trace; a null throwable leaves only the thread
	                // part.
	                return "Thread: " + threadName + ", Exception: " + sw.getBuffer().toString();
	            }
	        });
			Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
		}
		return mGoogleAnalyticsTracker;
	}

	public void sendScreenView(String screenName){
		Tracker tracker = getTracker();
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * Static and not stored in preferences; KnActivity sets it after a non-null update result and
	 * reads it in onResume.
	 */
	public static void setUpdateChecked(boolean status) {
		sUpdateChecked = status;
	}
	
	public static boolean isUpdateChecked() {
		return sUpdateChecked;
	}
	
}
