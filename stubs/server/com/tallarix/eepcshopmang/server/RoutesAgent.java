package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the staff centre, regional agent and promotion screens.
 */
final class RoutesAgent {

    private RoutesAgent() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
