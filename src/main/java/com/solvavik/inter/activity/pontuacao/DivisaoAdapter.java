/*
 * Pages one DivisaoFragment per division, where each page gets only the score entries whose
 * mDivisao equals that division's mId. Page selections reach the owning fragment's IPageSelected
 * callback, while scroll events are only logged.
 */
package com.solvavik.inter.activity.pontuacao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Divisao;
import com.solvavik.inter.models.PontuacaoDivisao;

import java.util.ArrayList;
import java.util.List;

public class DivisaoAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

	private static final String TAG = DivisaoAdapter.class.getSimpleName();
	
	private List<Divisao> mDivisoes;
	/**
	 * Holds every entry for all divisions. Each page filters this list afresh when the pager asks
	 * for it.
	 */
	private List<PontuacaoDivisao> mUniversidades;
	/**
	 * Stays null when the given fragment is not an IPageSelected. Selections are then dropped.
	 */
	private IPageSelected mCallback;
	
	public DivisaoAdapter(FragmentManager fm, List<Divisao> divisoes, List<PontuacaoDivisao> universidades, PontuacaoFragment pontuacaoFragment) {
		super(fm);
		if (pontuacaoFragment instanceof IPageSelected) {
			mCallback = pontuacaoFragment;
		}
		mUniversidades = universidades;
		mDivisoes = divisoes;
	}
	

	/**
	 * Builds a new filtered list on each call. For example, with divisions [A, B], pos 1 keeps
	 * only the entries whose mDivisao equals B's mId. A pos at or past the division count gives a
	 * fragment with no list set.
	 */
	@Override
	public Fragment getItem(int pos) {
		Log.d(TAG, "Get item : " + pos);	
		DivisaoFragment fragment = DivisaoFragment.createInstance();
		if (mDivisoes != null && pos < mDivisoes.size()) {
			List<PontuacaoDivisao> dUniversidades = new ArrayList<PontuacaoDivisao>();
			for (int i = 0; i < mUniversidades.size(); i++) {
				if (mUniversidades.get(i).mDivisao.equals(mDivisoes.get(pos).mId)) {
					dUniversidades.add(mUniversidades.get(i));
				}
			}
			
			fragment.setUniversidades(dUniversidades);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mDivisoes != null ? mDivisoes.size() : 0;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d(TAG, "onPageScrollStateChanged" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d(TAG, "onPageScrolled" + position );		
	}

	/**
	 * Only selections are forwarded. The fragment uses them to update the title and the arrows.
	 */
	@Override
	public void onPageSelected(int position) {
		if (mCallback != null) {
			mCallback.onPageSelected(position);
		}		
	}
}
