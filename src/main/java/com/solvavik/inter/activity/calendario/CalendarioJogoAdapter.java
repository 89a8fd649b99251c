/*
 * Binds DisplayJogo entries to calendar list rows. getView picks a row layout: the constructor's
 * resource, or jogo_row_generico for games with mHasTime. It builds the row's ViewHolder when it
 * inflates a new row, and stores the holder as the view's tag. Each row is then filled by a fixed
 * chain: titles and phase, the two opponents, status, score, and finally either penalties or sets.
 * Results are stored as winner and loser values, and they are flipped when needed so the first
 * column always belongs to mJogoAdv1. Most setters skip views the chosen layout lacks.
 */
package com.solvavik.inter.activity.calendario;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Modalidade;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarioJogoAdapter extends ArrayAdapter<DisplayJogo> {
	private int mResourceId;
	private LayoutInflater mInflater;

	/**
	 * When true, penalties are shown for any modality, not only for those listed in
	 * mListShowSetPlacar.
	 */
	private boolean isAoVivo;

	/**
	 * Modality ids, compared as strings with mModalidadeIdFromServer, whose rows may show sets or
	 * penalties.
	 */
	private ArrayList<String> mListShowSetPlacar = new ArrayList<String>();

	public CalendarioJogoAdapter(Context context, int resource, List<DisplayJogo> objects, boolean aoVivo) {
		super(context, resource, objects);
		mResourceId = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isAoVivo = aoVivo;
		mListShowSetPlacar.add("1");
		mListShowSetPlacar.add("4");
		mListShowSetPlacar.add("12");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayJogo jogo = getItem(position);

		ViewHolder holder;
		int resId = mResourceId;
		if (jogo.mHasTime) {
			resId = R.layout.jogo_row_generico;
		}

		// A recycled row is reused only when its view id equals resId. Otherwise a fresh row is
		// inflated and its child views are looked up once.
		if (convertView != null && convertView.getId() == resId || mInflater == null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(resId, parent, false);
			holder = new ViewHolder();

			// A lookup yields null when the chosen layout lacks that view; the setters below check
			// for this.
			holder.modalidade = (TextView) convertView.findViewById(R.id.jogo_row_modalidade);
			holder.fase = (TextView) convertView.findViewById(R.id.jogo_row_fase);
			holder.divisao = (TextView) convertView.findViewById(R.id.jogo_row_divisao);
			holder.firstLine = convertView.findViewById(R.id.first_line);
			holder.ginasio = (TextView) convertView.findViewById(R.id.jogo_row_ginasio);
			holder.status = (TextView) convertView.findViewById(R.id.jogo_row_status);

			holder.firstImage = (ImageView) convertView.findViewById(R.id.jogo_row_uni_1_img);
			holder.secondImage = (ImageView) convertView.findViewById(R.id.jogo_row_uni_2_img);

			holder.firstTitle = (TextView) convertView.findViewById(R.id.jogo_row_uni_1_title);
			holder.secondTitle = (TextView) convertView.findViewById(R.id.jogo_row_uni_2_title);

			holder.mFirstValue = (TextView) convertView.findViewById(R.id.jogo_row_goal_1);
			holder.mSecondValue = (TextView) convertView.findViewById(R.id.jogo_row_goal_2);

			holder.mFirstPenaltyValue = (TextView) convertView.findViewById(R.id.jogo_row_penalti_uni_1);
			holder.mSecondPenaltyValue = (TextView) convertView.findViewById(R.id.jogo_row_penalti_uni_2);
			holder.mPenaltyLayout = convertView.findViewById(R.id.jogo_row_status_penalti_layout);

			holder.setTitle = (TextView) convertView.findViewById(R.id.jogo_row_set_title);
			holder.setLayout = convertView.findViewById(R.id.jogo_row_status_set_layout);

			holder.mPenaltyTitle = (TextView) convertView.findViewById(R.id.jogo_row_penalti_title);

			convertView.setTag(holder);
		}

		setTitles(holder, jogo);
		setUniversidades(holder, jogo);
		setStatus(holder, jogo);
		setPlacar(holder, jogo);
		// With a penalty result, penalties show when the list is live or the modality is listed.
		// Without one, sets show only for listed modalities. Example: a non-live row of modality
		// "4" with penalties shows them, while a non-live row of an unlisted modality "7" shows
		// neither.
		if (jogo.mJogoResultado != null) {
			if (jogo.mJogoResultado.hasPenalty) {
				if (isAoVivo || mListShowSetPlacar.contains(jogo.mModalidadeIdFromServer)) {
					setPenalty(holder, jogo);
				}
			} else {
				if (mListShowSetPlacar.contains(jogo.mModalidadeIdFromServer)) {
					setSets(holder, jogo);
				}
			}
		}

		return convertView;
	}

	/**
	 * Runs only when hasSet is true, mSetsText is non-empty and all three views exist. The set
	 * layout then replaces the penalty layout, and mSetsTextInvert is used when mJogoAdv1 is not
	 * the winner.
	 */
	private void setSets(ViewHolder holder, DisplayJogo jogo) {
		if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasSet
				&& !TextUtils.isEmpty(jogo.mJogoResultado.mSetsText) && holder.setTitle != null
				&& holder.mPenaltyLayout != null && holder.setLayout != null) {
			holder.setLayout.setVisibility(View.VISIBLE);
			holder.mPenaltyLayout.setVisibility(View.GONE);

			if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
				holder.setTitle.setText(jogo.mJogoResultado.mSetsText);
			} else {
				holder.setTitle.setText(jogo.mJogoResultado.mSetsTextInvert);
			}
		}
	}

	/**
	 * Example: mJogoAdv1 won 3 to 1, so the first column shows "3" and the second "1". If
	 * mJogoAdv2 won 3 to 1, the first column shows the loser's "1" and the second shows "3". An
	 * empty mPlacar hides both values.
	 */
	private void setPlacar(ViewHolder holder, DisplayJogo jogo) {
		if (holder.mFirstValue != null && holder.mSecondValue != null) {
			if (jogo.mJogoResultado != null && !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {
				if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
					holder.mFirstValue.setText(jogo.mJogoResultado.mUniVencedorPontos);
					holder.mSecondValue.setText(jogo.mJogoResultado.mUniPerdedorPontos);
				} else {
					holder.mFirstValue.setText(jogo.mJogoResultado.mUniPerdedorPontos);
					holder.mSecondValue.setText(jogo.mJogoResultado.mUniVencedorPontos);
				}
				holder.mFirstValue.setVisibility(View.VISIBLE);
				holder.mSecondValue.setVisibility(View.VISIBLE);
			} else {
				holder.mFirstValue.setVisibility(View.GONE);
				holder.mSecondValue.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs both penalty values and their layout. Without a penalty result, the layout becomes
	 * INVISIBLE, which still keeps its space in the row.
	 */
	private void setPenalty(ViewHolder holder, DisplayJogo jogo) {
		if (holder.mFirstPenaltyValue != null && holder.mSecondPenaltyValue != null
				&& holder.mPenaltyLayout != null) {
			if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasPenalty) {
				if (holder.mPenaltyTitle != null) {
					// Modality id "4" gets the 7m penalty title; every other modality gets the
					// generic title.
					String handId = "4";
					if (handId.equals(jogo.mModalidadeIdFromServer)) {
						holder.mPenaltyTitle.setText(R.string.jogo_penalti_title_7m);
					} else {
						holder.mPenaltyTitle.setText(R.string.jogo_penalti_title);
					}
				}

				if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
					holder.mFirstPenaltyValue.setText(jogo.mJogoResultado.mUniVencedorPenalty);
					holder.mSecondPenaltyValue.setText(jogo.mJogoResultado.mUniPerdedorPenalty);
				} else {
					holder.mFirstPenaltyValue.setText(jogo.mJogoResultado.mUniPerdedorPenalty);
					holder.mSecondPenaltyValue.setText(jogo.mJogoResultado.mUniVencedorPenalty);
				}

				holder.mPenaltyLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mPenaltyLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Only ANDAMENTO sets the live background; other statuses leave the background unchanged.
	 */
	private void setStatus(ViewHolder holder, DisplayJogo jogo) {
		if (holder.status != null) {
			holder.status.setText(jogo.mStatusText);
			
			if(jogo.mStatus == DisplayJogo.StatusJogo.ANDAMENTO)
			{
				holder.status.setBackgroundResource(R.drawable.game_time_live);
			}
		}
	}

	private void setTitles(ViewHolder holder, DisplayJogo jogo) {
		if (holder.modalidade != null && jogo.mModalidadeNome != null) {
			holder.modalidade.setText(jogo.mModalidadeNome);
		}

		setFase(holder, jogo);

		if (holder.divisao != null && !TextUtils.isEmpty(jogo.mDivisaoName)) {
			holder.divisao.setText(jogo.mDivisaoName);
		}

		if (holder.ginasio != null) {
			if (jogo.mGinasioNome != null) {
				// The gym name is upper-cased using the device's default locale. A missing name
				// shows the not-started string instead.
				holder.ginasio.setText(jogo.mGinasioNome.toUpperCase(Locale.getDefault()));
			} else {
				holder.ginasio.setText(R.string.jogo_status_not_started);
			}
		}
	}

	/**
	 * The phase shows only for a known modality without mHasTime. For unknown or team modalities,
	 * the phase is hidden, the first line gets another background, and division and modality get
	 * weight 1.5. That branch does no null checks, so the layout must contain all four views.
	 */
	private void setFase(ViewHolder holder, DisplayJogo jogo) {
		Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO).getModalidadeById(jogo.mModalidadeIdFromServer);
		if (mod != null && !mod.mHasTime) {
			if (holder.fase != null && !TextUtils.isEmpty(jogo.mFaseName)) {
				holder.fase.setText(jogo.mFaseName);
			}
		} else {
			holder.fase.setVisibility(View.GONE);
			holder.firstLine.setBackgroundResource(R.drawable.game_box_teste2);
			holder.divisao.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.5f));
			holder.modalidade.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.5f));
		}
	}

	/**
	 * Both opponents must be non-null. Logos are requested at 100 by 100 through
	 * KnApplication.loadBitmap.
	 */
	private void setUniversidades(ViewHolder holder, DisplayJogo jogo) {
		if (holder.firstTitle != null) {
			holder.firstTitle.setText(jogo.mJogoAdv1.mNome);
		}

		if (holder.firstImage != null) {
			KnApplication.loadBitmap(jogo.mJogoAdv1.mLogo, holder.firstImage, 100, 100, true);
		}

		if (holder.secondTitle != null) {
			holder.secondTitle.setText(jogo.mJogoAdv2.mNome);
		}

		if (holder.secondImage != null) {
			KnApplication.loadBitmap(jogo.mJogoAdv2.mLogo, holder.secondImage, 100, 100, true);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row. Any field may be null
	 * when the layout lacks that view.
	 */
	static class ViewHolder {
		TextView modalidade;
		TextView fase;
		TextView divisao;
		View firstLine;
		TextView ginasio;
		TextView status;

		ImageView firstImage;
		ImageView secondImage;

		TextView firstTitle;
		TextView secondTitle;

		TextView mFirstValue;
		TextView mSecondValue;

		TextView mFirstPenaltyValue;
		TextView mSecondPenaltyValue;
		View mPenaltyLayout;

		TextView setTitle;
		View setLayout;

		TextView mPenaltyTitle;
	}
}
