/*
 * Shows one division's ranking as table rows. The adapter hands it a list through
 * setUniversidades, which sorts that list by classification. Once the activity exists,
 * onActivityCreated inflates one row per entry into the table and hides the loading view. The list
 * is kept only in a field, not in arguments or saved state, so onCreate passes that field and the
 * saved state to Utils.leaveIfRestoredWithout.
 */
package com.solvavik.inter.activity.pontuacao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.models.PontuacaoDivisao;
import com.solvavik.inter.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DivisaoFragment extends Fragment {

	private static final String SCREEN_NAME = "Divisao";
	private static final String TAG = DivisaoFragment.class.getSimpleName();
	private List<PontuacaoDivisao> mUniversidades;
	
	/**
	 * No arguments are set. Data arrives only through setUniversidades, which must run before
	 * onActivityCreated for any rows to appear.
	 */
	public static DivisaoFragment createInstance() {
		Log.d(TAG, "Creating instance..");
		
		DivisaoFragment fragment = new DivisaoFragment();	
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.leaveIfRestoredWithout(this, savedInstanceState, mUniversidades);
	}

	/**
	 * The screen view is reported only while an activity is attached and not finishing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
		}
		
		View view = inflater.inflate(R.layout.pontuacao_divisao_fragment, container, false);
				
		return view;
	}
	
	/**
	 * Appends rows without clearing the table, so a second call on the same view would repeat
	 * them. Each row is inflated with a null root, so addView supplies its layout params. A row is
	 * skipped unless its title, percentage, points, penalty and total views are all found.
	 */
	@SuppressLint("InflateParams") 
	private void buildTabela() {
		View view = getView();
		if (view != null && mUniversidades != null) {
			TableLayout tableLayout = (TableLayout) view.findViewById(R.id.pontuacao_table);		
			if (tableLayout != null) {			
				LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
				for (PontuacaoDivisao pontuacao : mUniversidades) {
					TableRow tRow = (TableRow) inflator.inflate(R.layout.table_row, null);
					TextView tTitle = (TextView) tRow.findViewById(R.id.pnt_classificacao_txt);
					TextView tPosicao = (TextView) tRow.findViewById(R.id.pnt_posicao_txt);
					TextView tPer = (TextView) tRow.findViewById(R.id.pnt_percentage_txt);
					TextView tPontos = (TextView) tRow.findViewById(R.id.pnt_pts_txt);
					TextView tPen = (TextView) tRow.findViewById(R.id.pnt_pen_txt);
					TextView tTotal = (TextView) tRow.findViewById(R.id.pnt_total_txt);
					
					if (tTitle != null && tPer != null && tPontos != null && tPen != null && tTotal != null) {
						tPosicao.setText(pontuacao.mClassificacao);
						tTitle.setText(pontuacao.mTitle);
						tPer.setText(pontuacao.mPercentage);
						tPontos.setText(pontuacao.mPontos);
						tPen.setText(pontuacao.mPen);
						tTotal.setText(pontuacao.mTotal);
						
						tableLayout.addView(tRow);
					}
				}
			}
		}
	}
	
	/**
	 * Looks the loading view up in the activity rather than in this fragment's view, since the id
	 * pontuacao_loading is also the one PontuacaoFragment hides. A missing activity or view is
	 * ignored.
	 */
	private void setLoadingView(int visibility) {
		Activity activity = getActivity();
		if (activity != null) {
			View view = activity.findViewById(R.id.pontuacao_loading);		
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	/**
	 * The table is built here because getView returns the inflated view only after onCreateView.
	 * Every page hides the same loading view once its rows are added.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		buildTabela();
		setLoadingView(View.GONE);
        super.onActivityCreated(savedInstanceState);    
    }
	

	/**
	 * Keeps the caller's list by reference and sorts it in place, so the list the adapter built is
	 * reordered too.
	 */
	public void setUniversidades(List<PontuacaoDivisao> universidades) {
		mUniversidades = universidades;		
		if (mUniversidades != null) {
			// Orders by classification; entries without a numeric one go last
			class PontuacaoComparator implements Comparator<PontuacaoDivisao> {

				@Override
				public int compare(PontuacaoDivisao t1, PontuacaoDivisao t2) {
					// Any parse failure, including a null classification, falls back to MAX_VALUE.
					// Two such entries compare equal, and because Collections.sort is stable they
					// keep their incoming order.
					int c1 = Integer.MAX_VALUE;
					try{
						c1 = Integer.valueOf(t1.mClassificacao);
					} catch (Exception e) {					
					}
					int c2 = Integer.MAX_VALUE;
					try{
						c2 = Integer.valueOf(t2.mClassificacao);
					} catch (Exception e) {					
					}
					// Compares instead of subtracting. For c1 = -5 and c2 = MAX_VALUE, c1 - c2
					// would overflow to a positive number and put -5 last.
					return c1 < c2 ? -1 : (c1 == c2 ? 0 : 1);			
				}			
			}			
			Collections.sort(mUniversidades, new PontuacaoComparator());
			Log.d(TAG, "Pontuacao size : " + mUniversidades.size());
		}
	}
}
