/*
 * Runs Volley requests synchronously on a background thread. Each method queues a request through
 * the application's request queue and blocks the caller on a one-permit semaphore until the
 * response or error listener releases it. Results travel through the mResponse and mObjectResponse
 * fields and the hasError flag, so one instance serves one request at a time and hasError reflects
 * only the latest call. Every method refuses to run on the main thread.
 */
package com.solvavik.inter.volley;

import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solvavik.inter.KnApplication;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyHelper {

    private static final String TAG = VolleyHelper.class.getSimpleName();
    /**
     * In milliseconds; with the GET retry policy the three attempts wait 7000, 21000 and 63000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 7000;
    private int mTimeoutValue;
    private JSONArray mResponse;
    private JSONObject mObjectResponse;
    /**
     * Set only by the error listeners and reset at the start of each request.
     */
    private boolean hasError = false;

    public VolleyHelper() {
        mTimeoutValue =  DEFAULT_TIMEOUT;
    }

    public VolleyHelper(int timeout) {
        mTimeoutValue = timeout;
    }

    public boolean hasError() {
        return hasError;
    }

    private boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public JSONObject doObjectPostRequest(String url) {

        // The method blocks until the request ends, so it throws a RuntimeException when called on
        // the main thread.
        if (isOnUiThread()) {
            throw new RuntimeException("Do NOT do request on UI thread mothafocka");
        }

        // Each request reports its own error, not that of an earlier one.
        hasError = false;
        // Starts with one permit: the first acquire below takes it at once, and the second blocks
        // until a listener calls release. Without the first acquire, the second would return at
        // once, before any response.
        final Semaphore sem = new Semaphore(1);
        JSONObject obj = null;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                mObjectResponse = response;
                Log.d(TAG, response.toString());
                sem.release();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                mObjectResponse = null;
                hasError = true;
                sem.release();
            }
        });

        // Unlike the two GET methods, this one sets no retry policy, so mTimeoutValue does not
        // apply to it.
        try {
            sem.acquire();
            KnApplication.getInstance().addToRequestQueue(jsObjRequest);
            sem.acquire();
            // The listener's write is visible here because a semaphore release happens-before the
            // acquire it unblocks.
            obj = mObjectResponse;
        } catch (Exception e) {
            // An interrupted wait ends here and the method returns null with hasError still false.
            Log.e(TAG, "Error : " + e.toString());
        }

        return obj;
    }

    public JSONObject doObjectGetRequest(String url) {

        if (isOnUiThread()) {
            throw new RuntimeException("Do NOT do request on UI thread mothafocka");
        }

        // Each request reports its own error, not that of an earlier one.
        hasError = false;
        final Semaphore sem = new Semaphore(1);
        JSONObject obj = null;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                mObjectResponse = response;
                Log.d(TAG, response.toString());
                sem.release();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                mObjectResponse = null;
                hasError = true;
                sem.release();
            }
        });

        // The first attempt waits mTimeoutValue ms, with up to two retries; backoff 2.0 adds twice
        // the current timeout each time, so each wait is three times the last.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(mTimeoutValue,
                2,
                2.0f));

        try {
            sem.acquire();
            KnApplication.getInstance().addToRequestQueue(jsObjRequest);
            sem.acquire();
            obj = mObjectResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.toString());
        }

        return obj;
    }

    public JSONArray doGetRequest(String url) {

        if (isOnUiThread()) {
            throw new RuntimeException("Do NOT do request on UI thread mothafocka");
        }

        // Each request reports its own error, not that of an earlier one.
        hasError = false;
        final Semaphore sem = new Semaphore(1);

        JsonArrayRequest jsonArrayReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                mResponse = response;
                Log.d(TAG, response.toString());
                sem.release();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Clearing the field makes a failed request return null rather than an earlier
                // array.
                mResponse = null;
                hasError = true;
                sem.release();
            }
        });

        jsonArrayReq.setRetryPolicy(new DefaultRetryPolicy(mTimeoutValue,
                2,
                2.0f));

        try {
            sem.acquire();
            KnApplication.getInstance().addToRequestQueue(jsonArrayReq);
            sem.acquire();
        } catch (Exception e) {
            Log.e(TAG, "Error : " + e.toString());
            // An interrupted wait returns null at once.
            return null;
        }

        // Holds the array written by the response listener, or null after an error, when hasError
        // is also true.
        return mResponse;
    }
}
