/*
 * Checks the about page's items in order, then opens and closes the licence dialog. It also checks
 * the mail intent fired by the contact item.
 */
package com.solvavik.inter.sobre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.SharedPage;
import com.solvavik.inter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SobreTest {

	@Test
	public void versionLicenceDialogAndEmail() {
		final Host host = SharedPage.open("sobre", "36", "Araraquara", "#d9261c");
		host.runUntil(() -> host.current() instanceof SobreActivity, 30000);
		host.settle(500);
		// The version comes first, then the two tappable items.
		assertTrue(host.visibleText(), host.visibleText().startsWith("1.0\nLicenças\nFale conosco"));

		host.findByText("Licenças").performClick();
		host.runUntil(() -> host.visibleText().contains("Licença Apache, Versão 2.0"), 5000);
		host.findByText("OK").performClick();
		// The dialog counts as dismissed once its licence text is gone from the screen.
		host.runUntil(() -> !host.visibleText().contains("Licença Apache"), 5000);

		host.findByText("Fale conosco").performClick();
		host.runUntil(() -> !host.external.isEmpty(), 5000);
		assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
		// The mailto has no address; only the subject and body are set as query parameters.
		assertEquals("mailto:?subject=Contato pelo aplicativo&body=Contate-nos!", host.external.get(0).getDataString());
	}
}
