/*
 * Loader for a single JSON object, fetched on a background thread through
 * VolleyHelper.doObjectGetRequest from the URL stored under "URL_KEY". Like the array loader, each
 * start triggers a fresh download and each stop cancels the download in flight.
 */
package com.solvavik.inter.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.volley.VolleyHelper;

import org.json.JSONObject;

public class LoaderAsyncObject extends AsyncTaskLoader<JSONObject> {

    private static final String sTAG = LoaderAsync.class.getSimpleName();

    private String mUrl;

    public LoaderAsyncObject(Context context, Bundle args) {
        super(context);
        if (args != null) {
            this.mUrl = args.getString("URL_KEY");
        }
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public JSONObject loadInBackground() {
        Log.d(sTAG, "URL to download : " + mUrl);
        JSONObject response = null;

        // With no URL (null bundle, missing key or empty string), nothing is requested and null is
        // returned to the callbacks.
        if (!TextUtils.isEmpty(mUrl)) {
        	VolleyHelper vHelper = new VolleyHelper();
            response = vHelper.doObjectGetRequest(mUrl);
        }

        return response;
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
