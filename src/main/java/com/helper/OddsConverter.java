/*
 * Converts decimal betting odds into US (moneyline) and fractional forms. The fractional form
 * scales to ten-thousandths and reduces with a Euclidean GCD.
 */
package com.helper;

import java.text.DecimalFormat;

public class OddsConverter {

	
	public String usOddsFromDecimal(double decimalOdds)
    {
        // Net odds below 1 give a negative line and all others a positive one. For example, 1.5
        // gives net 0.5 and "-200", while 3.0 gives net 2 and "+200".
        double netOdd = decimalOdds - 1;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        return netOdd < 1
            ? "-" + df.format(100 / netOdd)
            : "+" + df.format(100 * netOdd);
    }
	
	
	public String fractionalFromDecimal(double decimalOdds)
    {
        // Works in ten-thousandths and rounds before reducing. For example, 2.5 gives 15000/10000,
        // the GCD is 5000, and the result is "3/2".
        double numerator = (decimalOdds - 1) * 10000;
        double denominator = 10000;
        numerator = Math.round(numerator);
        denominator = Math.round(denominator);
        double[] vals = reduce(numerator, denominator);
        numerator = vals[0];
        denominator = vals[1];
        return String.valueOf(Math.round(numerator)) + "/" + String.valueOf(Math.round(denominator));
    }
	
	public double[] reduce(double x, double y)
    {
		double[] retV = new double[2];
        double gcd = GCD(x, y);
        retV[0] = x / gcd;
        retV[1] = y / gcd;
        return retV;
    }
	public double GCD(double a, double b)
    {
        double x = 0;
        double y = 0;

        if (a < b)
        {
            x = b;
            y = a;
        }
        else if (a > b)
        {
            x = a;
            y = b;
        }
        else if (a == b)
        {
            // Equal inputs are returned directly. Otherwise the Euclidean remainder loop runs on
            // the larger and smaller values until the remainder reaches 0.
            return a;
        }

        while (y != 0)
        {
            double t = y;
            y = x % y;
            x = t;
        }

        return x;
    }
}
