/*
 * Drives the information screen: a view pager with a dot indicator and left and right arrow
 * buttons. onCreateView inflates the layout and grabs the pager, indicator and arrows;
 * onActivityCreated then builds the adapter, attaches it to the pager and indicator, and
 * afterwards enlarges the arrows' touch areas. Page changes reach onPageSelected through the
 * adapter, which sets the activity's title text and shows or hides each arrow, while arrow clicks
 * move the pager one page. The adapter must exist before buildViewPager runs, which the call order
 * in onActivityCreated ensures.
 */
package com.solvavik.inter.activity.informacoes;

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
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

public class InformacoesFragment extends Fragment implements View.OnClickListener, IPageSelected {
	private static final String SCREEN_NAME = "Informacoes";
	private static final String TAG = InformacoesFragment.class.getSimpleName();
	
	private CirclePageIndicator mCircleIndicator;
	private ImageView mLeft;
	private ImageView mRight;
	private TouchCompositeDelegate mDelegate;

    public ViewPager mPager;
	private InformacoesAdapter mInfoAdapter;
	
	public static InformacoesFragment createInstance() {
        Log.d(TAG, "Creating fragment...");

        Bundle args = new Bundle();

        InformacoesFragment fragment = new InformacoesFragment();
        fragment.setArguments(args);

        return fragment;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		buildInformacoes();
        buildViewPager();
        // The arrows' hit rects are measured once the views are laid out.
        getView().post(new Runnable() {
            @Override
            public void run() {
                addTouchDelegate();
            }
        });
        
        super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Grows each arrow's tappable area by 160 px up and down and 160 px toward the screen center,
	 * leaving the outer edge as it is; a left arrow hit rect of 0,500,48,548 becomes
	 * 0,340,208,708.
	 */
	public void addTouchDelegate() {
		if (getView() != null) {
			// Hit rects are in the arrow's parent coordinates, so the composite delegate is
			// installed on that parent below.
			mDelegate = new TouchCompositeDelegate(getView());
			Rect delegateAreaLeft = new Rect();
			if (mLeft != null && mRight != null) {
				mLeft.getHitRect(delegateAreaLeft); 
				delegateAreaLeft.top -= 160; 
				delegateAreaLeft.bottom += 160; 
				delegateAreaLeft.left += 0; 
				delegateAreaLeft.right += 160;
				TouchDelegate expandedAreaLeft = new TouchDelegate(delegateAreaLeft, mLeft);
				
				Rect delegateAreaRight = new Rect();
				mRight.getHitRect(delegateAreaRight); 
				// The right area grows the same way, to the left.
				delegateAreaRight.top -= 160; 
				delegateAreaRight.bottom += 160; 
				delegateAreaRight.left -= 160; 
				delegateAreaRight.right += 0;
				TouchDelegate expandedAreaRight = new TouchDelegate(delegateAreaRight, mRight);
				
				mDelegate.addDelegate(expandedAreaLeft);
				mDelegate.addDelegate(expandedAreaRight);
			}
			
			View parent = getView().findViewById(R.id.info_root);
			// Both arrows get the same composite delegate; if they share one parent, it is simply
			// set twice.
			parent.post(new Runnable() {
				@Override
				public void run() {
					if (View.class.isInstance(mLeft.getParent())) {
						((View) mLeft.getParent()).setTouchDelegate(mDelegate);
					}
					if (View.class.isInstance(mRight.getParent())) {
						((View) mRight.getParent()).setTouchDelegate(mDelegate);
					}
				}
			});
		}
	}
    
    private void buildInformacoes() {
        if (getActivity() != null) {
        	mInfoAdapter = new InformacoesAdapter(getChildFragmentManager(), this);
        }
    }
    
    private void buildViewPager() {
    	if (mPager != null) {
    		// Gap between pages, in pixels taken from the activity_vertical_margin dimension.
    		mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
        	if (mInfoAdapter != null) {
                mPager.setAdapter(mInfoAdapter);
                
                if (mCircleIndicator != null) {
                	// Page changes reach the adapter through the indicator, which is bound to the
                	// pager on the next line.
                	mCircleIndicator.setOnPageChangeListener(mInfoAdapter);
                	mCircleIndicator.setViewPager(mPager);
                	// Sets the first title and arrow state by hand, since no selection event fires
                	// for the page shown at start.
                	onPageSelected(0);
                }
            }
        }
    }
    
    private void setCurrentTitle(String text) {
        // The title view is looked up in the activity, not in this fragment's layout; if it is
        // absent, nothing happens.
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        if (title != null) {
            title.setText(text);
        }
    }
	
    /**
     * With four pages, position 0 hides the left arrow and shows the right, 3 hides the right and
     * shows the left, and 1 or 2 show both. With one page or none, no arrow changes.
     */
    private void manageArrows(int position) {
		if (mInfoAdapter != null && mInfoAdapter.getCount() > 1) {
			if (position == 0) {
				if (mLeft != null) {
					mLeft.setVisibility(View.INVISIBLE);
				}
			}
			if (position == mInfoAdapter.getCount() - 1) {
				if (mRight != null) {
					mRight.setVisibility(View.INVISIBLE);
				}
			}
			if (position >= 0 && position < mInfoAdapter.getCount() - 1) {
				if (mRight != null) {
					mRight.setVisibility(View.VISIBLE);
				}
			}
			if (position > 0 && position <= mInfoAdapter.getCount() - 1) {
				if (mLeft != null) {
					mLeft.setVisibility(View.VISIBLE);
				}
			}
		}
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
        }
        
    	View view = inflater.inflate(R.layout.informacoes_fragment, container, false);
    	
    	mPager = (ViewPager)view.findViewById(R.id.info_view_pager);
        // A limit of 3 with four pages keeps every page's view alive from any position, so swiping
        // never rebuilds a page.
        mPager.setOffscreenPageLimit(3);
        
        mCircleIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        
        mLeft = (ImageView)view.findViewById(R.id.arrow_left);
        mLeft.setOnClickListener(this);
        mRight = (ImageView)view.findViewById(R.id.arrow_rigth);
        mRight.setOnClickListener(this);
        
        return view;
    }
    
    @Override
	public void onClick(View v) {
    	if (mPager != null && mInfoAdapter != null) {
    		int currentPage = mPager.getCurrentItem();
        	
    		if (v.getId() == R.id.arrow_left) {
    			Log.d(TAG, "onClick left");
    			// The index moves first and is then checked, so a left tap on page 0 gives -1 and
    			// the pager stays put; a right tap on the last page works the same way.
    			if (--currentPage >= 0 && currentPage < mInfoAdapter.getCount()) {
    				mPager.setCurrentItem(currentPage);
    			}
        	} else if (v.getId() == R.id.arrow_rigth) {
        		Log.d(TAG, "onClick right");
        		if (++currentPage >= 0 && currentPage < mInfoAdapter.getCount()) {
					mPager.setCurrentItem(currentPage);
				}
        	}
    	}
	}

	@Override
	public void onPageSelected(int position) {
		// Titles follow the adapter's page order; positions out of range are ignored.
		if (mInfoAdapter != null && position >= 0 && position < mInfoAdapter.getCount()) {
			if (position == 0) {
				setCurrentTitle("FESTAS");
			} else if (position == 1) {
				setCurrentTitle("ALOJAMENTOS");
			} else if (position == 2) {
				setCurrentTitle("TENDAS");
			} else if (position == 3) {
				setCurrentTitle("OUTRAS INFORMAÇÕES");
			}
			
			manageArrows(position);
		}
	}

}
