package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of browsing (home, categories, search, merchant and commodity pages, vouchers, exchange).
 */
final class RoutesBrowse {

    private RoutesBrowse() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
