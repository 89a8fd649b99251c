/*
 * Starts the app with a stored university, sex and sport already in Settings. It opens the table
 * page by a VIEW link and checks that the stored choice is shown and that moving through the
 * phases works. It then changes the sport through the picker after a recreation and checks that
 * the new final's champion is shown.
 */
package com.solvavik.inter.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After a restart the table opens the stored choice; a picker's reload shows the new final's champion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TabelaStoredChoiceTest.Restarted.class)
public class TabelaStoredChoiceTest {

	/** The app as it starts on a device where masculino, 1ª divisão, futsal was chosen. */
	public static class Restarted extends KnApplication {
		@Override
		public void onCreate() {
			// Settings are written before super.onCreate, so the startup code finds them as on a
			// device that ran setup before.
			Settings.setUniversidadeId(this, "35");
			Settings.setUniversidadeName(this, "Araçatuba");
			Settings.setUniversidadeColor(this, "#1E88E5");
			Settings.setSetupDone(this, true);
			// Position 1 and modalidade "3" are the stored choice that the test expects to see as
			// MASCULINO and FUTSAL.
			Settings.setSelectedSexoPosition(this, 1);
			Settings.setSelectedModalidade(this, "3");
			super.onCreate();
		}
	}

	@Test
	public void storedSportOpensAndReloadShowsChampion() {
		// The helpers' lists are built anew when the app starts again in the same process.
		ModalidadeHelper modalidades = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO);
		modalidades.init(Host.app());
		// Calling init a second time must give the same count, showing that init rebuilds the list
		// rather than appending to it.
		int sports = modalidades.getModalidadeNames().size();
		modalidades.init(Host.app());
		assertEquals(sports, modalidades.getModalidadeNames().size());

		final Host host = new Host();
		// An http VIEW intent for the table path opens the page without going through the menu.
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/inter/tabela")));
		host.runUntil(() -> host.visibleText().contains("QUARTAS-DE-FINAL"), 30000);
		assertTrue(host.visibleText(), host.visibleText().contains("(MASCULINO)\n(FUTSAL)"));
		host.current().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		String semi = host.visibleText();
		// In the semifinal, slots whose quarter-final is undecided show the winner placeholders.
		assertTrue(semi, semi.contains("SEMIFINAL 2\nVencedor Quartas 4\nVencedor Quartas 3"));

		// third_selector opens the picker that the rotation then rebuilds.
		host.current().findViewById(R.id.third_selector).performClick();
		host.settle(500);
		// The picker, rebuilt by a rotation, still reloads the table.
		host.recreate();
		host.settle(500);
		// The trailing space is part of the row text as the picker shows it.
		TabelaTest.tapRow(host, "HANDEBOL ");
		host.runUntil(() -> host.visibleText().contains("(HANDEBOL)"), 10000);
		// The extra settle lets the reloaded phases reach the final page before the champion is
		// read.
		host.settle(2000);
		String hand = host.visibleText();
		assertTrue(hand, hand.contains("CAMPEÃO\nBOTUCATU"));
	}
}
