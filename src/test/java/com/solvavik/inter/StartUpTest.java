/*
 * Checks the two launch paths. With no university stored, the launcher shows the setup carousel.
 * With one stored, it opens the live games, and the backend records one app user for that
 * university. Other tests reuse openSetup to reach the carousel.
 */
package com.solvavik.inter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.setup.SetupActivity;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

// The app's singletons outlive a test within the class: the first start must run first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * firstStart... sorts before laterStart... by name, so under NAME_ASCENDING it runs while no
	 * university is stored yet.
	 */
	@Test
	public void firstStartShowsTheUniversitiesToChoose() {
		final Host host = new Host();
		ViewPager pager = openSetup(host);
		assertTrue(host.visibleText(), host.visibleText().contains("Rio Claro\nRio Preto\n"));
		assertFalse(host.visibleText().contains("Dracena"));

		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		// Settling lets the page change and the layout finish before the text is read again.
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("Rio Preto\nDracena\n"));
	}

	/** Opens the app as a new install and waits for the setup carousel. */
	public static ViewPager openSetup(final Host host) {
		host.open(Host.launcher());
		// The 30-second limit covers the app's start-up loading, and the condition is polled
		// rather than waited on for a fixed time.
		host.runUntil(() -> host.current() instanceof SetupActivity, 30000);
		final ViewPager pager = (ViewPager) host.current().findViewById(R.id.setup_view_pager);
		// The pager view exists before its adapter is set, so the test waits for the adapter as
		// well.
		host.runUntil(() -> pager.getAdapter() != null, 10000);
		return pager;
	}

	@Test
	public void laterStartOpensLiveGamesAndRegistersForPush() {
		Settings.setUniversidadeId(Host.app(), "38");
		Settings.setUniversidadeName(Host.app(), "Bauru");
		Settings.setUniversidadeColor(Host.app(), "#ffc90a");
		final Host host = new Host();
		host.open(Host.launcher());
		host.runUntil(() -> host.current() instanceof JogosActivity, 30000);
		// The count must reach exactly one, so the appuser table must hold no earlier row for
		// university 38. Polling allows for registration finishing after the screen shows.
		host.runUntil(() -> BackendSql.rows("select * from appuser where universidadeID = 38").length() == 1, 10000);
	}
}
