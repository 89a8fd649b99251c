package com.solvavik.inter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.solvavik.inter.BackendSql;
import com.solvavik.inter.activity.setup.SetupActivity;
import com.solvavik.inter.activity.update.UpdateActivity;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A newer versao in evento_app (the app is versionCode 1) opens UpdateActivity's dialog from the
 * splash. The dialog is reached through Robolectric: it shows before its activity's window, and
 * Host.windows() keeps only the windows added after the front activity's.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
	private final Host host = new Host();

	private AlertDialog prompt(String critica, String title) {
		BackendSql.run("update evento_app set versao = 2, critica_ = " + critica + " where eventoID = 2");
		host.open(Host.launcher());
		host.runUntil(() -> host.current() instanceof UpdateActivity && ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void cancelContinuesToTheApp() {
		prompt("0", "Nova versão").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.runUntil(() -> host.current() instanceof SetupActivity, 10000);
	}

	@Test
	public void cancelOfACriticalUpdateClosesTheApp() {
		prompt("1", "Atualização obrigatória").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle(1000);
		assertNull(host.current());
	}

	@Test
	public void updateOpensTheStorePage() {
		prompt("0", "Nova versão").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(1000);
		Intent store = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.solvavik.inter", store.getAction() + " " + store.getDataString());
	}
}
