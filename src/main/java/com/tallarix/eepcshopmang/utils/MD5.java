/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null when the MD5
 * algorithm is unavailable.
 */
package com.tallarix.eepcshopmang.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String encode(String code) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            MessageDigest mdTemplate = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed according
            // to that encoding.
            mdTemplate.update(code.getBytes());
            byte[] md = mdTemplate.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                int i = byte0;
                // Masking with 0xf discards the sign extension of the byte: the byte 0xAB gives
                // 'a' and then 'b'.
                str[k++] = hexDigits[i >>> 4 & 0xf];
                str[k++] = hexDigits[i & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
