package androidx.ui.core.util;

/**
 * Phone number display helpers.
 */
public final class Phone {

    private Phone() {
    }

    /**
     * Masks the middle digits: "13812345678" gives "138****5678". Numbers shorter than 7
     * characters are returned as they are; null gives "".
     */
    public static String secure(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
