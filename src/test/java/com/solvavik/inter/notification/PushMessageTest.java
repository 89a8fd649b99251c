/*
 * Sends two push messages through the broadcast receiver and its intent service for the same game:
 * one for the start and one for the end. Only the start kind is enabled, so exactly one
 * notification is expected. Tapping it must open the game page with that game's id.
 */
package com.solvavik.inter.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void gameStartShowsANotificationThatOpensTheGameWhileGameEndIsOff() {
		Settings.setUniversidadeId(Host.app(), "36");
		Settings.setUniversidadeName(Host.app(), "Araraquara");
		Settings.setUniversidadeColor(Host.app(), "#d9261c");
		// Start-of-game messages are enabled and end-of-game ones are disabled, so the second push
		// is a control that must be dropped.
		Settings.setNotificationsStartEnabled(Host.app(), true);
		Settings.setNotificationsEndEnabled(Host.app(), false);
		push("jogoIni", "Começou: Araraquara x Bauru", "12");
		push("jogoFim", "Acabou: Araraquara 2 x 1 Bauru", "12");

		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A count of one shows that the jogoFim message produced no notification.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Começou: Araraquara x Bauru", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Host host = new Host();
		// The notification's PendingIntent is opened in a fresh Host to see where a tap would
		// lead.
		host.open(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(JogoActivity.class, host.current().getClass());
		assertEquals("12", host.current().getIntent().getStringExtra("jogo_id"));
	}

	/** Delivers a message as GCM does, then runs the service that the receiver started. */
	private static void push(String tipo, String msg, String jogoId) {
		// The intent has the receive action with the app's package as category, and carries the
		// tipo, msg and jogoId extras that the receiver is given.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.solvavik.inter")
				.putExtra("tipo", tipo).putExtra("msg", msg).putExtra("jogoId", jogoId);
		Host.app().sendBroadcast(message);
		// Idling the main looper delivers the broadcast, so the receiver has started the service
		// before it is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(Host.app()).getNextStartedService();
		// handleIntent runs the service's work on the test thread, so any notification exists when
		// push returns.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
	}
}
