package com.tallarix.eepcshopmang.eventbus;

/**
 * 支付结果
 */
public class PayResultMsgEvent {
}
