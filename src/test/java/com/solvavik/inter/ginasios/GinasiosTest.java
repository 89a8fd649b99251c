/*
 * Opens the venues page for university 36 and checks that the pager has six venues and that three
 * right-arrow taps reach the fourth. It also checks that this page survives a recreate and that
 * its two buttons work. One sends a map intent out of the app, and the other opens the calendar
 * for that venue.
 */
package com.solvavik.inter.ginasios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.ginasios.GinasioActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GinasiosTest {

	@Test
	public void venuePagesTakeMeThereAndSeeGames() {
		final Host host = SharedPage.open("ginasios", "36", "Araraquara", "#d9261c");
		host.runUntil(() -> host.current() instanceof GinasioActivity, 30000);
		host.settle(500);
		final ViewPager pager = (ViewPager) host.current().findViewById(R.id.ginasio_view_pager);
		assertEquals(6, pager.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			host.current().findViewById(R.id.arrow_rigth).performClick();
			host.step();
		}
		// Three taps from index 0 land on index 3, whose text must start with that venue's name
		// and kind.
		host.runUntil(() -> host.visibleText().startsWith("G4 - 1ª Divisão\nGinásio e Estádio"), 5000);
		// A rotation builds the venue's page again.
		host.recreate();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().contains("R. Marilia, nº 90 - Vila Antártica\nBasquete, Futebol de Campo, Atletismo, Tenis de Mesa\nComo chegar"));

		host.findByText("Como chegar").performClick();
		// The map link must arrive as the first intent in host.external within five seconds.
		host.runUntil(() -> !host.external.isEmpty(), 5000);
		assertEquals("http://maps.google.com/maps?daddr=-22.869345,-48.459995", host.external.get(0).getDataString());

		host.findByText("Ver jogos deste local").performClick();
		host.runUntil(() -> host.current() instanceof CalendarioActivity, 5000);
		host.settle(1000);
		// The calendar header names the venue, so INCA shows the calendar was opened for this one.
		assertTrue(host.visibleText(), host.visibleText().contains("(INCA)"));
	}
}
