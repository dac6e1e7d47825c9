/*
 * Numeric helpers for hardness conversion: choosing how many decimals to show, printing a double
 * without trailing zeros, and linear interpolation between two points.
 */
package com.syterio.in.android.uhconverter.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class HardnessConverterCalculation {

    /**
     * Cuts the fraction digits from 14 down one at a time, re-rounding the previous result each
     * time. It stops when the value drifts more than 1e-6 relative to n, or at 0 digits, and
     * returns one more than the last count tried. For example, 2.5 stays exact down to 1 digit and
     * rounds to 2 at 0, so the result is 1.
     */
    public int hardness_adaptive_round(double n) {
        if (n == 0) {
            return 1;
        }

        int precision = 15;
        double cur, last;

        cur = n;
        do {
            last = cur;

            NumberFormat format = NumberFormat.getInstance(Locale.UK);
            format.setMaximumFractionDigits(--precision);
            String str = format.format(last);
            str = str.replace(",", "");
            cur = Double.valueOf(str);
        } while (!(Math.abs(cur - n) / n > 1e-6) && precision != 0);

        return precision + 1;
    }


    /**
     * For example, 100.0 gives "100" and 12.50 gives "12.5".
     */
    public  String hardness_trimTralingZeros(double value) {
        BigDecimal bd = BigDecimal.valueOf(value);
        BigDecimal r = bd.stripTrailingZeros();
        // Zero is printed as "0"
        if (r.signum() == 0) {
            return "0";
        }
        return r.toPlainString();
    }

    public float calLinearIntepol(float x0,float fx0,float x,float x1,float fx1) {
        // f(x) = fx0 + (x - x0) * (fx1 - fx0) / (x1 - x0)
        float x2 = (x-x0);
        float d = (x1-x0);
        float fd = fx1-fx0;
        // Example: points (10, 20) and (20, 40) with x = 15 give 20 + 5 * 20 / 10 = 30; equal x0
        // and x1 divide by zero.
        return fx0+(x2*fd/d);
    }

}
