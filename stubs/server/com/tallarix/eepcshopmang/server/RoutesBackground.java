package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of background jobs (receipt voice, push, version check, tracking).
 */
final class RoutesBackground {

    private RoutesBackground() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
