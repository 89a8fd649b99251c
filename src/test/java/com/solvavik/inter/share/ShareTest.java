/*
 * Taps share on the about page and follows the chooser to the send intent inside it. It checks the
 * subject, link and JPEG type, then reads the saved snapshot file and compares its size with the
 * window's decor view.
 */
package com.solvavik.inter.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@Test
	public void shareSnapsTheScreenForAChooser() throws Exception {
		final Host host = SharedPage.open("sobre", "36", "Araraquara", "#d9261c");
		host.runUntil(() -> host.current() instanceof SobreActivity, 30000);
		host.settle(500);

		shadowOf(host.current()).clickMenuItem(R.id.action_share);
		// The chooser is the first intent recorded in host.external.
		host.runUntil(() -> !host.external.isEmpty(), 5000);
		Intent chooser = host.external.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Compartilhar", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The send intent travels inside the chooser as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals("Acompanhe o Inter no celular!", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://play.google.com/store/apps/details?id=com.solvavik.inter", share.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is a file path, read with the JVM's ImageIO.
		BufferedImage snap = ImageIO.read(new File(image.getPath()));
		// Equal width and height show that the whole window was captured, not only the content
		// area.
		assertEquals(host.current().getWindow().getDecorView().getWidth(), snap.getWidth());
		assertEquals(host.current().getWindow().getDecorView().getHeight(), snap.getHeight());
	}
}
