package com.solvavik.inter.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = DrawerTest.ShadowUp.class)
public class DrawerTest {

	@Test
	public void eightItemsOpenTheirScreensCheckedWithTitleAndUpReturns() {
		Settings.setUniversidadeId(Host.app(), "36");
		Settings.setUniversidadeName(Host.app(), "Araraquara");
		Settings.setUniversidadeColor(Host.app(), "#d9261c");
		final Host host = new Host();
		host.open(Host.launcher());
		host.runUntil(() -> host.current() instanceof JogosActivity, 30000);
		// On its first start the live games screen opens the drawer; nothing draws under
		// Robolectric, so its slide is run as a draw would.
		final DrawerLayout layout = (DrawerLayout) host.current().findViewById(R.id.drawer_layout);
		host.runUntil(() -> { layout.computeScroll(); return host.visibleText().contains("Sobre"); }, 5000);
		assertTrue(host.visibleText(), host.visibleText().contains("Calendário\nTabela\nPontuação\nEstatísticas\n"
				+ "Torcidômetro\nGinásios\nInformações\nSobre\n"));
		assertEquals("Inter 2014", host.current().getActionBar().getTitle());

		Class<?>[] screens = {CalendarioActivity.class, TabelaActivity.class, PontuacaoActivity.class,
				EstatisticasActivity.class, TorcidometroActivity.class, GinasioActivity.class,
				InformacoesActivity.class, SobreActivity.class};
		String[] titles = {"Calendário", "Tabela", "Pontuação", "Estatísticas", "Torcidômetro", "Ginásios",
				"Informações", "Sobre"};
		for (int i = 0; i < screens.length; i++) {
			ListView list = (ListView) host.current().findViewById(R.id.left_drawer);
			assertEquals(8, list.getCount());
			list.performItemClick(list.getChildAt(i), i, i);
			final Class<?> screen = screens[i];
			host.runUntil(() -> screen.isInstance(host.current()), 10000);
			Activity activity = host.current();
			assertEquals(titles[i], activity.getActionBar().getTitle());
			assertEquals(i, ((ListView) activity.findViewById(R.id.left_drawer)).getCheckedItemPosition());
		}

		org.robolectric.shadows.ShadowLog.stream = System.out;
		Activity sobre = host.current();
		shadowOf(sobre).clickMenuItem(android.R.id.home);
		host.runUntil(() -> host.current() instanceof JogosActivity, 5000);
		assertTrue(sobre.isDestroyed());
	}

	/**
	 * Robolectric leaves Activity.navigateUpTo to an activity manager that does nothing; this does
	 * what Android's does for a parent in the same task: it finishes the activity and brings the
	 * parent (here started again, as the Host does not keep one task per flag).
	 */
	@Implements(Activity.class)
	public static class ShadowUp extends ShadowActivity {
		@RealObject
		private Activity mActivity;

		@Implementation
		protected boolean navigateUpTo(Intent upIntent) {
			mActivity.startActivity(new Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			mActivity.finish();
			return true;
		}
	}
}
