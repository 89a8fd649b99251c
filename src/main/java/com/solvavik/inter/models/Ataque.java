/*
 * Maps one JSON object to an attack record holding an average and the university, modality and sex
 * ids it belongs to, all read as strings.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONObject;

public class Ataque {

    private static final String sTAG = Ataque.class.getSimpleName();

    private static final String FIELD_MEDIA = "media";
    private static final String FIELD_UNI_ID = "universidadeID";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_SEXO_ID = "sexoID";

    public String mMedia;

    public String mSexoId;

    public String mModalidadeId;

    public String mUniversidadeId;

    /**
     * All four fields are required. A missing field or any other exception, a null argument
     * included, is logged and yields null.
     */
    public static Ataque fromJson (JSONObject jObject) {
        Ataque ataque = null;
        try {
            ataque = new Ataque();
            ataque.mMedia = jObject.getString(FIELD_MEDIA);
            ataque.mUniversidadeId = jObject.getString(FIELD_UNI_ID);
            ataque.mModalidadeId = jObject.getString(FIELD_MODALIDADE_ID);
            ataque.mSexoId = jObject.getString(FIELD_SEXO_ID);
        } catch (Exception e) {
            Log.e(sTAG, e.toString());
            ataque = null;
        }
        return ataque;
    }
}
