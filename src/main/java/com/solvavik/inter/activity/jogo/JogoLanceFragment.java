/*
 * Shows a game's play-by-play list, built from a DetailedJogo and status view handed in by
 * createInstance rather than fetched here. Once the activity exists, it turns both team names, the
 * game and the status view into ItemLanceALance items and shows them through JogoLanceAdapter.
 * When there is no game or no items, it shows a message instead. While the list scrolls, it asks
 * the JogoFragment tagged "jogo_tag" to allow pull-to-refresh only when the list is idle with its
 * first row visible, so the swipe and the list scroll do not fight.
 */
package com.solvavik.inter.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.models.Adversario;
import com.solvavik.inter.models.DetailedJogo;
import com.solvavik.inter.models.ItemLanceALance;
import com.solvavik.inter.utils.Utils;

import java.util.List;

public class JogoLanceFragment extends Fragment {
	private static final String TAG = JogoLanceFragment.class.getSimpleName();
	// This page's game and status view; JogoDetailsAdapter hands them on again to a page that it
	// attaches once more.
	DetailedJogo mJogo;
	private static final String SCREEN_NAME = "JogoLance";
	/**
	 * Passed on to ItemLanceALance.fromJogo together with the game.
	 */
	TextView mJogoStatusView;

	// List of lance items
	private List<ItemLanceALance> mLances = null;

	/**
	 * Both values live only in this instance's fields, not in an arguments Bundle, so a fragment
	 * the system recreates has mJogo null.
	 */
	public static JogoLanceFragment createInstance(DetailedJogo jogo, TextView statusView) {
		Log.d(TAG, "Creating instance..");
		
		JogoLanceFragment fragment = new JogoLanceFragment();
		fragment.mJogo = jogo;
		
		fragment.mJogoStatusView = statusView;
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.leaveIfRestoredWithout(this, savedInstanceState, mJogo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d(TAG, "onActivityCreated..");
		if (mJogo != null) {
			if (mJogo != null && mJogo.mTimes != null) {
				Adversario a1 = mJogo.mTimes.get(0);
				Adversario a2 = mJogo.mTimes.get(1);

				if (a1 != null && a2 != null) {
					// The names come from positions 0 and 1 of mTimes, matching the left and right
					// sides of the header.
					mLances = ItemLanceALance.fromJogo(a1.mNome, a2.mNome,
							mJogo, mJogoStatusView);

					// An empty list gets the same no-plays message as missing teams.
					if (mLances != null && mLances.size() > 0) {
						buildContent();
						hideLoadingView();
					} else {
						hideLoadingView();
						showEmptyView(R.string.estatistica_no_lances);
					}
				} else {
					hideLoadingView();
					showEmptyView(R.string.estatistica_no_lances);
				}
			} else {
				hideLoadingView();
				showEmptyView(R.string.estatistica_no_lances);
			}
		} else {
			hideLoadingView();
			// A null game means no data came at all, so the internet error text is used instead of
			// the no-plays text.
			showEmptyView(R.string.internet_error);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			// Track screen view
			KnApplication application = (KnApplication) activity
					.getApplication();
			application.sendScreenView(SCREEN_NAME);
		}

		// Let's get the resource view
		View view = inflater.inflate(R.layout.jogo_especifico_lance_a_lance,
				container, false);

		return view;
	}

	private void buildContent() {
		View view = getView();
		if (view != null) {
			final ListView listView = (ListView) view.findViewById(R.id.lance_a_lance_listview);

			JogoLanceAdapter adapter = new JogoLanceAdapter(getActivity()
					.getApplicationContext(), R.layout.jogo_lance_row, mLances);
			listView.setAdapter(adapter);
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// The header fragment is looked up by tag each time the scroll state changes;
					// if it is not found, the swipe is left as it is.
					JogoFragment fragment = (JogoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("jogo_tag");
					if (fragment != null) {
						// Pull-to-refresh only when the list is idle at its top
						if (listView.getFirstVisiblePosition() == 0 && scrollState == SCROLL_STATE_IDLE) {
							fragment.enableRefresh(true);
						} else {
							fragment.enableRefresh(false);
						}
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// Nothing to do here
				}
			});
		}
	}

	private void showEmptyView(int resId) {
		if (this.getActivity() != null) {
			// The empty view is searched in the activity rather than in this fragment's view;
			// after detach nothing is shown.
			TextView empty = (TextView) this.getActivity().findViewById(
					R.id.jogo_a_jogo_empty);
			if (empty != null) {
				empty.setText(resId);
				empty.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideLoadingView() {
		Activity activity = this.getActivity();
		if (activity != null) {
			View loading = activity.findViewById(R.id.jogo_a_jogo_loading);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	}

}
