/*
 * Base fragment that downloads a JSON array through LoaderAsync and passes the result to the
 * subclass's populateView. The loader id and URL travel in one bundle, which comes from the
 * constructor, from setArguments or from saved state. onActivityCreated restarts the loader with
 * that bundle, onStop stops it and onDestroy abandons it. The hasLoaded flag lets one result
 * through per load cycle.
 */
package com.solvavik.inter.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import org.json.JSONArray;

public abstract class LoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<JSONArray> {

	private Bundle mBundle;

	protected Loader<JSONArray> mLoader;

    private boolean hasLoaded = false;

	public LoaderFragment() {
	}
	
	/**
	 * The bundle is copied before the id is added, so the caller's bundle is left unchanged. This
	 * constructor does not set the fragment's arguments.
	 */
	public LoaderFragment(Bundle bundle, int loaderId) {
		super();
        Log.w("Jordan", "Created!");
		mBundle = new Bundle(bundle);
		mBundle.putInt("LOADER_ID_KEY", loaderId);
	}
	
	/**
	 * The id is written into the caller's own bundle, and that same bundle then becomes both the
	 * arguments and mBundle.
	 */
	public void setArguments(Bundle args, int loaderId) {
		args.putInt("LOADER_ID_KEY", loaderId);
		setArguments(args);
	}

    @Override
    public void onResume() {
        Log.w("Jordan", "OnResume!");
        super.onResume();
    }

    @Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		mBundle = args;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        Log.w("Jordan", "Created 2!");
		// Without a bundle from the constructor or setArguments, this falls back to the saved
		// state. With neither, no loader is started.
		if (mBundle == null) {
			mBundle = savedInstanceState;
		}

		if (mBundle != null) {
            Log.w("Jordan", "ID : "+mBundle.getInt("LOADER_ID_KEY"));
			// restartLoader drops any loader under this id and builds a new one, so every activity
			// creation starts a fresh download, whose result fills this view, even a view created
			// again. A missing id reads as 0.
			hasLoaded = false;
			this.getLoaderManager().restartLoader(mBundle.getInt("LOADER_ID_KEY"), mBundle, this);
		}
	}

    @Override
    public Loader<JSONArray> onCreateLoader(int id, Bundle args) {
        Log.w("Jordan", "Created 3!");
        // The bundle passed to restartLoader arrives here as args, and LoaderAsync reads its URL
        // from it. The loader is kept so onStop, onDestroy and forceLoad can reach it.
        mLoader = new LoaderAsync(this.getActivity(), args);

        return mLoader;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mBundle != null) {
			// The id and URL entries are merged into the saved state so that onActivityCreated can
			// read them when mBundle is null.
			outState.putAll(mBundle);
		}
	}

    @Override
    public void onLoadFinished(Loader<JSONArray> loader, JSONArray response) {
        // Only the first result reaches populateView, until forceLoad, onDestroy or a restart in
        // onActivityCreated clears hasLoaded.
        if (!hasLoaded) {
            hasLoaded = true;
            populateView(response);
        }
    }

    protected abstract void populateView(JSONArray response);

    @Override
    public void onStop() {
        Log.w("Jordan", "onStop!");
        if (this.mLoader != null) {
            this.mLoader.stopLoading();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.w("Jordan", "Created 4!");
        hasLoaded = false;
        if (this.mLoader != null && this.mLoader.isStarted()) {
            this.mLoader.abandon();
        }
        super.onDestroy();
    }

    /**
     * Nothing happens until onCreateLoader has created a loader.
     */
    public void forceLoad() {
        if (mLoader != null) {
            hasLoaded = false;
            mLoader.forceLoad();
        }

    }

    @Override
    public void onLoaderReset(Loader<JSONArray> arg0) {
        Log.w("Jordan", "Created 5!");
    }
}
