/*
 * Shows a list of games loaded from a fixed URL by the LoaderFragment base. populateView receives
 * the JSON array and passes a non-empty one to JogosTask. That task calls back jogosReady with
 * DisplayJogo items, which are bound to the list through CalendarioJogoAdapter. Pull-to-refresh
 * calls forceLoad, and populateView then resets the refresh state. Tapping a row opens the game
 * screen only when the row and both of its opponents are clickable.
 */
package com.solvavik.inter.activity.jogos;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioJogoAdapter;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.interfaces.IAoVivo;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.tasks.JogosTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JogosFragment extends LoaderFragment implements AdapterView.OnItemClickListener, IAoVivo {
	
	private static final String TAG = JogosFragment.class.getSimpleName();
	private static final String SCREEN_NAME = "Jogos";
	
	private ListView mList;
	private List<DisplayJogo> mJogos = new ArrayList<DisplayJogo>();
	private CalendarioJogoAdapter mAdapter;
	
	private SwipeRefreshLayout mSwipeView;
	private View mRefreshLoad;
	
	/**
	 * Stores the request URL under "URL_KEY" and gives the base class the ordinal of the JOGOS
	 * loader id.
	 */
	public static JogosFragment createInstance() {
		Bundle extras = new Bundle();
		String urlString = "http://sportsapp.example/index.php?r=site/resultados&eventoID=2&status=iniciado&json_=true";
		extras.putString("URL_KEY", urlString);
		
		JogosFragment f = new JogosFragment();
		f.setArguments(extras, KnConstants.LoaderIds.JOGOS.ordinal());
		
		return f;
	}
	
	public JogosFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		// The screen view is reported only while the activity is alive and not finishing.
		if ((activity != null) && !activity.isFinishing()) {
			// Notifica o screen view
			KnApplication application = (KnApplication) activity.getApplication();
			application.sendScreenView(SCREEN_NAME);
		}
		
		View view = inflater.inflate(R.layout.jogos_fragment, container, false);
		mList = (ListView) view.findViewById(R.id.jogos_list);
		mList.setOnItemClickListener(this);
		
		TextView activityTitle = (TextView) view.findViewById(R.id.activity_title);
		if(activityTitle != null) {
			activityTitle.setText(R.string.jogos_ao_vivo);
		}
		
		//SwipeRefreshLayout
		mRefreshLoad = view.findViewById(R.id.refresh_load);
		
		mSwipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		// All four spinner colours are transparent, so the built-in spinner stays invisible and
		// the mRefreshLoad view serves as the progress indicator instead.
		final int transparent = getResources().getColor(android.R.color.transparent);
		mSwipeView.setColorSchemeColors(transparent, transparent, transparent, transparent);
		mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d(TAG, "onRefresh");
				
				if(mRefreshLoad != null) {
					mRefreshLoad.setVisibility(View.VISIBLE);
				}
				if(mSwipeView != null) {
					mSwipeView.setRefreshing(true);
					// Swiping is disabled while a load runs, so a second pull cannot start another
					// load. populateView enables it again.
					mSwipeView.setEnabled(false);
				}
				
				forceLoad();
			}
		});
		
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Pull-to-refresh is allowed only when the first row is visible, the list is idle
				// and no refresh is running. Otherwise a downward scroll in the middle of the list
				// would start a reload.
				if ((mList.getFirstVisiblePosition() == 0) &&
					!mSwipeView.isRefreshing() && (scrollState == SCROLL_STATE_IDLE)) {
					mSwipeView.setEnabled(true);
					
				} else {
					mSwipeView.setEnabled(false);
				}				
			}
			
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
		});
		
		return view;
	}
	
	/**
	 * The view is looked up through the activity, so nothing happens before the fragment is
	 * attached or when the id is absent.
	 */
	private void showEmptyView(int id) {
		if(getActivity() != null) {
			TextView empty = (TextView) getActivity().findViewById(R.id.jogos_empty);
			if(empty != null) {
				empty.setText(id);
				empty.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void hideLoadingView() {
		Activity activity = getActivity();
		if(activity != null) {
			View layout = activity.findViewById(R.id.jogos_loading);
			if(layout != null) {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Each call replaces the list and builds a new adapter. The loading view is hidden even when
	 * the fragment is detached.
	 */
	private void buildAdapter(List<DisplayJogo> jogos) {
		if(getActivity() != null) {
			mJogos = jogos;
			
			if(mList != null) {
				mAdapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row_divisoes, mJogos, true);
				mList.setAdapter(mAdapter);
				mList.setVisibility(View.VISIBLE);
			}
			
		}
		
		hideLoadingView();
	}
	
	/**
	 * The parsed games arrive later through jogosReady, because this fragment is passed as the
	 * callback.
	 */
	private void buildJogos(JSONArray response) {
		JogosTask jogoTask = new JogosTask(response, this, false);
		jogoTask.execute();
	}

	/**
	 * A null or empty response shows the empty message. The swipe state is reset in every case,
	 * even while a non-empty response is still being turned into games.
	 */
	@Override
	protected void populateView(JSONArray response) {
		if(response != null) {
			if(response.length() > 0)
				buildJogos(response);
			else {
				hideLoadingView();
				showEmptyView(R.string.jogos_empty);
			}
		}
		else {
			hideLoadingView();
			
			showEmptyView(R.string.jogos_empty);
		}
		
		
		if(mSwipeView != null) {
			mSwipeView.setRefreshing(false);
			mSwipeView.setEnabled(true);
		}
		
		if(mRefreshLoad != null)
			mRefreshLoad.setVisibility(View.GONE);
			
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mAdapter != null) {
			DisplayJogo jogo = (DisplayJogo) mAdapter.getItem(position);
			
			// The click is ignored unless the item and both opponents exist and are clickable. The
			// target screen receives mJogoId under "jogo_id".
			if(jogo != null && jogo.isClickable()) {
				if(jogo.mJogoAdv1 != null && jogo.mJogoAdv1.isClickable()) {
					if(jogo.mJogoAdv2 != null && jogo.mJogoAdv2.isClickable()) {
						Bundle args = new Bundle();
						args.putSerializable("jogo_id", jogo.mJogoId);
						
						JogoActivity.startActivity(getActivity(), args);
					}
				}
			}
		}
	}

	@Override
	public void jogosReady(List<DisplayJogo> jogos) {
		// The task may finish after the fragment has been removed. This guard keeps its result
		// from touching views that are no longer there.
		if(isAdded() && !isDetached()) {
			Log.d(TAG, "jogos ready!");
			
			// An empty or null result shows the same message as an empty JSON response.
			if(jogos != null && !jogos.isEmpty()) {
				Log.d(TAG, "jogos not empty : " + jogos.size());
				
				buildAdapter(jogos);
			}
			else {
				Log.d(TAG, "jogos empty!");
				
				showEmptyView(R.string.jogos_empty);
				hideLoadingView();
			}
		}
		
	}
	
}
