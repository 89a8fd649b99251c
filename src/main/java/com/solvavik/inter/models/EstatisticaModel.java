/*
 * Holds one statistics row read from JSON: a count for a mark type, sport, university and sex,
 * with every value kept as a string.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONObject;

public class EstatisticaModel {
	private static final String TAG = EstatisticaModel.class.getSimpleName();

	private final static String FIELD_COUNT = "coun";
	private final static String FIELD_MODALIDADE_ID = "modalidadeID";
	private static final String FIELD_TIPO_MARCACAO_ID = "tipoMarcacaoID";
	private static final String FIELD_UNI_ID = "universidadeID";
	private static final String FIELD_SEXO_ID = "sexoID";

	public String mCount;
	public String mModalidadeId;
	public String mUniversidadeId;
	public String mTipoMarcacaoId;
	public String mSexoId;

	/**
	 * Reads all five keys with getString, so a missing key throws; the exception is logged and
	 * null is returned instead of a half-filled object, so callers must check for null.
	 */
	public static EstatisticaModel fromJson(JSONObject object) {
		EstatisticaModel result = null;
		try {
			result = new EstatisticaModel();
			result.mCount = object.getString(FIELD_COUNT);
			result.mUniversidadeId = object.getString(FIELD_UNI_ID);
			result.mTipoMarcacaoId = object.getString(FIELD_TIPO_MARCACAO_ID);
			result.mModalidadeId = object.getString(FIELD_MODALIDADE_ID);
			result.mSexoId = object.getString(FIELD_SEXO_ID);

		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
			result = null;
		}
		return result;
	}

}
