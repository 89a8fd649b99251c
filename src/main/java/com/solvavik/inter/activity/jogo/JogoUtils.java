/*
 * Copies the identifying fields of a game model into a small serializable holder. Both factory
 * methods return null for null input. The FaseJogo variant fills only the id and the score, so the
 * phase, modality and gym fields stay null.
 */
package com.solvavik.inter.activity.jogo;

import com.solvavik.inter.models.CalendarioJogo;
import com.solvavik.inter.models.FaseJogo;
import com.solvavik.inter.models.Placar;

import java.io.Serializable;

public class JogoUtils implements Serializable {

	private static final long serialVersionUID = 2072274391820000447L;

	public static final String JOGO_KEY = "jogo_key";
	
	public String mId;
	public String mFase;
	public String mModalidade;
	public String mGinasio;
	public Placar mPlacar;
	
	/**
	 * The score object is assigned by reference, so this holder and the source game share the same
	 * Placar instance.
	 */
	public static JogoUtils toJogoUtils(CalendarioJogo jogo) {
		JogoUtils utils = null;
		if(jogo != null) {
			utils = new JogoUtils();
			utils.mId = jogo.mId;
			utils.mFase = jogo.mFase;
			utils.mModalidade = jogo.mModalidadeNome;
			utils.mGinasio = jogo.mGinasioNome;
			utils.mPlacar = jogo.mPlacar;
		}
		
		return utils;
	}
	
	public static JogoUtils toJogoUtils(FaseJogo jogo) {
		JogoUtils utils = null;
		if(jogo != null) {
			utils = new JogoUtils();
			utils.mId = jogo.mId;
			utils.mPlacar = jogo.mPlacar;
		}

		return utils;
	}

}
