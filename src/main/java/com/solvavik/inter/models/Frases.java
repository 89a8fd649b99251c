/*
 * Turns a JSON object whose values are phrase objects into a list of phrases, each with an id and
 * text, and skips empty keys.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frases {
	
	private static final String FIELD_ID = "ID";
	private static final String FIELD_FRASE = "frase";
	
	int mId;
	String mFrase;
	
	public static List<Frases> fromJson(JSONObject object) throws JSONException {
		List<Frases> result = new ArrayList<Frases>();
		if (object != null && object.length() > 0) {
			Iterator<?> its = object.keys();
			// Takes one key per entry, in the object's key order; a value that is not an object,
			// or lacks ID or frase, throws JSONException to the caller.
			for (int i = 0; i < object.length(); i++) {
				String key = (String) its.next();
				if (!TextUtils.isEmpty(key)) {
					JSONObject fraseObject = object.getJSONObject(key);
					Frases item = new Frases();
					item.mId = fraseObject.getInt(FIELD_ID);
					item.mFrase = fraseObject.getString(FIELD_FRASE);
					result.add(item);
				}
			}
		}
		return result;
	}
}
