/*
 * Displays one walkthrough page: an image whose drawable ID is set before display. The image is
 * decoded into the page's ImageView through KnApplication.loadBitmap at 400 by 400.
 */
package com.solvavik.inter.activity.aprendizado;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;

public class AprendizadoItemFragment extends Fragment {

    private static final String TAG = AprendizadoItemFragment.class
            .getSimpleName();
    private static final String RES_ID_KEY = "res_id";
    /**
     * Zero means the ID has not been set. onCreateView then falls back to the arguments.
     */
    private int mResId;

    public static AprendizadoItemFragment createInstance() {
        Log.d(TAG, "Creating instance..");

        AprendizadoItemFragment fragment = new AprendizadoItemFragment();

        return fragment;
    }

    /** Kept in the arguments too, for a page that Android creates again. */
    public void setResId(final int id) {
        mResId = id;
        Bundle args = new Bundle();
        args.putInt(RES_ID_KEY, id);
        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aprendizado_item_fragment,
                container, false);

        ImageView img = (ImageView) view.findViewById(R.id.aprendizado_img);

        // A fragment that Android creates again starts with the field at 0. The ID comes back from
        // the arguments saved by setResId.
        if (mResId == 0 && getArguments() != null) {
            mResId = getArguments().getInt(RES_ID_KEY);
        }
        if (img != null) {

            // If neither source had an ID, 0 is passed on unchanged.
            KnApplication.loadBitmap(mResId, img, 400, 400, false);
        }

        return view;
    }

}
