/*
 * A knockout round with a type, id, name and list of games; each round type carries its game
 * count, from 8 for OITAVAS down to 1 for FINAL.
 */
package com.solvavik.inter.models;

import java.util.ArrayList;
import java.util.List;

public class Fase {
	
	public static enum FaseType {
		OITAVAS(8),
		QUARTAS(4),
		SEMI(2),
		FINAL(1);
		
		private int mJogos;
		
		FaseType(int jogos) {
			mJogos = jogos;
		}
		
		public int getJogos() {
			return mJogos;
		}
	}
	
	public Fase() { }
	/**
	 * Copies type, id and name but starts a new empty game list, so the copy shares no games with
	 * the source.
	 */
	public Fase(Fase cp) {
		mType = cp.mType;
		mId = cp.mId;
		mName = cp.mName;
		mJogos = new ArrayList<DisplayJogo>();
	}
	public FaseType mType;
	public String mId;
	public String mName;
	
	public List<DisplayJogo> mJogos = new ArrayList<DisplayJogo>();
	
	public void addJogo(DisplayJogo jogo) {
		if (mJogos != null) {
			mJogos.add(jogo);
		}
	}
}
