/*
 * Shows the results table as one swipeable page per phase, with three selectors above it for
 * division, sex and modality. Changing a selector through TabelaDialogFragment calls
 * modalidadeSelected, which saves the choices, builds a new query URL from the helper singletons
 * and starts a TabelaTask with that URL. Loaded rows go through populateView into a second
 * TabelaTask. Phases come back through fasesReady, which fills mFases, rebuilds the pager adapter
 * and refreshes the arrows. mFases is the one list that the title, arrow and click logic all read
 * from.
 */
package com.solvavik.inter.activity.tabela;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.interfaces.IFasesTabela;
import com.solvavik.inter.interfaces.IModalidadeSelected;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.Fase;
import com.solvavik.inter.models.Modalidade;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.tasks.TabelaTask;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The third TabelaPageAdapter argument is this fragment, which is the IPageSelected receiver for
 * page changes.
 */
public class TabelaFragment extends LoaderFragment implements IPageSelected, View.OnClickListener, IModalidadeSelected, IFasesTabela {
	
	private static final String TAG = TabelaFragment.class.getSimpleName();
   private static final String SCREEN_NAME = "Tabela";
	public ViewPager mPager;
	private CirclePageIndicator mCircleIndicator;
	private List<Fase> mFases = new ArrayList<Fase>();
	private TabelaPageAdapter mFasesAdapter;	
	private ImageView mRight;
	private ImageView mLeft;
	private TextView mModalidadeValue;
	private TextView mDivisaoValue;
	private TextView mTitle;
	private TouchCompositeDelegate mDelegate;
	private TextView mSexoValue;
	
	/**
	 * The URL is built from the current selections. It is passed with the TABELA loader id through
	 * LoaderFragment's two-argument setArguments.
	 */
	public static TabelaFragment createInstance(){
		Log.d(TAG, "Creating instance..");
		TabelaFragment fragment = new TabelaFragment();
		Bundle args = new Bundle();
		args.putString("URL_KEY", buildUrl());		
		fragment.setArguments(args, KnConstants.LoaderIds.TABELA.ordinal());
		return fragment;
	}	
	
	/**
	 * Fills three placeholders in a JSON query template and URL-encodes the result as UTF-8. With
	 * no modality selected the id is "-1". The sex and division ids are read from their helpers
	 * without a null check.
	 */
	private static String buildUrl() {
		
		Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
		String id = "-1";
		if(mod!=null){
			id = mod.mModalidadeId;
		}
		
		String sql = "{\"sql\":\"select E.ID from evento_modalidade as E where E.modalidadeID = :id  AND E.sexoID = :id2 AND E.eventoID = 2 AND E.divisaoID = :id3\",\"dados\":{\"id\":\"{ID}\", \"id2\":\"{ID2}\", \"id3\":\"{ID3}\"}}"
				.replace("{ID}", id)
				.replace("{ID2}", SexoHelper.getInstance().getSelectedSexo().mId)
				.replace("{ID3}", DivisaoHelper.getInstance().getSelectedDivisaoId());
		
		String encodedString = null;
		try {
			encodedString = URLEncoder.encode(sql, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG, "Builded URL : " + sql);
		
		return "http://api.example/?r=site/sql&json=" + encodedString;
	}

	/**
	 * Replaces the phase list and builds a new adapter over it. It does nothing when the fragment
	 * is detached or fases is null, so the old pages stay.
	 */
	private void buildFases(List<Fase> fases){
		if(getActivity()==null || fases==null){
			return;
		}
		
		Log.d(TAG, "buildFases : " + fases.size());
		
		if(getActivity()!=null && mFases!=null){
			mFases = fases;
			mFasesAdapter = new TabelaPageAdapter(getChildFragmentManager(), mFases, this);			
		}
	}
	
	/**
	 * Used both to show the network error and to hide it. In both cases it resets the title and
	 * hides the arrows and indicator, so they stay hidden while a reload runs.
	 */
	private void setEmptyView(int visibility){
		if(getActivity()!=null){
			TextView empty = (TextView) getActivity().findViewById(R.id.tabela_empty);
			
			if(empty!=null){
				empty.setText(R.string.internet_error);
				empty.setVisibility(visibility);
			}
			setCurrentTitle(getActivity().getString(R.string.tabela_title));
			setArrowsAndIndicator(View.INVISIBLE);
		}
	}
	
	/**
	 * Same as setEmptyView, but with the text for an empty result.
	 */
	private void setNoGamesView(int visibility){
		if(getActivity()!=null){
			TextView empty = (TextView) getActivity().findViewById(R.id.tabela_empty);
			if(empty!=null){
				empty.setText(R.string.calendario_empty);
				empty.setVisibility(visibility);
			}
			setCurrentTitle(getActivity().getString(R.string.tabela_title));
			setArrowsAndIndicator(View.INVISIBLE);
		}
	}
	
	private void setLoadingView(int visibility){
		View view = getView();
		if(view!=null){
			View loading = view.findViewById(R.id.tabela_loading);
			if(loading!=null){
				loading.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * After setting the adapter, the indicator takes the adapter as its page listener. Title and
	 * arrows for page 0 are set directly here.
	 */
	private void buildViewPager(){
		if(mPager!=null){
			mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
			if(mFasesAdapter!=null){
				mPager.setAdapter(mFasesAdapter);
				mPager.getAdapter().notifyDataSetChanged();
				mFasesAdapter.updateContent();
				if(mCircleIndicator!=null){
					mCircleIndicator.setOnPageChangeListener(mFasesAdapter);
					mCircleIndicator.setViewPager(mPager);
				}
			} 
			
			onPageSelected(0);// set fist title
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The screen view is only reported while the activity is alive and not finishing.
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
		}
		
		View view = inflater.inflate(R.layout.tabela_fragment, container, false);
		mPager = (ViewPager) view.findViewById(R.id.tabela_view_pager);
		
		// Keeps up to three pages on each side of the current one alive, so nearby phases are not
		// recreated when swiping.
		mPager.setOffscreenPageLimit(3);
		
		mCircleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		
		mLeft = (ImageView) view.findViewById(R.id.arrow_left);
		mLeft.setOnClickListener(this);
		mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
		mRight.setOnClickListener(this);	
		
		setupTitles(view);
		
		setupClicks(view);
		
		mTitle = (TextView) view.findViewById(R.id.title);
		return view;
	}
	
	/**
	 * Each selector shows its value upper-cased in the default locale and wrapped in parentheses,
	 * for example "(FUTSAL)". With no modality it shows the sem_modalidade text.
	 */
	private void setupTitles(View view) {
		if(view!=null){
			mSexoValue = (TextView) view.findViewById(R.id.second_selector_value);
			if(mSexoValue!=null){
				mSexoValue.setText("("+SexoHelper.getInstance().getSelectedSexo().mNomeExibicao.toUpperCase(Locale.getDefault())+")");
			}
			
			mModalidadeValue = (TextView) view.findViewById(R.id.third_selector_value);
			if(mModalidadeValue!=null){
				Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
				if(mod==null){
					mModalidadeValue.setText("("+getActivity().getResources().getString(R.string.sem_modalidade)+")");
				}else{
					mModalidadeValue.setText("("+mod.mNome.toUpperCase(Locale.getDefault())+")");
				}
			}
			
			mDivisaoValue = (TextView) view.findViewById(R.id.first_selector_value);
			if(mDivisaoValue!=null){
				mDivisaoValue.setText("("+DivisaoHelper.getInstance().getSelectedDivisaoName().toUpperCase(Locale.getDefault())+")");
			}
		}
	}

	/**
	 * The modality selector is greyed to half alpha and disabled while no modality is selected,
	 * and restored otherwise.
	 */
	private void setButtons(View view) {
		
		View selectorModalidade = view.findViewById(R.id.third_selector);
		if(selectorModalidade!=null){
			Modalidade mod =  ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
			if(mod == null){
				selectorModalidade.setEnabled(false);	
				selectorModalidade.setAlpha(0.5f);
			}else{
				selectorModalidade.setEnabled(true);
				selectorModalidade.setAlpha(1.0f);
			}
		}
	
	}
	
	private void setupClicks(View view) {
		if(view!=null){
			
			View sexoView = view.findViewById(R.id.second_selector);
			if(sexoView!=null){
				sexoView.setOnClickListener(this);
			}
			
			View modalidadeView = view.findViewById(R.id.third_selector);
			if(modalidadeView!=null){
				modalidadeView.setOnClickListener(this);
			}
			
			View divisaoView = view.findViewById(R.id.first_selector);
			if(divisaoView!=null){
				divisaoView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		
		// Ignores positions outside mFases. With 2 phases, position 2 returns without touching the
		// title or arrows.
		if(mFases==null || position < 0 || position >= mFases.size()){
			return;
		}
		
		setCurrentTitle(mFases.get(position).mName);
		manageArrows(position);
	}
	
	/**
	 * Worked example with 3 phases. Position 0 hides left and shows right, position 1 shows both,
	 * and position 2 shows left and hides right.
	 */
	private void manageArrows(int position){
		
		// With one phase there is no other page to go to.
		if(mFases.size() <= 1){	
			if(mLeft!=null){
				mLeft.setVisibility(View.INVISIBLE);
			}
			if(mRight!=null){
				mRight.setVisibility(View.INVISIBLE);
			}
			return;
		}
		
		// first position
		if(position==0){
			if(mLeft!=null){
				mLeft.setVisibility(View.INVISIBLE);
			}
		}
		
		// last position
		int lastPosition = mFases.size()-1;
		if(position == lastPosition){
			
			if(mRight!=null){
				mRight.setVisibility(View.INVISIBLE);
			}
		}
		
		if(position >= 0 && position < lastPosition){
			if(mRight!=null){
				mRight.setVisibility(View.VISIBLE);
			}
		}
		
		if(position > 0 && position <= lastPosition){
			if(mLeft!=null){
				mLeft.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * An empty or null phase name falls back to the literal "Fases".
	 */
	private void setCurrentTitle(String text){
		if(mTitle!=null){
			if(TextUtils.isEmpty(text)){
				mTitle.setText("Fases");
			}else{
				mTitle.setText(text);
			}
		}
	}
	
	/**
	 * Widens the tap areas of both arrows by 160 px up and down, and by 160 px inward, toward the
	 * page. The hit rects are read when this runs, so the arrows must already be laid out. Each
	 * call replaces mDelegate with a new composite.
	 */
	public void addTouchDelegate(){
		mDelegate = new TouchCompositeDelegate(getView());
		
		Rect delegateAreaLeft = new Rect();
		mLeft.getHitRect(delegateAreaLeft);
		delegateAreaLeft.top -= 160;
		delegateAreaLeft.bottom += 160;
		delegateAreaLeft.left += 0;
		delegateAreaLeft.right += 160;
		
		TouchDelegate expandedAreaLeft = new TouchDelegate(delegateAreaLeft, mLeft);
		
		Rect delegateAreaRight = new Rect();
		mRight.getHitRect(delegateAreaRight);
		delegateAreaRight.top -= 160;
		delegateAreaRight.bottom += 160;
		delegateAreaRight.left -= 160;
		delegateAreaRight.right += 0;
		TouchDelegate expandedAreaRight = new TouchDelegate(delegateAreaRight, mRight);
		
		mDelegate.addDelegate(expandedAreaLeft);
		mDelegate.addDelegate(expandedAreaRight);
		
		View parent = getView().findViewById(R.id.tabela_root);
		// Setting the delegate is posted to the root view's queue, so it runs on the UI thread
		// after the current work.
		parent.post( new Runnable() {
			
			@Override
			public void run() {
				if(View.class.isInstance(mLeft.getParent()))
					((View) mLeft.getParent()).setTouchDelegate(mDelegate);
				if(View.class.isInstance(mRight.getParent()))
					((View) mRight.getParent()).setTouchDelegate(mDelegate);
			}
		});
	}
	
	/**
	 * The fragment-manager lookup by tag keeps a second tap from opening a second dialog while one
	 * is showing.
	 */
	private void showDialog(TabelaActivity.TabelaSetupType type){
		FragmentActivity activity = getActivity();
		if(activity!=null){
			TabelaDialogFragment fragment = new TabelaDialogFragment();
			fragment.setFilter(ModalidadeHelper.PageSelector.TABELA);
			fragment.setType(type);
			fragment.addListener(this);
			
			if(activity.getSupportFragmentManager().findFragmentByTag(TabelaDialogFragment.class.getSimpleName())==null){
				fragment.show(activity.getSupportFragmentManager(), TabelaDialogFragment.class.getSimpleName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Steps the pager by one page and ignores steps past either end. On page 0, a left tap
		// gives -1, which fails the check, so nothing moves.
		if(v.getId() == R.id.arrow_left){			
			if(mPager!=null && mFasesAdapter!=null){
				int currentPage = mPager.getCurrentItem();
				if(--currentPage >= 0 && currentPage < mFasesAdapter.getCount()){
					mPager.setCurrentItem(currentPage);
				}
			}
			return;
		}	
		
		if(v.getId() == R.id.arrow_rigth){
			if(mPager!=null && mFasesAdapter!=null){
				int currentPage = mPager.getCurrentItem();
				if(++currentPage >= 0 && currentPage < mFasesAdapter.getCount()){
					mPager.setCurrentItem(currentPage);
				}
			}
			return;
		}
		
		if(v.getId() == R.id.second_selector){
			showDialog(TabelaActivity.TabelaSetupType.SEXO);
			return;
		}
		
		if(v.getId() == R.id.third_selector){
			showDialog(TabelaActivity.TabelaSetupType.MODALIDADE);
			return;
		}
		
		if(v.getId() == R.id.first_selector){
			showDialog(TabelaActivity.TabelaSetupType.DIVISAO);
		}
	}
	
	/**
	 * Runs after any selector dialog choice. The labels and saved settings are refreshed before
	 * the reload starts from the new URL.
	 */
	@Override
	public void modalidadeSelected(TabelaActivity.TabelaSetupType type, int position) {
		setupTitles(getView());
		saveSettingValues();
		setButtons(getView());
		buildTaskLoadingData(buildUrl());
	}

	/**
	 * Saves the division, sex and modality choices so they survive a restart. It also marks setup
	 * as done. The modality is only saved when one is selected.
	 */
	private void saveSettingValues()
	{
		Activity activity = getActivity();
		if (activity != null) {
			Settings.setSetupDone(activity.getApplicationContext(), true);
			Settings.setSelectedDivisao(activity, DivisaoHelper.getInstance().getSelectedPosition());
			Settings.setSelectedSexoPosition(activity.getApplicationContext(), SexoHelper.getInstance().getSelectedPosition());
			
			Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected(); 
			if(mod!=null){
				Settings.setSelectedModalidade(getActivity().getApplicationContext(), mod.mId);
			}
		}
	}
	
	/**
	 * The false flag and the non-null response mark this task as one that parses rows that are
	 * already loaded.
	 */
	private void buildTask(JSONArray response){
		TabelaTask task = new TabelaTask(response, this, false);
		task.execute();
	}
	
	/**
	 * Hides the error, shows the spinner, then starts a task that fetches the URL itself, marked
	 * by the true flag and null response.
	 */
	private void buildTaskLoadingData(String url) {
		setEmptyView(View.GONE);
		setLoadingView(View.VISIBLE);
		
		TabelaTask task = new TabelaTask(null, this, true);
		task.execute(url);
	}
	/**
	 * There are three outcomes. A null response shows the network error, an empty array shows the
	 * no-games text, and a non-empty array is parsed into phases.
	 */
	@Override
	protected void populateView(JSONArray response) {		
		if (response != null) {
			Log.d(TAG, "Response : " + response.toString());
			if (response.length() > 0) {
				buildTask(response);
			} else {
				setLoadingView(View.GONE);
				setNoGamesView(View.VISIBLE);
			}
		} else {
			setLoadingView(View.GONE);
			setEmptyView(View.VISIBLE);
		}
	}
	
	private void setArrowsAndIndicator(int visibility){
		if(mLeft!=null){
			mLeft.setVisibility(visibility);
		}
		
		if(mRight!=null){
			mRight.setVisibility(visibility);
		}
		
		if(mCircleIndicator!=null){
			mCircleIndicator.setVisibility(visibility);
		}
	}

	/**
	 * Results may arrive after the fragment has left its activity, so they are dropped when it is
	 * no longer added. A null or empty list shows the no-games text.
	 */
	@Override
	public void fasesReady(List<Fase> fases) {
		
		if(!isAdded() || isDetached()){
			return;
		}
		
		if(fases != null && !fases.isEmpty()){
			setArrowsAndIndicator(View.VISIBLE);
			buildFases(fases);
			buildViewPager();
			addTouchDelegate();
			setLoadingView(View.GONE);
		}else{
			setLoadingView(View.GONE);
			setNoGamesView(View.VISIBLE);
		}
	}
}
