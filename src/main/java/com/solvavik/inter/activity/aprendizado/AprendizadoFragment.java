/*
 * Shows a three-page walkthrough of images with a title, a description, arrow buttons and a
 * continue button. onCreateView inflates and wires the views. Then onActivityCreated fills the ID
 * list and builds the adapter before attaching it to the pager and indicator. The indicator passes
 * page changes through the adapter back to onPageSelected, which updates the text, the arrows and
 * the continue button. Arrow clicks move the pager one page; the continue button opens
 * JogosActivity and closes this screen.
 */
package com.solvavik.inter.activity.aprendizado;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class AprendizadoFragment extends Fragment implements IPageSelected,
        View.OnClickListener {

    private static final String SCREEN_NAME = "Aprendizado";

    /**
     * Holds the drawable IDs, one per page. Its size sets arrow visibility and the bounds checks.
     */
    public ArrayList<Integer> mIds = new ArrayList<Integer>();

    public ViewPager mPager;

    private AprendizadoAdapter mAdapter;

    private ImageView mLeft;

    private ImageView mRight;

    private CirclePageIndicator mCircleIndicator;

    private TouchCompositeDelegate mDelegate;

    private static final String TAG = AprendizadoFragment.class
            .getSimpleName();

    private Button mBtnVisualizar;

    public static AprendizadoFragment createInstance() {
        Log.d(TAG, "Creating instance..");

        AprendizadoFragment fragment = new AprendizadoFragment();

        return fragment;
    }

    /**
     * Enlarges the touch areas of the left and right arrows.
     */
    public void addTouchDelegate() {

        if (getView() != null) {
            mDelegate = new TouchCompositeDelegate(getView());

            Rect delegateAreaLeft = new Rect();

            if (mLeft != null && mRight != null) {

                // getHitRect gives coordinates relative to the parent, and they are zero before
                // layout. The arrows must therefore be laid out before this runs.
                mLeft.getHitRect(delegateAreaLeft);

                // The left arrow grows 160 px up, down and to the right, never past its left edge;
                // the right arrow below mirrors this toward the left. A 40x40 px arrow thus covers
                // an area 200 px wide and 360 px tall.
                delegateAreaLeft.top -= 160;
                delegateAreaLeft.bottom += 160;
                delegateAreaLeft.left += 0;
                delegateAreaLeft.right += 160;

                TouchDelegate expandedAreaLeft = new TouchDelegate(
                        delegateAreaLeft, mLeft);

                Rect delegateAreaRight = new Rect();

                mRight.getHitRect(delegateAreaRight);

                delegateAreaRight.top -= 160;
                delegateAreaRight.bottom += 160;
                delegateAreaRight.left -= 160;
                delegateAreaRight.right += 0;

                TouchDelegate expandedAreaRight = new TouchDelegate(
                        delegateAreaRight, mRight);

                // A View holds only one TouchDelegate, so both go into the composite that is later
                // set on the parents.
                mDelegate.addDelegate(expandedAreaLeft);
                mDelegate.addDelegate(expandedAreaRight);
            }

            View parent = getView().findViewById(R.id.aprendizado_root);

            // Setting the delegate is queued on the root view, so it runs on the UI thread after
            // the current pass.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    if (View.class.isInstance(mLeft.getParent())) {
                        ((View) mLeft.getParent())
                                .setTouchDelegate(mDelegate);
                    }
                    if (View.class.isInstance(mRight.getParent())) {
                        ((View) mRight.getParent())
                                .setTouchDelegate(mDelegate);
                    }
                }
            });
        }

    }

    private void buildItems() {

        if (getActivity() != null && mIds != null) {
            // The order here is the page order, so ap2 is the first page.
            mIds.add(R.drawable.ap2);
            mIds.add(R.drawable.ap1);
            mIds.add(R.drawable.ap3);

            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            mAdapter = new AprendizadoAdapter(getChildFragmentManager(), mIds, this);
        }
    }

    private void buildViewPager() {
        if (mPager != null) {
        	
            mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
            
            if (mAdapter != null) {
                mPager.setAdapter(mAdapter);
                if (mCircleIndicator != null) {
                    // The indicator takes over the pager's page-change listener. The adapter is
                    // therefore registered on the indicator, which forwards events to it.
                    mCircleIndicator.setOnPageChangeListener(mAdapter);
                    mCircleIndicator.setViewPager(mPager);
                    // The pager reports only later changes. Page 0's title, arrows and button are
                    // set here directly instead of waiting for a swipe.
                    onPageSelected(0);
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
    	
    	Activity activity = getActivity();
    	// The screen view is sent only while the activity is still alive.
    	if (activity != null && !activity.isFinishing()) {
    		((KnApplication)activity.getApplication()).sendScreenView(SCREEN_NAME);
    	}
    	
        View view = inflater.inflate(R.layout.aprendizado_fragment, container,
                false);

        mCircleIndicator = (CirclePageIndicator) view
                .findViewById(R.id.indicator);
        mPager = (ViewPager) view.findViewById(R.id.aprendizado_view_pager);
        // With three pages, keeping 2 pages on each side of the current one keeps all of them
        // alive while swiping.
        mPager.setOffscreenPageLimit(2);

        mLeft = (ImageView) view.findViewById(R.id.arrow_left);
        mLeft.setOnClickListener(this);

        mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
        mRight.setOnClickListener(this);

        mBtnVisualizar = (Button) view
                .findViewById(R.id.aprendizado_continue_btn);
        if (mBtnVisualizar != null) {
            // Color.parseColor throws IllegalArgumentException if the stored value is not a color
            // string it understands.
            int cor = Color.parseColor(Settings
                    .getUniversidadeColor(getActivity()
                            .getApplicationContext()));
            // The same color at both ends gives a flat fill; only the 10 px rounded corners set it
            // apart from a plain color.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[] { cor, cor });
            gd.setCornerRadius(10f);
            mBtnVisualizar.setBackgroundDrawable(gd);

            mBtnVisualizar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // Finishing afterwards keeps Back from returning to the walkthrough.
                    JogosActivity.startActivity(getActivity(), null);
                    getActivity().finish();

                }
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // buildViewPager needs the adapter that buildItems creates, so this order must stay.
        buildItems();
        buildViewPager();
        super.onActivityCreated(savedInstanceState);
    }

    private void manageArrows(final int position) {

        // With three pages, position 0 hides the left arrow and shows the right one. Position 1
        // shows both, and position 2 hides the right arrow and shows the left one. With a single
        // page neither arrow is touched.
        if (mIds.size() > 1) {

            if (position == 0 && mLeft != null) {
                mLeft.setVisibility(View.INVISIBLE);
            }

            if (position == mIds.size() - 1 && mRight != null) {
                mRight.setVisibility(View.INVISIBLE);
            }

            if (position >= 0 && position < mIds.size() - 1 && mRight != null) {
                mRight.setVisibility(View.VISIBLE);
            }

            if (position > 0 && position <= mIds.size() - 1 && mLeft != null) {
                mLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCurrentTitle(final int position) {
        // Both views are looked up in the activity, not the fragment view. Positions past 2 leave
        // both texts as they were.
        TextView title = (TextView) getActivity().findViewById(
                R.id.aprendizado_title);

        TextView descricao = (TextView) getActivity().findViewById(
                R.id.aprendizado_descricao);

        if (title != null) {
            switch (position) {
            case 0:
                title.setText(R.string.aprendizado_nav);
                break;
            case 1:
                title.setText(R.string.aprendizado_info);
                break;
            case 2:
                title.setText(R.string.aprendizado_not);
                break;
            default:
                break;
            }
        }

        if (descricao != null) {
            switch (position) {
            case 0:
                descricao.setText(R.string.aprendizado_nav_desc);
                break;
            case 1:
                descricao.setText(R.string.aprendizado_info_desc);
                break;
            case 2:
                descricao.setText(R.string.aprendizado_not_desc);
                break;
            default:
                break;
            }
        }

    }

    @Override
    public void onPageSelected(final int position) {
        if (mIds != null && position >= 0 && position < mIds.size()) {
            setCurrentTitle(position);
            manageArrows(position);
        }

        // This runs even when the position is out of range. The button shows only on the page at
        // index 2.
        if (mBtnVisualizar != null) {
            if (position == 2) {
                mBtnVisualizar.setVisibility(View.VISIBLE);
            } else {
                mBtnVisualizar.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onClick(final View v) {
        if (mPager != null && mAdapter != null) {
            // On page 0 the left arrow gives -1, which is ignored. On the last of three pages the
            // right arrow gives 3, which fails the count check.
            int currentPage = mPager.getCurrentItem();
            if (v.getId() == R.id.arrow_left) {
                Log.d(TAG, "onClick left");
                --currentPage;
                if (currentPage >= 0 && currentPage < mAdapter.getCount()) {
                    mPager.setCurrentItem(currentPage);
                }

            } else if (v.getId() == R.id.arrow_rigth) {
                Log.d(TAG, "onClick right");
                ++currentPage;
                if (currentPage >= 0 && currentPage < mAdapter.getCount()) {
                    mPager.setCurrentItem(currentPage);
                }

            }
        }
    }

}
