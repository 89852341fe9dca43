package com.tallarix.eepcshopmang.eventbus;

/**
 * 提现已提交
 */
public class ExtackMsgEvent {
}
