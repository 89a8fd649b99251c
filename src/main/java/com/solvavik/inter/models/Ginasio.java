/*
 * Plain data holder: title, logo, resource and position, location text, latitude and longitude as
 * strings, a phone that defaults to empty, display strings, an id list, and a string list that
 * starts null.
 */
package com.solvavik.inter.models;

import java.util.ArrayList;
import java.util.List;

public class Ginasio {

	public int mResource;
	public String mTitle;
	public String mLogo;
	public int mAbsolutePosition;
	public String mLocalidade;
	public String mPracasDisplay;
	public String mJogoDisplay;
	public String mCalendarioDisplay;
	public List<Integer> mIds = new ArrayList<Integer>();
	public String mLat;
	public String mLong;
	public String mTelefone = "";
	
	public ArrayList<String> mModalidades;
}
