/*
 * Opens the points page for university 46 and reads its tables as text. It checks the first and
 * second division pages, the row order within each, and that the pages come back after the
 * activity is recreated.
 */
package com.solvavik.inter.pontuacao;

import static org.junit.Assert.assertTrue;


import com.solvavik.inter.R;
import com.solvavik.inter.activity.pontuacao.PontuacaoActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PontuacaoTest {

	/** One table per division, rank, university, percentage, points, penalties, total. */
	@Test
	public void onePagePerDivisionInRankOrder() {
		final Host host = SharedPage.open("pontuacao", "46", "Rio Preto", "#50b355");
		host.runUntil(() -> host.current() instanceof PontuacaoActivity && host.visibleText().contains("Marília"), 30000);
		String text = host.visibleText();
		// Each row reads rank, name, percentage, points, penalties, total: Marília has 100, 25, 0
		// and 25.
		assertTrue(text, text.startsWith("Primeira divisão\n1\nMarília\n100\n25\n0\n25\n2\nAraçatuba\n92\n23\n0\n23\n"));
		// The total is points minus penalties: Prudente 5 − 2 = 3, Assis 3 − 3 = 0.
		assertTrue(text, text.contains("\n10\nPrudente\n12\n5\n2\n3\n12\nAssis\n0\n3\n3\n0\n"));

		// The right arrow moves the pager to the next division's page.
		host.current().findViewById(R.id.arrow_rigth).performClick();
		host.settle(500);
		text = host.visibleText();
		assertTrue(text, text.startsWith("Segunda divisão\n1\nRegistro\n100\n21\n0\n21\n2\nSão José\n"));
		assertTrue(text, text.contains("\n4\nSorocaba\n52\n13\n2\n11\n"));
		// Tupã's row follows Jaboticabal's without a rank number of its own.
		assertTrue(text, text.contains("\n9\nJaboticabal\n38\n8\n0\n8\nTupã\n0\n0\n0\n0\n"));

		// A rotation builds the division pages again with their tables.
		host.recreate();
		host.settle(1000);
		assertTrue(host.visibleText(), host.visibleText().contains("\n1\nRegistro\n100\n21\n0\n21\n2\nSão José\n"));
	}
}
