/*
 * Checks for a newer app version off the main thread. It URL-encodes the given query into a
 * request, fetches a JSON array synchronously through VolleyHelper, turns it into UpdateResult
 * entries and picks the first one newer than the installed version code. Back on the main thread
 * the listener gets either that result or an error, once.
 */
package com.solvavik.inter.update;

import android.os.AsyncTask;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.models.UpdateResult;
import com.solvavik.inter.utils.Utils;
import com.solvavik.inter.volley.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;

public class UpdateTask extends AsyncTask<String, Void, UpdateResult> {

    /**
     * Timeout in milliseconds for the first attempt; with two retries and backoff 2.0 the attempts
     * wait 300, 900 and 2700 ms.
     */
    private static final int UPDATE_TASK_TIMEOUT = 300;

    private UpdateListener mListener;

    public UpdateTask(UpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected UpdateResult doInBackground(String... params) {

        String encodedString = null;
        String sql = params[0];

        try {
            encodedString = URLEncoder.encode(sql, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        VolleyHelper helper = new VolleyHelper(UPDATE_TASK_TIMEOUT);

        JSONArray response = helper.doGetRequest("http://updates.example/?r=site/sql&json=" + encodedString);

        List<UpdateResult> updateResultList = UpdateResult.fromJSON(response);

        int appVersion = KnApplication.getApplicationVersionCode(
                KnApplication.getInstance().getApplicationContext());

        return getUpdateResult(updateResultList, appVersion);
    }

    @Override
    protected void onPostExecute(UpdateResult result) {
        if (result != null && mListener != null) {
            mListener.onUpdateChecked(result);
        }
        else if (mListener != null) {
            mListener.onUpdateError();
        }
        // Clearing the listener makes the callback fire only once and releases the reference.
        mListener = null;
    }

    private UpdateResult getUpdateResult(List<UpdateResult> resultList, int currentAppVersion) {

        UpdateResult result = new UpdateResult();

        if (Utils.isListNotEmpty(resultList)) {
            for(UpdateResult aux : resultList) {
                // The first entry above the current version wins, not the highest: with version 12
                // and entries 10, 14, 15 the result is 14. If no entry is higher, the new empty
                // result is returned. An empty or null list returns null, which becomes
                // onUpdateError.
                if (currentAppVersion < aux.versao) {
                    result = aux;
                    result.updateAvailable = true;
                    break;
                }
            }
        }
        else {
            result = null;
        }

        return result;
    }
}
