/*
 * Builds a Ticket with two games at odds 2.5 and 3.5 and renders it with BetSlipImage. It checks
 * that the bitmap height follows BetSlipImage's public layout constants and that enough of the
 * bitmap is painted. Native graphics mode makes the pixels real.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;

import com.models.Game;
import com.models.Ticket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BetSlipImageTest {

	@Test
	public void drawsTheTicket() {
		Ticket ticket = new Ticket(7, new Date(), 0, 10, 37.5);
		for (int i = 0; i < 2; i++) {
			Game game = new Game(i + 1, "Home " + i, "Away " + i, "", 0, 2, 0, 0, 0, new Date(), "fr1", "", 0, "", 0);
			game.setUserGameOddValue(2.5 + i);
			ticket.getGames().add(game);
		}
		Bitmap bitmap = new BetSlipImage(RuntimeEnvironment.getApplication(), ticket, 0).createBitmap();

		// Two games add two ROWs. The expected height is TITLE + 2 * ROW + 3 * LINE + 20.
		assertEquals(BetSlipImage.TITLE + 2 * BetSlipImage.ROW + 3 * BetSlipImage.LINE + 20, bitmap.getHeight());
		// The top-left pixel is taken as the background colour.
		int background = bitmap.getPixel(0, 0);
		int drawn = 0;
		// Every second pixel is sampled in both directions, so 1000 differing samples stand for
		// roughly 4000 painted pixels.
		for (int x = 0; x < bitmap.getWidth(); x += 2) {
			for (int y = 0; y < bitmap.getHeight(); y += 2) {
				if (bitmap.getPixel(x, y) != background) {
					drawn++;
				}
			}
		}
		assertTrue("drawn pixels: " + drawn, drawn > 1000);
	}
}
