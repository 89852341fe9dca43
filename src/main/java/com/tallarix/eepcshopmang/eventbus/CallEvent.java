package com.tallarix.eepcshopmang.eventbus;

/**
 * 通话页切换
 */
public class CallEvent {
}
