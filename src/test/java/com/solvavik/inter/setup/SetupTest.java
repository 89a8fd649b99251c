/*
 * Walks the setup screen from the university pager to the tutorial. It checks what is stored in
 * Settings and what reaches the backend database: the fan count of university 46 and a new appuser
 * row. The fan count is read before and after so the check does not depend on the seed value.
 */
package com.solvavik.inter.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvavik.inter.BackendSql;
import com.solvavik.inter.StartUpTest;
import com.solvavik.inter.activity.aprendizado.AprendizadoActivity;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	/**
	 * Reads the torcida count of university 46 straight from the backend database, not through the
	 * app.
	 */
	private static int fans() {
		return BackendSql.rows("select torcida from universidade where ID = 46").optJSONObject(0).optInt("torcida");
	}

	@Test
	public void continueStoresTheChoiceCountsAFanRegistersAndOpensTheTutorial() {
		final int fansBefore = fans();
		final Host host = new Host();
		ViewPager pager = StartUpTest.openSetup(host);
		View button = host.findByText("Continuar");
		assertFalse("the empty page in the middle", button.isEnabled());

		// One page to the right, without animation, is Rio Preto, the first real choice.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		host.settle(500);
		assertTrue(host.visibleText().contains("Rio Preto"));
		// Settings are expected to hold false for start notifications afterwards, so this tap
		// turns off an option that begins checked.
		host.findByText("Receber notificações dos jogos").performClick();
		button.performClick();
		host.runUntil(() -> host.current() instanceof AprendizadoActivity, 10000);
		assertTrue(host.visibleText(), host.visibleText().contains("Navegação"));

		Context context = Host.app();
		// The four settings are joined into one string, so a failure shows all of them at once.
		assertEquals("46 Rio Preto #50b355 false", Settings.getUniversidadeId(context) + " " + Settings.getUniversidadeName(context)
				+ " " + Settings.getUniversidadeColor(context) + " " + Settings.getNotificationsStartEnabled(context));
		// The fan count and the appuser row are written by requests that finish after the tutorial
		// opens, so both are polled.
		host.runUntil(() -> fans() == fansBefore + 1, 10000);
		host.runUntil(() -> BackendSql.rows("select * from appuser where universidadeID = 46 and ativo = 0").length() == 1, 10000);
		// The pickers (TabelaDialogFragment) index the names by the helper's selected position.
		UniversidadeHelper helper = UniversidadeHelper.getInstance();
		assertEquals("Rio Preto", helper.getUniversidadeNames().get(helper.getSelectedPosition()));
	}
}
