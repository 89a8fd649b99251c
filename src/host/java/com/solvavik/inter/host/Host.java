/*
 * Drives an Android app under Robolectric the way the system would: open() and the activities' own
 * start requests both go through start(), which resolves the intent, keeps only this app's
 * activities and stacks their controllers with the request code of each start. Callers then run
 * step(), either directly or through runUntil() and settle(). Each step advances the main looper,
 * runs pending scrolls and lets manage() close finishing activities, return results and take the
 * next start. mStack and mRequestCodes are parallel lists, and mLastChange records the last start
 * or close, which settle() waits out. The text, tap and PNG methods all read the same window list
 * from windows().
 */
package com.solvavik.inter.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: it plays Android's activity manager. It
 * starts the activities that the app asks for (resolved through the manifest), runs the main
 * looper while the app's background work goes on, hands results back to the activity that asked
 * for them, keeps the intents meant for other apps, and reads or draws what the screen shows.
 */
public class Host {
	/**
	 * How far each step() moves the main looper's clock. The loops in runUntil() and settle()
	 * count wall time instead, so a step covers 100 ms of app time but only a little more than the
	 * 10 ms sleep of real time.
	 */
	private static final long STEP_MS = 100;

	/** Intents that the app sent to other apps (maps, browser, store, share chooser). */
	public final List<Intent> external = new ArrayList<Intent>();
	/**
	 * Controllers of the live activities, the bottom one first and the front one last. Entry i of
	 * mRequestCodes belongs to entry i here, so both lists are always added to and removed from
	 * together.
	 */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The request code each activity was started with, or -1 when it was not started for a result.
	 */
	private final List<Integer> mRequestCodes = new ArrayList<Integer>();
	/**
	 * Wall time of the last activity start, close or recreation; settle() waits until quietMs have
	 * passed since it.
	 */
	private long mLastChange = System.currentTimeMillis();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent of the app's launcher icon. */
	public static Intent launcher() {
		// Setting the package keeps resolution inside this app even when other launcher activities
		// exist.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return intent.setPackage(app().getPackageName());
	}

	/** Starts the activity that the intent resolves to, as a user or another app would. */
	public Activity open(Intent intent) {
		// The request code is -1 because an activity opened from outside has nobody to return a
		// result to.
		start(intent, -1);
		return current();
	}

	/** The activity in front, or null when the app has closed. */
	public Activity current() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	/** Destroys the front activity and creates it again from its saved state, as a rotation does. */
	public Activity recreate() {
		// Needs at least one activity on the stack. The controller rebuilds the activity, so
		// current() then returns the new instance.
		mStack.get(mStack.size() - 1).recreate();
		mLastChange = System.currentTimeMillis();
		return current();
	}

	/** Runs the app until the condition holds; fails after the time limit. */
	public void runUntil(BooleanSupplier condition, long limitMs) {
		// The condition is checked before every step, so a condition that already holds returns at
		// once without running the app. The timeout is checked before stepping, so the app always
		// gets the full limit of wall time.
		long end = System.currentTimeMillis() + limitMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting; the screen shows: " + visibleText());
			}
			step();
		}
	}

	/**
	 * Runs the app until no activity has started or closed for quietMs and no loading spinner
	 * shows, or for 20 s at the most.
	 */
	public void settle(long quietMs) {
		long end = System.currentTimeMillis() + 20000;
		// Makes even an already quiet app run for at least half of quietMs. With quietMs 3000 and
		// the last change long past, mLastChange becomes now - 1500, so the loop runs about 1.5 s;
		// a start or close during that time pushes the wait to a full 3 s after it.
		mLastChange = Math.max(mLastChange, System.currentTimeMillis() - quietMs / 2);
		// A spinner keeps the loop going past the quiet time, but the 20 s cap ends it regardless,
		// and it ends without failing.
		while ((System.currentTimeMillis() - mLastChange < quietMs || loading()) && System.currentTimeMillis() < end) {
			step();
		}
	}

	/**
	 * True when any window shows an indeterminate ProgressBar, which is a busy spinner; a bar with
	 * a set progress does not count.
	 */
	private boolean loading() {
		for (View window : windows()) {
			if (spinner(window)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A view that is not shown hides its whole subtree, so the walk stops there.
	 */
	private static boolean spinner(View view) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (spinner(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Advances the main looper's clock one step, lets background threads run, then manages activities. */
	public void step() {
		// idleFor runs, in order, every main-looper task that falls due in those 100 ms, delayed
		// posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		// Nothing draws under Robolectric: run the scrolls (pagers, drawers) as a frame's draw would.
		for (View window : windows()) {
			computeScroll(window);
		}
		try {
			// Real sleep: background threads run on their own clock, and this gives them time to
			// post their results back to the looper before the next step.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		manage();
	}

	/**
	 * Walks the stack from the front down, so removing index i never shifts the entries still to
	 * be visited. For a finishing activity it keeps Android's order: the closing one is paused,
	 * stopped and destroyed. If the one under it becomes the front, it is restarted, then receives
	 * the result, then resumes.
	 */
	private void manage() {
		for (int i = mStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = mStack.get(i);
			Activity activity = controller.get();
			if (activity.isFinishing()) {
				int requestCode = mRequestCodes.get(i);
				mStack.remove(i);
				mRequestCodes.remove(i);
				controller.pause().stop().destroy();
				mLastChange = System.currentTimeMillis();
				// After the removal, i equals the size only if the removed activity was the front
				// one; closing a covered activity leaves the front one untouched.
				boolean front = i == mStack.size() && i > 0;
				if (front) {
					mStack.get(i - 1).restart();
				}
				// A result is delivered only for a start made for a result, and only when an
				// activity remains below. The closing activity's own intent identifies the request
				// that the result code and data answer.
				if (requestCode >= 0 && i > 0) {
					shadowOf(mStack.get(i - 1).get()).receiveResult(activity.getIntent(),
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
				if (front) {
					mStack.get(i - 1).resume();
				}
			}
		}
		// Robolectric logs each start in two lists, one with the request code: take from both.
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next != null) {
			// The request code, if any, is logged on the front activity; a plain startActivity
			// leaves that list empty and gets -1. Only one start is taken per step, and further
			// ones wait for later steps.
			IntentForResult forResult = current() == null ? null : shadowOf(current()).getNextStartedActivityForResult();
			start(next, forResult == null ? -1 : forResult.requestCode);
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		// Resolution goes through the manifest. An intent that matches no activity, or one in
		// another package, is only recorded in external, and nothing starts.
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		if (info == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
			external.add(intent);
			return;
		}
		try {
			// The class named in the manifest is loaded by name; if it is missing, that becomes an
			// IllegalStateException.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			ActivityController<? extends Activity> previous = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
			if (previous != null) {
				// Android's order: pause the old front, create, start and resume the new one
				// through setup(), then stop the old one. An activity that finished while starting
				// this one is not stopped here; manage() closes it on a later step.
				previous.pause();
			}
			mStack.add(Robolectric.buildActivity(type, intent).setup());
			if (previous != null && !previous.get().isFinishing()) {
				previous.stop();
			}
			mRequestCodes.add(requestCode);
			mLastChange = System.currentTimeMillis();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Calls computeScroll on every view, shown or not, so the scrollers in pagers and drawers move
	 * on after each step as a drawn frame would make them.
	 */
	private static void computeScroll(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				computeScroll(group.getChildAt(i));
			}
		}
	}

	/**
	 * Follows the chain of base contexts to the activity a window was made with. Returns null when
	 * the chain leads to none, as for a window made with the application context.
	 */
	private static Activity owner(View window) {
		Context context = window.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The windows on screen: the front activity's, with the dialogs and the like that it owns. */
	@SuppressWarnings("unchecked")
	public List<View> windows() {
		List<View> views = new ArrayList<View>();
		View front = current() == null ? null : current().getWindow().getDecorView();
		for (View view : (List<View>) WindowManagerGlobal.getInstance().getWindowViews()) {
			if (view == front) {
				// Windows from before it stay only when the front activity owns them (a dialog
				// shown while it was created); its own window goes first.
				for (int i = views.size() - 1; i >= 0; i--) {
					if (owner(views.get(i)) != current()) {
						views.remove(i);
					}
				}
				views.add(0, view);
			} else if (view.getVisibility() == View.VISIBLE) {
				views.add(view);
			}
		}
		return views;
	}

	/** The text of every text view that shows on screen, window by window. */
	public String visibleText() {
		// Empty text views are skipped and the outer whitespace is trimmed, so a screen with no
		// text gives an empty string.
		StringBuilder text = new StringBuilder();
		for (TextView view : shownTexts()) {
			if (view.getText().length() > 0) {
				text.append(view.getText()).append('\n');
			}
		}
		return text.toString().trim();
	}

	/** The text views on screen, window by window, in the order of their view trees. */
	private List<TextView> shownTexts() {
		List<TextView> texts = new ArrayList<TextView>();
		for (View window : windows()) {
			collect(window, texts);
		}
		return texts;
	}

	private static void collect(View view, List<TextView> texts) {
		// getGlobalVisibleRect is false for a view clipped entirely out of its window, such as an
		// off-screen pager page, so neither that view nor its children count as shown.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			texts.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/**
	 * Taps the shown view with the given text where a finger would: its nearest clickable view, if
	 * enabled, or the row of a list that holds it.
	 */
	public boolean tap(String text) {
		View view = findByText(text);
		// Walks up from the text view, and the first clickable ancestor takes the click. A list
		// row is clicked through its AdapterView instead, which passes the row's position and id
		// to the item listener. The walk stops at the root, whose parent is not a View.
		while (view != null && !view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				return list.performItemClick(view, position, list.getItemIdAtPosition(position));
			}
			view = (View) view.getParent();
		}
		// Returns false when nothing shows the text, when the view reached is disabled, or when
		// performClick finds no listener to run.
		return view != null && view.isEnabled() && view.performClick();
	}

	/** Finds a shown view whose text is the given one. */
	public View findByText(String wanted) {
		for (TextView view : shownTexts()) {
			// Exact match, case included. The first match in window and tree order wins, so the
			// front activity's window comes before its dialogs.
			if (wanted.contentEquals(view.getText())) {
				return view;
			}
		}
		return null;
	}

	/** Draws the windows, the activity's first and the others centred over it, into a PNG file. */
	public void savePng(String path) throws IOException {
		List<View> windows = windows();
		if (windows.isEmpty()) {
			return;
		}
		View base = windows.get(0);
		// The bitmap takes the size of the activity's window. Math.max keeps it at least 1 by 1,
		// because createBitmap refuses a zero size, as with a window that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View window : windows) {
			int save = canvas.save();
			// The base window goes at the top, centred across; every other window is centred both
			// ways. For example, a 300 by 200 dialog over a 720 by 1280 window is drawn at (210,
			// 540).
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, window == base ? 0 : (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restoreToCount(save);
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			// The quality of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
