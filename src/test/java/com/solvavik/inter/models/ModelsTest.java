/*
 * Feeds the game models JSON in which the game, gym and sex are empty objects or blank strings,
 * and checks the status and the upper-case title they build from it. It also checks that the
 * pixel-to-dp helper divides by the density that the xhdpi qualifier sets.
 */
package com.solvavik.inter.models;

import static org.junit.Assert.assertEquals;

import com.solvavik.inter.host.Host;
import com.solvavik.inter.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game models build their status and titles from what the server sends, also when parts are missing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ModelsTest {

	@Test
	public void titlesAndStatusFromPartialGames() throws Exception {
		// A bracket entry whose game is not known yet.
		DisplayJogo slot = DisplayJogo.fromJson(new JSONObject("{\"paiID\":\"\",\"nivel\":\"1\",\"jogo\":{},\"ginasio\":{},"
				+ "\"sexo\":{},\"modalidade\":{\"ID\":\"7\",\"nome\":\"Basquete\"}}"));
		// A game given as an empty object is expected to give the undefined status rather than
		// fail.
		assertEquals(DisplayJogo.StatusJogo.INDEFINIDO, slot.mStatus);
		// The expected title is the upper-cased sport name and one trailing space, since the sexo
		// object gives nothing to add.
		assertEquals("BASQUETE ", slot.mModalidadeNome);

		// Both spellings of perdedor and sexo keys are sent, so the data holds whichever one each
		// model reads.
		JSONObject game = new JSONObject("{\"ID\":\"9\",\"nome\":\"Futsal\",\"modalidadeNome\":\"Futsal\",\"data\":\"\","
				+ "\"ginasioID\":\"\",\"evento_universidade_1ID\":\"2\",\"evento_universidade_2ID\":\"3\",\"vencedorID\":\"\","
				+ "\"perdedorID\":\"\",\"perdedorId\":\"\",\"sexoID\":\"1\",\"sexoId\":\"1\",\"evento_modalidadeID\":\"5\"}");
		// With sexoID 1 and no phase known yet, the title ends in FEMININO and the placeholder
		// FASE.
		assertEquals("FUTSAL FEMININO | FASE", Jogo.fromJson(game).mModalidadeNome);

		CalendarioJogo calendario = CalendarioJogo.fromJson(game);
		calendario.setFase("1");
		// setFase("1") replaces the placeholder, so the same game becomes FUTSAL FEMININO | FINAL.
		assertEquals("FUTSAL FEMININO | FINAL", calendario.mModalidadeNome);
	}

	@Test
	public void pixelsToDpDividesByTheDensity() {
		// xhdpi is density 2.0 in Android, so 20 px divided by 2 gives 10 dp.
		assertEquals(10f, Utils.pxToDp(20f, Host.app()), 0f);
	}
}
