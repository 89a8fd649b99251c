/*
 * Lets the user pick a university from a list already held in UniversidadeHelper, shown in a
 * looping ViewPager, and then continue. After the activity exists, onActivityCreated copies the
 * helper's list and inserts a placeholder entry in the middle. It then builds the adapter and
 * starts the pager several list lengths in, so the user can swipe either way. The adapter reports
 * page changes back through onPageSelected. That callback recolours the continue button with the
 * university's colour and disables the button on the placeholder. A click saves the notification
 * choice and the chosen university, then opens the next screen. It also raises the university's
 * count on the server in the background, registers for notifications and finishes the activity.
 */
package com.solvavik.inter.activity.setup;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.aprendizado.AprendizadoActivity;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.notification.GcmNotificationRegistration;
import com.solvavik.inter.volley.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupFragmentOffline extends Fragment 
					implements View.OnClickListener, IPageSelected

{
	//---------------------------------------------------------------------------------------------------
	// CLASS ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	
	private static final String TAG         = SetupFragmentOffline.class.getSimpleName();
	
	/**
	 * buildList replaces this with a new ArrayList built from the helper's list, so inserting the
	 * placeholder leaves the helper's own list unchanged.
	 */
	private ArrayList<Universidade> mUniversidades = new ArrayList<Universidade>();

	//---------------------------------------------------------------------------------------------------
	// ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	public ViewPager		 mPager;
	public SetupPagerAdapter mAdapter;
	
	public Button            mButton;
	/**
	 * Static, so every instance shares it; after createAdapter it holds the list size including
	 * the placeholder.
	 */
	public static int        mPages         = 0;
	public static int        mFirstPage     = 0;
		
	/**
	 * Multiplier used to place the first page several list lengths into the pager.
	 */
	public static final int  LOOP_COUNT     = 5;
	
	//---------------------------------------------------------------------------------------------------
	// CLASS CREATION
	//---------------------------------------------------------------------------------------------------
	
	public static SetupFragmentOffline createInstance(){
		Log.d(TAG, "Creating fragment..");
		SetupFragmentOffline fragment = new SetupFragmentOffline();
		return fragment;
	}
	
	//---------------------------------------------------------------------------------------------------
	// PRIVATE methods
	//---------------------------------------------------------------------------------------------------
	
	private void buildList(){
		UniversidadeHelper uniHelper = UniversidadeHelper.getInstance();
		if (uniHelper != null){
			// If the helper is missing, the list stays empty and the carousel ends up holding only
			// the placeholder.
			mUniversidades = new ArrayList<Universidade>(uniHelper.getUniversidades());
		}
	}
	
	/**
	 * Create adapter with data
	 */
	private void createAdapter(){
		
		// Build page list with a placeholder item in the middle
		if (mUniversidades != null){
			// This count excludes the placeholder and chooses where it is inserted.
			mPages 			  = mUniversidades.size();
			
			Universidade fake = new Universidade();
			
			fake.mId 				= "-1";
			fake.mEventoUniversidadeId = "-1";
			fake.mNome 				= "";
			fake.mLogoName 			= "university_select";
			fake.mCor 				= "#bdbdbd";
			
			// Integer division puts the placeholder in the middle. With 5 universities it goes to
			// index 2 and the list grows to 6. With an empty list it goes to index 0.
			mUniversidades.add(mPages/ 2, fake);
			
			// The count is taken again so that mPages includes the placeholder.
			mPages 			  = mUniversidades.size();
		}
		
		// With 6 pages: 6 * 5 / 2 = 15. With 7 pages: 35 / 2 = 17, because of integer division.
		mFirstPage = mPages * LOOP_COUNT / 2;

		// This fragment is passed again as the IPageSelected listener, which is how onPageSelected
		// here receives selections.
		mAdapter = new SetupPagerAdapter(
				this,
				getChildFragmentManager(),
				mUniversidades,
				this);
		if (mPager != null){
			
			mPager.setAdapter		 (mAdapter);
			mPager.setOnPageChangeListener(mAdapter);
			
			// Set current item for 5 loops 
			mPager.setCurrentItem(mFirstPage);
			// Keeps three pages on each side of the current one alive, so the neighbours stay
			// drawn while swiping.
			mPager.setOffscreenPageLimit(3);
			
			float value = getResources().getDimension(R.dimen.setup_space_between_uni);
			// A negative margin makes neighbouring pages overlap by the dimension's size, so the
			// items beside the current one show at its edges.
			mPager.setPageMargin((int) -value);
			
			
		}
	}
	
	private void enableButton(){
		if (mButton != null){
			mButton.setEnabled(true);
			mButton.setAlpha(1f);
		}
	}
	
	/**
	 * Returns false when the view or the checkbox is missing, so notifications then count as not
	 * requested.
	 */
	private boolean isChecked(){
		
		View 		view 	= getView();
		CheckBox 	check 	= null;
		
		if (view != null){
			
			check = (CheckBox) view.findViewById(R.id.setup_check_box);
			if (check != null){
				return check.isChecked();
			}
		}
		
		return false;
	}

	//---------------------------------------------------------------------------------------------------
	// FRAGMENT LIFE CYCLE
	//---------------------------------------------------------------------------------------------------
	
	@Override
		public void onActivityCreated(Bundle savedInstanceState) 
		{
			super.onActivityCreated(savedInstanceState);
			// The list must be built before createAdapter. This callback runs after onCreateView,
			// so mPager and mButton are already set.
			buildList();
			
			enableButton();
			
			createAdapter();
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.setup_fragment, container, false);
		
		// load ViewPager
		mPager 				 = (ViewPager) view.findViewById(R.id.setup_view_pager);
	
		// Load button
		mButton                 = (Button  )  view.findViewById(R.id.setup_continue_btn);
		
		if (mButton != null){
			mButton.setOnClickListener(this);
		}
		
		return view;
	}
	
	
	//---------------------------------------------------------------------------------------------------
	// CLICK METHODS
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public void onClick(View v)
	{
		if (v == null) return;
		
		if (v.getId() == mButton.getId()){
			
			KnActivity activity 	= (KnActivity) getActivity();
			if (activity != null){
				
				activity.setNotificationEnabled(isChecked());
				activity.setDefaultUniversidade(mAdapter.getCurrentUniversidade());
				// The helper records the selection by id, the same id used for the count update
				// and the notification registration below.
				UniversidadeHelper.getInstance().setSelectedPositionById(mAdapter.getCurrentUniversidade().mId);
				
				// Start aprendizado activity
				AprendizadoActivity.startActivity(activity, null);
				
				// Update torcida when selecting the current university
				updateTorcida(mAdapter.getCurrentUniversidade().mId);
				
				// Register to notifications
				GcmNotificationRegistration notifications = new GcmNotificationRegistration(activity);
				notifications.registerToNotifications(activity.getApplicationContext(), mAdapter.getCurrentUniversidade().mId);
				
				// finish activity
				activity.finish();
			}
		}
	}

	/**
	 * Reads the university's current count, adds one and writes the result back. It runs in an
	 * AsyncTask so that both network requests stay off the main thread. The read and the write are
	 * separate requests, and no write happens when the read fails.
	 */
	private void updateTorcida(String id){
		Log.d(TAG, "Updating universidade : " + id);
		
		AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>(){
			
			private int getTorcida(){
				
				int 		torcida = -1;
				VolleyHelper helper = new VolleyHelper();
				
				if (helper != null){
					
				    String url         = "";
			        // The query and its parameters travel as one JSON string; {ID} is swapped for
			        // the id before the whole string is URL-encoded into the json parameter.
			        String sql         = "{\"sql\":\"select torcida from universidade where ID = :id\",\"dados\":{\"id\":\"{ID}\"}}";
			        String urlEncoded  = null;
			        
			        sql = sql.replace("{ID}", id);
			        
			        try {
						// Every Java platform supports UTF-8, so this catch is not expected to
						// run.
						urlEncoded = URLEncoder.encode(sql, "utf-8");
					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}
			        
			        url = "http://api.example/?r=site/sql&json=" + urlEncoded;
			        
			        Log.d(TAG, "URL : " + url);
			        
			        // Do get request
			        JSONArray response = helper.doGetRequest(url);
			        
			        if (response != null){
			        	Log.d(TAG, "Response not null!");
			        	
			        	try {
			        		// Only the first returned row is read. An empty array or a missing or
			        		// non-integer torcida field ends in a catch below and leaves -1.
			        		JSONObject obj = response.getJSONObject(0);
			        		torcida = obj.getInt("torcida");
			        	}
			        	catch (JSONException err){
			        		torcida = -1;
			        		Log.e(TAG, err.toString());
			        	}
			        	catch (Exception gErr){
			        		torcida = -1;
			        		Log.e(TAG, gErr.toString());
			        	}
			        }
				}
				
				// -1 means the count could not be read; doInBackground skips the write when it
				// sees this value.
				return torcida;
			}
			
			/**
			 * Set the new torcida on the server
			 * @param torcida
			 */
			private void setNewTorcida(int torcida){
				VolleyHelper helper = new VolleyHelper();
				
				if (helper != null){
					
				    String url         = "";
			        String sql         = "{\"sql\":\"update universidade set torcida = :qnt where ID = :id\",\"dados\":{\"id\":\"{ID}\",\"qnt\":\"{QNT}\"}}";
			        String urlEncoded  = null;
			        
			        sql = sql.replace("{ID}" , id);
			        // Both placeholders are filled: the id as given, and the count as a decimal
			        // string.
			        sql = sql.replace("{QNT}", String.valueOf(torcida));
			        
			        try {
						urlEncoded = URLEncoder.encode(sql, "utf-8");
					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}
			        
			        url = "http://api.example/?r=site/sql&json=" + urlEncoded;
			        
			        Log.d(TAG, "URL : " + url);
			        
			        helper.doObjectPostRequest(url);
			        
			        // On failure the university currently shown by the adapter is flagged with
			        // hasUpdated = false.
			        if (helper.hasError()){
			        	Log.d(TAG, "Torcida not updated!");
			        	
			        	mAdapter.getCurrentUniversidade().hasUpdated = false;
			        } else {
			        	Log.d(TAG, "Torcida  updated!");
			        }
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				
				int torcida = getTorcida();
				Log.d(TAG, "Torcida : " + torcida);
				
				// For example, a read of 41 leads to writing 42.
				if (torcida != -1){
					
					torcida += 1;
					setNewTorcida(torcida);
				}
				
				return null;
			}
			
		};
		
		// Runs in the background. The click handler does not wait for it and finishes the activity
		// right after.
		at.execute();
	}
	
	//---------------------------------------------------------------------------------------------------
	// INTERFACE
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public void onPageSelected(int position) {
		
		// Check if button is null
		if (mButton != null){
			
			// The position is used directly as a list index. Positions outside the list leave the
			// button as it was.
			if (mUniversidades != null &&
					(position >= 0 && position < mUniversidades.size())){
				
				// Get color
				int cor = Color.parseColor(mUniversidades.get(position).mCor);
				
				// Update button color
		    	GradientDrawable gd = new GradientDrawable(
		    										GradientDrawable.Orientation.TOP_BOTTOM, 
		    	            						new int[] {cor,cor});
		    	// Both gradient colours are the same, so the button gets a plain fill with rounded
		    	// corners.
		    	gd.setCornerRadius(10f);
		    	
		    	mButton.setBackgroundDrawable(gd);
		    	// Enable button unless the placeholder item is selected
		    	
		    	if (mUniversidades.get(position).mId.equals("-1")){
		    		// The placeholder is recognised by the id "-1" that createAdapter gives it;
		    		// the dimmed, disabled button stops anyone continuing without a real choice.
		    		mButton.setEnabled(false);
		    		mButton.setAlpha(0.5f);
		    		
		    	} else {
		    		mButton.setEnabled(true);
		    		mButton.setAlpha(1f);
		    	}
			}
			
		}
	}
}
