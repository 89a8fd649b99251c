/*
 * Links a scoring type to a modality. It reads the link id, "tipomarcacaoID" into mMarcacao and
 * "modalidadeID" into mModalidade, all as strings. A null argument returns null without logging,
 * and a missing key is logged and also gives null.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TipoMarcacaoModalidade {
    
    private static final String TAG = TipoMarcacaoModalidade.class.getSimpleName();
    
    private static final String FIELD_ID        = "ID";
    private static final String FIELD_MODALIDADE = "modalidadeID";
    private static final String FIELD_TIPO      = "tipomarcacaoID";
    
    public String mId;
    public String mMarcacao;
    public String mModalidade;
    
    public static TipoMarcacaoModalidade fromJson(JSONObject json){
        TipoMarcacaoModalidade t = null;
        if(json != null) {
            try {
                t = new TipoMarcacaoModalidade();
                t.mId                  = json.getString(FIELD_ID);
                t.mMarcacao            = json.getString(FIELD_TIPO);
                t.mModalidade          = json.getString(FIELD_MODALIDADE);
               
            } catch (JSONException e) {
                t = null;
                Log.e(TAG, e.toString());
            }
        }
        return t;
    }

}
