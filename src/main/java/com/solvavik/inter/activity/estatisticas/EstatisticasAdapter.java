/*
 * Pages a list of EstatisticaUI items through a ViewPager, building one EstatisticasItemFragment
 * per item. It also acts as the page-change listener that forwards selection events to the owning
 * fragment. The list is stored by reference, so the pager always reads the caller's current list.
 */
package com.solvavik.inter.activity.estatisticas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.EstatisticaUI;

import java.util.List;

public class EstatisticasAdapter extends
                                 FragmentPagerAdapter implements
                                                      ViewPager.OnPageChangeListener {
    private static final String TAG = EstatisticasAdapter.class.getSimpleName();

    private List<EstatisticaUI> mEstatisticas;
    private IPageSelected mCallback;

    public EstatisticasAdapter(FragmentManager fm, List<EstatisticaUI> estatisticas, EstatisticasFragment fragment) {
        super(fm);
        // A null fragment fails instanceof, which leaves mCallback null, so selection events are
        // dropped.
        if (fragment instanceof IPageSelected) {
            mCallback = fragment;
        }
        mEstatisticas = estatisticas;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);
        EstatisticasItemFragment f = null;
        EstatisticaUI estatistica = null;
        if (position >= 0 && position < mEstatisticas.size()) {
            estatistica = mEstatisticas.get(position);
            f = EstatisticasItemFragment.createInstance();
            f.setEstatistica(estatistica);
        }
        return f;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (mEstatisticas == null) ? 0 : mEstatisticas.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged" + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "onPageScrolled" + position);
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection is forwarded; the two scroll callbacks above just log.
        if (mCallback != null) {
            mCallback.onPageSelected(position);
        }
    }
}
