/*
 * Holds one crowd-meter entry read from JSON: id, name, color and "torcida" value, all kept as
 * strings. All four keys are required; if any is missing, the exception is logged and null is
 * returned.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Torcidometro 
{
    private static final String TAG = Torcidometro.class.getSimpleName();

    private static final String FIELD_TORCIDA = "torcida";
    private static final String FIELD_COR = "cor";
    private static final String FIELD_NOME = "nome";
    /**
     * This key is lowercase "id", unlike the "ID" used by the other models here.
     */
    private static final String FIELD_ID = "id";
    
    public String mId;
    public String mNome;
    public String mCor;
    public String mTorcida;
    
    public static Torcidometro fromJson(JSONObject json)
    {
        Torcidometro torc;
        try {
            torc = new Torcidometro();

            torc.mId = json.getString(FIELD_ID);
            torc.mNome = json.getString(FIELD_NOME);
            torc.mCor = json.getString(FIELD_COR);
            torc.mTorcida = json.getString(FIELD_TORCIDA);
        } catch (JSONException e) {
            torc = null;
            Log.e(TAG, e.toString());
        }
        return torc;

    }
}
