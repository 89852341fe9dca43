package com.tallarix.eepcshopmang.eventbus;

/**
 * 登录状态已改变
 */
public class LoginMsgEvent {
}
