/*
 * Supplies one CalendarioFragmentItem per Dia to the calendar ViewPager. It forwards page
 * selection to the owning CalendarioFragment when that fragment implements IPageSelected. getItem
 * creates a page and hands it that day's games. updateContent refreshes pages that already exist
 * by finding them through the tag FragmentPagerAdapter assigned them.
 */
package com.solvavik.inter.activity.calendario;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Dia;

import java.util.List;

public class CalendarioPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private static final String TAG = CalendarioPageAdapter.class.getSimpleName();

	private CalendarioFragment mFragment;
	private List<Dia> mDays;
	private IPageSelected mCallback;
	private FragmentManager mFm;

	public CalendarioPageAdapter(FragmentManager fm, List<Dia> dias, CalendarioFragment fragment) {
		super(fm);

		mFm = fm;
		mDays = dias;
		mFragment = fragment;

		if (fragment instanceof IPageSelected) {
			mCallback = fragment;
		}
	}

	public void updateContent() {
		// Pages not yet created are skipped here; they get current data from getItem when first
		// built.
		for (int i = 0; i < getCount(); i++) {
			String tag = getFragmentTag(i);
			if (mFm != null) {
    			CalendarioFragmentItem itemFragment = (CalendarioFragmentItem) mFm.findFragmentByTag(tag);
    			if (itemFragment != null) {
    				itemFragment.updateContent(mDays.get(i).mJogos);
    			}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (mCallback != null) {
			mCallback.onPageSelected(position);
		}
	}

	@Override
    public Fragment getItem(int position) {
		Log.d(TAG, "Get item : "+position);
    	CalendarioFragmentItem itemFragment = null;
    	// Positions outside mDays yield null instead of a page.
    	if (position >= 0 && position < mDays.size()) {
    		itemFragment = CalendarioFragmentItem.createInstance();
    		itemFragment.setJogos(mDays.get(position).mJogos);
    	}

		return itemFragment;
    }

	@Override
	public int getCount() {
		return mDays != null ? mDays.size() : 0;
	}

	// Tag that FragmentPagerAdapter gives to the fragment at this position
	private String getFragmentTag(int position) {
		// The tag is built from the pager id and the position. Example: pager id 42 at position 3
		// gives "android:switcher:42:3".
		return mFragment != null ? "android:switcher:" + mFragment.mPager.getId() + ":" + position : "";
	}
}
