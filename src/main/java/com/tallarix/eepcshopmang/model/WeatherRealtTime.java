package com.tallarix.eepcshopmang.model;

/**
 * @description: 实时天气
 */
public class WeatherRealtTime {
}
