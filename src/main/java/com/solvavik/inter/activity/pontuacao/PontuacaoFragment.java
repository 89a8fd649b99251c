/*
 * Loads the scoring JSON through LoaderFragment, whose populateView hands over the array. The
 * entries are parsed, distinct divisions are collected in mDivisoes, and a DivisaoAdapter fills
 * the pager with one page per division. Page selections update the activity title and hide or show
 * the side arrows, and arrow clicks move the pager one page. A null or empty response hides the
 * loading view and shows a message instead. onCreateView must run before populateView, because
 * building the pager uses the pager, indicator and arrows found there.
 */
package com.solvavik.inter.activity.pontuacao;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.Divisao;
import com.solvavik.inter.models.PontuacaoDivisao;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PontuacaoFragment extends LoaderFragment implements IPageSelected, View.OnClickListener {
	
	private static final String SCREEN_NAME = "Pontuacao";

	private static final String TAG = PontuacaoFragment.class.getSimpleName();
	private CirclePageIndicator mCircleIndicator;
	private List<Divisao> mDivisoes = new ArrayList<Divisao>();
	private ImageView mLeft;
	public ViewPager mPager;
	private ImageView mRight;
	private DivisaoAdapter mDivisoesAdapter;
	private TouchCompositeDelegate mDelegate;
	
	/**
	 * The URL and the PONTUACAO loader id go to the two-argument setArguments, which the loader
	 * base class reads.
	 */
	public static PontuacaoFragment createInstance() {
		Log.d(TAG, "Creating instance..");
		
		Bundle bundle = new Bundle();	
		String url = "http://placar.example/index.php?r=evento/getUniversidades&id=2";
		bundle.putString("URL_KEY", url);
		
		PontuacaoFragment fragment = new PontuacaoFragment();
		fragment.setArguments(bundle, KnConstants.LoaderIds.PONTUACAO.ordinal());	
		return fragment;
	}
	
	
	/**
	 * Malformed objects are logged and skipped. Divisions are kept in first-seen order, which is
	 * also page order: entries in divisions 2, 1, 2 give pages [2, 1]. mDivisoes is a field, so a
	 * second response appends to the divisions from the first. The adapter is created only when at
	 * least one division exists and an activity is attached.
	 */
	private void buildDivisoes(JSONArray response) {
		
		List<PontuacaoDivisao> universidades = new ArrayList<PontuacaoDivisao>();
		
		for (int i = 0; i < response.length(); i++) {
			PontuacaoDivisao uni = null;
			try {
				uni = PontuacaoDivisao.fromJson(response.getJSONObject(i));
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
			if (uni != null) {
				universidades.add(uni);
			}
		}
		
		for (int i = 0; i < universidades.size(); i++) {
			Divisao div = new Divisao();
			div.mId = universidades.get(i).mDivisao;
			div.mNome = DivisaoHelper.getInstance().getDivisao(div.mId).mNome;

			if (div != null && !mDivisoes.contains(div)) {				
				// This loop decides uniqueness by mId, whatever Divisao.equals compares.
				boolean achou = false;
				for (int j = 0; j < mDivisoes.size(); j++) {
					if (mDivisoes.get(j).mId.equals(div.mId)) {
						achou = true;
					}
				}
				
				if (!achou) {
					mDivisoes.add(div);
				}
			}
		}
		
		if (mDivisoes != null && !mDivisoes.isEmpty() && getActivity() != null) {
			mDivisoesAdapter = new DivisaoAdapter(getChildFragmentManager(), mDivisoes, universidades, this);
		}
	}

	/**
	 * Does nothing with one or no division. For example, with 3 divisions: pos 0 hides left and
	 * shows right, pos 1 shows both, and pos 2 hides right and shows left.
	 */
	private void manageArrows(int pos) {		
		if (mDivisoes.size() > 1) {
			if (pos == 0) {
				if (mLeft != null) {
					mLeft.setVisibility(View.INVISIBLE);
				}
			}

			if (pos == mDivisoes.size() - 1) {
				if (mRight != null) {
					mRight.setVisibility(View.INVISIBLE);
				}
			}

			if (pos >= 0 && pos < mDivisoes.size() - 1) {
				if (mRight != null) {
					mRight.setVisibility(View.VISIBLE);
				}
			}

			if (pos > 0 && pos <= mDivisoes.size() - 1) {
				if (mLeft != null) {
					mLeft.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	// Enlarges the touch areas of the arrows
	public void addTouchDelegate() {
		// Each hit rect grows 160 px up and down but only inward on its side. A left arrow rect
		// (0,100,40,140) becomes (0,-60,200,300). Both rects are read when this method runs, in
		// the parent's coordinates.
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
	    // Like the left area, the right area grows from the arrow's own hit rect, towards the pages.
	    delegateAreaRight.top -= 160;
	    delegateAreaRight.bottom += 160;
	    delegateAreaRight.left -= 160;
	    delegateAreaRight.right += 0;

	    TouchDelegate expandedAreaRight = new TouchDelegate(delegateAreaRight, mRight);	 
	    
	    mDelegate.addDelegate(expandedAreaLeft);
	    mDelegate.addDelegate(expandedAreaRight);
	    
	    final View parent = getView().findViewById(R.id.pontuacao_root);
	    // The composite delegate is installed on each arrow's parent from a posted runnable. It
	    // therefore runs on the UI thread after the current message, not inside this call.
	    parent.post(new Runnable() {

			@Override
			public void run() {				
				if (View.class.isInstance(mLeft.getParent())) {
					((View) mLeft.getParent()).setTouchDelegate(mDelegate);
				}
				
				if (View.class.isInstance(mRight.getParent())) {
					((View) mRight.getParent()).setTouchDelegate(mDelegate);
				}
			}
	    	
	    });	    
	}	
	
	/**
	 * The touch delegates are added even when no adapter was built.
	 */
	private void buildViewPager() {
		if (mPager != null) {
			mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
			if (mDivisoesAdapter != null) {
				mPager.setAdapter(mDivisoesAdapter);
				if (mCircleIndicator != null) {
					// The adapter is registered on the indicator, not on the pager, which is
					// attached just after.
					mCircleIndicator.setOnPageChangeListener(mDivisoesAdapter);
					mCircleIndicator.setViewPager(mPager);
					// Called by hand so that the title and arrows start in the first page's state
					// before any swipe.
					onPageSelected(0);
				}
			}
			
			addTouchDelegate();
		}
	}
	
	private void setCurrentTitle(String title) {
		TextView titleView = (TextView) getActivity().findViewById(R.id.title);
		if (titleView != null) {
			titleView.setText(title);
		}		
	}
	
	private void hideLoadingView() {		
		Activity activity = getActivity();
		if (activity != null) {
			View view = activity.findViewById(R.id.pontuacao_loading);		
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null response shows the connection error text, and an empty array shows the no-scores
	 * text. Only a non-empty array builds pages.
	 */
	@Override
	protected void populateView(JSONArray response) {		
		Log.d(TAG, "populate view");
		if (response != null) {
			if (response.length() > 0) {
				buildDivisoes(response);		
				buildViewPager();			
			} else {
				hideLoadingView();
				showEmptyView(R.string.pontuacao_empty);			
			}
		} else {
			hideLoadingView();
			showEmptyView(R.string.internet_error);
		}
	}

	/**
	 * Also resets the title to the generic divisions title, since no page will set one.
	 */
	private void showEmptyView(int id) {	
		if (getActivity() != null) {
			TextView empty = (TextView) getActivity().findViewById(R.id.pontuacao_empty);
			if (empty != null) {
				empty.setText(id);
				empty.setVisibility(View.VISIBLE);
			}
			
			setCurrentTitle(getString(R.string.pontuacao_divisoes_title));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
		}
		
		View view = inflater.inflate(R.layout.pontuacao_fragment, container, false);
		
		mPager = (ViewPager) view.findViewById(R.id.pontuacao_view_pager);
		// Keeps up to three pages on each side alive, so with four divisions or fewer every
		// created page stays in memory.
		mPager.setOffscreenPageLimit(3);
					
		mCircleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
				
		mLeft = (ImageView) view.findViewById(R.id.arrow_left);
		mLeft.setOnClickListener(this);
		mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
		mRight.setOnClickListener(this);
		
		return view;
	}
		
	
	@Override
	public void onPageSelected(int position) {
		// Out-of-range positions, such as those reported before divisions are loaded, are ignored.
		if (mDivisoes != null && position >= 0 && position < mDivisoes.size()) {
			setCurrentTitle(mDivisoes.get(position).mNome);		
			manageArrows(position);
		}
	}

	/**
	 * Moves one page from the current item. Clicks past either end, such as left on page 0 giving
	 * -1, are ignored, as are all clicks before an adapter exists.
	 */
	@Override
	public void onClick(View v) {		
		if (mPager != null && mDivisoesAdapter != null) {
			int pos = mPager.getCurrentItem();			
			if (v.getId() == R.id.arrow_left) {
				Log.d(TAG, "onClick left");
				pos -= 1;
				if (pos >= 0 && pos < mDivisoesAdapter.getCount()) {
					mPager.setCurrentItem(pos);
				}
			} else if (v.getId() == R.id.arrow_rigth) {
				Log.d(TAG, "onClick right");
				pos += 1;
				if (pos >= 0 && pos < mDivisoesAdapter.getCount()) {
					mPager.setCurrentItem(pos);
				}
			}
		}
	}
	
}
