/*
 * Turns a JSON object of game periods, keyed by arbitrary ids, into a list of period records with
 * name, modality, ordinal, result type, duration and game-period id. listFromJson walks the keys
 * and passes each nested object to the private fromJson. fromJson returns null when any of its
 * seven keys is missing, and listFromJson leaves such entries out. The fields are package-private,
 * so only classes in this package can read them.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tempos {
    private static final String TAG = Tempos.class.getSimpleName();
    
    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_DURACAO = "duracao";
    private static final String FIELD_JOGO_TMP_ID = "jogo_tempoID";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_RES_TIPO  = "resultadoTipo";
    private static final String FIELD_ORDINAL = "ordinal";
    
    
    String mId;
    String mNome;
    String mModalidadeId;
    String mOrdinal;
    String mResultadoTipo; 
    String mDuracao;
    String mJogoTempoId;
    
    /**
     * Null or empty input gives an empty list, not null. A key whose value is not an object throws
     * JSONException to the caller.
     */
    public static List<Tempos> listFromJson(JSONObject json) throws JSONException{
        List<Tempos> lista = new ArrayList<Tempos>();
        if(json != null && json.length() > 0){
            String key = null;
            Iterator<?> iter = json.keys();
            // Runs json.length() passes, taking the next key on each pass, so every key is visited
            // once.
            for (int i = 0; i < json.length(); i++) {
                key = (String)iter.next();
               // Empty keys are skipped.
               if(!TextUtils.isEmpty(key)){
                   JSONObject j = json.getJSONObject(key);
                   Tempos aux = fromJson(j);
                   if(aux != null){
                       lista.add(aux);
                   }
               }
            }
            
        }
        
        return lista;
    }
    private static Tempos fromJson(JSONObject json){
        Tempos t = null;
       if(json != null) {
            try {
                t = new Tempos();
                t.mId                  = json.getString(FIELD_ID);
                t.mNome                = json.getString(FIELD_NOME);
                t.mModalidadeId        = json.getString(FIELD_MODALIDADE_ID);
                t.mOrdinal             = json.getString(FIELD_ORDINAL);
                t.mResultadoTipo       = json.getString(FIELD_RES_TIPO);
                t.mDuracao             = json.getString(FIELD_DURACAO);
                t.mJogoTempoId         = json.getString(FIELD_JOGO_TMP_ID);
                 
            } catch (JSONException e) {
                t = null;
                Log.e(TAG, e.toString());
            }
        }
        return t;
    }
}
