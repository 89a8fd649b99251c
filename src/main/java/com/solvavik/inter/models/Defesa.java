/*
 * Picks the best defence for one modality and sex from a JSON list of universities: the one with
 * the lowest media.
 */
package com.solvavik.inter.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Defesa {

    private static final String FIELD_ID = "ID";
    private static final String FIELD_MEDIA = "media";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_SEXO_ID = "sexoID";
    private static final String FIELD_UNIVERSIDADES = "universidades";

    public double mMelhorMedia;

    public String mMelhorUniId;

    public String mSexoId;

    public String mModalidadeId;
    /**
     * A missing sexo, modality or universities field, or a university entry without media or ID,
     * makes this return null. With an empty list, the best id stays null and the best media stays
     * 0.
     */
    public static Defesa fromJson (JSONObject jsonObject) {
        Defesa defesa = null;
        try {
            defesa = new Defesa();
            defesa.mSexoId = jsonObject.getString(FIELD_SEXO_ID);
            defesa.mModalidadeId = jsonObject.getString(FIELD_MODALIDADE_ID);
            JSONArray uniArray = jsonObject.getJSONArray(FIELD_UNIVERSIDADES);
            if (uniArray != null && uniArray.length() > 0){
                // Lowest media is the best defence
                double menorMedia = Integer.MAX_VALUE;
                for (int i = 0; i < uniArray.length(); i++) {
                    double mediaAux = uniArray.getJSONObject(i).getDouble(FIELD_MEDIA);
                    // The strict comparison keeps the first of equal medias; for example, medias
                    // 2.5, 1.8, 1.8 select the university at index 1.
                    if (mediaAux < menorMedia) {
                        menorMedia = mediaAux;
                        defesa.mMelhorMedia = menorMedia;
                        defesa.mMelhorUniId = uniArray.getJSONObject(i).getString(FIELD_ID);
                    }
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return defesa;
    }
}
