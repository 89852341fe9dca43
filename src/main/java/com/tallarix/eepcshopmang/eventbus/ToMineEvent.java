package com.tallarix.eepcshopmang.eventbus;

/**
 * 切换到我的
 */
public class ToMineEvent {
}
