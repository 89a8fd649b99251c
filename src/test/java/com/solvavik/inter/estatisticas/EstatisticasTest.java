/*
 * Opens the statistics page for university 46 by share link and pages through five sports with the
 * right arrow. On each page it checks that the visible text starts with the expected numbers and
 * labels, in order.
 */
package com.solvavik.inter.estatisticas;

import static org.junit.Assert.assertTrue;


import com.solvavik.inter.R;
import com.solvavik.inter.activity.estatisticas.EstatisticasActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class EstatisticasTest {

	/**
	 * Five sport pages; each shows the totals per scoring type, then the best defence and
	 * best attack of the men, then of the women (none for football).
	 */
	@Test
	public void fiveSportPagesWithTotalsAttackAndDefence() {
		final Host host = SharedPage.open("estatisticas", "46", "Rio Preto", "#50b355");
		// Waiting for PTS MARCADOS means the first page's data has loaded, not just the activity.
		host.runUntil(() -> host.current() instanceof EstatisticasActivity && host.visibleText().contains("PTS MARCADOS"), 30000);
		// Each entry is matched with startsWith, so the football entry can stop part way into the
		// text that follows its own lines.
		String[] pages = {
			"BASQUETE\n122\nASSIST.\n34\nTOCOS\n226\nREBOTES\n813\nPONTOS\n196\nFALTAS\n"
				+ "0\nPTS SOFRIDOS\n31\nPTS MARCADOS\n31.5\nPTS SOFRIDOS\n40\nPTS MARCADOS\n",
			"FUTEBOL DE CAMPO\n0\n1\n2\nASSIST.\n2\nGOLS\n0\nGC\n0\nGOLS SOFRIDOS\n2\nGOLS MARCADOS\nEstat",
			"FUTSAL\n8\n4\n10\nASSIST.\n15\nGOLS\n40\nFALTAS\n2\nGOLS SOFRIDOS\n2\nGOLS MARCADOS\n1\nGOLS SOFRIDOS\n4\nGOLS MARCADOS\n",
			"VÔLEI\n30\nSAQUE\n54\nERRO\n40\nBLOQUEIO\n237\nTOTAL\n167\nATAQUE\n83\nPTS SOFRIDOS\n68\nPTS MARCADOS\n",
			"HANDEBOL\n2\n2\n6\nASSIST.\n61\nGOLS\n2\n2 MIN.\n21\nGOLS SOFRIDOS\n24\nGOLS MARCADOS\n"};
		for (String page : pages) {
			// Settling before each check lets the previous pass's arrow tap finish turning the
			// page.
			host.settle(300);
			assertTrue(host.visibleText(), host.visibleText().startsWith(page));
			host.current().findViewById(R.id.arrow_rigth).performClick();
		}
	}
}
