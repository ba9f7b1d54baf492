/*
 * Draws a ticket into a fixed-width bitmap on a Canvas. The height is worked out first from the
 * number of games. The title comes next, then one boxed row per game, then three label and value
 * lines, drawn top to bottom as y advances by fixed steps. Labels come from the tags map, colours
 * from resources, and odds pass through odds() for the user's format.
 */
package com.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.models.Game;
import com.models.Ticket;

/**
 * The picture of a ticket that the share buttons post: the title, each game with its pick and
 * odd, then the stake, the total odds and the possible earnings. Odds are shown in the user's
 * format (0 fractional, 1 decimal, 2 US).
 */
public class BetSlipImage {

	/**
	 * Pixel sizes: TITLE is the title band, ROW is one game box plus 10 px of spacing, and LINE is
	 * each summary line.
	 */
	static final int WIDTH = 600;
	static final int TITLE = 80;
	static final int ROW = 90;
	static final int LINE = 45;

	Context context;
	Ticket ticket;
	int oddsType;
	OddsConverter oddsConverter = new OddsConverter();

	public BetSlipImage(Context context, Ticket ticket, int oddsType) {
		this.context = context;
		this.ticket = ticket;
		this.oddsType = oddsType;
	}

	public Bitmap createBitmap() {
		Resources res = context.getResources();
		// Example: two games give 80 + 180 + 135 + 20 = 415 px; the extra 20 leaves a margin under
		// the last line's baseline.
		int height = TITLE + ROW * ticket.getGames().size() + LINE * 3 + 20;
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(res.getColor(R.color.screenBackground));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(36);
		paint.setColor(res.getColor(R.color.betSlipTicketNameColor));
		canvas.drawText(UIAplication.tags.meMap.get("betSlip"), 20, 55, paint);

		int y = TITLE;
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(28);
		for (Game game : ticket.getGames()) {
			paint.setColor(res.getColor(R.color.headerBackground));
			// The box spans ROW - 10 pixels, so consecutive boxes sit 10 px apart.
			canvas.drawRect(10, y, WIDTH - 10, y + ROW - 10, paint);
			paint.setColor(res.getColor(R.color.betSlipTeamNameBetColor));
			canvas.drawText(game.getHomeTeam() + " - " + game.getAwayTeam(), 20, y + 35, paint);
			// The pick as the lists show it: market code, a space, the selection ('eh1#0:1' is 'eh 1 0:1').
			String pick = game.getUserGameOdd();
			paint.setColor(res.getColor(R.color.betSlipOddTypeColor));
			canvas.drawText(pick.substring(0, 2) + " " + pick.substring(2).replace("#", " "), 20, y + 70, paint);
			paint.setColor(res.getColor(R.color.betSlipOddValueColor));
			drawRight(canvas, odds(game.getUserGameOddValue()), y + 70, paint);
			y += ROW;
		}

		String[] labels = { "stake", "odd", "earnings" };
		// The total odd is derived as win / bet; for example, a 10.00 stake that would win 35.00
		// shows 3.50 in decimal format.
		String[] values = { String.format("%1$.2f", ticket.getBet()), odds(ticket.getWin() / ticket.getBet()),
				String.format("%1$.2f", ticket.getWin()) };
		for (int i = 0; i < labels.length; i++) {
			// y advances before drawing because drawText's y is the baseline, so the first summary
			// line sits LINE below the last game row.
			y += LINE;
			paint.setColor(res.getColor(R.color.betSlipDateColor));
			canvas.drawText(UIAplication.tags.meMap.get(labels[i]), 20, y, paint);
			paint.setColor(res.getColor(R.color.betSlipOddValueColor));
			drawRight(canvas, values[i], y, paint);
		}
		return bitmap;
	}

	private String odds(double value) {
		// Any type other than 0 or 2 falls through to decimal with two places.
		if (oddsType == 0) {
			return oddsConverter.fractionalFromDecimal(value);
		} else if (oddsType == 2) {
			return oddsConverter.usOddsFromDecimal(value);
		}
		return String.format("%1$.2f", value);
	}

	private void drawRight(Canvas canvas, String text, int y, Paint paint) {
		// Right-aligns by measuring the text: it ends 20 px from the right edge, matching the 20
		// px left margin.
		canvas.drawText(text, WIDTH - 20 - paint.measureText(text), y, paint);
	}
}
