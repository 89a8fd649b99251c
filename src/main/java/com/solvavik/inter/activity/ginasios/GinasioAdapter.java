/*
 * Feeds a ViewPager with one GinasioItemFragment for each list entry and passes page selection on
 * to the owning GinasioFragment. The list is kept by reference, so later changes to it show up in
 * getCount and getItem. The adapter is also the page-change listener: scroll events are only
 * logged, and onPageSelected forwards the index through the IPageSelected callback set in the
 * constructor.
 */
package com.solvavik.inter.activity.ginasios;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Ginasio;

import java.util.List;

/**
 * Pages one {@link GinasioItemFragment} for every instance of {@link Ginasio}
 */
public class GinasioAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    
    private final static String TAG = GinasioAdapter.class.getSimpleName();    
    private IPageSelected mCallback;
    private List<Ginasio> mGinasios;
    
    public GinasioAdapter(FragmentManager fm, List<Ginasio> ginasios, GinasioFragment fragment) {
        super(fm);
        // GinasioFragment implements IPageSelected, so any non-null fragment becomes the callback.
        // A null fragment leaves mCallback null, and selections are then dropped.
        if(fragment instanceof IPageSelected)
            mCallback = fragment;
        
        mGinasios = ginasios;
    }
    
    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);
        
        GinasioItemFragment ginasioItemFragment = null;
        // Positions out of range return null instead of throwing, but mGinasios must be non-null
        // here, unlike in getCount. The entry's mLocalidade becomes the geocode address, and
        // setGinasio attaches the model itself.
        if(position >= 0 && position < mGinasios.size()) {
            String address = mGinasios.get(position).mLocalidade;
            ginasioItemFragment = GinasioItemFragment.createInstance(address);
            ginasioItemFragment.setGinasio(mGinasios.get(position));
        }
        
        return ginasioItemFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        int count = 0;
        if(mGinasios != null)
            count = mGinasios.size();
        return count;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged" + state);
        
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "onPageScrolled" + page);
        
    }

    @Override
    public void onPageSelected(int page) {
        if(mCallback != null)
            mCallback.onPageSelected(page);
    }

}
