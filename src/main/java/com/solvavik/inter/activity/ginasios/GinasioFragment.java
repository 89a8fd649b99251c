/*
 * Shows every ginasio as a swipeable page, with a circle indicator, left and right arrows, and a
 * title taken from the selected entry. onCreateView finds the views. onActivityCreated then loads
 * the list from GinasioHelper, builds the adapter, wires the pager and indicator, and posts the
 * touch-delegate setup to run after layout. Page changes reach onPageSelected through the adapter
 * and update the activity's title and the arrows' visibility. Arrow clicks move the pager one page
 * while staying inside the list.
 */
package com.solvavik.inter.activity.ginasios;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Ginasio;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Used to show ginasio information into {@link Fragment} and associate the {@link GinasioAdapter}
 * 
 */
public class GinasioFragment extends Fragment implements IPageSelected, View.OnClickListener {

    private final static String TAG = GinasioFragment.class.getSimpleName();
    private final static String SCREEN_NAME = "Ginasios";
    public ViewPager mPager;
    private GinasioAdapter mGinasioAdapter;
    private CirclePageIndicator mCircleIndicator;
    /**
     * Shared with the adapter by reference. Also read by manageArrows and onPageSelected for
     * titles and bounds.
     */
    public ArrayList<Ginasio> mGinasios;
    private ImageView mLeft;
    private ImageView mRight;
    /**
     * Composite holding the enlarged touch areas of both arrows. It is built in addTouchDelegate
     * and installed on the arrows' parents.
     */
    private TouchCompositeDelegate mDelegate;
    
    public static GinasioFragment createInstance() {
        Log.d(TAG, "Creating instance..");
        GinasioFragment fragment = new GinasioFragment();
        return fragment;
    }
    
    /**
     * Leaves mGinasios and the adapter null when the helper or the activity is absent, which
     * buildViewPager and onPageSelected tolerate. The cast needs getGinasios to return an
     * ArrayList instance.
     */
    private void buildGinasios() {
        GinasioHelper ginHelper = GinasioHelper.getInstance();
        if(ginHelper != null) {
            if(getActivity() != null) {
                mGinasios = (ArrayList<Ginasio>) ginHelper.getGinasios();
                // The child fragment manager ties the page fragments to this fragment's lifecycle
                // rather than the activity's.
                mGinasioAdapter = new GinasioAdapter(getChildFragmentManager(), mGinasios, this);
            }
        }
    }
    
    private void buildViewPager() {
        if(mPager != null) {
            // The gap between pages is the activity_vertical_margin dimension.
            mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
            if(mGinasioAdapter != null) {
                mPager.setAdapter(mGinasioAdapter);
                
                if(mCircleIndicator  != null) {
                    // The indicator takes the page-change listener, so the adapter hears
                    // selections through it.
                    mCircleIndicator.setOnPageChangeListener(mGinasioAdapter);
                    mCircleIndicator.setViewPager(mPager);
                    // The first title and arrow states are set by hand, because the ViewPager
                    // fires no selection event for its initial page. This runs only when the
                    // indicator exists.
                    onPageSelected(0);
                }
                
            }
        }
    }
    
    private void setCurrentTitle(String title) {
        // Writes into a view of the host activity, not of this fragment, so getActivity must be
        // non-null here.
        TextView titleView = (TextView) getActivity().findViewById(R.id.title);
        if(titleView != null)
            titleView.setText(title);
    }
    
    /**
     * Hides the arrow at each end and shows it elsewhere. With 3 pages: page 0 hides left and
     * shows right, page 1 shows both, and page 2 hides right and shows left. With one page nothing
     * changes, and both arrows keep their layout visibility.
     */
    private void manageArrows(int selectedPage) {
        if(mGinasios.size() > 1) {
            if(selectedPage == 0 && mLeft != null)
                mLeft.setVisibility(View.INVISIBLE);
            if(selectedPage == mGinasios.size() - 1 && mRight != null)
                mRight.setVisibility(View.INVISIBLE);
            if(selectedPage >= 0 && selectedPage < mGinasios.size() - 1 && mRight != null)
                mRight.setVisibility(View.VISIBLE);
            if(selectedPage > 0 &&  selectedPage <= mGinasios.size() - 1 && mLeft != null)
                mLeft.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The screen view is reported only while the activity is not finishing.
        if(activity != null && !activity.isFinishing())
            ((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
        View view = inflater.inflate(R.layout.ginasio_fragment, container, false);
        mPager = (ViewPager) view.findViewById(R.id.ginasio_view_pager);
        // Keeps three pages alive on each side, so up to seven item fragments stay in memory.
        mPager.setOffscreenPageLimit(3);
        mCircleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mLeft = (ImageView) view.findViewById(R.id.arrow_left);
        mLeft.setOnClickListener(this);
        mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
        mRight.setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the adapter must exist before buildViewPager attaches it, and the arrows
        // found in onCreateView must be laid out before addTouchDelegate measures them.
        buildGinasios();
        buildViewPager();
        getView().post(new Runnable() {
            @Override
            public void run() {
                addTouchDelegate();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * Each arrow's hit rect grows by 160 pixels, for example a left arrow at (0,400)-(48,448)
     * becomes (0,240)-(208,608). The delegates are installed on the arrows' parents in a second
     * posted step.
     */
    public void addTouchDelegate() {
        if(getView() != null) {
            mDelegate = new TouchCompositeDelegate(getView());
            Rect delegateAreaLeft = new Rect();
            // Both arrows must exist; otherwise no delegate is added to the composite.
            if(mLeft!=null && mRight!=null){
	            mLeft.getHitRect(delegateAreaLeft);
	            // enlarge the touch area of the left arrow
	            delegateAreaLeft.top -= 160;
	            delegateAreaLeft.bottom += 160;
	            delegateAreaLeft.left += 0;
	            delegateAreaLeft.right += 160;
	            TouchDelegate expandedAreaLeft = new TouchDelegate(delegateAreaLeft, mLeft);
	            
	            Rect delegateAreaRight = new Rect();
	            mRight.getHitRect(delegateAreaRight);
	            // The right hit rect grows by 160 px up, down and to the left.
	            delegateAreaRight.top -= 160;
	            delegateAreaRight.bottom += 160;
	            delegateAreaRight.left -= 160;
	            delegateAreaRight.right += 0;
	            TouchDelegate expandedAreaRight = new TouchDelegate(delegateAreaRight, mRight);
	            
	            mDelegate.addDelegate(expandedAreaLeft);
	            mDelegate.addDelegate(expandedAreaRight);
            }
            // The view found by R.id.ginasio_root is used only for its message queue; the delegate
            // goes on the arrows' own parents.
            View parent = getView().findViewById(R.id.ginasio_root);
            parent.post(new Runnable() { // Post in the parent's message queue so it runs after layout
               @Override
               public void run() {
                  // Set the arrows' parent touch delegate to the composite one, which contains the delegates for both arrows.
            	   if(View.class.isInstance(mLeft.getParent())) {
            		   ((View)mLeft.getParent()).setTouchDelegate(mDelegate);
            	   }
            	   // When both arrows share a parent, this sets the same composite a second time,
            	   // and that composite already carries both delegates.
            	   if(View.class.isInstance(mRight.getParent())) {
            		   ((View)mRight.getParent()).setTouchDelegate(mDelegate);
            	   }
               }
            });
            
        }
    }
    
    @Override
    public void onPageSelected(int page) {
        // Ignores indices outside the list, for example a callback that arrives while mGinasios is
        // still null.
        if(mGinasios != null) {
            if(page >= 0 && page < mGinasios.size()) {
                setCurrentTitle(mGinasios.get(page).mPracasDisplay);
                manageArrows(page);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(mPager != null && mGinasioAdapter != null) {
            // Steps from the pager's current item. A tap past either end does nothing because the
            // range check fails, for example left on page 0 gives -1.
            int selectedPage = mPager.getCurrentItem();
            if(v.getId() == R.id.arrow_left) {
                Log.d(TAG, "onClick left");
                selectedPage--;
                if(selectedPage >= 0 && selectedPage < mGinasioAdapter.getCount())
                    mPager.setCurrentItem(selectedPage);
            } else if(v.getId() == R.id.arrow_rigth) {
                Log.d(TAG, "onClick right");
                selectedPage++;
                if(selectedPage >= 0 && selectedPage < mGinasioAdapter.getCount())
                    mPager.setCurrentItem(selectedPage);
            }
        }
        
    }

}
