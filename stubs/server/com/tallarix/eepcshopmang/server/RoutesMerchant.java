package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the merchant centre (commodities, orders, write-off, statistics, staff, activities, takeout and table settings, marketing tools).
 */
final class RoutesMerchant {

    private RoutesMerchant() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
