/*
 * Declares a model class with no fields, methods or explicit constructor.
 */
package com.tallarix.eepcshopmang.model;

public class Occupant {
}
