/*
 * Loads the TipoMarcacao entries from the server in the background and adds them to the
 * MarcacaoHelper singleton. doInBackground calls buildUrl, fetchData and buildList in that order,
 * and each step reads the field the previous one set (mUrl, then mResponse). There is no callback,
 * so the results are visible only through the helper.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.helper.MarcacaoHelper;
import com.solvavik.inter.models.TipoMarcacao;
import com.solvavik.inter.volley.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TipoMarcacaoTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = TipoMarcacaoTask.class.getSimpleName();

    private List<TipoMarcacao> mList = new ArrayList<>();
    private JSONArray mResponse;

    private String mUrl;

    VolleyHelper mHelper = new VolleyHelper();

    @Override
    protected Void doInBackground(Void... params) {
        if (mHelper != null) {
            buildUrl();
            fetchData();
            buildList();
        }

        return null;
    }

    protected void buildList() {
        if (mResponse != null) {

            for (int i = 0; i < mResponse.length(); i ++) {

                TipoMarcacao marcacao = null;

                try {
                    marcacao = TipoMarcacao.fromJson(mResponse.getJSONObject(i));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }

                // Entries that fail to parse are logged and left out, and MarcacaoHelper still
                // receives whatever did parse; it receives nothing when the response was null.
                if (marcacao != null)
                    mList.add(marcacao);
            }

            MarcacaoHelper helper = MarcacaoHelper.getInstance();
            helper.addList(mList);
        }
    }

    protected void fetchData() {
        if (!TextUtils.isEmpty(mUrl)) {

            mResponse = mHelper.doGetRequest(mUrl);

            if (mResponse != null) {
                Log.d(TAG, "Response : " + mResponse.toString());
            } else {
                Log.d(TAG, "Response null!");
            }
        }
    }

    protected void buildUrl() {

        String encodedString = null;

        try {
            // The JSON request is URL-encoded so its quotes, braces and spaces survive as one
            // query parameter. UTF-8 is a charset every Java platform must support, so the catch
            // is not expected to run.
            encodedString = URLEncoder.encode("{\"sql\":\"select * from tipomarcacao\"}", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mUrl = "http://games.example/?r=site/sql&json=" + encodedString;
    }
}
