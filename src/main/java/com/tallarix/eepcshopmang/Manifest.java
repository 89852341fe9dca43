/*
 * Declares the app's custom JPush message permission name as a string constant.
 */
package com.tallarix.eepcshopmang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.tallarix.eepcshopmang.permission.JPUSH_MESSAGE";
    }
}
