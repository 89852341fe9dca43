package com.tallarix.eepcshopmang.server;

import org.json.JSONObject;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of background jobs (receipt voice, push, version check, tracking).
 */
final class RoutesBackground {

    private RoutesBackground() {
    }

    static void register(StandInServer s, Routes r) {
        // the receipt voice: the audio of the caller's oldest receipt not yet announced, named once
        s.route("/business/queryScanMoneyRecord", true, "查询成功", c -> {
            for (JSONObject row : r.mine("scan_money_record", c)) {
                if (row.optInt("voice_played") == 0) {
                    row.put("voice_played", 1);
                    return s.base() + "/voice/" + row.optString("id") + ".mp3";
                }
            }
            return "";
        });
        // the package of the version the version check names
        s.route("/download/eepcshopmang.apk", false, "下载成功", r.first("version"));
    }
}
