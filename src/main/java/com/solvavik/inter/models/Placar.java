/*
 * Parses a game score from JSON whose "pontos" and "penalty" values are text shaped like
 * {id:value,id:value}. Points are stored in the order the two entries appear. Penalties are
 * assigned by matching their ids against the first side's id.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Placar {
	private static final String TAG = Placar.class.getSimpleName();

	private static final String FIELD_PONTOS = "pontos";
	private static final String FIELD_PENALTIES = "penalty";

	public String mPontos;
	public String mUni1Pontos;
	public String mUni2Pontos;
	public String mUni1Id;
	public String mUni2Id;

	public String mPenalties;
	public String mUni1Penalty;
	public String mUni2Penalty;

	public boolean hasPenalty = true;

	public static Placar fromJson(JSONObject object) {
		Placar placar = null;

		if (object != null) {
			try {
				placar = new Placar();
				placar.mPontos = object.getString(FIELD_PONTOS);
				// E.g. "{12:3,15:1}" loses its braces and splits into "12:3" and "15:1", giving
				// mUni1Id 12 with 3 points and mUni2Id 15 with 1; anything but two entries, or an
				// entry that doesn't split into two parts at ':', leaves those fields null.
				placar.mPontos = placar.mPontos.replace("{", "")
						.replace("}", "");
				String[] uniInfos = placar.mPontos.split(",");
				if (uniInfos != null && uniInfos.length == 2) {
					for (int i = 0; i < uniInfos.length; i++) {
						String[] partInfos = uniInfos[i].split(":");
						if (partInfos == null || partInfos.length != 2) {
							continue;
						} else {
							if (i == 0) {
								placar.mUni1Id = partInfos[0];
								placar.mUni1Pontos = partInfos[1];
							} else if (i == 1) {
								placar.mUni2Id = partInfos[0];
								placar.mUni2Pontos = partInfos[1];
							}
						}
					}
				}

			} catch (JSONException e) {
				placar = null;
				Log.e(TAG, e.toString());
			}
		} else {
			return placar;
		}

		// Reached with a Placar only when "pontos" was read; a missing key already turned it into
		// null.
		if (placar == null) {
			return placar;
		}

		try {
			placar.mPenalties = object.getString(FIELD_PENALTIES);
			placar.mPenalties = placar.mPenalties.replace("{", "").replace(
					"}", "");
			String[] partInfos = placar.mPenalties.split(",");
			if (partInfos != null && partInfos.length == 2) {
				for (int i = 0; i < partInfos.length; i++) {
					String[] uniPenalty = partInfos[i].split(":");
					if (uniPenalty == null || uniPenalty.length != 2) {
						continue;
					} else {
						// An id equal to mUni1Id fills mUni1Penalty and any other id fills
						// mUni2Penalty.
						if (uniPenalty[0].equals(placar.mUni1Id)) {
							placar.mUni1Penalty = uniPenalty[1];
						} else {
							placar.mUni2Penalty = uniPenalty[1];
						}
					}
				}
			}

		} catch (JSONException e) {
			// hasPenalty becomes false only when reading "penalty" throws; a malformed value keeps
			// it true and leaves the penalties null.
			placar.hasPenalty = false;
			Log.e(TAG, e.toString());
		}

		return placar;
	}
}
