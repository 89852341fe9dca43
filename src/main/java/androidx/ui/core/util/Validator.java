package androidx.ui.core.util;

/**
 * Input format checks. The app may replace REGEX_PASSWORD with its own rule.
 */
public final class Validator {

    /**
     * The password rule read by isPassword; 6 to 16 characters unless the app sets another.
     */
    public static String REGEX_PASSWORD = "^.{6,16}$";

    /**
     * The 18-digit resident ID card (last character a digit or X) or the older 15-digit one.
     */
    public static final String REGEX_ID_CARD = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$"
            + "|^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";

    private Validator() {
    }

    public static boolean isPassword(String password) {
        return password != null && password.matches(REGEX_PASSWORD);
    }

    public static boolean isIdCard(String idCard) {
        return idCard != null && idCard.matches(REGEX_ID_CARD);
    }
}
