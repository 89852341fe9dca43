/*
 * Turns a VoiceBuilder into the ordered clip names that VoicePlay plays: an optional opening clip,
 * then the amount, then an optional unit clip. By default the amount is read as a number.
 * MoneyUtils.readInt turns the integer part into Chinese numerals, and their place-unit characters
 * are swapped for VoiceConstants clip names. With checkNum the amount is instead spelled out
 * character by character.
 */
package com.tallarix.eepcshopmang.VoiceRead;

import android.text.TextUtils;

import com.tallarix.eepcshopmang.constant.VoiceConstants;
import com.tallarix.eepcshopmang.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceTextTemplate {
    /**
     * 生成具体数值的播放List(模板需要Assets下具体文件格式为 tts_{0}.mp3)
     *
     * @param builder builder
     * @return 模板文件
     */
    public static List<String> genVoiceList(VoiceBuilder builder) {
        List<String> voiceList = new ArrayList<>();
        String start = builder.getStart();
        String money = builder.getMoney();
        String unit = builder.getUnit();
        boolean checkNum = builder.isCheckNum();

        // With no amount nothing is announced, not even the opening or unit clip.
        if (TextUtils.isEmpty(money)) {
            return voiceList;
        }

        if (!TextUtils.isEmpty(start)) {
            voiceList.add(start);
        }

        if (!TextUtils.isEmpty(money)) {
            if (checkNum) {
                List<String> readableNumList = createReadableNumList(money);
                voiceList.addAll(readableNumList);
            } else {
                List<String> readableMoney = genReadableMoney(money);
                voiceList.addAll(readableMoney);
            }
        }

        if (!TextUtils.isEmpty(unit)) {
            voiceList.add(unit);
        }

        return voiceList;
    }

    private static List<String> genReadableMoney(String money) {
        List<String> moneyList = new ArrayList<>();
        if (TextUtils.isEmpty(money)) {
            return moneyList;
        }
        // Only the first two dot-separated pieces are read, and the integer piece must parse as an
        // int.
        if (money.contains(".")) {
            String intPart = money.split("\\.")[0];
            String decimalPart = money.split("\\.")[1];
            List<String> beforeDotList = readIntPart(intPart);
            List<String> afterDotList = readDecimalPart(decimalPart);

            moneyList.addAll(beforeDotList);
            // The DOT clip is added only when some decimal digits are left to read.
            if (!afterDotList.isEmpty()) {
                moneyList.add(VoiceConstants.DOT);
                moneyList.addAll(afterDotList);
            }
        } else {
            List<String> beforeDotList = readIntPart(money);
            moneyList.addAll(beforeDotList);
        }
        return moneyList;
    }

    private static List<String> readIntPart(String intPart) {
        List<String> beforeDotList = new ArrayList<>();
        // Throws NumberFormatException when intPart is not a valid int, such as text or a value
        // beyond the int range.
        String chineseNum = MoneyUtils.readInt(Integer.parseInt(intPart));
        int length = chineseNum.length();
        for (int i = 0; i < length; i++) {
            char readWord = chineseNum.charAt(i);
            // Place-unit characters map to their VoiceConstants clips, and every other character
            // becomes a clip name of its own.
            if (readWord == '拾') {
                beforeDotList.add(VoiceConstants.TEN);
            } else if (readWord == '佰') {
                beforeDotList.add(VoiceConstants.HUNDRED);
            } else if (readWord == '仟') {
                beforeDotList.add(VoiceConstants.THOUSAND);
            } else if (readWord == '万') {
                beforeDotList.add(VoiceConstants.TEN_THOUSAND);
            } else if (readWord == '亿') {
                beforeDotList.add(VoiceConstants.TEN_MILLION);
            } else {
                beforeDotList.add(String.valueOf(readWord));
            }
        }
        return beforeDotList;
    }

    private static List<String> readDecimalPart(String decimalPart) {
        List<String> afterDotList = new ArrayList<>();
        // Only exactly "00" is silent. Any other decimal part is read digit by digit, so "05"
        // gives "0", "5" and "5" gives just "5".
        if ("00".equals(decimalPart)) {
            return afterDotList;
        }
        char[] afterDotCharList = decimalPart.toCharArray();
        for (char afterDotChar : afterDotCharList) {
            afterDotList.add(String.valueOf(afterDotChar));
        }
        return afterDotList;
    }

    private static List<String> createReadableNumList(String money) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(money)) {
            return list;
        }
        //逐个字符读取这个数字
        int length = money.length();
        for (int i = 0; i < length; i++) {
            // For "3.5" this gives "3", DOT, "5", with no place-unit words added.
            if ('.' == money.charAt(i)) {
                list.add(VoiceConstants.DOT);
            } else {
                list.add(String.valueOf(money.charAt(i)));
            }
        }
        return list;
    }
}
