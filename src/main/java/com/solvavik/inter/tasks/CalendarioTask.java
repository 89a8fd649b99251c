/*
 * Builds the calendar of games grouped by day off the UI thread and delivers the list of Dia to an
 * IDiasCalendario callback. doInBackground fetches JSON through VolleyHelper or reuses the array
 * given to the constructor. buildJogos turns that array into DisplayJogo entries plus extra games
 * from SpecialGamesHelper, orderJogos sorts them by date, and buildDias groups them into days. The
 * steps share mJogos and mDias and run in that order, so games inside each day keep their sorted
 * order. For a gym, one request is made per id of the selected Ginasio, and all results accumulate
 * before sorting.
 */
package com.solvavik.inter.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SpecialGamesHelper;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.interfaces.IDiasCalendario;
import com.solvavik.inter.models.Dia;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Ginasio;
import com.solvavik.inter.models.Modalidade;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.utils.DateUtils;
import com.solvavik.inter.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarioTask extends AsyncTask<String, Void, Void> {

	private static final String TAG = CalendarioTask.class.getSimpleName();
	private List<DisplayJogo> mJogos = new ArrayList<DisplayJogo>();
	private List<Dia> mDias = new ArrayList<Dia>();
	private JSONArray mResponse;
	private IDiasCalendario mCallback;
	private TabelaSetupType mType;
	private boolean mShouldLoad;

	public CalendarioTask(JSONArray response, IDiasCalendario callback,
			boolean shouldReloadData, TabelaSetupType type) {
		Log.d(TAG, "Creating task..");
		this.mResponse = response;
		this.mCallback = callback;
		this.mType = type;
		this.mShouldLoad = shouldReloadData;
	}

	@Override
	protected Void doInBackground(String... params) {
		Log.d(TAG, "doInBackground..");
		if (mType == TabelaSetupType.GINASIO) {
			Ginasio gin = GinasioHelper.getInstance().getSelectedGinasio();
			if (gin != null) {
				// Each id overwrites mResponse, and buildJogos appends to mJogos, so games from
				// all ids end up in one list. With the GINASIO type, buildJogos adds no
				// universidade or modalidade games, only the gym's special games added below.
				for (Integer id : gin.mIds) {
					String notEncodedString = "http://scores.example/index.php?r=site/resultados&eventoID=2&ginasioID={ID}&json_=true"
							.replace("{ID}", "" + id);
					mResponse = loadData(notEncodedString);
					if (mResponse != null) {
						buildJogos();
					}
 					mJogos.addAll(SpecialGamesHelper.getInstance()
							.getGinasioJogos("" + id));
				}
				orderJogos();
				buildDias();
			}
		} else {

			// With shouldReloadData false, the array passed to the constructor is parsed as it is.
			// With true, it is replaced by a fresh fetch of params[0], and a failed fetch leaves
			// mResponse null, so only special games remain.
			if (mShouldLoad) {
				mResponse = loadData(params[0]);
 			}
			
			buildJogos();
			orderJogos();
			buildDias();

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.d(TAG, "onPostExecute..");
		if (mCallback != null) {
			// Runs on the UI thread; mDias may be empty but is never null here.
			mCallback.diasReady(mDias);
		}
		super.onPostExecute(result);
	}

	/**
	 * Blocks the calling background thread until doGetRequest returns; the result is null for an
	 * empty url or a failed request.
	 */
	private JSONArray loadData(String url) {

		JSONArray response = null;

		if (!TextUtils.isEmpty(url)) {
			VolleyHelper helper = new VolleyHelper();
			response = helper.doGetRequest(url);
			if (response != null) {
				Log.d(TAG, "Response not null");
			} else {
				Log.d(TAG, "Response null!");
			}
		}
		return response;
	}

	private void buildDias() {
		Log.d(TAG, "buildDias..");

		if (mJogos != null) {

			// Each game goes into the first Dia whose date falls on the same day; otherwise a new
			// Dia is started. For example, games at 10:00 and 18:00 on one date share a single
			// Dia. The lookup is linear over the days built so far.
			for (DisplayJogo jogo : mJogos) {

				if (mDias != null) {
					boolean achou = false;
					for (int i = 0; i < mDias.size(); i++) {
						if (DateUtils.isSameDay(mDias.get(i).mDateLong, jogo
								.getDate())) {
							achou = true;
							Log.d(TAG, "Found dia :  " + i);
 							mDias.get(i).addJogo(jogo);
							break;
						}
					}

					if (!achou) {
						Log.d(TAG, "Creating new dia..");
						Dia dia = new Dia();
						// A game without a date is still added to a new Dia, but that Dia's date
						// is not set.
						if (jogo.getDate() != null) {
							dia.addDate(jogo.getDate());
						}
						dia.mJogos.add(jogo);
 						mDias.add(dia);
					}
				}
			}
		}

		if (mDias != null) {
			class DiasComparator implements Comparator<Dia> {

				@Override
				public int compare(Dia t1, Dia t2) {
					return t1.mDateLong < t2.mDateLong ? -1 : (t1.mDateLong == t2.mDateLong ? 0 : 1);
				}

			}

			// Days end up in ascending order of mDateLong, whatever order the games arrived in.
			Collections.sort(mDias, new DiasComparator());
			Log.d(TAG, "Dias size : " + mDias.size());
		}

	}

	private void orderJogos() {
		if (mJogos != null) {
			class JogoComparator implements Comparator<DisplayJogo> {

				@Override
				public int compare(DisplayJogo t1, DisplayJogo t2) {
					// A date that does not parse counts as time 0, so it sorts first.
					long time1 = 0;
					long time2 = 0;
					try {
						time1 = DateUtils.mFormat.parse(t1.mData).getTime();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					try {
						time2 = DateUtils.mFormat.parse(t2.mData).getTime();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
				}

			}

			Collections.sort(mJogos, new JogoComparator());
			Log.d(TAG, "Jogos size : " + mJogos.size());
		}
	}

	private void buildJogos() {
		Log.d(TAG, "buildJogos..");
		if (mResponse != null) {

			for (int i = 0; i < mResponse.length(); i++) {

				DisplayJogo jogo;
				try {
					jogo = DisplayJogo.fromJson(mResponse.getJSONObject(i));
				} catch (JSONException e) {
					jogo = null;
					Log.e(TAG, e.toString());
				}

				// Entries that fail to parse, or whose mData equals this placeholder string, are
				// dropped.
				if (jogo != null && !"0000-00-00 00:00:00".equals(jogo.mData)) {
					mJogos.add(jogo);
				}

			}
		}

		// Special games are fetched by the selected universidade's division id or by the selected
		// modalidade id; nothing is added when no selection exists.
		if (mType == TabelaSetupType.UNIVERSIDADE) {
			Log.d(TAG, "buildJogos..adding special jogos to universidade");

			Universidade uni = UniversidadeHelper.getInstance()
					.getSelectedUniversidade();
			if (uni != null) {
				List<DisplayJogo> jogos = SpecialGamesHelper.getInstance()
						.getUniversidadeJogos(uni.mDivisaoId);
				if (jogos != null) {
					mJogos.addAll(jogos);
				}
			}

		} else if (mType == TabelaSetupType.MODALIDADE) {
			Log.d(TAG, "buildJogos..adding special jogos to modalidade");

			Modalidade mod = ModalidadeHelper.getInstance(
					ModalidadeHelper.PageSelector.CALENDARIO)
					.getModalidadeSelected();
			if (mod != null) {
				List<DisplayJogo> jogos = SpecialGamesHelper.getInstance()
						.getModalidadeJogos(mod.mModalidadeId);
				if (jogos != null) {
					mJogos.addAll(jogos);
				}
			}

		}
	}
}
