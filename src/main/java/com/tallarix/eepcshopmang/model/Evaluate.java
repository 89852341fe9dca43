package com.tallarix.eepcshopmang.model;

/**
 * @description: 评价
 **/
public class Evaluate  {
}
