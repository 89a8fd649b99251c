/*
 * Shows one day's games in a list. The pager adapter creates this fragment with createInstance and
 * passes it the day's games through setJogos before the fragment is attached. onCreateView finds
 * the ListView, and onActivityCreated wraps mJogos in a CalendarioJogoAdapter. updateContent later
 * swaps the list contents in place and notifies the adapter, so the adapter keeps working on the
 * same mJogos object. A tapped row opens either the bracket table or the single game screen.
 */
package com.solvavik.inter.activity.calendario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Modalidade;

import java.util.ArrayList;
import java.util.List;

public class CalendarioFragmentItem extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = CalendarioFragmentItem.class.getSimpleName();
	
	private CalendarioJogoAdapter mAdapter;
	
	private ListView mList;
	private List<DisplayJogo> mJogos;

	public static CalendarioFragmentItem createInstance() {
		Log.d(TAG, "Creating instance..");
		CalendarioFragmentItem fragment = new CalendarioFragmentItem();
		
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mJogos must already be set here. The adapter holds this same list object, which is why
		// updateContent mutates mJogos rather than reassigning it.
		mAdapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row_divisoes, mJogos, false);
		if (mList != null) {
			try {
				mList.setAdapter(mAdapter);
				mList.setOnItemClickListener(this);
			} catch (Exception e) {
				// If wiring the list fails, the screen falls back to the games list and closes the
				// current activity.
				JogosActivity.startActivity(getActivity(), null);
				getActivity().finish();
			}
		}
		
		super.onActivityCreated(savedInstanceState);
	}

    public void setJogos(List<DisplayJogo> list) {
    	// A copy: updateContent clears mJogos before adding the Dia's list, which may be this one.
    	mJogos = new ArrayList<DisplayJogo>(list);
	}

	public void updateContent(List<DisplayJogo> list) {
    	// Nothing happens while mJogos is null, for example in a fragment recreated by the
    	// framework rather than built through getItem and setJogos.
    	if (mJogos != null) {
    		mJogos.clear();
    		mJogos.addAll(list);
    		if (mAdapter != null) {
    			mAdapter.notifyDataSetChanged();
    		}
    		if (mList != null) {
				mList.smoothScrollToPosition(0);
			}
    	}
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.calendario_item_fragment, container, false);
		mList = (ListView) v.findViewById(R.id.calendario_list);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mAdapter != null) {
			DisplayJogo jogo = mAdapter.getItem(position);
			// Games with mHasTime go to the bracket, but only when their modality has
			// mHasChaveamento. The shared helpers are first set to that sex, division and modality
			// so TabelaActivity opens on this game.
			if (jogo.mHasTime) {
				Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO).getModalidadeById(jogo.mModalidadeIdFromServer);
				if (mod != null && mod.mHasChaveamento) {
					SexoHelper.getInstance().setSelectedById(mod.mSexo.mId);
					DivisaoHelper.getInstance().setSelectedById(jogo.mDivisaoId);
					ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).setModalidadeSelectedById(mod.mId);
					TabelaActivity.startActivity(getActivity(), null);
					getActivity().finish();
				}
			} else {
				// Other games open their details only when the game and both opponents report
				// isClickable; the game id is passed under the "jogo_id" key.
				if (jogo != null && jogo.isClickable() && jogo.mJogoAdv1 != null && jogo.mJogoAdv1.isClickable() && jogo.mJogoAdv2 != null && jogo.mJogoAdv2.isClickable()) {
					Bundle args = new Bundle();
					args.putSerializable("jogo_id", jogo.mJogoId);
					JogoActivity.startActivity(getActivity(), args);
				}
			}
		}
	}
}
