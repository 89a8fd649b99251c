/*
 * Turns raw statistics rows and attack and defence records into the figures a statistics screen
 * shows for one sport. A caller sets mType, mModels, mAtaques and mDefesa, then runs buildValues.
 * That method picks the best attack and best defence per sex, then fills five slots by summing
 * counts per mark type. getValue reads those slots back by place and position, and the sport enum
 * supplies each slot's label, the file name, the sport id and the unit.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;

import com.solvavik.inter.activity.estatisticas.EstatisticasItemFragment;
import com.solvavik.inter.helper.MarcacaoHelper;

import java.util.ArrayList;
import java.util.List;

public class EstatisticaUI {
	public List<Ataque> mAtaques = new ArrayList<Ataque>();
	public List<Defesa> mDefesa = new ArrayList<Defesa>();
	/**
	 * Must be set before buildValues, whose first step calls getModalidadeId on it.
	 */
	public EstatisticaType mType;
	/**
	 * Rows summed by countMarcacao; when null, every count comes out as "0".
	 */
	public List<EstatisticaModel> mModels;
	
	/**
	 * Best attack average per sex, as the text of a float; stays "0" with an empty id when no
	 * matching record has a positive average.
	 */
	public String mMelhorAtaqueFem = "0";
	public String mMelhorAtaqueMasc = "0";
	
	public String mMelhorAtaqueFemID = "";
	public String mMelhorAtaqueMascID = "";
	
	/**
	 * Best defence per sex, copied from the last matching Defesa record; stays "0" when none
	 * matches.
	 */
	public String mMelhorDefesaFem = "0";
	public String mMelhorDefesaMasc = "0";
	
	public String mMelhorDefesaFemID = "";
	public String mMelhorDefesaMascID = "";
	
	/**
	 * Slot values filled by buildValues and returned by getValue; null until buildValues runs, and
	 * UNDEF leaves them null.
	 */
	private String mDown1;
	private String mDown2;
	private String mDown3;
	private String mTop1;
	private String mTop2;
	
	/**
	 * Each constant carries, in order, a title, a file name, labels for three DOWN and two TOP
	 * slots (empty means no label), the sport id matched against record ids, and a unit label.
	 */
	public static enum EstatisticaType {
		UNDEF("", "", "", "", "", "", "", "", ""),
		FUTEBOL("FUTEBOL DE CAMPO", "futebol", "ASSIST.", "GOLS", "GC", "", "", "12","GOLS"),
		HANDEBOL("HANDEBOL", "handebol_court", "ASSIST.", "GOLS", "2 MIN.", "", "", "4","GOLS"),
		BASQUETE("BASQUETE", "basquete_court", "REBOTES", "PONTOS", "FALTAS", "ASSIST.", "TOCOS", "7","PTS"),
		VOLEI("VÔLEI", "volei_court", "BLOQUEIO", "TOTAL", "ATAQUE", "SAQUE", "ERRO", "10","PTS"),
		FUTSAL("FUTSAL", "futsal", "ASSIST.", "GOLS", "FALTAS", "", "", "1","GOLS");
		
		
		
		
		private String mTitle;
		private String mFile;
		private String mDown1;
		private String mDown2;
		private String mDown3;
		private String mTop1;
		private String mTop2;
		private String mModalidadeId;
		private String mUnidade;
		
		EstatisticaType(String title, String file, String down1, String down2, String down3, String top1, String top2, String modalidadeId,String unidade) {
			mTitle = title;
			mFile = file;
			mDown1 = down1;
			mDown2 = down2;
			mDown3 = down3;
			mTop1 = top1;
			mTop2 = top2;
			mModalidadeId = modalidadeId;
			mUnidade = unidade;
		}
		
		public String toString() {
			return mTitle;
		}
		
		public String getFileName() {
			return mFile;
		}
		
		public String getDown1() {
			return mDown1;
		}
		
		public String getDown2() {
			return mDown2;
		}
		
		public String getDown3() {
			return mDown3;
		}
		
		public String getTop1() {
			return mTop1;
		}
		
		public String getTop2() {
			return mTop2;
		}
		
		public String getModalidadeId() {
			return mModalidadeId;
		}
		
		public String getUnidade() {
			return mUnidade;
		}
	}
	
	/**
	 * getMaxAtaque stores results for sex id "1" in the Fem fields and for any other id in the
	 * Masc fields.
	 */
	private void buildMelhoresAtaques() {
		getMaxAtaque(mType.getModalidadeId(), "1");
		getMaxAtaque(mType.getModalidadeId(), "2");
	}
	
	private void buildMelhoresDefesas() {
		getMaxDefesaCount(mType.getModalidadeId(), "1");
		getMaxDefesaCount(mType.getModalidadeId(), "2");
	}
	
	/**
	 * 
	 * @param place - TOP or DOWN
	 * @param position - 1, 2 or 3
	 * @return value
	 */
	public String getValue(EstatisticasItemFragment.Place place, int position) {
		// A position with no slot, such as TOP 3 or anything outside 1 to 3, returns "0"; a slot
		// not yet built returns null.
		String result = "0";
		switch(place) {
			case TOP:
				switch(position) {
					case 1:
						result = mTop1;
						break;
					case 2:
						result = mTop2;
						break;
				}
				break;
			case DOWN:
				switch(position) {
					case 1:
						result = mDown1;
						break;
					case 2:
						result = mDown2;
						break;
					case 3:
						result = mDown3;
						break;
				}
				break;
		}
		return result;
	}
	
	public void buildValues() {
		buildMelhoresAtaques();
		buildMelhoresDefesas();
		
		// UNDEF matches no case, so the slots keep whatever they held before.
		switch (mType) {
		case FUTEBOL:
			mDown1 = countMarcacao(MarcacaoHelper.ASSISTENCIA_ID);
			mDown2 = countMarcacao(MarcacaoHelper.GOL_ID);
			mDown3 = countMarcacao(MarcacaoHelper.GOL_CONTRA_ID);
			mTop1 = countMarcacao(MarcacaoHelper.CARTAO_AMARELO_ID);
			mTop2 = countMarcacao(MarcacaoHelper.CARTAO_VERMELHO_ID);
			break;
		case HANDEBOL:
			mDown1 = countMarcacao(MarcacaoHelper.ASSISTENCIA_ID);
			mDown2 = countMarcacao(MarcacaoHelper.GOL_ID);
			mDown3 = countMarcacao(MarcacaoHelper.DOIS_MINUTOS_ID);
			mTop1 = countMarcacao(MarcacaoHelper.CARTAO_AMARELO_ID);
			mTop2 = countMarcacao(MarcacaoHelper.CARTAO_VERMELHO_ID);
			break;
		case BASQUETE:
			mDown1 = countMarcacao(MarcacaoHelper.REBOTE_ID);
			
			// Weighted sum, e.g. 2 of CESTA_3, 5 of CESTA and 3 of UM_PONTO give 2*3 + 5*2 + 3 = 19.
			int cesta3 = Integer.valueOf(countMarcacao(MarcacaoHelper.CESTA_3_ID))*3;
			int cesta2 = Integer.valueOf(countMarcacao(MarcacaoHelper.CESTA_ID))*2;
			int lanceLivre = Integer.valueOf(countMarcacao(MarcacaoHelper.UM_PONTO_ID));
			mDown2 = String.valueOf(cesta3+cesta2+lanceLivre);
			
			mDown3 = countMarcacao(MarcacaoHelper.FALTA_PESSOAL_ID);
			mTop1 = countMarcacao(MarcacaoHelper.ASSISTENCIA_BASQUETE_ID);
			mTop2 = countMarcacao(MarcacaoHelper.TOCO_ID);
			break;
		case VOLEI:
			mDown1 = countMarcacao(MarcacaoHelper.PONTO_BLOQUEIO_ID);
			
			int pontoAtaque = Integer.valueOf(countMarcacao(MarcacaoHelper.PONTO_ATAQUE_ID));
			// PONTO_BLOQUEIO is counted both here and in mDown1, and PONTO_ATAQUE also feeds mDown3.
			int pontoDefesa = Integer.valueOf(countMarcacao(MarcacaoHelper.PONTO_BLOQUEIO_ID));
			int pontoSaque = Integer.valueOf(countMarcacao(MarcacaoHelper.PONTO_SAQUE_ID));
			// Total volleyball points; for example, 4 attack, 2 block and 1 serve points give 7.
			mDown2 = String.valueOf(pontoAtaque+pontoDefesa+pontoSaque);
			
			mDown3 = countMarcacao(MarcacaoHelper.PONTO_ATAQUE_ID);
			mTop1 = countMarcacao(MarcacaoHelper.PONTO_SAQUE_ID);
			mTop2 = countMarcacao(MarcacaoHelper.ERROS_ID);
			break;
		case FUTSAL:
			mDown1 = countMarcacao(MarcacaoHelper.ASSISTENCIA_ID);
			mDown2 = countMarcacao(MarcacaoHelper.GOL_ID);
			mDown3 = countMarcacao(MarcacaoHelper.FALTA_ID);
			mTop1 = countMarcacao(MarcacaoHelper.CARTAO_AMARELO_ID);
			mTop2 = countMarcacao(MarcacaoHelper.CARTAO_VERMELHO_ID);
			break;
		}
	}

	/**
	 * Sums mCount over the rows whose mTipoMarcacaoId equals the id; for example, rows with counts
	 * 3 and 2 give "5". A count that is not an integer makes Integer.valueOf throw, and
	 * buildValues does not catch it.
	 */
	private String countMarcacao(String marcacaoId) {
		int total = 0;
		if (mModels != null && !TextUtils.isEmpty(marcacaoId)) {
			for (EstatisticaModel item : mModels) {
				if (marcacaoId.equals(item.mTipoMarcacaoId)) {
					total = total + Integer.valueOf(item.mCount);
				}
			}
		}
		return String.valueOf(total);
	}

	private void getMaxAtaque(String modalidadeId, String sexoId) {
		// Starts at 0 and needs a strictly greater average to replace the best, so on a tie the
		// first record wins and averages of 0 or below are never taken.
		float maiorMedia = 0;
		if (mAtaques != null && !TextUtils.isEmpty(modalidadeId)
				&& !TextUtils.isEmpty(sexoId)) {
			for (Ataque item : mAtaques) {
				if (modalidadeId.equals(item.mModalidadeId)
						&& sexoId.equals(item.mSexoId)
						&& Float.valueOf(item.mMedia) > maiorMedia) {
					maiorMedia = Float.valueOf(item.mMedia);
					if (sexoId.equals("1")) {
						mMelhorAtaqueFem = String.valueOf(maiorMedia);
						mMelhorAtaqueFemID = item.mUniversidadeId;
						
					} else {
						mMelhorAtaqueMasc = String.valueOf(maiorMedia);
						mMelhorAtaqueMascID = item.mUniversidadeId;
					}
				}
			}
		}
	}
	
	/**
	 * Makes no comparison: each matching record overwrites the last, so the final match in mDefesa
	 * supplies its mMelhorMedia and mMelhorUniId.
	 */
	private void getMaxDefesaCount(String modalidadeId, String sexoId) {
		if (mDefesa != null && !TextUtils.isEmpty(modalidadeId)
				&& !TextUtils.isEmpty(sexoId)) {
			for (Defesa item : mDefesa) {
				if (modalidadeId.equals(item.mModalidadeId)
						&& sexoId.equals(item.mSexoId)) {
					if (sexoId.equals("1")) {
						mMelhorDefesaFem = String.valueOf(item.mMelhorMedia);
						mMelhorDefesaFemID = item.mMelhorUniId;
						
					} else {
						mMelhorDefesaMasc = String.valueOf(item.mMelhorMedia);
						mMelhorDefesaMascID = item.mMelhorUniId;
					}
				}
			}
		}
	}
}
