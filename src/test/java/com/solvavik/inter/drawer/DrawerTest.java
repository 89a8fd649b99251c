/*
 * Starts the app with university 36 stored and checks the navigation drawer. It must list eight
 * items. Each item must open its activity with the matching action bar title and with its own row
 * checked. The home button on the last screen must return to the live games and destroy that
 * screen. The qualifier fixes a 360x640 dp screen for every run.
 */
package com.solvavik.inter.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.estatisticas.EstatisticasActivity;
import com.solvavik.inter.activity.ginasios.GinasioActivity;
import com.solvavik.inter.activity.informacoes.InformacoesActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.pontuacao.PontuacaoActivity;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.activity.torcidometro.TorcidometroActivity;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DrawerTest {

	@Test
	public void eightItemsOpenTheirScreensCheckedWithTitleAndUpReturns() {
		Settings.setUniversidadeId(Host.app(), "36");
		Settings.setUniversidadeName(Host.app(), "Araraquara");
		Settings.setUniversidadeColor(Host.app(), "#d9261c");
		final Host host = new Host();
		host.open(Host.launcher());
		host.runUntil(() -> host.current() instanceof JogosActivity, 30000);
		// On its first start the live games screen opens the drawer.
		host.runUntil(() -> host.visibleText().contains("Sobre"), 5000);
		assertTrue(host.visibleText(), host.visibleText().contains("Calendário\nTabela\nPontuação\nEstatísticas\n"
				+ "Torcidômetro\nGinásios\nInformações\nSobre\n"));
		assertEquals("Inter 2014", host.current().getActionBar().getTitle());

		Class<?>[] screens = {CalendarioActivity.class, TabelaActivity.class, PontuacaoActivity.class,
				EstatisticasActivity.class, TorcidometroActivity.class, GinasioActivity.class,
				InformacoesActivity.class, SobreActivity.class};
		String[] titles = {"Calendário", "Tabela", "Pontuação", "Estatísticas", "Torcidômetro", "Ginásios",
				"Informações", "Sobre"};
		// Each pass reads the drawer of the activity now in front, since every screen has its own
		// left_drawer list.
		for (int i = 0; i < screens.length; i++) {
			ListView list = (ListView) host.current().findViewById(R.id.left_drawer);
			assertEquals(8, list.getCount());
			// getChildAt(i) requires all eight rows to be laid out as children at once, which the
			// fixed screen height has to allow.
			list.performItemClick(list.getChildAt(i), i, i);
			// Copied to a final local so the lambda can capture the loop's current class.
			final Class<?> screen = screens[i];
			host.runUntil(() -> screen.isInstance(host.current()), 10000);
			Activity activity = host.current();
			assertEquals(titles[i], activity.getActionBar().getTitle());
			// The checked row equals the item's index. For example, Tabela is index 1 and is
			// checked on TabelaActivity.
			assertEquals(i, ((ListView) activity.findViewById(R.id.left_drawer)).getCheckedItemPosition());
		}

		Activity sobre = host.current();
		// Robolectric fires the home menu item as the action bar's up button would.
		shadowOf(sobre).clickMenuItem(android.R.id.home);
		host.runUntil(() -> host.current() instanceof JogosActivity, 5000);
		// Up must finish the last screen, not just bring JogosActivity in front of it.
		assertTrue(sobre.isDestroyed());
	}
}
