/*
 * Base fragment that loads a single JSON object through LoaderAsyncObject and delivers it to the
 * subclass's populateView. One bundle carries both the loader id and the URL; it is saved with the
 * instance state and used in onActivityCreated to restart the loader. onStop stops the loader,
 * onDestroy abandons it if started, and forceLoad starts a new cycle.
 */
package com.solvavik.inter.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import org.json.JSONObject;

public abstract class LoaderFragmentObject extends Fragment implements
        LoaderManager.LoaderCallbacks<JSONObject> {

    private Bundle mBundle;

    protected Loader<JSONObject> mLoader;

    private boolean hasLoaded = false;

    public LoaderFragmentObject() {
    }

    /**
     * Works on a copy of the bundle with the loader id added, leaving the original untouched. The
     * fragment's arguments stay unset.
     */
    public LoaderFragmentObject(Bundle bundle, int loaderId) {
        super();
        Log.w("Jordan", "Created!");
        mBundle = new Bundle(bundle);
        mBundle.putInt("LOADER_ID_KEY", loaderId);
    }

    /**
     * Unlike the constructor, this mutates the bundle it is given by adding the id, then stores it
     * as the arguments.
     */
    public void setArguments(Bundle args, int loaderId) {
        args.putInt("LOADER_ID_KEY", loaderId);
        setArguments(args);
    }

    @Override
    public void onResume() {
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

        // Saved state holds the same entries that onSaveInstanceState copied from mBundle, so a
        // recreated fragment can still find its id and URL.
        if (mBundle == null) {
            mBundle = savedInstanceState;
        }

        if (mBundle != null) {
            // Restarting instead of initialising discards a loader kept under the same id, so the
            // data is downloaded again, and its result fills this view, even a view created again.
            hasLoaded = false;
            this.getLoaderManager().restartLoader(
                    mBundle.getInt("LOADER_ID_KEY"), mBundle,
                    this);
        }
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        // args is the bundle passed to restartLoader, so the loader reads "URL_KEY" from it.
        mLoader = new LoaderAsyncObject(this.getActivity(), args);

        return mLoader;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mBundle != null) {
            // The bundle's entries are merged into the saved state rather than nested inside it.
            outState.putAll(mBundle);
        }
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject response) {
        // Later results are ignored until forceLoad or a new view's restart resets the flag.
        if (!hasLoaded) {
            hasLoaded = true;
            populateView(response);
        }
    }

    protected abstract void populateView(JSONObject response);

    @Override
    public void onStop() {
        if (this.mLoader != null) {
            this.mLoader.stopLoading();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        hasLoaded = false;
        // The loader is only abandoned while started; a stopped or unset loader is left as it is.
        if (this.mLoader != null && this.mLoader.isStarted()) {
            this.mLoader.abandon();
        }
        super.onDestroy();
    }

    /**
     * This is a no-op before the first onCreateLoader. Clearing hasLoaded first lets the new
     * result reach populateView.
     */
    public void forceLoad() {
        if (mLoader != null) {
            hasLoaded = false;
            mLoader.forceLoad();
        }
    }
    
    @Override
    public void onLoaderReset(Loader<JSONObject> arg0) {
    }
}
