package com.tallarix.eepcshopmang.eventbus;

/**
 * 切换到首页
 */
public class ToHomeMsgEvent {
}
