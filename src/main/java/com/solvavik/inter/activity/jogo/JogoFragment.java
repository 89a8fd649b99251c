/*
 * Shows the header of one game, whose data is fetched as JSON from a URL built from the game id
 * and stored in the fragment's arguments. When the JSON arrives, populateView parses it into a
 * DetailedJogo and fills the header: teams, score, then penalties or sets. It then hands the game
 * and the status TextView to the child JogoSecondFragment. Pull-to-refresh shows mRefreshLoad,
 * locks the swipe and calls forceLoad; populateView undoes both when the next result arrives,
 * whether or not it parsed. enableRefresh lets the play list allow the swipe only while a refresh
 * is not running.
 */
package com.solvavik.inter.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.loader.LoaderFragmentObject;
import com.solvavik.inter.models.Adversario;
import com.solvavik.inter.models.DetailedJogo;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Modalidade;

import java.util.Locale;

import org.json.JSONObject;

public class JogoFragment extends LoaderFragmentObject {
	private static final String TAG = JogoFragment.class.getSimpleName();
	/**
	 * Progress view shown while a pull-to-refresh runs; it stands in for the swipe spinner, which
	 * is made transparent in onCreateView.
	 */
	private View mRefreshLoad;

	private SwipeRefreshLayout mSwipeView;
	/**
	 * Set by setPlacar during buildJogoHeader, so it stays null until a game has parsed;
	 * buildJogoSecondFragment passes whatever it holds at that time.
	 */
	private TextView mJogoStatusView;

	public static JogoFragment createInstance(String jogoId) {
		Log.d(TAG, "Creating fragment...");
		// Create arguments so the loader will know which URL to fetch
		Bundle args = new Bundle();
		// The id is inserted without encoding: jogoId "123" gives a URL ending in
		// jogoID=123&json_=true.
		String url = "http://scores.example/index.php?r=site/tempoReal&jogoID={ID}&json_=true".replace(
				"{ID}", jogoId);

		Log.d(TAG, "URL " + url);
		args.putString("URL_KEY", url);
		JogoFragment fragment = new JogoFragment();
		// The second argument is the ordinal of the JOGO loader id, passed with the arguments
		// Bundle.
		fragment.setArguments(args,
				KnConstants.LoaderIds.JOGO.ordinal());

		return fragment;
	}

	@Override
	protected void populateView(JSONObject json) {
		if (json != null) {
			// Let's parse the json object into the model class
			DetailedJogo jogo = DetailedJogo.fromJSON(json);
			if (jogo != null) {
				// The header must be built first, because setPlacar assigns mJogoStatusView, which
				// the next call passes on; in the other order the child would get null on the
				// first load.
				buildJogoHeader(jogo);

				buildJogoSecondFragment(jogo);

				// Every branch hides the loading view, so a null or unparsable response leaves the
				// previous header on screen without a spinner.
				hideLoadingView();
			} else {
				hideLoadingView();
			}
		} else {
			hideLoadingView();
		}
		// A load that failed ends the refresh too, so that the user can pull again.
		if (mSwipeView != null) {
			mSwipeView.setRefreshing(false);
			mSwipeView.setEnabled(true);
		}
		if (mRefreshLoad != null) {
			mRefreshLoad.setVisibility(View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.jogo_especifico_fragment,
				container, false);

		mRefreshLoad = view.findViewById(R.id.refresh_load);

		mSwipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		// The same transparent colour in all four slots hides the swipe's own spinner.
		int color = getResources().getColor(android.R.color.transparent);
		mSwipeView.setColorSchemeColors(color, color, color, color);
		mSwipeView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.d(TAG, "onRefresh");

						if (mRefreshLoad != null) {
							mRefreshLoad.setVisibility(View.VISIBLE);
						}

						if (mSwipeView != null) {
							mSwipeView.setRefreshing(true);
							// The swipe stays locked during the load so a second pull cannot start
							// another; populateView unlocks it.
							mSwipeView.setEnabled(false);
						}
						// Restarts the fetch with the same URL, and the result comes back through
						// populateView.
						forceLoad();
					}
				});

		return view;
	}
	
	private void hideLoadingView() {
		Activity activity = getActivity();
		if (activity != null) {
			// The view is searched in the activity rather than in this fragment's view; after
			// detach getActivity is null and nothing happens.
			View loading = activity.findViewById(R.id.jogo_especifico_loading);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The play list's scroll listener and JogoDetailsAdapter's page listener call this. While a refresh is running the swipe stays disabled,
	 * whatever the argument.
	 */
	public void enableRefresh(boolean enable) {
		if (mSwipeView != null) {
			if (!mSwipeView.isRefreshing()) {
				mSwipeView.setEnabled(enable);
			} else {
				mSwipeView.setEnabled(false);
			}
		}
	}

	private void buildJogoSecondFragment(DetailedJogo jogo) {
		// The child is found by its layout id; if it is not there, the game is not passed on and
		// the second fragment stays empty.
		JogoSecondFragment secondFragment = (JogoSecondFragment)
				getChildFragmentManager().findFragmentById(
						R.id.jogo_especifico_second_fragment);
		if (secondFragment != null) {
			secondFragment.loadData(jogo, mJogoStatusView);
		}
	}

	private void setPlacar(View view, DetailedJogo jogo) {
		mJogoStatusView = (TextView) view.findViewById(R.id.jogo_row_status);
		TextView uniPlacar1 = (TextView) view
				.findViewById(R.id.jogo_row_goal_1);
		TextView uniPlacar2 = (TextView) view
				.findViewById(R.id.jogo_row_goal_2);

		if (uniPlacar1 != null && uniPlacar2 != null) {
			// The placar text only decides visibility; the numbers shown come from the winner and
			// loser point fields.
			if (jogo.mJogoResultado != null
					&& !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {

				// The result is stored as winner and loser, so it is mapped back to left and
				// right: with winner id equal to team 1's id and points 3 to 1, the left shows 3
				// and the right 1, otherwise the left shows the loser's points.
				if (jogo.mEventoUniversidadeId1
						.equals(jogo.mJogoResultado.mUniVencedorId)) {
					uniPlacar1.setText(jogo.mJogoResultado.mUniVencedorPontos);
					uniPlacar2.setText(jogo.mJogoResultado.mUniPerdedorPontos);
				} else {
					uniPlacar1.setText(jogo.mJogoResultado.mUniPerdedorPontos);
					uniPlacar2.setText(jogo.mJogoResultado.mUniVencedorPontos);
				}

				uniPlacar1.setVisibility(View.VISIBLE);
				uniPlacar2.setVisibility(View.VISIBLE);
			} else {
				// Hide it
				uniPlacar1.setVisibility(View.GONE);
				uniPlacar2.setVisibility(View.GONE);
			}
		}
	}

	private void setPenalty(View view, DetailedJogo jogo) {
		TextView uniPen1 = (TextView) view
				.findViewById(R.id.jogo_row_penalti_uni_1);
		TextView uniPen2 = (TextView) view
				.findViewById(R.id.jogo_row_penalti_uni_2);
		View penLayout = view
				.findViewById(R.id.jogo_row_status_penalti_layout);
		TextView penTitle = (TextView) view
				.findViewById(R.id.jogo_row_penalti_title);
		if (uniPen1 != null && uniPen2 != null) {
			if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasPenalty) {
				if (penTitle != null) {
					// Handball modality id
					String handId = "4";
					// Appending "" turns the modality id into a String so it can be compared with
					// handId.
					if (handId.equals(jogo.mModalidadeId + "")) {
						penTitle.setText(R.string.jogo_penalti_title_7m);
					} else {
						penTitle.setText(R.string.jogo_penalti_title);
					}
				}

				// Same winner-to-side mapping as in setPlacar.
				if (jogo.mEventoUniversidadeId1
						.equals(jogo.mJogoResultado.mUniVencedorId)) {
					uniPen1.setText(jogo.mJogoResultado.mUniVencedorPenalty);
					uniPen2.setText(jogo.mJogoResultado.mUniPerdedorPenalty);
				} else {
					uniPen1.setText(jogo.mJogoResultado.mUniPerdedorPenalty);
					uniPen2.setText(jogo.mJogoResultado.mUniVencedorPenalty);
				}

				penLayout.setVisibility(View.VISIBLE);
			} else {
				// Hide it
				penLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void buildJogoHeader(DetailedJogo jogo) {

		View view = getView();
		// getView is null before onCreateView and after the view is destroyed, so a result that
		// arrives then is dropped.
		if (jogo == null || view == null) {
			return;
		}

		// Assign value to the fields..
		TextView modalidade = (TextView) view
				.findViewById(R.id.jogo_row_modalidade);
		TextView fase = (TextView) view
				.findViewById(R.id.jogo_row_fase);
		TextView divisao = (TextView) view
				.findViewById(R.id.jogo_row_divisao);
		TextView ginasio = (TextView) view.findViewById(R.id.jogo_row_ginasio);
		TextView status = (TextView) view.findViewById(R.id.jogo_row_status);
		View firstLineLayout = view.findViewById(R.id.jogo_first_line);

		if (modalidade != null && !TextUtils.isEmpty(jogo.mModalidadeDisplay)) {
			modalidade.setText(jogo.mModalidadeDisplay);
		}
		
		// An unknown id gives null, which takes the else branch below, just like a modality with
		// time.
		Modalidade m = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO)
				.getModalidadeById(jogo.mModalidadeId + "");
		
		// Without time the phase name is shown; otherwise the phase is hidden, the first line gets
		// another background and division and modality each get weight 1.5 to fill the row.
		if (m != null && !m.mHasTime) {
			if (fase != null && !TextUtils.isEmpty(jogo.mFaseName)) {
				fase.setText(jogo.mFaseName);
			}
		} else {
			fase.setVisibility(View.GONE);
			firstLineLayout.setBackgroundResource(R.drawable.game_box_teste2);
			divisao.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.5f));
			modalidade.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.5f));
		}

		if (divisao != null && !TextUtils.isEmpty(jogo.mDivisaoName)) {
			divisao.setText(jogo.mDivisaoName);
		}

		if (ginasio != null) {
			if (!TextUtils.isEmpty(jogo.mGinasioNome)) {
				ginasio.setText(jogo.mGinasioNome.toUpperCase(Locale
						.getDefault()));
			} else {
				// An empty gym name shows the not-started string in its place.
				ginasio.setText(R.string.jogo_status_not_started);
			}
		}

		if (status != null) {
			if (!TextUtils.isEmpty(jogo.mStatusText)) {
				status.setText(jogo.mStatusText);
			} else {
				// We need to put "A definir"
				status.setText("A DEFINIR");
			}

			// Only ANDAMENTO gets the live background; every other status gets the plain one.
			if (jogo.mStatus == DisplayJogo.StatusJogo.ANDAMENTO) {
				status.setBackgroundResource(R.drawable.game_time_live);
			} else {
				status.setBackgroundResource(R.drawable.game_time);
			}
		}

		setUniversidades(view, jogo);

		setPlacar(view, jogo);

		// Penalties win over sets; when neither applies, setSets changes nothing and both rows
		// keep the visibility from the layout.
		if (jogo.mJogoResultado != null) {
			if (jogo.mJogoResultado.hasPenalty) {
				setPenalty(view, jogo);
			} else {
				setSets(view, jogo);
			}
		}
	}

	private void setSets(View view, DetailedJogo jogo) {
		if (jogo.mJogoResultado != null
				&& jogo.mJogoResultado.hasSet
				&& !TextUtils.isEmpty(jogo.mJogoResultado.mSetsText)) {

			TextView setText = (TextView) view
					.findViewById(R.id.jogo_row_set_title);
			View penLayout = view
					.findViewById(R.id.jogo_row_status_penalti_layout);
			View setLayout = view
					.findViewById(R.id.jogo_row_status_set_layout);

			if (setText != null && penLayout != null && setLayout != null) {
				setLayout.setVisibility(View.VISIBLE);
				// The sets row takes the place of the penalty row.
				penLayout.setVisibility(View.GONE);

				// mSetsText is used when team 1 is the winner and mSetsTextInvert otherwise,
				// matching the left and right order of the score.
				if (jogo.mEventoUniversidadeId1
						.equals(jogo.mJogoResultado.mUniVencedorId)) {
					setText.setText(jogo.mJogoResultado.mSetsText);
				} else {
					setText.setText(jogo.mJogoResultado.mSetsTextInvert);
				}
			}
		}
	}

	private void setUniversidades(View view, DetailedJogo jogo) {
		if (jogo == null || view == null) {
			return;
		}

		ImageView image1 = (ImageView) view
				.findViewById(R.id.jogo_row_uni_1_img);
		ImageView image2 = (ImageView) view
				.findViewById(R.id.jogo_row_uni_2_img);

		TextView title1 = (TextView) view.findViewById(R.id.jogo_row_uni_1_title);
		TextView title2 = (TextView) view.findViewById(R.id.jogo_row_uni_2_title);

		// Index 0 fills the left (uni_1) views and index 1 the right (uni_2) views.
		if (jogo.mTimes != null) {
			Adversario a1 = jogo.mTimes.get(0);
			if (a1 != null) {
				if (title1 != null) {
					title1.setText(a1.mNome);
				}
				if (image1 != null) {
					// Logos are requested at 100 by 100 into the row's image view.
					KnApplication.loadBitmap(a1.mLogo, image1, 100, 100, true);
				}
			}

			Adversario a2 = jogo.mTimes.get(1);
			if (a2 != null) {
				if (title2 != null) {
					title2.setText(a2.mNome);
				}
				if (image2 != null) {
					KnApplication.loadBitmap(a2.mLogo, image2, 100, 100, true);
				}
			}
		}
	}
}
