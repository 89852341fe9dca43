package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of buying (orders, payment, cart, takeout, my orders).
 */
final class RoutesBuy {

    private RoutesBuy() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
