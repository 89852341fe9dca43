package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the wallet (balance, records, transfer, withdraw, bank cards, withdrawal accounts).
 * Balances are the user row's fields (money, golden_coin, golden_bean, cash_score); every change
 * of one adds a money_record row (money_type 1 balance, 2 coin, 3 bean, 4 cash points; type 1
 * income, 2 expense; profit_type for profits). The pay password is the user's "paypass".
 */
final class RoutesWallet {

    private static final String[] ASSETS = {"money", "golden_coin", "golden_bean", "cash_score"};

    private RoutesWallet() {
    }

    static void register(StandInServer s, Routes r) {
        // seeded records without a date are dated the day the stand-in starts
        for (JSONObject row : s.table("money_record")) {
            if (!row.has("intime")) put(row, "intime", now());
        }
        String client = "/index.php/client/";
        s.route(client + "wallet", true, "获取成功", RoutesWallet::wallet);
        s.route(client + "recordList", true, "获取成功", c -> records(s, c, "money_type", c.get("money_type")));
        s.route(client + "bill", true, "获取成功", c -> records(s, c, "money_type", "1"));
        s.route(client + "moneyRecord", true, "获取成功", c -> records(s, c, "profit_type", c.get("type")));
        s.route(client + "billType", true, "获取成功", r.rows("bill_type"));
        s.route(client + "validatePaypass", true, "验证成功", c -> {
            paypass(c);
            return null;
        });
        s.route(client + "bankCardList", true, "获取成功", r.list("bank_card"));
        s.route(client + "bankCardAdd", true, "添加成功", c -> {
            checkCard(s, c, c.get("user_bank_mobile"));
            JSONObject card = new JSONObject();
            for (String name : new String[]{"bank_name", "bank_sub_name", "bank_cardno", "user_true_name", "user_cardno", "user_bank_mobile", "remark"}) {
                card.put(name, c.get(name));
            }
            card.put("id", s.newId());
            card.put("user_id", c.user.getInt("id"));
            card.put("intime", now());
            s.table("bank_card").add(card);
            return null;
        });
        s.route(client + "bankCardEdit", true, "修改成功", c -> {
            checkCard(s, c, c.get("business_bank_mobile"));
            JSONObject card = card(s, c, c.get("id"));
            for (String name : c.params.keySet()) {
                if (!name.equals("id") && !name.equals("vcode") && !name.equals("tag")) card.put(name, c.get(name));
            }
            return null;
        });
        s.route(client + "bankCardDel", true, "解绑成功", c -> {
            paypass(c);
            s.table("bank_card").remove(card(s, c, c.get("id")));
            return null;
        });
        s.route(client + "withdraw", true, "提现申请已提交", c -> {
            paypass(c);
            JSONObject card = card(s, c, c.get("bank_id"));
            BigDecimal amount = amount(c.get("money"));
            if (amount.signum() <= 0) throw new Refused(StandInServer.FAIL, "请输入正确提现金额");
            String cardNo = card.optString("bank_cardno");
            move(s, c.user, 1, amount.negate(), "提现", "提现至" + card.optString("bank_name")
                    + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")", "提现金额大于余额");
            return null;
        });
        s.route(client + "assetTransferGetInfo", true, "获取成功", c -> {
            JSONObject data = new JSONObject();
            data.put("jdy_user", account(c.user));
            JSONObject to = linked(s, c.user);
            if (to != null) data.put("ds_user", account(to));
            JSONObject assets = new JSONObject();
            assets.put("balance", c.user.optString("money", "0"));
            assets.put("coin", c.user.optString("golden_coin", "0"));
            assets.put("bean", c.user.optString("golden_bean", "0"));
            assets.put("integral", c.user.optString("cash_score", "0"));
            data.put("assets", assets);
            return data;
        });
        s.route(client + "assetTransfer", true, "转账成功", c -> {
            JSONObject to = linked(s, c.user);
            if (to == null || !to.optString("id").equals(c.get("ds_user_id"))) throw new Refused(StandInServer.FAIL, "转入账户不存在");
            String[] amounts = {"balance_amt", "coin_amt", "bean_amt", "integral_amt"};
            String[] lacking = {"余额不足", "云金币数量不足", "云豆数量不足", "积分不足"};
            for (int i = 0; i < ASSETS.length; i++) {
                if (amount(c.get(amounts[i])).compareTo(amount(c.user.optString(ASSETS[i], "0"))) > 0) {
                    throw new Refused(StandInServer.FAIL, lacking[i]);
                }
            }
            for (int i = 0; i < ASSETS.length; i++) {
                BigDecimal amount = amount(c.get(amounts[i]));
                if (amount.signum() <= 0) continue;
                move(s, c.user, i + 1, amount.negate(), "转账", "转出至" + to.optString("phone"), lacking[i]);
                move(s, to, i + 1, amount, "转账", "转入自" + c.user.optString("phone"), lacking[i]);
            }
            return null;
        });
        s.route("/client/bankList", false, "获取成功", r.rows("bank"));
    }

    /** The caller's assets and profit totals, as the user row holds them. */
    private static JSONObject wallet(Call c) throws JSONException {
        JSONObject data = new JSONObject();
        for (String name : new String[]{"money", "golden_coin", "golden_bean", "cash_score", "share_goods_dis", "share_business_dis", "shoping_dis"}) {
            data.put(name, c.user.optString(name, "0"));
        }
        data.put("is_set_paypass", c.user.optInt("isSetPaypass"));
        return data;
    }

    /**
     * The caller's records whose field equals value, narrowed by time (a prefix of intime, as the
     * date filter sends it) and type (the filter sends 1 for expense and 2 for income, the rows
     * hold 1 income and 2 expense) or, in the bill, by the bill type whose id it sends (a child of a
     * bill_type category, named as the records' tag); one page of them with the totals.
     */
    private static JSONObject records(StandInServer s, Call c, String field, String value) throws JSONException {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expenditure = BigDecimal.ZERO;
        BigDecimal all = BigDecimal.ZERO;
        List<JSONObject> rows = new ArrayList<>();
        String tag = billType(s, "bill_type", c.get("type"));
        for (JSONObject row : s.table("money_record")) {
            if (row.optInt("user_id") != c.user.optInt("id") || !row.optString(field).equals(value)) continue;
            BigDecimal amount = amount(row.optString("cur_amount"));
            all = all.add(amount);
            if (!row.optString("intime").startsWith(c.get("time"))) continue;
            if (row.optInt("type") == 1) income = income.add(amount);
            else expenditure = expenditure.add(amount.abs());
            String type = c.get("type");
            if (!type.isEmpty() && c.path.endsWith("recordList") && !row.optString("type").equals(type.equals("1") ? "2" : "1")) continue;
            if (!type.isEmpty() && c.path.endsWith("bill") && !row.optString("tag").equals(tag)) continue;
            rows.add(0, row);
        }
        int limit = Math.max(1, Routes.parse(c.get("limit"), 20));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        JSONObject data = new JSONObject();
        data.put("listData", items);
        data.put("total", rows.size());
        data.put("pageTotal", (rows.size() + limit - 1) / limit);
        data.put("total_income", income.toPlainString());
        data.put("total_expenditure", expenditure.toPlainString());
        data.put("condition_amount", income.toPlainString());
        data.put("amount", all.toPlainString());
        return data;
    }

    /** The name of the bill type (a child in the list of a category of the table) with this id, or null. */
    static String billType(StandInServer s, String table, String id) {
        for (JSONObject category : s.table(table)) {
            JSONArray list = category.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.optJSONObject(i).optString("id").equals(id)) return list.optJSONObject(i).optString("name");
            }
        }
        return null;
    }

    /** Refuses the call unless its paypass is the caller's pay password. */
    private static void paypass(Call c) {
        if (c.user.optInt("isSetPaypass") != 1) throw new Refused(StandInServer.FAIL, "请先设置支付密码");
        if (!c.get("paypass").equals(c.user.optString("paypass"))) throw new Refused(StandInServer.FAIL, "支付密码错误");
    }

    /** The SMS code sent to the card's phone, and a card number of 16 to 19 digits. */
    private static void checkCard(StandInServer s, Call c, String phone) {
        if (!s.checkCode(phone, c.get("vcode"))) throw new Refused(StandInServer.FAIL, "验证码错误");
        if (!c.get("bank_cardno").matches("\\d{16,19}")) throw new Refused(StandInServer.FAIL, "银行卡号格式错误");
    }

    /** The caller's card with this id. */
    private static JSONObject card(StandInServer s, Call c, String id) {
        for (JSONObject card : s.table("bank_card")) {
            if (card.optString("id").equals(id) && card.optInt("user_id") == c.user.optInt("id")) return card;
        }
        throw new Refused(StandInServer.FAIL, "请选择银行卡");
    }

    /** Changes one of a user's assets by delta and records it; refuses when it would go below 0. */
    private static void move(StandInServer s, JSONObject user, int moneyType, BigDecimal delta, String tag,
                             String remark, String shortMsg) throws JSONException {
        String field = ASSETS[moneyType - 1];
        BigDecimal left = amount(user.optString(field, "0")).add(delta);
        if (left.signum() < 0) throw new Refused(StandInServer.FAIL, shortMsg);
        user.put(field, moneyType == 1 ? left.setScale(2).toPlainString() : left.toPlainString());
        JSONObject record = new JSONObject();
        record.put("id", s.newId());
        record.put("user_id", user.getInt("id"));
        record.put("money_type", moneyType);
        record.put("type", delta.signum() > 0 ? 1 : 2);
        record.put("tag", tag);
        record.put("remark", remark);
        record.put("cur_amount", (moneyType == 1 ? delta.setScale(2) : delta).toPlainString());
        record.put("intime", now());
        s.table("money_record").add(record);
    }

    /** The account the user's assets are transferred to (the user row its ds_user_id names). */
    private static JSONObject linked(StandInServer s, JSONObject user) {
        for (JSONObject row : s.table("user")) {
            if (user.has("ds_user_id") && row.optInt("id") == user.optInt("ds_user_id")) return row;
        }
        return null;
    }

    private static JSONObject account(JSONObject user) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("id", user.getInt("id"));
        account.put("act", user.optString("phone"));
        return account;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void put(JSONObject row, String name, Object value) {
        try {
            row.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
