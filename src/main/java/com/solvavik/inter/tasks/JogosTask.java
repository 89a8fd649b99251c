/*
 * Turns a JSON array of games into the list of games now in progress and hands that list to an
 * IAoVivo callback. The array comes from the constructor. When shouldLoad is true it is replaced
 * by the reply to a GET request to the URL given as the first execute argument. Parsing and
 * filtering run on the background thread in doInBackground, and onPostExecute then passes mJogos
 * to the callback on the UI thread.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.interfaces.IAoVivo;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JogosTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = JogosTask.class.getSimpleName();

    private List<DisplayJogo> mJogos = new ArrayList<>();
    private JSONArray mResponse;

    private IAoVivo mCallback;
    private boolean mShouldLoad = false;

    public JogosTask(JSONArray response, IAoVivo callback, boolean shouldLoad) {
        Log.d(TAG, "Creating task..");
        mResponse = response;
        mCallback = callback;
        mShouldLoad = shouldLoad;
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.d(TAG, "doInBackground..");

        // params[0] is read only here, so execute needs a URL argument when shouldLoad is true; a
        // null reply leaves mResponse null, nothing is built and the callback gets an empty list.
        if (mShouldLoad)
            mResponse = loadData(params[0]);

        buildJogos();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d(TAG, "onPostExecute..");

        if (mCallback != null)
            mCallback.jogosReady(mJogos);

        super.onPostExecute(aVoid);
    }

    /**
     * Returns null for a null or empty URL, or when the request yields nothing.
     */
    private JSONArray loadData(String url) {

        JSONArray response = null;

        if (!TextUtils.isEmpty(url)) {

            VolleyHelper helper = new VolleyHelper();

            response = helper.doGetRequest(url);

            if (response != null) {
                Log.d(TAG, "Response : " + response.toString());
            } else {
                Log.d(TAG, "Response null!");
            }
        }

        return response;
    }

    /**
     * Keeps a game only if it has an id, a date other than the all-zero date string and status
     * ANDAMENTO. A later game whose id is already kept is dropped, so the first occurrence in the
     * array wins.
     */
    private void addIfStarted(DisplayJogo jogo) {
        if (mJogos != null && jogo != null && !TextUtils.isEmpty(jogo.mJogoId)
                && !"0000-00-00 00:00:00".equals(jogo.mData)
                && jogo.mStatus == DisplayJogo.StatusJogo.ANDAMENTO) {

            boolean achou = false;

            if (!mJogos.isEmpty()) {

                for (int i = 0; i < mJogos.size(); i ++) {
                    if (jogo.mJogoId.equals(mJogos.get(i).mJogoId)) {
                        achou = true;
                        break;
                    }
                }

                if (!achou) {
                    mJogos.add(jogo);
                }
            } else {
                mJogos.add(jogo);
            }
        }
    }

    private void buildJogos() {

        if (mResponse != null) {

            for (int i = 0; i < mResponse.length(); i ++) {

                DisplayJogo jogo = null;

                // An element that is not an object or fails to parse is logged and skipped, and
                // the loop goes on with the rest.
                try {
                    jogo = DisplayJogo.fromJson(mResponse.getJSONObject(i));
                } catch (JSONException e) {
                    Log.d(TAG, e.toString());
                }

                if (jogo != null) {
                    addIfStarted(jogo);
                }
            }
        }

        if (mJogos != null) {
            Log.d(TAG, "Jogos size : " + mJogos.size());
        }
    }
}
