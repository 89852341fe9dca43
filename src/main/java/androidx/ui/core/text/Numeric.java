package androidx.ui.core.text;

/**
 * Lenient number parsing: null, empty or unparsable text gives 0 and nothing is thrown.
 */
public final class Numeric {

    private Numeric() {
    }

    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String text) {
        return (float) parseDouble(text);
    }

    /**
     * A decimal such as "2.0" gives its whole part, 2.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(text);
        }
    }

    /**
     * Normalises a number text into plain decimal form, e.g. "1.5E-3" to "0.0015"; unparsable
     * text gives "0".
     */
    public static String toDouble(String text) {
        return new java.math.BigDecimal(parseDouble(text) + "").toPlainString();
    }
}
