/*
 * Builds a new list of seven fixed User entries on each call, in the order they are added, so
 * callers may change the returned ArrayList freely.
 */
package com.tallarix.eepcshopmang.utils;

import com.tallarix.eepcshopmang.model.User;

import java.util.ArrayList;
import java.util.List;

public class BetaUser {

    public static List<User> create() {
        List<User> array = new ArrayList<>();
        array.add(new User("G28", "00000000001", "PASSWORD_PLACEHOLDER_1"));
        array.add(new User("G01", "00000000002", "PASSWORD_PLACEHOLDER_1"));
        array.add(new User("G33", "00000000003", "PASSWORD_PLACEHOLDER_1"));
        array.add(new User("G99", "00000000004", "PASSWORD_PLACEHOLDER_2"));
        array.add(new User("X66", "00000000005", "PASSWORD_PLACEHOLDER_3"));
        array.add(new User("S59", "00000000006", "PASSWORD_PLACEHOLDER_4"));
        array.add(new User("R14", "00000000007", "PASSWORD_PLACEHOLDER_5"));
        return array;
    }

}
