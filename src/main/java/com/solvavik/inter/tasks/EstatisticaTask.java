/*
 * Prepares the data behind a statistics screen on a background thread and hands the shared
 * EstatisticaUI to an IEstatistica callback. When load is true, it fetches best-attack figures
 * through a SQL query endpoint and best-defence figures from a fixed endpoint. It also parses the
 * JSON array given to the constructor into EstatisticaModel entries, and all three results are
 * written into the EstatisticaUI. When load is false, nothing is fetched and
 * EstatisticaUI.buildValues runs on the data it already holds. Either way, pontuacaoReady is
 * called afterwards on the UI thread, even if every request failed.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.interfaces.IEstatistica;
import com.solvavik.inter.models.Ataque;
import com.solvavik.inter.models.Defesa;
import com.solvavik.inter.models.EstatisticaModel;
import com.solvavik.inter.models.EstatisticaUI;
import com.solvavik.inter.volley.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EstatisticaTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = EstatisticaTask.class.getSimpleName();

    /**
     * These lists are filled by the build methods, and their contents are then copied into
     * mEstatistica.
     */
    private List<EstatisticaModel> mEstatisticas = new ArrayList<EstatisticaModel>();
    private ArrayList<Defesa> mDefesas = new ArrayList<Defesa>();
    private ArrayList<Ataque> mAtaques = new ArrayList<Ataque>();
    private JSONArray mResponse;
    private boolean mLoad;
    private EstatisticaUI mEstatistica;
    private IEstatistica mCallback;

    /**
     * response is used only when load is true; estatistica is changed in place, not copied.
     */
    public EstatisticaTask(JSONArray response, IEstatistica callback, EstatisticaUI estatistica, boolean load) {
        this.mResponse = response;
        this.mLoad = load;
        this.mEstatistica = estatistica;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {

        // The requests run one after another on this worker thread; a failure in one leaves its
        // list empty but does not stop the others.
        if (mLoad) {
            loadMelhorAtaque();
            loadMelhorDefesa();
            buildEstatisticas();
        } else {
            buildValues();
        }

        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        if (mCallback != null) {
            // Receives the same EstatisticaUI that was passed to the constructor, now filled in
            // place.
            mCallback.pontuacaoReady(mEstatistica);
        }
        super.onPostExecute(result);
    }

    private void loadMelhorDefesa() {

        String url =  "http://scores.example/?r=site/pontosAdversario&eventoID=2";

        // Checking if string is empty
        if (!TextUtils.isEmpty(url)) {
            // Fetching the JSON
            VolleyHelper helper = new VolleyHelper();
            JSONArray response = helper.doGetRequest(url);
            if (response != null) {
                Log.d(TAG, "Response : " + response.toString());
                buildMelhorDefesas(response);
            } else {
                Log.d(TAG, "Response null!");
            }
        }
    }

    private void loadMelhorAtaque() {

        // The query returns the average points per game of each universidade,
        // per modalidade and sexo; it is sent url-encoded as JSON.
        StringBuilder urlBuilder = new StringBuilder();

        String encodedString = null;
        try {
            // The SQL text is wrapped in a JSON object with a single "sql" field and URL-encoded
            // as UTF-8, so its quotes, spaces and tabs survive as the value of the json query
            // parameter.
            encodedString = URLEncoder.encode("{\"sql\":\" select *, pontos/jogos as media from (   select m.ID as modalidadeID, u.ID as universidadeID, sexo.ID as sexoID , count(distinct j.ID) as jogos, if(sum(ma.pontos),sum(ma.pontos),0)  as pontos from universidade as u join evento_universidade as eu on eu.universidadeID = u.ID join jogo as j on (j.evento_universidade_1ID = eu.ID or j.evento_universidade_2ID = eu.ID) join evento_modalidade as em on em.ID = j.evento_modalidadeID join sexo on sexo.ID = em.sexoID join modalidade as m on m.ID = em.modalidadeID left join ( select ma.jogoID, ma.evento_universidadeID, sum(tm.pontos) as pontos from marcacao as ma join tipomarcacao_modalidade as tmm on tmm.ID = ma.tipomarcacao_modalidadeID join tipomarcacao as tm on tm.ID = tmm.tipomarcacaoID join jogo_tempo as jt on jt.ID = ma.jogo_tempoID join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID   " +
                    " where     \tmt.resultadoTipo != 'penalty' group by ma.jogoID, ma.evento_universidadeID  ) as ma on ma.jogoID = j.ID and eu.ID = ma.evento_universidadeID" +
                    "  where  eu.eventoID = 2 and  em.modalidadeID in (1, 4, 7, 10, 12)  group by eu.ID, m.ID, em.sexoID  \torder by m.nome, u.nome  ) as media \"}",
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        urlBuilder.append("http://scores.example/?r=site/sql&json=");
        urlBuilder.append(encodedString);

        String url = urlBuilder.toString();

        // Checking if string is empty
        if (!TextUtils.isEmpty(url)) {
            // Fetching the JSON
            VolleyHelper helper = new VolleyHelper();
            JSONArray response = helper.doGetRequest(url);
            if (response != null) {
                Log.d(TAG, "Response : " + response.toString());
                buildMelhorAtaques(response);
            } else {
                Log.d(TAG, "Response null!");
            }
        }
    }

    /**
     * Each element is parsed with Ataque.fromJson, and elements that throw JSONException are
     * logged and skipped. This method runs only for a non-null response, so a failed request keeps
     * whatever attack entries the EstatisticaUI already held; otherwise the old entries are
     * cleared and replaced.
     */
    private void buildMelhorAtaques(JSONArray response) {
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {

                Ataque ataque;
                try {
                    ataque = Ataque.fromJson(response.getJSONObject(i));
                } catch (JSONException e) {
                    ataque = null;
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
                if (ataque != null) {
                    mAtaques.add(ataque);
                }
            }

            if (mEstatistica != null && mEstatistica.mAtaques != null) {
                mEstatistica.mAtaques.clear();
                mEstatistica.mAtaques.addAll(mAtaques);
            }
        }
    }

    /**
     * Follows the same rule for defence entries, which are written into mEstatistica.mDefesa.
     */
    private void buildMelhorDefesas(JSONArray response) {

        if (response != null) {
            for (int i = 0; i < response.length(); i++) {

                Defesa def;
                try {
                    def = Defesa.fromJson(response.getJSONObject(i));
                } catch (JSONException e) {
                    def = null;
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
                if (def != null) {
                    mDefesas.add(def);
                }
            }

            if (mEstatistica != null && mEstatistica.mDefesa != null) {
                mEstatistica.mDefesa.clear();
                mEstatistica.mDefesa.addAll(mDefesas);
            }
        }
    }

    private void buildValues() {
        if (mEstatistica != null) {
            try {
                // Any exception from buildValues is logged and swallowed, so the callback still
                // fires with the values left as they were.
                mEstatistica.buildValues();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
    }

 
    /**
     * Elements that fail to parse are skipped. The resulting list object itself is assigned to
     * mModels, not copied. When mResponse is null, mModels is left untouched.
     */
    private void buildEstatisticas() {

        if (mResponse != null) {

            for (int i = 0; i < mResponse.length(); i++) {

                EstatisticaModel es = null;
                try {
                    es = EstatisticaModel.fromJson(mResponse.getJSONObject(i));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }

                if (mEstatisticas != null && es  != null) {
                    mEstatisticas.add(es);
                }
 
            }

            mEstatistica.mModels = mEstatisticas;
        }

    }
}
