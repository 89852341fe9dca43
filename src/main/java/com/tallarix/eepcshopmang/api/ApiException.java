/*
 * Checked exception that carries only a message, handed to Exception.
 */
package com.tallarix.eepcshopmang.api;

/**
 * Api异常封装类
 */

public class ApiException extends Exception {


    public ApiException(String message) {
        super(message);

    }

}
