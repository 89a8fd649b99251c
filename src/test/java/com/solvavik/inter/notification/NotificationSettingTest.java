/*
 * Drives the notifications entry of the action bar on the about page through its choice dialog. It
 * checks that each tap on a choice is written to Settings and that the item's title and icon are
 * swapped to match.
 */
package com.solvavik.inter.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.internal.view.menu.MenuView;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {

	@Test
	public void dialogStoresTheChoiceAndTheMenuItemFollows() {
		// The page is opened for university 36, so Settings hold a university before the menu is
		// built.
		final Host host = SharedPage.open("sobre", "36", "Araraquara", "#d9261c");
		host.runUntil(() -> host.current() instanceof SobreActivity, 30000);
		host.settle(500);
		final SobreActivity activity = (SobreActivity) host.current();
		// Before any choice is made, both notification kinds count as off, and the item shows the
		// off title and icon.
		assertItem(activity, "Notificações desligadas", R.drawable.notification_off);

		shadowOf(activity).clickMenuItem(R.id.action_notifications);
		// The dialog counts as open once its title, both choices and OK are on screen.
		host.runUntil(() -> host.visibleText().contains("Notificações\nInício dos jogos\nFim dos jogos\nOK"), 5000);
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The first row is the start-of-game choice; a click ticks it.
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		// The step lets the stored choice and the rebuilt menu take effect before they are
		// checked.
		host.step();
		assertTrue(Settings.getNotificationsStartEnabled(activity));
		assertFalse(Settings.getNotificationsEndEnabled(activity));
		// One enabled kind is enough for the on title and icon, even with the end choice still
		// off.
		assertItem(activity, "Notificações ligadas", R.drawable.notification_on);

		// A second click on the same row unticks it, so both kinds are off again.
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		host.step();
		assertFalse(Settings.getNotificationsStartEnabled(activity));
		assertItem(activity, "Notificações desligadas", R.drawable.notification_off);
	}

	/** Checks the item as the action bar shows it. */
	private static void assertItem(SobreActivity activity, String title, int icon) {
		MenuItem item = actionBarItem(activity.getWindow().getDecorView());
		assertEquals(title, item.getTitle());
		// Compares the resource the icon drawable was made from, not its pixels.
		assertEquals(icon, shadowOf(item.getIcon()).getCreatedFromResId());
	}

	/**
	 * Depth-first search of the view tree for the menu item view bound to action_notifications. It
	 * returns null if none is laid out, and assertItem then fails on the null item.
	 */
	private static MenuItem actionBarItem(View view) {
		if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == R.id.action_notifications) {
			return ((MenuView.ItemView) view).getItemData();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MenuItem item = actionBarItem(((ViewGroup) view).getChildAt(i));
			if (item != null) {
				return item;
			}
		}
		return null;
	}
}
