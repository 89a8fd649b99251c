/*
 * Opens the table page for university 35, checks a round-of-16 score, steps to the final and its
 * champion, and then taps the champion's game to open the game page. tapRow is shared with other
 * table tests.
 */
package com.solvavik.inter.tabela;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabelaTest {

	/** Taps the row of a list (a game, or a choice in a picker) that shows the text. */
	static void tapRow(Host host, String text) {
		// Climbs from the view showing the text up to its row, the direct child of the ListView.
		// performItemClick needs that row view and its adapter position and id.
		View row = host.findByText(text);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		host.settle(1000);
	}

	@Test
	public void setupThenPhasesWithScoresAndChampionThenGame() {
		final Host host = SharedPage.open("tabela", "35", "Araçatuba", "#1E88E5");
		// The button appears only once the page has loaded, so it is polled for rather than
		// searched once.
		host.runUntil(() -> host.findByText("VER TABELA") != null, 30000);
		host.findByText("VER TABELA").performClick();
		host.runUntil(() -> host.visibleText().contains("OITAVAS 4"), 30000);
		String oitavas = host.visibleText();
		// Scores are shown between the two names: Prudente 38, Rio Claro 32.
		assertTrue(oitavas, oitavas.contains("(BASQUETE)") && oitavas.contains("Prudente\n38\nRio Claro\n32"));

		// Three steps right lead from the round of 16 through the quarter-finals and semifinals to
		// the final.
		for (int i = 0; i < 3; i++) {
			host.current().findViewById(R.id.arrow_rigth).performClick();
			host.settle(500);
		}
		String fin = host.visibleText();
		assertTrue(fin, fin.contains("CAMPEÃO\nARAÇATUBA"));
		// The champion's row in the final is a game row, so tapping it opens that game.
		tapRow(host, "Araçatuba");
		host.runUntil(() -> host.current() instanceof JogoActivity, 10000);
	}
}
