/*
 * Downloads a JSON array on a background thread through VolleyHelper.doGetRequest. The URL comes
 * from the "URL_KEY" entry of the bundle given to the constructor. Each start begins a new
 * download, and each stop cancels the one in progress.
 */
package com.solvavik.inter.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.volley.VolleyHelper;

import org.json.JSONArray;

public class LoaderAsync extends AsyncTaskLoader<JSONArray> {

	private static final String sTAG = LoaderAsync.class.getSimpleName();

	private String mUrl;
	
	public LoaderAsync(Context context, Bundle args) {
		super(context);
		if (args != null) {
			this.mUrl = args.getString("URL_KEY");
		}
	}

	/**
	 * This calls forceLoad on every start, so a started loader downloads again rather than handing
	 * back a result it already delivered.
	 */
	@Override
	protected void onStartLoading() {
		forceLoad();
	}
	
	@Override
	public JSONArray loadInBackground() {
		Log.d(sTAG, "URL to download : "+mUrl);
		JSONArray response = null;
		
		// If the bundle was null, had no "URL_KEY" or held an empty string, no request is made and
		// the loader delivers null.
		if (!TextUtils.isEmpty(mUrl)) {
			VolleyHelper vHelper = new VolleyHelper();
			response = vHelper.doGetRequest(mUrl);
		}
		
		return response;
	}

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
