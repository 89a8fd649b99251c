/*
 * Supplies one TabelaFragmentItem page per Fase to a ViewPager and forwards page selection to the
 * owning TabelaFragment through IPageSelected. updateContent refreshes pages already created by
 * finding each by tag and handing it its Fase again.
 */
package com.solvavik.inter.activity.tabela;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Fase;

import java.util.List;

public class TabelaPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager mFm;
    private List<Fase> mFases;
    private TabelaFragment mFragment;
    private IPageSelected mCallback;

    public TabelaPageAdapter(FragmentManager fm, List<Fase> fases, TabelaFragment fragment) {
        super(fm);
        mFm = fm;
        mFases = fases;
        mFragment = fragment;
        // instanceof also rejects a null fragment, leaving mCallback null so onPageSelected does
        // nothing.
        if (fragment instanceof IPageSelected) {
            mCallback = fragment;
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
        // A position outside mFases gives a page with no content.
        TabelaFragmentItem ti = new TabelaFragmentItem();
        if (position >= 0 && position < mFases.size()) {
            ti.updateContent(mFases.get(position));
        }
        return ti;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFases != null ? mFases.size() : 0;
    }

    // Same tag format FragmentPagerAdapter uses for the fragments it adds
    private String getFragmentTag(int currentItem) {
        return mFragment != null ? "android:switcher:" + mFragment.mPager.getId() + ":" + currentItem : "";
    }

    /**
     * FragmentPagerAdapter reuses fragments it has already added rather than calling getItem
     * again, so new data is pushed into them directly; pages not yet created get theirs from
     * getItem.
     */
    public void updateContent() {
        for (int i = 0; i < getCount(); i ++) {
            String tag = getFragmentTag(i);
            if (mFm != null) {
                TabelaFragmentItem f = (TabelaFragmentItem)mFm.findFragmentByTag(tag);
                if (f != null) {
                    f.updateContent(mFases.get(i));
                }
            }
        }
    }

}
