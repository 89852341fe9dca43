package com.tallarix.eepcshopmang.eventbus;

/**
 * 商家申请已提交
 */
public class ApplyMessageEvent {
}
