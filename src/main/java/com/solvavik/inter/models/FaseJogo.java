/*
 * Parses one bracket game from JSON into its level, name, id, score, winner and loser ids, status
 * and the two opponents' university ids. The level sits on the outer object. Everything else sits
 * under its "jogo" object and that object's "resultado" object. Status text maps onto StatusJogo,
 * and any text it does not know falls back to UNDEF.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FaseJogo {
	private static final String TAG = FaseJogo.class.getSimpleName();

	private static final String FIELD_JOGO_ID = "ID";
	private static final String FIELD_JOGO_NOME = "nome";
	private static final String FIELD_JOGO_NIVEL = "nivel";
	private static final String FIELD_JOGO_RESULTADO = "resultado";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_VENCEDOR_ID = "vencedorID";
	private static final String FIELD_PERDEDOR_ID = "perdedorID";
	
	private static final String FIELD_JOGO= "jogo";
	/**
	 * Same key text as FIELD_JOGO_ID, but this one is read inside each opponent object rather than
	 * the game object.
	 */
	private static final String FIELD_UNI_ID = "ID";
	private static final String FIELD_UNI1_ID = "adv1";
	private static final String FIELD_UNI2_ID = "adv2";
	
	public String mNivel;
	
	public String mJogoNome;
	public String mId;
	public Placar mPlacar;
	public StatusJogo mStatus;
	
	public String mVencedorId;
	public String mPerdedorId;
	
	public String mUni1Id;
	public String mUni2Id;

	public static enum StatusJogo {
		UNDEF("naoDefinido"), 
		DEF("definido"), 
		ANDAMENTO("emAndamento"), 
		FINALIZADO("finalizado");

		private String mStatus;

		StatusJogo(String status) {
			mStatus = status;
		}

		/**
		 * Needs an exact text match, so "emAndamento" gives ANDAMENTO, while null or any unlisted
		 * text gives UNDEF.
		 */
		static public StatusJogo fromString(String status) {
			for (StatusJogo item : StatusJogo.values()) {
				if (item.mStatus.equals(status)) {
					return item;
				}
			}
			return UNDEF;
		}
	}

	public static FaseJogo fromJson(JSONObject object) {
		FaseJogo result = null;
		try {
			result = new FaseJogo();
			result.mNivel = object.getString(FIELD_JOGO_NIVEL);
			JSONObject jogo = object.getJSONObject(FIELD_JOGO);
			// getJSONObject throws when adv1, adv2 or resultado is absent, so the whole game then
			// comes back as null rather than as a game without opponents.
			JSONObject adv1 = jogo.getJSONObject(FIELD_UNI1_ID);
			JSONObject adv2 = jogo.getJSONObject(FIELD_UNI2_ID);
			
			JSONObject resultado = jogo.getJSONObject(FIELD_JOGO_RESULTADO);
			
			result.mJogoNome = jogo.getString(FIELD_JOGO_NOME);
			result.mId = jogo.getString(FIELD_JOGO_ID);
			
			result.mPlacar = Placar.fromJson(resultado);
			result.mVencedorId = resultado.getString(FIELD_VENCEDOR_ID);
			result.mPerdedorId = resultado.getString(FIELD_PERDEDOR_ID);
			result.mStatus = StatusJogo.fromString(resultado.getString(FIELD_STATUS));
			
			// An empty opponent object leaves that university id null instead of throwing on its
			// missing ID key.
			if (adv1 != null && adv1.length() > 0) {
				result.mUni1Id = adv1.getString(FIELD_UNI_ID);
			}
			if (adv2 != null && adv2.length() > 0) {
				result.mUni2Id = adv2.getString(FIELD_UNI_ID);
			}
		} catch (JSONException ex) {
			result = null;
			Log.e(TAG, ex.toString());
		} catch (Exception ex) {
			result = null;
			Log.e(TAG, ex.toString());
		}
		return result;
	}
}
