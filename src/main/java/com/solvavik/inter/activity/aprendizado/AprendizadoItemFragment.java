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
    private int mResId;

    public static AprendizadoItemFragment createInstance() {
        Log.d(TAG, "Creating instance..");

        AprendizadoItemFragment fragment = new AprendizadoItemFragment();

        return fragment;
    }

    public void setResId(final int id) {
        mResId = id;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aprendizado_item_fragment,
                container, false);

        ImageView img = (ImageView) view.findViewById(R.id.aprendizado_img);

        if (img != null) {

            KnApplication.loadBitmap(mResId, img, 400, 400, false);
        }

        return view;
    }

}
