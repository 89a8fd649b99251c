package com.solvavik.inter.jogos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.BackendSql;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JogosTest {

	@Test
	public void liveGamesReloadOnPullAndATapOpensTheGame() throws Exception {
		Host host = openLiveGames();
		assertTrue(host.visibleText(), host.visibleText().contains("Guaratinguetá\n31\nAo vivo\n29\nMarília"));

		BackendSql.run("UPDATE jogo SET status = 'finalizado' WHERE ID = 501");
		pull(host);
		host.runUntil(() -> !host.visibleText().contains("Marília"), 10000);

		tapGame(host, "Araçatuba");
		assertEquals("301", host.current().getIntent().getStringExtra("jogo_id"));
		host.runUntil(() -> host.visibleText().contains("Lance a lance"), 10000);
		assertTrue(host.visibleText(), host.visibleText().contains("Araçatuba\n1\n3º SET\n25x20 | 22x25 | 10x8\n1\nBauru"));
	}

	@Test
	public void gameShowsHeaderAndTabsAndPullShowsTheNewPlay() throws Exception {
		Host host = openLiveGames();
		tapGame(host, "Rio Claro");
		host.runUntil(() -> host.visibleText().contains("Rio Claro\n1\n2º TEMPO\n1\nFranca\nLance a lance\n"), 10000);
		host.findByText("Lance a lance").getRootView().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("Estatísticas\nGOL\n1\n1\n"));

		// A goal for Rio Claro, now in the second half.
		BackendSql.run("INSERT INTO marcacao (jogoID, evento_universidadeID, tipomarcacao_modalidadeID, jogador_jogoID, jogo_tempoID, horario)"
				+ " SELECT 203, 13, 101, 20311, MAX(ID), CURTIME() FROM jogo_tempo WHERE jogoID = 203");
		pull(host);
		host.runUntil(() -> host.visibleText().contains("Rio Claro\n2\n2º TEMPO\n1\nFranca\nLance a lance\n"), 10000);
		assertTrue(host.visibleText(), host.visibleText().contains("Lance a lance\n17 - ANDRÉ TEIXEIRA\nMARCA GOL PARA RIO CLARO!\n"));
		host.findByText("Lance a lance").getRootView().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("Estatísticas\nGOL\n2\n1\n"));
	}

	private static Host openLiveGames() {
		Settings.setDrawerLearned(Host.app(), true);
		Host host = SharedPage.open("aovivo", "35", "Araçatuba", "#ffe30f");
		host.runUntil(() -> host.current() instanceof JogosActivity && host.visibleText().contains("Ao vivo"), 30000);
		return host;
	}

	/** Taps the row of the live list that shows the team. */
	private static void tapGame(Host host, String team) {
		ListView list = (ListView) host.current().findViewById(R.id.jogos_list);
		View row = host.findByText(team);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		host.runUntil(() -> host.current() instanceof JogoActivity, 10000);
	}

	/**
	 * Pulls to refresh: the swipe layout calls its listener when its spinner's animation ends,
	 * which nothing draws under Robolectric, so the listener is called here.
	 */
	private static void pull(Host host) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(host.current().findViewById(R.id.swipe_layout))).onRefresh();
	}
}
