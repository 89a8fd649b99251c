package com.solvavik.inter.activity.jogo;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.DetailedJogo;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 
 * Fragment com o conteudo da segunda parte (lance a lance,
 * estatisticas e estatisticas por jogador)
 *
 */
public class JogoSecondFragment extends Fragment implements IPageSelected, View.OnClickListener {
	
	private static final String TAG = JogoSecondFragment.class.getSimpleName();
	
	private ViewPager mPager;
	private ImageView mLeft;
	private ImageView mRight;
	private TouchCompositeDelegate mDelegate;
	
	private DetailedJogo mJogo;
	private TextView mJogoStatusView;
	private CirclePageIndicator mCircleIndicator;
	private JogoDetailsAdapter mAdapter;
	
	
	public JogoSecondFragment() {
		
	}

	/**
	 * Call only after onCreateView. If the pager or root view is missing, buildViewPager and
	 * addTouchDelegate quietly skip their work. The status view is handed on to the adapter.
	 */
	public void loadData(final DetailedJogo jogo, final TextView statusView) {
		mJogo = jogo;
		mJogoStatusView = statusView;
		
		buildAdapter();
		buildViewPager();
		addTouchDelegate();
	}
	
	/**
	 * A View holds only one TouchDelegate, so both enlarged arrow areas go into one composite
	 * delegate. The left arrow's hit rect grows 160 px up, down and to the right. For example, a
	 * 0..48 by 0..48 rect becomes left 0, top -160, right 208, bottom 208; the right arrow's grows
	 * as much up, down and to the left.
	 */
	public void addTouchDelegate() {
		if(getView() != null) {
			mDelegate = new TouchCompositeDelegate(getView());
			
			Rect delegateAreaLeft = new Rect();
			
			if(mLeft != null && mRight != null) {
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
			}
			
			// The hit rects are in the parent's coordinates, so the delegate is installed on each
			// arrow's parent. If both arrows share a parent, the same composite is set twice.
			View parent = getView().findViewById(R.id.jogo_second_root);
			
			parent.post(new Runnable() {
			    public void run() {
			    	if(View.class.isInstance(mLeft.getParent())) {
			    		((View) mLeft.getParent()).setTouchDelegate(mDelegate);
			    	}
			    	if(View.class.isInstance(mRight.getParent())) {
			    		((View) mRight.getParent()).setTouchDelegate(mDelegate);
			    	}
			    }
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jogo_especifico_second_part, container, false);
		
		mPager = (ViewPager) view.findViewById(R.id.jogo_especifico_second_fragment_view_pager);
		// A limit of 2 keeps all three pages (0..2) alive, so moving between them never recreates
		// a page.
		mPager.setOffscreenPageLimit(2);
		mCircleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		
		mLeft = (ImageView) view.findViewById(R.id.arrow_left);
		mLeft.setOnClickListener(this);
		mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
		mRight.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Cria o adapter da viewpager
	 */
	private void buildAdapter() {
		// Needs an attached activity. getActivity() is used without a check.
		mAdapter = new JogoDetailsAdapter(getActivity().getSupportFragmentManager(), mJogo, this, mJogoStatusView);
	}
	
	/**
	 * Configura a viewpager
	 */
	private void buildViewPager() {
		if (mPager != null) {
			mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
			
			if(mAdapter != null) {
				mPager.setAdapter(mAdapter);
				
				if(mCircleIndicator != null) {
					// The adapter, which was given this fragment as its IPageSelected, is the
					// page-change listener rather than the fragment.
					mCircleIndicator.setOnPageChangeListener(mAdapter);
					mCircleIndicator.setViewPager(mPager);
					// Attaching the indicator does not report the starting page, so page 0 is
					// applied by hand to set the title and arrows.
					onPageSelected(0);
				}	
			}
		}
	}
	
	/**
	 * Title da top action bar
	 */
	private void setCurrentTitle(String title) {
		Log.d(TAG, "Set current title : " + title);
		// The title view belongs to the activity layout, not to this fragment. If it is absent,
		// the title is ignored.
		TextView titleView = (TextView) getActivity().findViewById(R.id.title);
		if(titleView != null) {
			titleView.setText(title);
		}
	}
	
	/*
	 * Gerencia as setas de passar para a pagina (pos-1 ou pos+1)
	 * 
	 * pos = 0: esconde seta esquerda
	 * pos = 2: esconde seta direita
	 * 0 <= pos < 2: exibe seta direita
	 * 0 < pos <= 2: exibe seta esquerda
	 */
	private void manageArrows(int position) {
		// Assumes exactly three pages. Positions outside 0..2 leave both arrows unchanged.
		if(position == 0 && mLeft != null) {
			mLeft.setVisibility(View.INVISIBLE);
		}
		if(position == 2 && mRight != null) {
			mRight.setVisibility(View.INVISIBLE);
		}
		if((position >= 0 && position < 2) && mRight != null) {
			mRight.setVisibility(View.VISIBLE);
		}
		if((position > 0 && position <= 2) && mLeft != null) {
			mLeft.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Listener da viewpager (IPageSelected)
	 * 
	 * Seta a titulo da top action bar de acordo com a tab 
	 * selecionada e gerencia os clicks das setas de trocar pagina
	 */
	@Override
	public void onPageSelected(int position) {
		Activity activity = getActivity();
		// When the fragment is detached, neither the title nor the arrows are updated.
		if(activity != null) {
			// Fallback title for any position other than 0, 1 or 2.
			String title = activity.getString(R.string.jogo_especifico);
			if(position == 0) {
				title = activity.getString(R.string.jogo_especifico_lance_a_lance);
			}
			else if(position == 1) {
				title = activity.getString(R.string.jogo_especifico_estatistica);
			}
			else if(position == 2) {
				title = activity.getString(R.string.jogo_especifico_estatistica_jogador);
			}
			
			setCurrentTitle(title);
			manageArrows(position);
		}
	}

	/*
	 * Click listener das setas de trocar pagina
	 */
	@Override
	public void onClick(View v) {
		if(mPager != null && mAdapter != null) {
			int currentPage = mPager.getCurrentItem();
			
			if(v.getId() == R.id.arrow_left) {
				Log.d(TAG, "onClick left");
				int pos = currentPage - 1;
				// Checked against the adapter count, so a click at either end does nothing even if
				// the arrow is still visible.
				if(pos >= 0 && pos < mAdapter.getCount()) {
					mPager.setCurrentItem(pos);
				}
			}
			else if(v.getId() == R.id.arrow_rigth) {
				Log.d(TAG, "onClick right");
				int pos = currentPage + 1;
				if(pos >= 0 && pos < mAdapter.getCount()) {
					mPager.setCurrentItem(pos);
				}
			}
		}
	}

}
