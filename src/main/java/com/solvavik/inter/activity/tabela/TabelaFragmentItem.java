/*
 * Shows the games of one phase in a list, and opens a game when it and both opponents can be
 * clicked. The adapter is built over mJogos, so updateContent only has to clear and refill that
 * list and then notify the adapter. When the first game's level is "1", the phase is treated as
 * the final and a champion banner is shown.
 */
package com.solvavik.inter.activity.tabela;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Fase;
import com.solvavik.inter.models.Universidade;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabelaFragmentItem extends Fragment implements AdapterView.OnItemClickListener{
	
	private static final String TAG = TabelaFragmentItem.class.getSimpleName();
	private ListView mList;
	List<DisplayJogo> mJogos = new ArrayList<DisplayJogo>();
	private TabelaItemAdapter mAdapter;
	
	public static TabelaFragmentItem createInstance(){
		Log.d(TAG, "Creating fragment...");
		TabelaFragmentItem fragment = new TabelaFragmentItem();
		return fragment;
	}
	
	/**
	 * The banner is made visible for any final. The winner is only filled in once the first game
	 * is FINALIZADO with a score and a winner id.
	 */
	private void showCampeao(View view){
		
		if(view!=null){
			View campeao = view.findViewById(R.id.campeao_layout);
			if(campeao!=null){
				campeao.setVisibility(View.VISIBLE);
				
				DisplayJogo jogo;
				
				if(mJogos!=null && !mJogos.isEmpty()){
					jogo = mJogos.get(0);	// CHAMPION.
					if(	jogo!=null 
							&& jogo.mJogoResultado !=null
							&& !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)
							&& jogo.mStatus == DisplayJogo.StatusJogo.FINALIZADO
							&& !TextUtils.isEmpty(jogo.mJogoResultado.mUniVencedorId)){		// JOGO FINALIZADO
						Universidade uni = UniversidadeHelper.getInstance().getUniversidadeEvntId(jogo.mJogoResultado.mUniVencedorId);
						setVencedora(campeao, uni);
					}
				}
			}
		}
	}

	/**
	 * The winner is looked up from the winner id. When no university is found, only the image is
	 * set, to the "jogo_no_icon" picture, and the title stays unchanged.
	 */
	private void setVencedora(View campeao, Universidade uni) {
		
		if(uni!=null){
			TextView titleIndicador = (TextView) campeao.findViewById(R.id.campeao_title_indicator);
			if(titleIndicador!=null){
				titleIndicador.setVisibility(View.VISIBLE);
			}
			
			TextView title = (TextView) campeao.findViewById(R.id.campeao_universidade_title);
			if(title!=null){
				title.setText(uni.mNome.toUpperCase(Locale.getDefault()));
			}
			
			ImageView image = (ImageView) campeao.findViewById(R.id.campeao_image);
			if(image!=null){
				KnApplication.loadBitmap(uni.mLogoName, image, 300,300, false);
			}
		}else{
			ImageView image = (ImageView) campeao.findViewById(R.id.campeao_image);
			if(image!=null){
				KnApplication.loadBitmap("jogo_no_icon", image, 300,300, false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tabela_item_jogo, container, false);
		mList = (ListView) v.findViewById(R.id.tabela_item_jogo_list);
		
		
		// The adapter holds the same mJogos instance that updateContent refills, so games added
		// before or after this point both appear.
		mAdapter = new TabelaItemAdapter(getActivity().getApplicationContext(), mJogos);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(TabelaFragmentItem.this);
		
		if(isFinal()){
			showCampeao(v);
		}
		
		return v;
	}
	
	private boolean isFinal(){
		return ( (mJogos!=null && !mJogos.isEmpty()) && mJogos.get(0).mNivel.equals("1"));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mAdapter!=null){
			DisplayJogo jogo = (DisplayJogo) mAdapter.getItem(position);
			
			// A game opens only when it and both opponents are non-null and clickable. Its id goes
			// to JogoActivity under "jogo_id".
			if(jogo != null 
					&& jogo.isClickable()
					&& jogo.mJogoAdv1!=null 
					&& jogo.mJogoAdv1.isClickable()
					&& jogo.mJogoAdv2!=null
					&& jogo.mJogoAdv2.isClickable()){
				Bundle args = new Bundle();
				args.putSerializable("jogo_id", jogo.mJogoId);
				JogoActivity.startActivity(getActivity(), args);
			}
		}
	}

	/**
	 * A null phase is ignored. If the view does not exist yet, getView returns null and
	 * showCampeao does nothing, and onCreateView shows the banner later.
	 */
	public void updateContent(Fase fase) {
		
		if(fase != null && mJogos != null){
			mJogos.clear();
			mJogos.addAll(fase.mJogos);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
			// The final's champion shows in a view that is already there too.
			if(isFinal()){
				showCampeao(getView());
			}
		}
	}
}
