package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Handler;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the mine tab (messages, profile, addresses, favourites, coupons, settings, security, feedback, invites).
 * Tables: message ("type" 1 consumption, 2 system; "is_read"), address ("def" 1 the default), collection and
 * collect_goods (rows naming a merchant "bid" / goods "goods_id", shown as that record), user_coupon (usable while
 * "used" is 0 and "end_date" not past), user_city_coupon, coupon_writeoff ("coupon_user_id"), agreement, real_name,
 * feedback, invite_user, invite_business; footprints are the caller's behaviour rows of act_id 415 (merchant page).
 * The pay password is the user's "paypass".
 */
final class RoutesMine {

    private RoutesMine() {
    }

    static void register(StandInServer s, Routes r) {
        // messages
        s.route("/index.php/client/msgList", true, "获取成功", r.page("message"));
        s.route("/index.php/client/msgDetail", true, "获取成功", c -> {
            JSONObject message = r.find("message", c.get("id"));
            message.put("is_read", 1);
            return message;
        });
        s.route("/index.php/client/delMsg", true, "删除成功", r.delete("message", "id"));
        s.route("/index.php/client/allMsgDel", true, "清除成功", c -> {
            s.table("message").removeAll(r.mine("message", c));
            return null;
        });
        s.route("/index.php/client/allMsgRead", true, "全部已读成功", c -> {
            for (JSONObject message : r.mine("message", c)) message.put("is_read", 1);
            return null;
        });
        // profile
        s.route("/index.php/share/uploadImage", true, "上传成功", c -> {
            JSONObject data = new JSONObject();
            data.put("filepath", "/upload/" + c.get("path") + "/" + s.newId() + "_" + c.get("img"));
            return data;
        });
        s.route("/index.php/client/updateUserInfo", true, "修改成功", c -> {
            for (String field : new String[]{"nick", "head"}) {
                if (!c.get(field).isEmpty()) c.user.put(field, c.get(field));
            }
            if (!c.get("sex").isEmpty()) c.user.put("sex", Routes.parse(c.get("sex"), 1));
            return null;
        });
        // addresses
        s.route("/index.php/client/shippingAddressList", true, "获取成功", r.page("address"));
        s.route("/index.php/client/shippingAddressAdd", true, "添加成功", c -> saveAddress(s, r, c, new JSONObject()));
        s.route("/index.php/client/shippingAddressEdit", true, "修改成功", c -> saveAddress(s, r, c, r.find("address", c.get("id"))));
        s.route("/index.php/client/shippingAddressDel", true, "删除成功", r.delete("address", "id"));
        // favourites and footprints: rows naming a merchant ("bid") or a commodity ("goods_id") show that record
        s.route("/index.php/client/collectionList", true, "获取成功", targets(s, r, "collection", "bid", "merchant"));
        s.route("/index.php/client/collectGoodsList", true, "获取成功", targets(s, r, "collect_goods", "goods_id", "goods"));
        s.route("/index.php/client/footprintList", true, "获取成功", c -> {
            List<JSONObject> seen = new ArrayList<>();
            List<String> bids = new ArrayList<>();
            List<JSONObject> visits = r.mine("behaviour", c);
            for (int i = visits.size() - 1; i >= 0; i--) {
                String bid = visits.get(i).optString("bid");
                if (visits.get(i).optInt("act_id") == 415 && !bids.contains(bid)) {
                    bids.add(bid);
                    seen.add(visits.get(i));
                }
            }
            return page(c, target(s, seen, "bid", "merchant"));
        });
        // coupons
        s.route("/index.php/client/userCouponList", true, "获取成功", c -> {
            // type 1: unused and not past end_date; type 2: used or expired
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            List<JSONObject> coupons = new ArrayList<>();
            for (JSONObject coupon : r.mine("user_coupon", c)) {
                boolean usable = coupon.optInt("used") == 0 && coupon.optString("end_date").compareTo(today) >= 0;
                if (usable == c.get("type").equals("1")) coupons.add(coupon);
            }
            return page(c, coupons);
        });
        s.route("/index.php/client/getUserCityCoupon", true, "获取成功", r.page("user_city_coupon"));
        s.route("/index.php/client/couponWriteoffRecord", true, "获取成功", r.page("coupon_writeoff"));
        // rules
        s.route("/index.php/business/agreementList", true, "获取成功", r.list("agreement"));
        s.route("/index.php/business/agreementDetail", true, "获取成功", c -> new JSONArray().put(r.find("agreement", c.get("id"))));
        // pay password
        s.route("/index.php/client/updatePaypass", true, "支付密码修改成功", c -> {
            if (!c.get("oldpass").equals(c.user.optString("paypass"))) throw new Refused(StandInServer.FAIL, "原支付密码错误");
            return setPaypass(c.user, c.get("newpass"));
        });
        s.route("/index.php/client/smsSetPaypass", true, "支付密码设置成功", c -> {
            if (!c.get("phone").equals(c.user.optString("phone"))) throw new Refused(StandInServer.FAIL, "手机号与账号不符");
            r.code(c);
            return setPaypass(c.user, c.get("paypass"));
        });
        // real name
        s.route("/index.php/client/getRealData", true, "获取成功", c -> {
            List<JSONObject> rows = r.mine("real_name", c);
            return rows.isEmpty() ? null : rows.get(0);
        });
        s.route("/index.php/client/realValidate", true, "提交成功", c -> {
            s.table("real_name").removeAll(r.mine("real_name", c));
            r.add("real_name").handle(c);
            c.user.put("realname_auth", 1);
            return null;
        });
        // feedback and invites
        s.route("/index.php/client/feedback", true, "反馈成功", r.add("feedback"));
        s.route("/index.php/client/inviteUserList", true, "获取成功", r.page("invite_user"));
        s.route("/index.php/client/inviteBusinessList", true, "获取成功", r.page("invite_business"));
    }

    /** Stores the request's address fields in the row; a new default clears the caller's other defaults. */
    private static Object saveAddress(StandInServer s, Routes r, Call c, JSONObject row) throws JSONException {
        for (String field : new String[]{"phone", "name", "sex", "addr", "houseno", "label", "lat", "long"}) {
            row.put(field, c.get(field));
        }
        row.put("def", Routes.parse(c.get("default"), 0));
        if (!row.has("id")) {
            row.put("id", s.newId());
            row.put("user_id", c.user.getInt("id"));
            s.table("address").add(row);
        }
        if (row.getInt("def") == 1) {
            for (JSONObject other : r.mine("address", c)) {
                if (other != row) other.put("def", 0);
            }
        }
        return null;
    }

    private static Object setPaypass(JSONObject user, String paypass) throws JSONException {
        user.put("paypass", paypass);
        user.put("isSetPaypass", 1);
        return null;
    }

    /** The caller's rows of a table, as a page, each shown as the record of {@code table} it names under {@code key}. */
    private static Handler targets(StandInServer s, Routes r, String rows, String key, String table) {
        return c -> page(c, target(s, r.select(rows, c), key, table));
    }

    /** Each row replaced by the record of the table whose id is the row's {@code key} field, where there is one. */
    private static List<JSONObject> target(StandInServer s, List<JSONObject> rows, String key, String table) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject found = row;
            for (JSONObject record : s.table(table)) {
                if (row.has(key) && record.optString("id").equals(row.optString(key))) found = record;
            }
            shown.add(found);
        }
        return shown;
    }

    /** One page of rows: {"listData":[...],"total":n,"pageTotal":n}. */
    private static JSONObject page(Call c, List<JSONObject> rows) throws JSONException {
        int limit = Math.max(1, Routes.parse(c.get("limit"), 20));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        JSONObject data = new JSONObject();
        data.put("listData", items);
        data.put("total", rows.size());
        data.put("pageTotal", (rows.size() + limit - 1) / limit);
        return data;
    }
}
