/*
 * Empty model class with no fields or methods, so instances carry no data.
 */
package com.tallarix.eepcshopmang.model;

public class Room {
}
