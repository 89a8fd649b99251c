/*
 * Supplies the four information pages and relays page changes. getItem builds an
 * InformacaoItemFragment whose type is the enum constant at the same position, and onPageSelected
 * forwards the selected index to the owning fragment, which updates its title and arrows.
 */
package com.solvavik.inter.activity.informacoes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;

public class InformacoesAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Must not exceed the number of InformacaoType constants; a position beyond them would get a
     * page with no type, which renders as FESTAS.
     */
    public static final int INFO_SIZE = 4;
    private static final String TAG = InformacoesAdapter.class.getSimpleName();
    private IPageSelected mCallback;

    public InformacoesAdapter(FragmentManager fm, InformacoesFragment fragment) {
        super(fm);
        // InformacoesFragment implements IPageSelected, so this check fails only for a null fragment,
        // which leaves callbacks off.
        if (fragment instanceof IPageSelected) {
            mCallback = fragment;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is yet stored for the position, so
        // each page is built once per fragment manager.
        Log.d(TAG, "Get item : " + position);
        InformacaoItemFragment fragment = new InformacaoItemFragment();

        if (position >= 0 && position < InformacaoItemFragment.InformacaoType.values().length) {
            fragment.setType(InformacaoItemFragment.InformacaoType.values()[position]);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return INFO_SIZE;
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
        if (mCallback != null) {
            mCallback.onPageSelected(position);
        }
    }
}
