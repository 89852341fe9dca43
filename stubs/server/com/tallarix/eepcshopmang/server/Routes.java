package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Handler;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the table of the app's endpoints, each
 * mapped onto one of a few generic handlers over the in-memory tables.
 */
final class Routes {

    private final StandInServer server;

    private Routes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        Routes r = new Routes(s);
        // account (no token)
        s.route("/share/registeredGetSms", false, "验证码已发送", r.sms(true));
        s.route("/share/unregisteredGetSms", false, "验证码已发送", r.sms(false));
        s.route("/share/phoneCodeVerification", false, "验证成功", c -> {
            r.code(c);
            return null;
        });
        s.route("/share/registerPhone", false, "注册成功", r::register);
        s.route("/share/passLogin", false, "登录成功", r::passLogin);
        s.route("/share/codeLogin", false, "登录成功", r::codeLogin);
        s.route("/share/passReset", false, "密码重置成功", r::passReset);
        s.route("/share/phonePassVerification", false, "验证成功", c -> {
            r.passwordOf(c.get("phone"), c.get("pass"));
            return null;
        });
        // the logged-in user
        s.route("/index.php/client/userCenter", true, "获取成功", c -> c.user);
        s.route("/index.php/client/getNoReadCount", true, "获取成功", c -> r.select("message", c).stream()
                .filter(m -> m.optInt("is_read") == 0).count());
        s.route("/index.php/client/getPayChannel", true, "获取成功", r.rows("pay_channel"));
        s.route("/index.php/client/getAdData", false, "获取成功", r.rows("adv"));
        s.route("/index.php/client/getVersion", false, "获取成功", r.first("version"));
        s.route("/index.php/client/businessUserAdd", false, "操作成功", r.add("behaviour"));
        RoutesBrowse.register(s, r);
        RoutesBuy.register(s, r);
        RoutesMine.register(s, r);
        RoutesWallet.register(s, r);
        RoutesMerchant.register(s, r);
        RoutesAgent.register(s, r);
        RoutesBackground.register(s, r);
    }

    /** Issues a code for a phone; registered says whether the phone must already have an account. */
    Handler sms(boolean registered) {
        return c -> {
            String phone = c.get("phone");
            if (phone.length() != 11) throw new Refused(StandInServer.FAIL, "手机号格式错误");
            if (registered && server.user(phone) == null) throw new Refused(StandInServer.FAIL, "该手机号未注册");
            if (!registered && server.user(phone) != null) throw new Refused(StandInServer.FAIL, "该手机号已注册");
            server.issueCode(phone);
            return null;
        };
    }

    void code(Call c) {
        if (!server.checkCode(c.get("phone"), c.get("vcode"))) throw new Refused(StandInServer.FAIL, "验证码错误");
    }

    JSONObject register(Call c) throws JSONException {
        code(c);
        if (server.user(c.get("phone")) != null) throw new Refused(StandInServer.FAIL, "该手机号已注册");
        JSONObject user = new JSONObject();
        user.put("id", server.newId());
        user.put("phone", c.get("phone"));
        user.put("pass", c.get("pass"));
        user.put("nick", "用户" + c.get("phone").substring(7));
        for (String role : new String[]{"is_business", "business_examine", "is_agent", "is_staff",
                "is_dis_user", "is_team_agent", "is_dis_team_user", "realname_auth", "isSetPaypass"}) {
            user.put(role, 0);
        }
        user.put("money", "0.00");
        user.put("golden_bean", "0");
        user.put("golden_coin", "0");
        server.table("user").add(user);
        return session(user);
    }

    JSONObject passLogin(Call c) throws JSONException {
        return session(passwordOf(c.get("phone"), c.get("pass")));
    }

    JSONObject codeLogin(Call c) throws JSONException {
        code(c);
        JSONObject user = server.user(c.get("phone"));
        if (user == null) throw new Refused(StandInServer.FAIL, "该手机号未注册");
        return session(user);
    }

    Object passReset(Call c) throws JSONException {
        JSONObject user = server.user(c.get("phone"));
        if (user == null) throw new Refused(StandInServer.FAIL, "该手机号未注册");
        user.put("pass", c.get("pass"));
        return null;
    }

    JSONObject passwordOf(String phone, String pass) {
        JSONObject user = server.user(phone);
        if (user == null || !pass.equals(user.optString("pass"))) throw new Refused(StandInServer.FAIL, "账号或密码错误");
        return user;
    }

    private JSONObject session(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("token", server.login(user));
        data.put("userInfo", user);
        return data;
    }

    /** The rows of a table that belong to the caller. */
    List<JSONObject> mine(String table, Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.table(table)) {
            if (c.user == null || row.optInt("user_id", c.user.optInt("id")) == c.user.optInt("id")) rows.add(row);
        }
        return rows;
    }

    /** All rows of a table as an array. */
    Handler rows(String table) {
        return c -> new JSONArray(server.table(table));
    }

    /**
     * The caller's rows of a table (rows without a user_id are everyone's), narrowed by each request
     * field that the rows also have, as an array.
     */
    Handler list(String table) {
        return c -> new JSONArray(select(table, c));
    }

    /** Like {@link #list(String)}, one page of it: {"listData":[...],"total":n,"pageTotal":n}. */
    Handler page(String table) {
        return c -> {
            List<JSONObject> rows = select(table, c);
            int limit = Math.max(1, parse(c.get("limit"), 20));
            int page = Math.max(1, parse(c.get("page"), 1));
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
            JSONObject data = new JSONObject();
            data.put("listData", items);
            data.put("total", rows.size());
            data.put("pageTotal", (rows.size() + limit - 1) / limit);
            return data;
        };
    }

    /** The row whose id is the request's {@code key} field. */
    Handler detail(String table, String key) {
        return c -> find(table, c.get(key));
    }

    /** Overwrites a row (found by the request's id) with the request's fields. */
    Handler edit(String table) {
        return c -> {
            JSONObject row = find(table, c.get("id"));
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!e.getKey().equals("id")) row.put(e.getKey(), e.getValue());
            }
            return null;
        };
    }

    /** Deletes the rows whose ids the request's {@code key} field lists (comma separated). */
    Handler delete(String table, String key) {
        return c -> {
            for (String id : c.get(key).replace("[", "").replace("]", "").split(",")) {
                server.table(table).remove(find(table, id.trim()));
            }
            return null;
        };
    }

    /** Sets a row's field (the row found by the request's id) to a fixed value. */
    Handler set(String table, String field, Object value) {
        return c -> {
            find(table, c.get("id")).put(field, value);
            return null;
        };
    }

    /** The row of a table with this id; refused when there is none or it is another user's. */
    JSONObject find(String table, String id) {
        for (JSONObject row : server.table(table)) {
            if (row.optString("id").equals(id)) return row;
        }
        throw new Refused(StandInServer.FAIL, "数据不存在");
    }

    List<JSONObject> select(String table, Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : mine(table, c)) {
            boolean match = true;
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                String name = e.getKey();
                if (name.equals("page") || name.equals("limit") || name.equals("id") || e.getValue().isEmpty()) continue;
                if (row.has(name) && !row.optString(name).equals(e.getValue())) match = false;
            }
            if (match) rows.add(row);
        }
        return rows;
    }

    static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The first row of a table. */
    Handler first(String table) {
        return c -> server.table(table).isEmpty() ? null : server.table(table).get(0);
    }

    /** Stores the request's fields as a new row owned by the caller. */
    Handler add(String table) {
        return c -> {
            JSONObject row = new JSONObject();
            for (Map.Entry<String, String> e : c.params.entrySet()) row.put(e.getKey(), e.getValue());
            row.put("id", server.newId());
            if (c.user != null) row.put("user_id", c.user.getInt("id"));
            server.table(table).add(row);
            return null;
        };
    }
}
