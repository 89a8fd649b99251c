/*
 * Lets the user pick a university from a list fetched from the server. createInstance builds a
 * query URL and gives it to LoaderFragment together with the SETUP loader id. The loaded rows
 * arrive in populateView as a JSON array. populateView hides the loading view, parses the rows
 * into a list and hands that list to UniversidadeHelper. It then sets up the pager and enables the
 * button, or hides the pager when nothing came back. A click saves the notification choice and the
 * chosen university, registers for notifications, opens JogosActivity and finishes the activity.
 * This variant adds no placeholder entry.
 */
package com.solvavik.inter.activity.setup;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.notification.GcmNotificationRegistration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SetupFragmentOnline extends LoaderFragment 
					implements View.OnClickListener

{
	//---------------------------------------------------------------------------------------------------
	// CLASS ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	private static final String TAG         = SetupFragmentOnline.class.getSimpleName();
	
	private ArrayList<Universidade> mUniversidades = new ArrayList<Universidade>();
	//---------------------------------------------------------------------------------------------------
	// ATTRIBUTES
	//---------------------------------------------------------------------------------------------------
	
	public ViewPager		 mPager;
	public SetupPagerAdapter mAdapter;
	public Button            mButton;
	public static int        mPages         = 0;
	public static int        mFirstPage     = 0;
	//---------------------------------------------------------------------------------------------------
	// CLASS CREATION
	//---------------------------------------------------------------------------------------------------
	
	public static SetupFragmentOnline createInstance(){
		Bundle args = new Bundle();
		
        String url         = "";
        // Asks for every university row, with a base64 option set; the JSON is URL-encoded into
        // the json parameter.
        String sql         = "{\"sql\":\"select * from universidade\",\"opt\":{\"base64\":\"true\"}}";
        String urlEncoded  = null;
        
        try {
			urlEncoded = URLEncoder.encode(sql, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
        
        url = "http://api.example/?r=site/sql&json=" + urlEncoded;
        
		// The URL and the SETUP loader id go to LoaderFragment through this two-argument
		// setArguments.
		args.putString ("URL_KEY", url);
		
		SetupFragmentOnline fragment = new SetupFragmentOnline();
		fragment.setArguments(args, KnConstants.LoaderIds.SETUP.ordinal());
		
		return fragment;
	}
	
	//---------------------------------------------------------------------------------------------------
	// PRIVATE methods
	//---------------------------------------------------------------------------------------------------
	
	private void buildList(JSONArray response){
		Universidade universidade = null;
		
		// Rows are appended to the list already present. A row that fails to parse is logged and
		// skipped, so the list holds only the rows that converted.
		for (int i = 0; i < response.length(); i++) {
			
			try {
				
				universidade = Universidade.fromJson(response.getJSONObject(i));
				
			} catch (JSONException err) {
				universidade = null;
				Log.e(TAG, err.toString());
			}
			
			if (universidade != null) {
				mUniversidades.add(universidade);
			}
		}
	}
	
	/**
	 * Set up the pager with the adapter
	 */
	private void createAdapter(){
		
		if (mUniversidades != null){
			
			mPages 			  = mUniversidades.size();
		}
		
		// Starts on the middle item: 7 universities give index 3, and 6 give index 3 too, because
		// of integer division.
		mFirstPage = mPages / 2;

		// No IPageSelected listener is passed, so page changes never recolour or disable the
		// button here.
		mAdapter = new SetupPagerAdapter(this, getChildFragmentManager(), mUniversidades, null);
		if (mPager != null){
			
			mPager.setAdapter		 (mAdapter);
			mPager.setOnPageChangeListener(mAdapter);
			// Start in the middle of the list
			mPager.setCurrentItem(mFirstPage);
			mPager.setOffscreenPageLimit(3);
			
			// A fixed overlap of 330 pixels, used in place of a dimension resource.
			mPager.setPageMargin(-330);
			
		}
	}
	
	private void hideLoadingView(){
		View loading = null;
		View view    = getView();
		
		if (view != null){
			loading  = view.findViewById(R.id.loading_view);
			
			if (loading != null){ loading.setVisibility(View.GONE); }
		}
	}
	
	private void showEmptyView(){
		if (mPager         != null){ mPager.setVisibility(View.GONE);	}
	}
	
	private void showViewAdapter(){
		if (mPager   		!= null){ mPager.setVisibility(View.VISIBLE);	}
	}
	
	private void enableButton(){
		if (mButton != null){
			mButton.setEnabled(true);
			mButton.setAlpha(1f);
		}
	}
	
	private boolean isChecked(){
		
		View 		view 	= getView();
		CheckBox 	check   = null;
		
		if (view != null){
			
			check = (CheckBox) view.findViewById(R.id.setup_check_box);
			
			return check.isChecked();
		}
		
		return false;
	}

	//---------------------------------------------------------------------------------------------------
	// FRAGMENT LIFE CYCLE
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// Only calls the parent; the loading is driven by LoaderFragment, which calls
		// populateView.
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void populateView(JSONArray response)
	{
		// The loading view is hidden on every outcome, including a null or empty response.
		hideLoadingView();
		
		if (response != null){
			buildList(response);
			
			UniversidadeHelper uniHelper = UniversidadeHelper.getInstance();
			if (uniHelper != null){
				// The helper gets this same list object, which makes the fetched universities
				// available through the helper.
				uniHelper.setUniversidades(mUniversidades);
			}
			
			if (mUniversidades != null && !mUniversidades.isEmpty()){
				enableButton();
				createAdapter();
				showViewAdapter();
			} else {
				// With no usable rows the pager is hidden, and the button keeps whatever state the
				// layout gave it.
				showEmptyView();
			}
			
		} else {
			showEmptyView();
		}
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
				
				// Register to notifications
				GcmNotificationRegistration notifications = new GcmNotificationRegistration(activity);
				// Registration uses the id of the university shown in the pager at click time, the
				// same one stored as the default.
				notifications.registerToNotifications(activity.getApplicationContext(), mAdapter.getCurrentUniversidade().mId);
				
				// Start jogos activity
				JogosActivity.startActivity(activity, null);
				
				// finish activity
				activity.finish();
			}
		}
	}
}
