package com.tallarix.eepcshopmang.model;

/**
 * desc : 预订
 */
public class Reserve {
}
