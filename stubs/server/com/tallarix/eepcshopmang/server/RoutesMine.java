package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the mine tab (messages, profile, addresses, favourites, coupons, settings, security, feedback, invites).
 */
final class RoutesMine {

    private RoutesMine() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
