/*
 * Sends an SQL string to the backend's sql route and returns the raw response body. run wraps
 * checked failures in IllegalStateException so tests can call it inline. rows parses the body as a
 * JSON array for SELECT queries.
 */
package com.solvavik.inter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs SQL on the stand-in backend through its site/sql route, as a test's own check or set-up. */
public final class BackendSql {
	private BackendSql() {
	}

	/** The answer's text: the rows of a SELECT as a JSON array, or the route's object otherwise. */
	public static String run(String sql) {
		try {
			return request(sql);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String request(String sql) throws Exception {
		// The query travels URL-encoded as a JSON object in the URL's json parameter, even though
		// the method is POST.
		String json = new JSONObject().put("sql", sql).toString();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/?r=site/sql&json="
				+ URLEncoder.encode(json, "utf-8")).openConnection();
		connection.setRequestMethod("POST");
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "utf-8")) {
			// The \A delimiter makes next() return the whole stream as one token, and an empty
			// body gives an empty string.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	public static JSONArray rows(String sql) {
		try {
			// A non-array answer, such as the object an UPDATE returns, makes JSONArray throw, and
			// that is rethrown as IllegalStateException.
			return new JSONArray(run(sql));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
