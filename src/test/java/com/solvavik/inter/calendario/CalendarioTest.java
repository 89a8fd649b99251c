/*
 * Drives the calendar screens for university 35, opened by share link. One test checks that the
 * days open on today's date, that a game row opens the game, and that a sport row opens its
 * bracket. The other opens a venue's games from the venue pager, then switches to the university
 * through the first picker. It then checks the right arrow's enlarged touch area and a day page
 * that only the university has.
 */
package com.solvavik.inter.calendario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {
	private final Host host = new Host();

	/**
	 * Unlike SharedPage.open, this reuses the test's single host and waits a fixed three seconds
	 * instead of polling a condition.
	 */
	private void open(String page) {
		Settings.setUniversidadeId(Host.app(), "35");
		Settings.setUniversidadeName(Host.app(), "Araçatuba");
		Settings.setUniversidadeColor(Host.app(), "#ffe30f");
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/inter/" + page)));
		host.settle(3000);
	}

	private ViewPager pager(int id) {
		return (ViewPager) host.current().findViewById(id);
	}

	private void tapRow(View view) {
		// Climbs from the found text view to the row that is the ListView's direct child, because
		// getPositionForView and performItemClick need that row. The view must sit inside a
		// ListView.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		// The position doubles as the item id in the click.
		int position = ((ListView) view.getParent()).getPositionForView(view);
		((ListView) view.getParent()).performItemClick(view, position, position);
		host.settle(3000);
	}

	/** Taps a selector, then the picker's row with that name. */
	private void pick(int selector, String name) {
		host.current().findViewById(selector).performClick();
		host.settle(500);
		// getLatestDialog returns the picker that the tap just opened, cast to AlertDialog to
		// reach its list.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// equals compares the list item itself with the name, so the picker's items must be
			// strings with exactly that text.
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
		host.settle(3000);
	}

	@Test
	public void daysOfTheUniversityOpenOnTodayAndTapsOpenGameAndBracket() {
		open("calendario");
		// The pattern gives the two-digit day, the word de and the full month name in Brazilian
		// Portuguese. The result is upper-cased to match the day page's header.
		String today = new SimpleDateFormat("dd 'de' MMMM", new Locale("pt", "BR")).format(new Date());
		String text = host.visibleText();
		assertTrue(text, text.contains("(ARAÇATUBA)") && text.contains(today.toUpperCase(Locale.getDefault()))
				&& text.contains("VÔLEI FEMININO") && text.contains("Bauru"));
		tapRow(host.findByText("VÔLEI FEMININO"));
		assertTrue(host.current() instanceof JogoActivity);
		// Finishing the game screen goes back to the calendar so the second selector can be used.
		host.current().finish();
		host.settle(1000);

		pick(R.id.second_selector, "JUDÔ - Individual");
		assertTrue(host.visibleText(), host.visibleText().contains("(JUDÔ - INDIVIDUAL)"));
		// The trailing space is part of the row's text, so the lookup must include it.
		tapRow(host.findByText("JUDÔ - INDIVIDUAL "));
		assertTrue(host.current() instanceof TabelaActivity);
	}

	@Test
	public void venueScreenOpensTheVenuesGamesAndAPickerFillsNewPages() {
		open("ginasios");
		ViewPager venues = pager(R.id.ginasio_view_pager);
		venues.setCurrentItem(1, false); // Serrinha, server id 7
		host.settle(1000);
		for (int i = 0; i < venues.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one in view, and
			// only its button is tapped.
			if (venues.getChildAt(i).getLeft() == venues.getScrollX()) {
				venues.getChildAt(i).findViewById(R.id.ginasio_visualizar_btn).performClick();
			}
		}
		host.runUntil(() -> host.current() instanceof CalendarioActivity, 30000);
		host.settle(3000);
		String text = host.visibleText();
		assertTrue(text, text.contains("(SERRINHA)") && text.contains("VÔLEI FEMININO"));
		assertFalse(text, text.contains("Verifique sua conexão"));

		// Four days at the venue, five for the university: the fifth page is a new one.
		pick(R.id.first_selector, "Araçatuba");
		ViewPager days = pager(R.id.calendario_view_pager);
		// A tap just beside the right arrow, in its enlarged area, turns the page as the arrow does.
		days.setCurrentItem(0, false);
		host.settle(500);
		View right = host.current().findViewById(R.id.arrow_rigth);
		// The point is 40 px left of the arrow's left edge, at its vertical middle. It lies
		// outside the arrow itself but inside the area added around it.
		float x = right.getLeft() - 40;
		float y = (right.getTop() + right.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		((View) right.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		((View) right.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle(1000);
		assertEquals(1, days.getCurrentItem());
		// Jumping to the adapter's last index checks that the picker filled the added page with
		// its games.
		days.setCurrentItem(days.getAdapter().getCount() - 1, false);
		host.settle(1000);
		assertTrue(host.visibleText(), host.visibleText().contains("JUDÔ - INDIVIDUAL "));
	}
}
