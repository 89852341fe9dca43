package com.tallarix.eepcshopmang.eventbus;

/**
 * 社区页刷新
 */
public class ShequEvent {
}
