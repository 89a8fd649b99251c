/*
 * Sets a newer version in the backend and opens the launcher, so that the splash opens the update
 * dialog. Each test taps one button: cancel of a normal update goes on to setup, cancel of a
 * critical one leaves no activity, and update fires the store intent.
 */
package com.solvavik.inter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.solvavik.inter.BackendSql;
import com.solvavik.inter.activity.setup.SetupActivity;
import com.solvavik.inter.activity.update.UpdateActivity;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A newer versao in evento_app (the app is versionCode 1) opens UpdateActivity's dialog from the splash. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own Host.
	 */
	private final Host host = new Host();

	private Host prompt(String critica, String title) {
		// critica_ is spliced into the SQL as given, so callers pass 0 or 1; versao 2 exceeds the
		// app's versionCode 1.
		BackendSql.run("update evento_app set versao = 2, critica_ = " + critica + " where eventoID = 2");
		host.open(Host.launcher());
		host.runUntil(() -> host.current() instanceof UpdateActivity && host.findByText(title) != null, 30000);
		return host;
	}

	@Test
	public void cancelContinuesToTheApp() {
		prompt("0", "Nova versão").tap("Cancelar");
		// After a normal update is cancelled, the app goes on to setup, as no university is
		// stored.
		host.runUntil(() -> host.current() instanceof SetupActivity, 10000);
	}

	@Test
	public void cancelOfACriticalUpdateClosesTheApp() {
		prompt("1", "Atualização obrigatória").tap("Cancelar");
		host.settle(1000);
		// A null current activity means the critical cancel finished the app.
		assertNull(host.current());
	}

	@Test
	public void updateOpensTheStorePage() {
		prompt("0", "Nova versão").tap("Atualizar");
		host.settle(1000);
		Intent store = host.external.get(0);
		// Action and data are joined into one string, so a failure shows both.
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.solvavik.inter", store.getAction() + " " + store.getDataString());
	}
}
