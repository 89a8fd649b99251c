/*
 * Runs one session of the app as a JUnit test. It opens the app and settles, then performs the
 * taps and swipes from the tap property one at a time, settling after each. It then prints the
 * front activity, its text and any intents meant for other apps, draws the screen and saves the
 * settings. DeviceSettings brings the settings back during Application.onCreate and saveSettings()
 * writes them at the end, so the next run starts where this one left off. The screen is 360 by 640
 * dp and drawn with native graphics, so savePng gets real pixels.
 */
package com.solvavik.inter.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The start command: opens the app as a user does, from its launcher icon, or from the share link
 * http://www.share.example/inter/PAGE when -Dpage=PAGE is given. -Dtap=TEXT[,TEXT...] taps the
 * shown views with those texts in turn, as a user would; a step ">" or "<" swipes the screen's
 * pager to the next or the previous page. It runs the app until the screen settles,
 * prints the screen's text and saves it as target/screen.png. Like a device, it keeps the app's
 * stored settings between runs (in target/device; delete it to start as a new install).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Start.DeviceSettings.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Holds one serialized map: each preference file name mapped to its key-value map.
	 */
	private static final File DEVICE = new File("target/device/settings.ser");
	/**
	 * Only these preference files are kept across runs; any other file the app writes starts empty
	 * each time.
	 */
	private static final String[] SETTINGS = {"solvavik-settings", "gcm_stand_in"};

	/** Brings the kept settings back before the app's own onCreate reads them, as a device would. */
	@Implements(Application.class)
	public static class DeviceSettings extends ShadowApplication {
		@RealObject
		private Application mApplication;

		/**
		 * Runs in place of Application.onCreate, so the kept values are in the preferences before
		 * anything that runs after the application is created reads them.
		 */
		@Implementation
		protected void onCreate() throws Exception {
			restoreSettings(mApplication);
		}
	}

	@Test
	public void start() throws Exception {
		// An empty page opens the app from the launcher. Otherwise the page is appended to the
		// share address and opened as a VIEW intent, which the manifest resolves like a link
		// tapped in another app.
		String page = System.getProperty("page", "");
		Intent intent = page.isEmpty() ? Host.launcher()
				: new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/inter/" + page));
		Host host = new Host();
		host.open(intent);
		host.settle(3000);
		// With no tap property, split gives one empty string, which the isEmpty check skips; an
		// empty item between two commas is skipped the same way.
		for (String text : System.getProperty("tap", "").split(",")) {
			if (text.equals(">") || text.equals("<")) {
				// Searches only the front activity's own window, not its dialogs.
				ViewPager pager = pager(host.current().getWindow().getDecorView());
				System.out.println("== Swipe " + (pager == null ? "(no pages to swipe)" : text));
				if (pager != null) {
					// Smooth scroll, so the pager's scroller runs during Host.step(). ViewPager
					// clamps a move past the first or last page.
					pager.setCurrentItem(pager.getCurrentItem() + (text.equals(">") ? 1 : -1), true);
					host.settle(3000);
				}
			} else if (!text.isEmpty()) {
				boolean tapped = host.tap(text);
				System.out.println(tapped ? "== Tap \"" + text + "\"" : "== Nothing shows \"" + text + "\"");
				host.settle(3000);
			}
		}
		System.out.println("== Screen: " + (host.current() == null ? "(app closed)" : host.current().getClass().getSimpleName()));
		System.out.println(host.visibleText());
		for (Intent other : host.external) {
			System.out.println("== Sent to another app: " + other);
		}
		host.savePng("target/screen.png");
		System.out.println("== Saved target/screen.png");
		// Saved last, so only a run that reached the end replaces the previous file.
		saveSettings();
	}

	/** The first shown pager of the screen. */
	private static ViewPager pager(View view) {
		if (view instanceof ViewPager && view.isShown()) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = pager(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void restoreSettings(Application app) throws Exception {
		// No file yet, as on a new install: the preferences start empty.
		if (!DEVICE.exists()) {
			return;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(DEVICE));
		Map<String, Map<String, Object>> saved = (Map<String, Map<String, Object>>) in.readObject();
		in.close();
		for (Map.Entry<String, Map<String, Object>> file : saved.entrySet()) {
			SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit();
			for (Map.Entry<String, Object> entry : file.getValue().entrySet()) {
				Object value = entry.getValue();
				// Values come back with the types SharedPreferences.getAll() gave them, so each is
				// put with its own type; anything else is written as a string.
				if (value instanceof Boolean) {
					editor.putBoolean(entry.getKey(), (Boolean) value);
				} else if (value instanceof Integer) {
					editor.putInt(entry.getKey(), (Integer) value);
				} else if (value instanceof Long) {
					editor.putLong(entry.getKey(), (Long) value);
				} else if (value instanceof Float) {
					editor.putFloat(entry.getKey(), (Float) value);
				} else if (value instanceof Set) {
					editor.putStringSet(entry.getKey(), (Set<String>) value);
				} else {
					editor.putString(entry.getKey(), String.valueOf(value));
				}
			}
			// commit writes synchronously, so the values are in place when this returns.
			editor.commit();
		}
	}

	private static void saveSettings() throws Exception {
		HashMap<String, Map<String, Object>> saved = new HashMap<String, Map<String, Object>>();
		for (String name : SETTINGS) {
			// Copied into a HashMap so the whole structure is Serializable for ObjectOutputStream.
			saved.put(name, new HashMap<String, Object>(Host.app().getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
		}
		DEVICE.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DEVICE));
		out.writeObject(saved);
		out.close();
	}
}
