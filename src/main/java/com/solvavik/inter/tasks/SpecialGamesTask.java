/*
 * Downloads a fixed list of special games in the background, converts each entry to a DisplayJogo
 * and adds the whole batch to the SpecialGamesHelper singleton. There is no callback or
 * onPostExecute, so other code sees the result only through that singleton.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.helper.SpecialGamesHelper;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.SpecialGame;
import com.solvavik.inter.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialGamesTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = SpecialGamesTask.class.getSimpleName();

    JSONArray mResponse = null;

    /**
     * fetchData must run first because buildList reads the mResponse it sets.
     */
    @Override
    protected Void doInBackground(Void... params) {
        fetchData();
        buildList();
        return null;
    }

    protected void buildList() {
        if (mResponse != null) {
            List<DisplayJogo> jogos = new ArrayList<>();

            Log.d(TAG, "Response : " + mResponse.toString());

            for(int i = 0; i < mResponse.length() ; i ++) {

                SpecialGame jogo = null;

                // A failed parse, or a null from fromSpecial, drops only that entry; the others
                // are still collected.
                try {
                    jogo = SpecialGame.fromJson(mResponse.getJSONObject(i));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }

                if (jogo != null) {
                    DisplayJogo display = DisplayJogo.fromSpecial(jogo);
                    if (display != null) {
                        jogos.add(display);
                    }
                }
            }

            // Called once per run with the whole batch; when the response is null the helper is
            // not touched at all.
            SpecialGamesHelper.getInstance().addAll(jogos);

        } else {
            Log.d(TAG, "Response null!");
        }
    }

    protected void fetchData() {
        VolleyHelper helper = new VolleyHelper();

        String url = "http://games.example/?r=evento%2FgetDisputas&id=2";

        if (!TextUtils.isEmpty(url)) {
            mResponse = helper.doGetRequest(url);
        }
    }
}
