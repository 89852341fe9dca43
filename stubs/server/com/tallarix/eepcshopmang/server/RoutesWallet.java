package com.tallarix.eepcshopmang.server;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the wallet (balance, records, transfer, withdraw, bank cards, withdrawal accounts).
 */
final class RoutesWallet {

    private RoutesWallet() {
    }

    static void register(StandInServer s, Routes r) {
    }
}
