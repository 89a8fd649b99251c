/*
 * Builds the phases of a competition table for an IFasesTabela callback. The first array is passed
 * in, or loaded from the execute URL when shouldLoad is true, and supplies only the "ID" of its
 * first entry. That ID goes into a second request, which returns the games. On the background
 * thread the games are sorted, linked to the games that feed into them and grouped by mNivel into
 * Fase objects, and the phases are then sorted. onPostExecute passes mFases to the callback on the
 * UI thread.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.helper.FasesHelper;
import com.solvavik.inter.interfaces.IFasesTabela;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Fase;
import com.solvavik.inter.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TabelaTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = TabelaTask.class.getSimpleName();

    private List<DisplayJogo> mJogos = new ArrayList<>();
    private List<Fase> mFases = new ArrayList<>();
    private JSONArray mResponse;

    private String mId;
    private IFasesTabela mCallback;
    private boolean mShouldLoad = false;

    public TabelaTask(JSONArray response, IFasesTabela callback, boolean shouldLoad) {
        Log.d(TAG, "Creating task..");
        mResponse = response;
        mCallback = callback;
        mShouldLoad = shouldLoad;
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.d(TAG, "doInBackground..");

        if (mShouldLoad)
            mResponse = loadData(params[0]);

        // Order matters: setPreviousGames and buildFases both read mJogos, which only fetchJogos
        // fills, and setPreviousGames relies on the games already being sorted by descending id.
        fetchJogos();
        setPreviousGames();
        buildFases();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d(TAG, "onPostExecute..");

        if (mCallback != null)
            mCallback.fasesReady(mFases);

        super.onPostExecute(aVoid);
    }

    /**
     * Returns null for a null or empty URL, or when the request yields nothing.
     */
    private JSONArray loadData(String url) {
        Log.d(TAG, "Loading data : " + url);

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
     * For each game, a linear search looks for the phase whose mId equals the game's mNivel. If
     * none exists, a new Fase is built from FasesHelper's data for that level, so each level
     * appears once however many games it has.
     */
    private void buildFases() {
        Log.d(TAG, "buildFases..");

        if (mJogos != null) {

            for (DisplayJogo jogo : mJogos) {

                if (mFases != null) {

                    boolean achou = false;

                    for (int i = 0; i < mFases.size(); i ++) {
                        if (jogo.mNivel.equals(mFases.get(i).mId)) {
                            achou = true;

                            Log.d(TAG, "Found fase :  " + i);
                            mFases.get(i).addJogo(jogo);

                            break;
                        }
                    }

                    if (!achou) {
                        Log.d(TAG, "Creating new fase..");
                        Fase fase = new Fase(FasesHelper.getInstance().getFasesById(jogo.mNivel));
                        fase.addJogo(jogo);

                        mFases.add(fase);
                    }
                }
            }
        }

        if (mFases != null) {

            class FasesComparator implements Comparator<Fase> {

                @Override
                public int compare(Fase t1, Fase t2) {
                    // Orders phases by descending numeric id: returning 1 when t1 is smaller puts
                    // it after t2, so ids "1", "3", "2" end up as 3, 2, 1.
                    return Integer.valueOf(t1.mId) < Integer.valueOf(t2.mId) ? 1 : -1;
                }
            }

            Collections.sort(mFases, new FasesComparator());

            Log.d(TAG, "Fases size : " + mFases.size());
        }
    }

    private void fetchJogos() {
        Log.d(TAG, "buildJogos..");

        if (mResponse != null) {
            try {

                // An empty first response makes getJSONObject(0) throw JSONException, which is
                // caught below, so no games are loaded and the callback receives an empty list.
                mId = mResponse.getJSONObject(0).getString("ID");
                Log.d(TAG, "eventoModalidadeID : " + mId);

                if (!TextUtils.isEmpty(mId)) {
                    JSONArray response = loadData("http://games.example/index.php?r=site/resultados&evtModID={ID}&json_=true"
                            .replace("{ID}", mId));
                    buildJogos(response);
                }

            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    private void buildJogos(JSONArray response) {

        if (response != null && mJogos != null) {
            for (int i = 0; i < response.length() ; i ++) {
                DisplayJogo jogo = null;

                try {
                    jogo = DisplayJogo.fromJson(response.getJSONObject(i));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }

                if (jogo != null) {
                    mJogos.add(jogo);
                }
            }

            if (mJogos != null) {

                class JogosComparator implements Comparator<DisplayJogo> {

                    @Override
                    public int compare(DisplayJogo t1, DisplayJogo t2) {
                        // Compares ids as numbers in reverse, so "9" and "10" sort as 10 then 9
                        // rather than in string order.
                        return Integer.valueOf(t2.mJogoId).compareTo(Integer.valueOf(t1.mJogoId));
                    }
                }

                Collections.sort(mJogos, new JogosComparator());
                Log.d(TAG, "Jogos size : " + mJogos.size());
            }
        }
    }

    // Fills each game's opponent slots with the names of the games that lead into it
    private void setPreviousGames() {
        if (mJogos != null) {
            for (DisplayJogo jogo : mJogos) {
                for (DisplayJogo newJogo : mJogos) {
                    // A game is a child of jogo when its mPaiId equals jogo's id. The first child
                    // found fills the first undefined slot and a second fills slot 2; further
                    // children are ignored. Because mJogos is sorted by descending id, children 12
                    // and 11 put 12's name in slot 1.
                    if (jogo.mJogoId.equals(newJogo.mPaiId)) {
                        if (!jogo.mJogoAdv1.isDefined()) {
                            jogo.mJogoAdv1.setDefined(true);
                            jogo.mJogoChildNome1 = newJogo.mJogoNome;
                        } else if (!jogo.mJogoAdv2.isDefined()){
                            jogo.mJogoAdv2.setDefined(true);
                            jogo.mJogoChildNome2 = newJogo.mJogoNome;
                        }
                    }
                }
            }
        }
    }
}
