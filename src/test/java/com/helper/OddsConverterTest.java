/*
 * Checks OddsConverter on decimal odds. Fractional odds are the decimal minus one as a reduced
 * fraction, so 2.5 gives 3/2. US odds are +100 times (d - 1) from 2.0 up and -100 / (d - 1) below,
 * so 1.5 gives -200.
 */
package com.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OddsConverterTest {

	private final OddsConverter converter = new OddsConverter();

	@Test
	public void fractionalOddsAreReducedFromDecimal() {
		assertEquals("3/2", converter.fractionalFromDecimal(2.5));
		assertEquals("1/1", converter.fractionalFromDecimal(2.0));
		assertEquals("33/100", converter.fractionalFromDecimal(1.33));
	}

	@Test
	public void usOddsArePositiveFromEvensAndNegativeBelow() {
		assertEquals("+200", converter.usOddsFromDecimal(3.0));
		assertEquals("+100", converter.usOddsFromDecimal(2.0));
		assertEquals("-200", converter.usOddsFromDecimal(1.5));
	}
}
