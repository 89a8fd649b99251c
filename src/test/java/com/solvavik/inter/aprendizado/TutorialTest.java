/*
 * Walks from setup into the three-page tutorial and on to the live games. It reaches the carousel
 * through StartUpTest.openSetup and moves one page so Continuar can be found. It then checks the
 * arrows' visibility on each page, checks that a recreated activity's pages all hold bitmaps, and
 * checks that the last page's button opens JogosActivity.
 */
package com.solvavik.inter.aprendizado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.solvavik.inter.R;
import com.solvavik.inter.StartUpTest;
import com.solvavik.inter.activity.aprendizado.AprendizadoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void threePagesByTheArrowsThenLiveGames() {
		final Host host = new Host();
		ViewPager setup = StartUpTest.openSetup(host);
		setup.setCurrentItem(setup.getCurrentItem() + 1, false);
		host.settle(500);
		host.findByText("Continuar").performClick();
		host.runUntil(() -> host.current() instanceof AprendizadoActivity, 10000);
		host.settle(500);

		Activity tutorial = host.current();
		View left = tutorial.findViewById(R.id.arrow_left);
		View right = tutorial.findViewById(R.id.arrow_rigth);
		assertTrue(host.visibleText(), host.visibleText().startsWith("Navegação"));
		// INVISIBLE rather than GONE, so the hidden arrow still keeps its space in the layout.
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertNull(host.findByText("Ver os jogos"));

		right.performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().startsWith("Informações"));
		assertEquals(View.VISIBLE, left.getVisibility());

		// A rotation builds each page again with its picture.
		tutorial = host.recreate();
		host.settle(500);
		ViewPager pages = (ViewPager) tutorial.findViewById(R.id.aprendizado_view_pager);
		// Only the pages the pager has built as children are checked. The cast requires each
		// picture to be a BitmapDrawable, and a null bitmap fails.
		for (int i = 0; i < pages.getChildCount(); i++) {
			Drawable picture = ((ImageView) pages.getChildAt(i).findViewById(R.id.aprendizado_img)).getDrawable();
			assertNotNull(((BitmapDrawable) picture).getBitmap());
		}
		left = tutorial.findViewById(R.id.arrow_left);
		right = tutorial.findViewById(R.id.arrow_rigth);

		right.performClick();
		host.settle(500);
		assertTrue(host.visibleText(), host.visibleText().startsWith("Notificações"));
		// On the last page, index 2, the right arrow hides in its turn.
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(2, ((ViewPager) tutorial.findViewById(R.id.aprendizado_view_pager)).getCurrentItem());

		host.findByText("Ver os jogos").performClick();
		host.runUntil(() -> host.current() instanceof JogosActivity, 10000);
	}
}
