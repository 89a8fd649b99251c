package com.solvavik.inter.activity.jogo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.DetailedJogo;

/**
 * Pages the three game tabs and drives the parent JogoFragment's refresh: any scroll turns it off,
 * and it comes back on only when page 0 is selected or the pager settles on it.
 */
public class JogoDetailsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

  /**
   * Must equal the number of positions handled in getItem.
   */
  public static final int NUMBER_OF_FRAGMENTS = 3;

  private static final String TAG = JogoDetailsAdapter.class.getSimpleName();

  private FragmentManager mFm;

  private IPageSelected mCallback;

  private DetailedJogo mJogo;

  private TextView mJogoStatusView;

  public JogoDetailsAdapter(FragmentManager fm, DetailedJogo jogo, IPageSelected callback, TextView statusView) {
    super(fm);
    mFm = fm;
    mCallback = callback;
    mJogo = jogo;
    mJogoStatusView = statusView;
  }

  /**
   * Pages the manager still holds from an earlier adapter are attached again without getItem, and
   * built again: each gets this adapter's game here.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object page = super.instantiateItem(container, position);
    if (page instanceof JogoLanceFragment) {
      ((JogoLanceFragment) page).mJogo = mJogo;
      ((JogoLanceFragment) page).mJogoStatusView = mJogoStatusView;
    } else if (page instanceof JogoEstatisticaFragment) {
      ((JogoEstatisticaFragment) page).mJogo = mJogo;
    } else if (page instanceof JogoEstatisticaJogadorFragment) {
      ((JogoEstatisticaJogadorFragment) page).mJogo = mJogo;
    }
    return page;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    Log.d(TAG, "onPageScrollStateChanged" + state);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Runs on every scroll frame, so refresh stays off for the whole swipe, including the frames
    // that settle the pager after onPageSelected, and comes back when it rests on page 0.
    Log.d(TAG, "onPageScrolled" + position);
    if (mFm != null) {
      // Relies on JogoActivity committing a JogoFragment under this tag. Any other fragment under
      // the tag would fail the cast.
      JogoFragment frag = (JogoFragment) mFm.findFragmentByTag(JogoActivity.JOGO_TAG);
      if (frag != null) {
        frag.enableRefresh(position == 0 && positionOffset == 0);
      }
    }
  }

  @Override
  public void onPageSelected(int position) {
    if (mCallback != null) {
      mCallback.onPageSelected(position);
    }
    if (mFm != null) {
      JogoFragment frag = (JogoFragment) mFm.findFragmentByTag(JogoActivity.JOGO_TAG);
      if (frag != null) {
        frag.enableRefresh(position == 0);
      }
    }
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = null;
    // Positions outside 0..2 return null, so getCount must stay at 3.
    if (position == 0) {
      fragment = JogoLanceFragment.createInstance(mJogo, mJogoStatusView);
    } else if (position == 1) {
      fragment = JogoEstatisticaFragment.createInstance(mJogo);
    } else if (position == 2) {
      fragment = JogoEstatisticaJogadorFragment.createInstance(mJogo);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return NUMBER_OF_FRAGMENTS;
  }
}
