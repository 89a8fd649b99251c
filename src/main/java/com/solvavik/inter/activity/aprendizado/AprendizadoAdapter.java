/*
 * Feeds the pager one AprendizadoItemFragment per drawable ID, in list order. It also listens for
 * page changes and forwards the selected position to an IPageSelected callback; scroll events are
 * only logged.
 */
package com.solvavik.inter.activity.aprendizado;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;

import java.util.List;

public class AprendizadoAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener {

    /**
     * Kept as the caller's own list, not a copy, so later changes to that list show up here.
     */
    private final List<Integer> mIds;

    private IPageSelected mCallback;

    private static final String TAG = AprendizadoAdapter.class.getSimpleName();

    public AprendizadoAdapter(final FragmentManager fm,
            final List<Integer> list, final IPageSelected callback) {
        super(fm);
        mIds = list;
        mCallback = callback;
    }

    @Override
    public Fragment getItem(final int position) {
        Log.d(TAG, "Get item : " + position);
        AprendizadoItemFragment aprendizadoItemFragment = null;
        // Outside 0..size-1 the method returns null instead of throwing.
        if (position >= 0 && position < mIds.size()) {
            aprendizadoItemFragment = AprendizadoItemFragment.createInstance();
            aprendizadoItemFragment.setResId(mIds.get(position));
        }

        return aprendizadoItemFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return mIds != null ? mIds.size() : 0;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        Log.d(TAG, "onPageScrollStateChanged" + state);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        Log.d(TAG, "onPageScrolled" + position);
    }

    @Override
    public void onPageSelected(final int position) {
        Log.d(TAG, "onPageSelected" + position);
        // The callback is optional; with none, selection changes are only logged.
        if (mCallback != null) {
            mCallback.onPageSelected(position);
        }
    }

}
