package com.tallarix.eepcshopmang.model;

/**
 * @description: 融云注册回复
 */
public class RongYunModel {
}
