package com.tallarix.eepcshopmang.utils;

/**
 * 金额读法
 */
public class MoneyUtils {

    private static final String[] UNITS = {"仟", "佰", "拾", ""};
    private static final String[] GROUP_UNITS = {"", "万", "亿"};

    /**
     * Spells an amount the Chinese way with Arabic digits and the units 拾 佰 仟 万 亿, one clip per
     * character: 12 gives "拾2", 105 gives "1佰05", 10005 gives "1万05", 0 gives "0". Negative
     * values are read without their sign.
     */
    public static String readInt(int number) {
        long value = Math.abs((long) number);
        if (value == 0) {
            return "0";
        }
        int[] groups = {(int) (value % 10000), (int) (value / 10000 % 10000), (int) (value / 100000000)};
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        for (int g = groups.length - 1; g >= 0; g--) {
            int group = groups[g];
            if (group == 0) {
                // An empty group between higher and lower ones is read as one 0.
                zero = builder.length() > 0;
                continue;
            }
            if (builder.length() > 0 && (zero || group < 1000)) {
                builder.append('0');
            }
            builder.append(readGroup(group)).append(GROUP_UNITS[g]);
            zero = false;
        }
        String result = builder.toString();
        // 10 to 19 at the start are read as 拾, 拾1... rather than 1拾, 1拾1...
        return result.startsWith("1拾") ? result.substring(1) : result;
    }

    /**
     * Reads 1 to 9999; inner zeros collapse into one 0 and trailing zeros are silent.
     */
    private static String readGroup(int group) {
        int[] digits = {group / 1000, group / 100 % 10, group / 10 % 10, group % 10};
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] == 0) {
                zero = builder.length() > 0;
                continue;
            }
            if (zero) {
                builder.append('0');
                zero = false;
            }
            builder.append(digits[i]).append(UNITS[i]);
        }
        return builder.toString();
    }

}
