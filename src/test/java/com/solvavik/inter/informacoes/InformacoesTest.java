/*
 * Pages through the four information pages of university 36 and taps each page's button. It then
 * checks the exact sequence of five outside VIEW intents: three map links for the first three
 * pages, then the two links from the last page. next taps the arrow and waits for a page's text.
 * tap finds the button on the page in view.
 */
package com.solvavik.inter.informacoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.informacoes.InformacoesActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InformacoesTest {

	@Test
	public void fourPagesWithMapSiteAndPageButtons() {
		final Host host = SharedPage.open("informacoes", "36", "Araraquara", "#d9261c");
		host.runUntil(() -> host.current() instanceof InformacoesActivity, 30000);
		host.settle(500);
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.info_view_pager);
		assertTrue(host.visibleText(), host.visibleText().startsWith("FESTAS\nFesta da Bata (20 de Novembro)"));
		// Every tap adds one intent to host.external, so the order of the taps sets the order
		// checked at the end.
		tap(host, pager, R.id.festas_take_me_btn);

		next(host, "ALOJAMENTOS\nEMEF. Dr. João Maria de Araújo Júnior\nEndereço: Rua Emílio Garcia, 242");
		tap(host, pager, R.id.alojamento_leve_me);

		next(host, "TENDAS\nTenda dia 20 de Novembro");
		// A rotation builds each page again as its own kind.
		host.recreate();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().startsWith("TENDAS\nTenda dia 20 de Novembro"));
		// The pager is looked up again because recreate builds a new view tree.
		pager = (ViewPager) host.current().findViewById(R.id.info_view_pager);
		tap(host, pager, R.id.tendas_take_me_btn);

		next(host, "OUTRAS INFORMAÇÕES\nSite oficial\nFacebook");
		host.findByText("Site oficial").performClick();
		host.step();
		host.findByText("Facebook").performClick();
		host.step();

		String[] expected = {"http://maps.google.com/maps?daddr=-22.920830,-48.466496",
				"http://maps.google.com/maps?daddr=-22.884930,-48.450687",
				"http://maps.google.com/maps?daddr=-22.889444,-48.428921",
				"http://www.events.example", "https://www.facebook.com/eventspage"};
		// The count is checked first, with the full list as the message, so a missing or extra
		// intent shows which links arrived.
		assertEquals(host.external.toString(), expected.length, host.external.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(Intent.ACTION_VIEW, host.external.get(i).getAction());
			assertEquals(expected[i], host.external.get(i).getDataString());
		}
	}

	/** Taps the right arrow and runs until the page shows. */
	private static void next(final Host host, final String start) {
		host.current().findViewById(R.id.arrow_rigth).performClick();
		host.runUntil(() -> host.visibleText().startsWith(start), 5000);
	}

	/** Taps the button of the page in view (it may sit below the fold of the page's scroll view). */
	private static void tap(Host host, ViewPager pager, int id) {
		// Example: a pager 360 px wide scrolled to the third page has scrollX 720. middle is then
		// 900, and only the child spanning 720 to 1080 matches.
		int middle = pager.getScrollX() + pager.getWidth() / 2;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager also keeps neighbour pages as children, so the centre test picks the page
			// in view among those holding the button.
			if (page.getLeft() <= middle && middle < page.getRight() && page.findViewById(id) != null) {
				page.findViewById(id).performClick();
				host.step();
				return;
			}
		}
		throw new AssertionError("No button " + id + " on the page in view");
	}
}
