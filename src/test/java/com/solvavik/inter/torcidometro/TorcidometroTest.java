/*
 * Opens the fan meter for university 46 and checks the total and the bars in descending order. It
 * draws one bar to check its colour. It then makes one university's count an empty string in the
 * database and checks that the total drops by that university's fans.
 */
package com.solvavik.inter.torcidometro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.torcidometro.TorcidometroActivity;
import com.solvavik.inter.BackendSql;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TorcidometroTest {

	/** The total, then one bar per university, most fans first, in its own colour. */
	@Test
	public void barsSortedByFansInTheUniversitysColour() {
		final Host host = SharedPage.open("torcidometro", "46", "Rio Preto", "#50b355");
		host.runUntil(() -> host.current() instanceof TorcidometroActivity && host.visibleText().contains("Botucatu"), 30000);
		String text = host.visibleText();
		// The total comes first, then the bars in descending order: 1750 ≥ 1520 ≥ 1380 ≥ 1290.
		assertTrue(text, text.startsWith("Torcidômetro\n16635\nBotucatu\n1750\nAraçatuba\n1520\nBauru\n1380\nRio Claro\n1290\n"));

		View label = host.findByText("Botucatu");
		// The bar is a sibling of the name label in the same row, so it is looked up from the
		// label's parent.
		View bar = ((View) label.getParent()).findViewById(R.id.progress);
		Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(bitmap));
		// Hex strings make a mismatch readable as ARGB; parseColor gives an opaque ff alpha.
		assertEquals(Integer.toHexString(Color.parseColor("#f58536")),
				Integer.toHexString(bitmap.getPixel(bar.getWidth() / 2, bar.getHeight() / 2)));

		// A university with an empty count is left out of the total and gets the bar of 0 fans.
		BackendSql.run("ALTER TABLE universidade MODIFY torcida VARCHAR(10) NOT NULL");
		BackendSql.run("UPDATE universidade SET torcida = '' WHERE ID = 51");
		final Host again = SharedPage.open("torcidometro", "46", "Rio Preto", "#50b355");
		again.runUntil(() -> again.current() instanceof TorcidometroActivity && again.visibleText().contains("Botucatu"), 30000);
		// 16635 − 16245 = 390, the count that university 51 had before it was blanked.
		assertTrue(again.visibleText(), again.visibleText().startsWith("Torcidômetro\n16245\nBotucatu\n1750\n"));
	}
}
