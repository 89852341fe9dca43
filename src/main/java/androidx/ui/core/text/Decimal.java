package androidx.ui.core.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts for display. Unparsable input counts as 0. Rounding is half up and no
 * grouping separators are used.
 */
public final class Decimal {

    private Decimal() {
    }

    /**
     * At most two decimals with trailing zeros dropped: "37.50" gives "37.5", "15.833" gives
     * "15.83" and "120.00" gives "120".
     */
    public static String format(String number) {
        BigDecimal value = of(number).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    /**
     * Exactly scale decimals: format("12.5", 2) gives "12.50".
     */
    public static String format(String number, int scale) {
        return of(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Exactly scale decimals: format(6.8, 1) gives "6.8".
     */
    public static String format(double number, int scale) {
        return format(number + "", scale);
    }

    private static BigDecimal of(String number) {
        return new BigDecimal(Numeric.toDouble(number));
    }
}
