/*
 * Supplies one SetupFragmentItem per pager position, mapping the position onto a universidade by
 * modulo, and listens to the pager's scroll to size and fade the pages. mItems tracks the pages
 * that are instantiated: instantiateItem() fills it, destroyItem() empties it, and
 * onPageScrolled() restyles exactly those pages. mCurrentPage starts at
 * SetupFragmentOffline.mFirstPage and is updated by onPageSelected(). It decides both which new
 * item starts full size and which universidade getCurrentUniversidade() reports.
 */
package com.solvavik.inter.activity.setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.solvavik.inter.R;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Universidade;

import java.util.ArrayList;

/**
 * The setup carousel: the universidades repeated SetupFragmentOffline.LOOP_COUNT times, so the
 * pager starts in the middle (SetupFragmentOffline.mFirstPage) and seems to loop both ways. The
 * centred page is full size and opaque, its neighbours smaller and faded, and the pages in between
 * follow the scroll.
 */
public class SetupPagerAdapter extends FragmentStatePagerAdapter 
					implements ViewPager.OnPageChangeListener
{
	//---------------------------------------------------------------------------------------------------
	// CLASS ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	private static final float BIG_SCALE 	= 1.0f;
	/**
	 * Scale and alpha of a page one page or more away from the scroll position; the BIG_ values
	 * belong to the page exactly at it.
	 */
	private static final float SMALL_SCALE 	= 0.7f;
	private static final float BIG_ALPHA 	= 1.0f;
	private static final float SMALL_ALPHA 	= 0.5f;
	
	//---------------------------------------------------------------------------------------------------
	// ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	private Fragment 						mFragment;
	/**
	 * Never null, because the constructor substitutes an empty list.
	 */
	private ArrayList<Universidade> 		mUniversidades;
	private IPageSelected 					mListener;
	/**
	 * The live pages, keyed by pager position rather than by universidade index.
	 */
	private SparseArray<SetupFragmentItem> 	mItems 			= new SparseArray<SetupFragmentItem>();
	private int 							mCurrentPage;
	
	//---------------------------------------------------------------------------------------------------
	// CLASS CREATION
	//---------------------------------------------------------------------------------------------------
	
	public SetupPagerAdapter(Fragment fragment, FragmentManager fm,
			ArrayList<Universidade> universidades, IPageSelected listener) {
		super(fm);
		mFragment 		= fragment;
		mUniversidades 	= universidades != null ? universidades : new ArrayList<Universidade>();
		mListener 		= listener;
		mCurrentPage 	= SetupFragmentOffline.mFirstPage;
	}
	
	//---------------------------------------------------------------------------------------------------
	// PUBLIC methods
	//---------------------------------------------------------------------------------------------------
	
	/**
	 * @return the universidade of the centred page, or null when there is none.
	 */
	public Universidade getCurrentUniversidade() {
		int index = toIndex(mCurrentPage);
		return index >= 0 ? mUniversidades.get(index) : null;
	}
	
	//---------------------------------------------------------------------------------------------------
	// PRIVATE methods
	//---------------------------------------------------------------------------------------------------
	
	/** Index in the universidades of a pager position, -1 when the list is empty. */
	private int toIndex(int position) {
		// With 5 universidades, pager position 12 maps to index 12 % 5 = 2.
		int size = mUniversidades.size();
		return size > 0 ? position % size : -1;
	}
	
	private void setPage(int position, float scale, float alpha) {
		// Pages that are not instantiated are skipped. The values go to the item and, when its
		// view exists, straight onto the root layout so the change shows at once.
		SetupFragmentItem item = mItems.get(position);
		if (item != null) {
			item.setScale(scale);
			item.setAlpha(alpha);
			View view = item.getView();
			if (view != null) {
				SetupFragmentLayout root = (SetupFragmentLayout) view.findViewById(R.id.root);
				if (root != null) {
					root.setScaleBoth(scale);
					root.setAlpha(alpha);
				}
			}
		}
	}
	
	//---------------------------------------------------------------------------------------------------
	// ADAPTER
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public int getCount() {
		return mUniversidades.size() * SetupFragmentOffline.LOOP_COUNT;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Builds a fresh item each time; FragmentStatePagerAdapter calls this only when it has no
		// fragment for the position.
		SetupFragmentItem item = (SetupFragmentItem) SetupFragmentItem.newInstance(mFragment.getActivity());
		item.setUniversidade(mUniversidades.get(toIndex(position)));
		// Only the centred page starts big and opaque; the others start at the small values, which
		// onPageScrolled() gives any page a full page away.
		if (position == mCurrentPage) {
			item.setScale(BIG_SCALE);
			item.setAlpha(BIG_ALPHA);
		} else {
			item.setScale(SMALL_SCALE);
			item.setAlpha(SMALL_ALPHA);
		}
		return item;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns the existing fragment when the position already has one, so putting it in
		// mItems again only replaces the same entry.
		Object item = super.instantiateItem(container, position);
		if (item instanceof SetupFragmentItem) {
			mItems.put(position, (SetupFragmentItem) item);
		}
		return item;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before the fragment goes, so a scroll never styles a page that no longer exists.
		mItems.remove(position);
		super.destroyItem(container, position, object);
	}
	
	//---------------------------------------------------------------------------------------------------
	// PAGE CHANGE LISTENER
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Each page shrinks and fades with its distance from the scroll position, up to one page
		float current = position + positionOffset;
		// For example, at position 4 with offset 0.25 the scroll is at 4.25. Page 4 is 0.25 away
		// and gets scale 1 - 0.3 * 0.25 = 0.925 and alpha 0.875. Page 5 is 0.75 away and gets
		// 0.775 and 0.625. Page 3 is 1.25 away, clamped to 1, and gets 0.7 and 0.5.
		for (int i = 0; i < mItems.size(); i++) {
			int page = mItems.keyAt(i);
			float distance = Math.min(Math.abs(page - current), 1f);
			setPage(page,
					BIG_SCALE - (BIG_SCALE - SMALL_SCALE) * distance,
					BIG_ALPHA - (BIG_ALPHA - SMALL_ALPHA) * distance);
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		// Keeps the pager position but hands the listener the universidade index: with 5
		// universidades, position 7 gives 2.
		mCurrentPage = position;
		if (mListener != null) {
			mListener.onPageSelected(toIndex(position));
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
