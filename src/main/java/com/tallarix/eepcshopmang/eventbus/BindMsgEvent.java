package com.tallarix.eepcshopmang.eventbus;

/**
 * 收款信息已绑定
 */
public class BindMsgEvent {
}
