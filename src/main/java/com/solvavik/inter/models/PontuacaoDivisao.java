/*
 * Builds one division standings entry from a JSON object. The division id and event-university id
 * are required, and the title is the mNome of the university that UniversidadeHelper returns for
 * that event id. An optional nested "classificacao" object fills position, percentage, points,
 * penalties and total. Any JSONException is logged and gives null instead of a partial entry.
 */
package com.solvavik.inter.models;

import android.util.Log;

import com.solvavik.inter.helper.UniversidadeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PontuacaoDivisao {
    
    private static final String TAG = PontuacaoDivisao.class.getSimpleName();

    private static final String FIELD_UNI_ID = "evtUnivID";
    private static final String FIELD_DIVISAO_ID = "divisao";
    private static final String FIELD_CLASSIFICACAO = "classificacao";
    private static final String FIELD_PORCENTAGEM = "porcentagem";
    private static final String FIELD_PONTOS = "pontos";
    private static final String FIELD_PENALIDADES = "penalidades";
    private static final String FIELD_TOTAL = "total";
    
    
    public String mUniEvtId;
    public String mDivisao;
    /**
     * These defaults remain when the JSON has no "classificacao" object, so an unranked university
     * shows an empty position and "0" for each score.
     */
    public String mClassificacao = "";
    public String mPercentage = "0";
    public String mPontos = "0";
    public String mPen = "0";
    public String mTotal = "0";
    public String mTitle;
    
    public static PontuacaoDivisao fromJson(JSONObject json){
        PontuacaoDivisao p = null;
        try {
            p = new PontuacaoDivisao();
            
            p.mDivisao = json.getString(FIELD_DIVISAO_ID);
            p.mUniEvtId = json.getString(FIELD_UNI_ID);
            p.mTitle = UniversidadeHelper.getInstance().getUniversidadeEvntId(p.mUniEvtId).mNome;
            if(json.has(FIELD_CLASSIFICACAO))
            {
                // The nested object reuses the key "classificacao" for the position itself. Once
                // the object is present all five keys are required, or the whole entry becomes
                // null.
                JSONObject classificacao = json.getJSONObject(FIELD_CLASSIFICACAO);
                p.mClassificacao  = classificacao.getString(FIELD_CLASSIFICACAO);
                p.mPercentage  = classificacao.getString(FIELD_PORCENTAGEM);
                p.mPontos  = classificacao.getString(FIELD_PONTOS);
                p.mPen     = classificacao.getString(FIELD_PENALIDADES);
                p.mTotal   = classificacao.getString(FIELD_TOTAL);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return p;

    }
}
