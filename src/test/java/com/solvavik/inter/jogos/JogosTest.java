/*
 * Tests the live games list and the game screen against the backend. It changes the database
 * through BackendSql to finish games, add a goal or make loading fail, then pulls to refresh.
 * openLiveGames stores university 35 and marks the drawer learned, tapGame opens a game from its
 * row, and pull calls the refresh listener directly. Two tests instead check the play-by-play
 * adapter and a rebuilt game screen.
 */
package com.solvavik.inter.jogos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogo.JogoLanceAdapter;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.BackendSql;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.models.ItemLanceALance;
import com.solvavik.inter.settings.Settings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;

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

		// The game with server id 501 is expected to be the one showing Marília, so finishing it
		// must drop that row after the pull.
		BackendSql.run("UPDATE jogo SET status = 'finalizado' WHERE ID = 501");
		pull(host);
		host.runUntil(() -> !host.visibleText().contains("Marília"), 10000);

		tapGame(host, "Araçatuba");
		// The game screen receives the server id as a string extra named jogo_id.
		assertEquals("301", host.current().getIntent().getStringExtra("jogo_id"));
		host.runUntil(() -> host.visibleText().contains("Lance a lance"), 10000);
		assertTrue(host.visibleText(), host.visibleText().contains("Araçatuba\n1\n3º SET\n25x20 | 22x25 | 10x8\n1\nBauru"));
	}

	@Test
	public void gameShowsHeaderAndTabsAndPullShowsTheNewPlay() throws Exception {
		Host host = openLiveGames();
		tapGame(host, "Rio Claro");
		host.runUntil(() -> host.visibleText().contains("Rio Claro\n1\n2º TEMPO\n1\nFranca\nLance a lance\n"), 10000);
		// The arrow is looked up from the root view of the Lance a lance label, which reaches the
		// game screen's tab header.
		host.findByText("Lance a lance").getRootView().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("Estatísticas\nGOL\n1\n1\n"));
		// Back on the first tab, the pull to refresh works again.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.current().findViewById(R.id.swipe_layout);
		host.current().findViewById(R.id.arrow_left).performClick();
		host.settle(500);
		assertTrue(swipe.isEnabled());

		// A goal for Rio Claro, now in the second half.
		BackendSql.run("INSERT INTO marcacao (jogoID, evento_universidadeID, tipomarcacao_modalidadeID, jogador_jogoID, jogo_tempoID, horario)"
				+ " SELECT 203, 13, 101, 20311, MAX(ID), CURTIME() FROM jogo_tempo WHERE jogoID = 203");
		pull(host);
		host.runUntil(() -> host.visibleText().contains("Rio Claro\n2\n2º TEMPO\n1\nFranca\nLance a lance\n"), 10000);
		assertTrue(host.visibleText(), host.visibleText().contains("Lance a lance\n17 - ANDRÉ TEIXEIRA\nMARCA GOL PARA RIO CLARO!\n"));
		host.findByText("Lance a lance").getRootView().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("Estatísticas\nGOL\n2\n1\n"));

		// A pull whose load fails ends too, and the user can pull again.
		BackendSql.run("RENAME TABLE marcacao TO marcacao_off");
		pull(host);
		host.settle(500);
		BackendSql.run("RENAME TABLE marcacao_off TO marcacao");
		// After a failed load, the spinner must have stopped and the layout must still accept a
		// pull.
		assertTrue(swipe.isEnabled() && !swipe.isRefreshing());
		assertEquals(View.GONE, host.current().findViewById(R.id.refresh_load).getVisibility());
	}

	/** A game screen that a rotation builds again, after another game's, shows its own plays. */
	@Test
	public void aGameRebuiltAfterAnotherShowsItsOwnPlays() {
		Host host = openLiveGames();
		tapGame(host, "Rio Claro");
		host.runUntil(() -> host.visibleText().contains("PARA RIO CLARO"), 10000);
		// Opens game 301's screen on top, then finishes it to return to the first game. Recreating
		// that screen must show only its own plays, with none of the other game's.
		host.open(new Intent(Host.app(), JogoActivity.class).putExtra("jogo_id", "301"));
		host.runUntil(() -> host.visibleText().contains("Araçatuba\n1\n3º SET"), 10000);
		host.current().finish();
		host.runUntil(() -> host.visibleText().contains("Rio Claro"), 10000);
		host.recreate();
		host.settle(1000);
		assertTrue(host.visibleText(), host.visibleText().contains("PARA RIO CLARO") && !host.visibleText().contains("BAURU"));
	}

	/** A play-by-play row used again for a play with no text or time shows none of the earlier play's. */
	@Test
	public void aReusedPlayRowKeepsNothingOfTheEarlierPlay() {
		Calendar now = Calendar.getInstance();
		JogoLanceAdapter adapter = new JogoLanceAdapter(Host.app(), R.layout.jogo_lance_row, Arrays.asList(
				new ItemLanceALance(ItemLanceALance.TIME_A, "Gol", false, now, "1º tempo", R.drawable.icon),
				new ItemLanceALance(ItemLanceALance.TIME_A, "", false, now, "", R.drawable.icon)));
		ListView list = new ListView(Host.app());
		// getView(1, row of play 0) binds the second play into the first play's row, so any
		// leftover text there would come from the first.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.left_box_descripton)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.left_box_timing)).getText().toString());
		// Binding the first play back into the same row must show its divider again.
		row = adapter.getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.left_divider).getVisibility());
	}

	/** With no game in progress, the list says so and the loading view goes. */
	@Test
	public void noLiveGameShowsTheEmptyText() throws Exception {
		// The ids of running games are saved first so the finally block can set exactly those back
		// to iniciado, whether the test passes or not.
		JSONArray live = BackendSql.rows("SELECT ID FROM jogo WHERE status = 'iniciado'");
		BackendSql.run("UPDATE jogo SET status = 'finalizado' WHERE status = 'iniciado'");
		try {
			Settings.setDrawerLearned(Host.app(), true);
			Host host = SharedPage.open("aovivo", "35", "Araçatuba", "#ffe30f");
			host.runUntil(() -> host.current() instanceof JogosActivity, 30000);
			host.settle(1000);
			assertEquals(View.VISIBLE, host.current().findViewById(R.id.jogos_empty).getVisibility());
			assertEquals(View.GONE, host.current().findViewById(R.id.jogos_loading).getVisibility());
		} finally {
			for (int i = 0; i < live.length(); i++) {
				BackendSql.run("UPDATE jogo SET status = 'iniciado' WHERE ID = " + live.getJSONObject(i).getString("ID"));
			}
		}
	}

	private static Host openLiveGames() {
		// Marking the drawer learned keeps the first-start drawer from opening over the list.
		Settings.setDrawerLearned(Host.app(), true);
		Host host = SharedPage.open("aovivo", "35", "Araçatuba", "#ffe30f");
		host.runUntil(() -> host.current() instanceof JogosActivity && host.visibleText().contains("Ao vivo"), 30000);
		return host;
	}

	/** Taps the row of the live list that shows the team. */
	private static void tapGame(Host host, String team) {
		ListView list = (ListView) host.current().findViewById(R.id.jogos_list);
		View row = host.findByText(team);
		// Climbs to the row that is a direct child of the list, which getPositionForView needs.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		// Unlike the calendar test's tapRow, this passes the adapter's real item id.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		host.runUntil(() -> host.current() instanceof JogoActivity, 10000);
	}

	/**
	 * Pulls to refresh: the swipe layout calls its listener when its spinner's animation ends,
	 * which nothing draws under Robolectric, so the listener is called here.
	 */
	private static void pull(Host host) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the layout has no field of that name,
		// and the throws clause passes it up to the test.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(host.current().findViewById(R.id.swipe_layout))).onRefresh();
	}
}
