/*
 * Describes a scoring type: numeric id, points, name, abbreviation, points given to the opponent,
 * and optional phrases parsed by Frases.fromJson. listFromJson walks a JSON object keyed by
 * arbitrary ids and builds one TipoMarcacao per nested object through fromJson. Entries that come
 * back null are left out.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TipoMarcacao {
    private static final String TAG = TipoMarcacao.class.getSimpleName();
    
    private static final String FIELD_ID                 = "ID";
    private static final String FIELD_PONTOS             = "pontos";
    private static final String FIELD_NOME               = "nome";
    private static final String FIELD_SIGLA              = "sigla";
    private static final String FIELD_PONTOS_ADVERSARIO  = "pontosAdversario";
    private static final String FIELD_FRASES             = "frases";
    
    /**
     * Read with getInt, so the JSON value must be a number or a numeric string.
     */
    public int mId;
    public String mPontos;
    public String mNome;
    public String mSigla;
    public String mPontosAdversario;
    
    /**
     * Stays null when the JSON has no "frases" key, so callers must check it before use.
     */
    public List<Frases> mFrases;
    
    public static TipoMarcacao fromJson(JSONObject json)
    {
        TipoMarcacao t = null;
           // A null argument returns null without logging.
           if(json != null) {
                try {
                    t = new TipoMarcacao();
                    t.mId                  = json.getInt(FIELD_ID);
                    t.mPontos             = json.getString(FIELD_PONTOS);
                    t.mNome               = json.getString(FIELD_NOME);
                    t.mSigla              = json.getString(FIELD_SIGLA);
                    t.mPontosAdversario   = json.getString(FIELD_PONTOS_ADVERSARIO);
                    // Phrases are optional, but a "frases" value that is not an object throws and
                    // drops the whole type.
                    if (json.has(FIELD_FRASES))
                        t.mFrases = Frases.fromJson(json.getJSONObject(FIELD_FRASES));
                } catch (JSONException e) {
                    t = null;
                    Log.e(TAG, e.toString());
                }
            }
        return t;
    }
    
    /**
     * Recebe o JSON com vários tipos de marcação e retorna a lista dos tipos de marcação
     * 
     * @param json
     * @return - lista com os tipos de marcação
     * @throws JSONException
     */
    public static List<TipoMarcacao> listFromJson(JSONObject json) throws JSONException {
        List<TipoMarcacao> list = new ArrayList<TipoMarcacao>();
        if (json != null && json.length() > 0) {
            String key = null;
            Iterator<?> iter = json.keys();
            // Runs length() passes, taking the next key on each pass, so every key is visited
            // once; empty keys are skipped.
            for (int i = 0; i < json.length(); i++) {
                key = (String) iter.next();
                if (!TextUtils.isEmpty(key)) {
                    // A key whose value is not an object throws JSONException to the caller rather
                    // than being skipped.
                    JSONObject j = json.getJSONObject(key);
                    TipoMarcacao aux = TipoMarcacao.fromJson(j);
                    if (aux != null) {
                        list.add(aux);
                    }
                }
            }
        }
        return list;
    }
}
