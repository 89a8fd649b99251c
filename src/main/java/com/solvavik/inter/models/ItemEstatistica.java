/*
 * Builds a side-by-side tally for one game. It makes one entry per mark type of the detailed game,
 * sorted by numeric id. Each entry counts that type's marks for the first team in mAvalue and for
 * the second team in mBvalue. A mark counts only when its university id equals that team's
 * mEvtUniId.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemEstatistica {
	private static final String TAG = ItemEstatistica.class.getSimpleName();
	public ArrayList<MarcacaoEspecifica> mMarcacoes = new ArrayList<MarcacaoEspecifica>();
	
	/**
	 * Any failure, such as fewer than two teams or a non-numeric id, is logged, and the partly
	 * filled result is returned; the method never returns null.
	 */
	public static ItemEstatistica fromJogo(DetailedJogo detailed) {
		ItemEstatistica result = new ItemEstatistica();
		try {
			for (int i = 0; i < detailed.mTipoMarcacao.size(); i++) {
				TipoMarcacao item = detailed.mTipoMarcacao.get(i);
				MarcacaoEspecifica mc = new MarcacaoEspecifica();
				mc.mNome = item.mNome;
				mc.mId = String.valueOf(item.mId);
				result.mMarcacoes.add(mc);
			}
			
			class MarcacaoComparator implements Comparator<MarcacaoEspecifica> {
				@Override
				public int compare(
						MarcacaoEspecifica a,
						MarcacaoEspecifica b) {
					// Orders by id parsed as an integer, so "9" comes before "10", which plain
					// string order would reverse.
					return Integer.valueOf(a.mId) < Integer.valueOf(b.mId) ? -1 : 1;
				}
			}
			Collections.sort(result.mMarcacoes, new MarcacaoComparator());
			
			Adversario adv1 = detailed.mTimes.get(0);
			String adv1Id = adv1.mEvtUniId;
			
			for (int i = 0; i < adv1.mMarcacoes.size(); i++) {
				Marcacao marc = adv1.mMarcacoes.get(i);
				String marcacaoId = String.valueOf(marc.mTipoId);
				String uniId = marc.mUniversidadeId;
				// Checks every entry for each mark, so a type listed twice gets the count in both
				// entries; for example, three goal marks carrying the team's university id make
				// its mAvalue "3".
				for (int j = 0; j < result.mMarcacoes.size(); j++) {
					if (result.mMarcacoes.get(j).mId.equals(marcacaoId)
							&& !TextUtils.isEmpty(uniId) && uniId.equals(adv1Id)) {
						result.mMarcacoes.get(j).mAvalue = String.valueOf(Integer.valueOf(result.mMarcacoes.get(j).mAvalue)+1);
					}
				}
			}
			Adversario adv2 = detailed.mTimes.get(1);
			String adv2Id = adv2.mEvtUniId;
			
			for (int i = 0; i < adv2.mMarcacoes.size(); i++) {
				Marcacao marc = adv2.mMarcacoes.get(i);
				String marcacaoId = String.valueOf(marc.mTipoId);
				String uniId = marc.mUniversidadeId;
				for (int j = 0; j < result.mMarcacoes.size(); j++) {
					if (result.mMarcacoes.get(j).mId.equals(marcacaoId)
							&& !TextUtils.isEmpty(uniId) && uniId.equals(adv2Id)) {
						result.mMarcacoes.get(j).mBvalue = String.valueOf(Integer.valueOf(result.mMarcacoes.get(j).mBvalue)+1);
					}
				}
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.toString());
		}
		return result;
	}
	
	public static class MarcacaoEspecifica {
		public String mId;
		public String mNome;
		public String mAvalue = "0";
		public String mBvalue = "0";
	}
	
}
