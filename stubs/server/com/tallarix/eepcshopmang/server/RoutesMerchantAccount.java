package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the merchant centre's account side (statistics, assets,
 * the merchant's wallet and account, staff, marketing activities, takeout settings, table codes and scan-meal
 * orders, fans and marketing tools). The caller is a merchant through its user's "bid"; rows of a merchant
 * carry that "bid". Tables: business_account (one row per merchant: withdrawable free_amount, withdrawn
 * used_amount, promotion and marketing amounts, coin/bean/cash-point balances, the merchant pay password
 * "paypass", the group-buy "rebate"); business_record (money records: money_type 1 balance, 2 coin, 3 bean,
 * 4 cash points; type 1 income, 2 expense; promotion records with profit_type 58/59/60); marketing_payment
 * (type 16 group buy, 17 exchange); business_message (user_id); business_bank_card, business_public_card;
 * recycle_record (money_type 1 bean, 2 coin); business_settlement, business_license; staff; group_buy
 * (status 1 待审核, 2 待生效/下架, 3 进行中, 4 已结束, 5 已售罄, 6 审核失败); desk_no; scan_meal_order (status
 * 2 待出餐, 3 出餐中, 4 已完成); fans; lock_user. Takeout settings are the merchant row's. Statistics and
 * turnover come from the consumers' orders (table order, see RoutesMerchant): paid and not refunded is
 * status 2 to 4, dated by pay_ok_time.
 */
final class RoutesMerchantAccount {

    private static final String B = "/index.php/business/";
    private static final String W = "/business/";

    private final StandInServer s;
    private final Routes r;

    private RoutesMerchantAccount(StandInServer s, Routes r) {
        this.s = s;
        this.r = r;
    }

    static void register(StandInServer s, Routes r) {
        RoutesMerchantAccount m = new RoutesMerchantAccount(s, r);
        // seeded records without a date are dated the day the stand-in starts
        for (String table : new String[]{"business_record", "marketing_payment"}) {
            for (JSONObject row : s.table(table)) {
                if (!row.has("intime")) put(row, "intime", now());
            }
        }
        // account, wallet, records, messages, profile
        s.route(B + "wallet", true, "获取成功", m::wallet);
        s.route(B + "recordList", true, "获取成功", c -> m.records(c, row -> row.optString("money_type").equals(c.get("money_type"))));
        s.route(B + "bill", true, "获取成功", c -> m.records(c, row -> row.optInt("money_type") == 1
                && row.optString("intime").startsWith(c.get("time"))
                && (c.get("type").isEmpty() || row.optString("tag").equals(RoutesWallet.billType(s, "business_bill_type", c.get("type"))))));
        s.route(B + "billType", true, "获取成功", r.rows("business_bill_type"));
        s.route(B + "msgList", true, "获取成功", r.page("business_message"));
        s.route(B + "msgDetail", true, "获取成功", c -> m.mine("business_message", c).put("is_read", 1));
        s.route(B + "seltInfo", true, "获取成功", c -> m.first("business_settlement", c));
        s.route(B + "licenseInfo", true, "获取成功", c -> m.first("business_license", c));
        s.route(B + "businessLicenseInfo", true, "获取成功", c -> m.first("business_license", c));
        // the merchant's wallet: cards, pay password, withdraw, company account, recycle records
        s.route(W + "bankCardList", true, "获取成功", c -> new JSONArray(m.rows("business_bank_card", c)));
        s.route(W + "bankCardAdd", true, "添加成功", c -> m.saveCard(c, new JSONObject()));
        s.route(W + "bankCardEdit", true, "修改成功", c -> m.saveCard(c, m.own("business_bank_card", c.get("id"), c)));
        s.route(W + "bankCardDel", true, "解绑成功", c -> {
            m.paypass(c);
            s.table("business_bank_card").remove(m.own("business_bank_card", c.get("id"), c));
            return null;
        });
        s.route(W + "validatePaypass", true, "验证成功", c -> {
            m.paypass(c);
            return null;
        });
        s.route(W + "withdraw", true, "提现申请已提交", m::withdraw);
        s.route(W + "getBalance", true, "获取成功", c -> new JSONObject().put("money", m.account(c).optString("free_amount")));
        s.route(W + "updatePaypass", true, "支付密码修改成功", c -> {
            if (!c.get("oldpass").equals(m.account(c).optString("paypass"))) throw new Refused(StandInServer.FAIL, "原支付密码错误");
            return m.setPaypass(c, c.get("newpass"));
        });
        s.route(W + "smsSetPaypass", true, "支付密码设置成功", c -> {
            if (!c.get("phone").equals(c.user.optString("phone"))) throw new Refused(StandInServer.FAIL, "手机号与账号不符");
            r.code(c);
            return m.setPaypass(c, c.get("paypass"));
        });
        s.route(W + "publicBankCardInfo", true, "获取成功", c -> m.first("business_public_card", c));
        s.route(W + "publicBankCardAdd", true, "添加成功", c -> m.savePublicCard(c, new JSONObject()));
        s.route(W + "publicBankCardEdit", true, "修改成功", c -> m.savePublicCard(c, m.own("business_public_card", c.get("id"), c)));
        s.route(W + "recycleRecordList", true, "获取成功", c -> page(c, m.newest(m.rows("recycle_record", c), row ->
                row.optString("money_type").equals(c.get("money_type")) && within(c, row.optString("intime")))));
        // statistics over the orders
        s.route(W + "dataCenter", true, "获取成功", c -> {
            List<JSONObject> paid = m.paid(c);
            return new JSONObject().put("profit_amount", money(sum(paid, o -> o.optDouble("pay_ok_money", 0))))
                    .put("order_count", paid.size()).put("order_user_count", users(paid))
                    .put("goods_sales_count", (int) sum(paid, RoutesMerchantAccount::units))
                    .put("dis_amount", money(sum(paid, o -> o.optDouble("dis_amount", 0))));
        });
        s.route(W + "orderCount", true, "获取成功", c -> m.totals(c, "order_count", l -> String.valueOf(l.size())));
        s.route(W + "orderUserCount", true, "获取成功", c -> m.totals(c, "order_count", l -> String.valueOf(users(l))));
        s.route(W + "goodsSalesCount", true, "获取成功", c -> m.totals(c, "goods_sales_count",
                l -> String.valueOf((int) sum(l, RoutesMerchantAccount::units))));
        s.route(W + "disCount", true, "获取成功", c -> m.totals(c, "dis_amount", l -> money(sum(l, o -> o.optDouble("dis_amount", 0)))));
        s.route(W + "orderChart", true, "获取成功", c -> m.chart(c, l -> String.valueOf(l.size())));
        s.route(W + "orderUserChart", true, "获取成功", c -> m.chart(c, l -> String.valueOf(users(l))));
        s.route(W + "goodsSalesChart", true, "获取成功", c -> m.chart(c, l -> String.valueOf((int) sum(l, RoutesMerchantAccount::units))));
        s.route(W + "disChart", true, "获取成功", c -> m.chart(c, l -> money(sum(l, o -> o.optDouble("dis_amount", 0)))));
        s.route(W + "staOrderList", true, "获取成功", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : m.period(c)) {
                rows.add(new JSONObject().put("product_title", title(o)).put("pay_ok_money", o.optString("pay_ok_money"))
                        .put("intime", time(o.optString("pay_ok_time"))));
            }
            return page(c, rows);
        });
        s.route(W + "orderUserList", true, "获取成功", c -> {
            Map<Integer, JSONObject> first = new LinkedHashMap<>();
            for (JSONObject o : m.period(c)) {
                first.put(o.optInt("user_id"), new JSONObject().put("nick", m.nick(o.optInt("user_id")))
                        .put("intime", time(o.optString("pay_ok_time"))));
            }
            return page(c, new ArrayList<>(first.values()));
        });
        s.route(W + "hotGoodsList", true, "获取成功", m::hotGoods);
        s.route(W + "disList", true, "获取成功", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : m.period(c)) {
                if (o.optDouble("dis_amount", 0) > 0) {
                    rows.add(new JSONObject().put("remark", "订单" + o.optString("order_no") + "分润" + money(o.optDouble("dis_amount")))
                            .put("intime", time(o.optString("pay_ok_time"))));
                }
            }
            return page(c, rows);
        });
        // assets and turnover
        s.route(B + "businessMoney", true, "获取成功", m::businessMoney);
        s.route(B + "moneyRecord", true, "获取成功", m::turnover);
        s.route(B + "extensionRecord", true, "获取成功", m::extension);
        s.route(B + "marketingPayment", true, "获取成功", m::marketing);
        // staff accounts
        s.route(B + "manageList", true, "获取成功", c -> page(c, m.rows("staff", c)));
        s.route(B + "manageInfo", true, "获取成功", c -> m.own("staff", c.get("id"), c));
        s.route(B + "manageAdd", true, "添加成功", c -> m.saveStaff(c, new JSONObject()));
        s.route(B + "manageEdit", true, "编辑成功", c -> m.saveStaff(c, m.own("staff", c.get("id"), c)));
        s.route(B + "manageDel", true, "删除成功", c -> {
            s.table("staff").remove(m.own("staff", c.get("id"), c));
            return null;
        });
        // marketing activities
        s.route(B + "groupBuyList", true, "获取成功", c -> page(c, m.newest(m.rows("group_buy", c), row ->
                row.optString("groupType").equals("[" + c.get("groupType") + "]") && row.optString("status").equals(c.get("status")))));
        s.route(B + "groupBuySel", true, "获取成功", c -> new JSONArray().put(m.own("group_buy", c.get("id"), c)));
        s.route(B + "groupBuyAdd", true, "添加成功", c -> m.saveGroup(c, new JSONObject()));
        s.route(B + "groupBuyEdit", true, "编辑成功", c -> m.saveGroup(c, m.own("group_buy", new JSONObject(c.body).optString("id"), c)));
        s.route(B + "groupBuyDel", true, "删除成功", c -> {
            s.table("group_buy").remove(m.own("group_buy", c.get("id"), c));
            return null;
        });
        s.route(B + "groupBuyOnAndOffTheShelf", true, "操作成功", c -> {
            JSONObject row = m.own("group_buy", c.get("id"), c);
            String to = c.get("status");
            if (!(to.equals("3") && row.optString("status").equals("2")) && !(to.equals("2") && row.optString("status").equals("3"))) {
                throw new Refused(StandInServer.FAIL, "活动状态已变更");
            }
            row.put("status", to);
            return null;
        });
        s.route(B + "getRebate", true, "获取成功", c -> m.account(c).optString("rebate", "0"));
        s.route(B + "getGoodsList", true, "获取成功", m::goodsList);
        // takeout settings, on the merchant row the consumer's takeout pages read
        s.route(B + "takeawaySetting", true, "获取成功", c -> {
            JSONObject shop = m.merchant(c);
            return new JSONObject().put("id", shop.optString("id")).put("name", shop.optString("name"))
                    .put("is_takeway", shop.optInt("is_takeway")).put("distribution_fee", shop.optString("distribution_fee"))
                    .put("starting_price", shop.optString("starting_price")).put("delivery_type", shop.optString("delivery_type"));
        });
        s.route(B + "editTakeawaySetting", true, "设置成功", c -> {
            for (String field : new String[]{"distribution_fee", "starting_price"}) {
                if (amount(c.get(field)) == null) throw new Refused(StandInServer.FAIL, "请输入正确的金额");
            }
            JSONObject shop = m.merchant(c);
            shop.put("is_takeway", Routes.parse(c.get("is_takeway"), 0)).put("delivery_type", c.get("delivery_type"))
                    .put("distribution_fee", money(amount(c.get("distribution_fee")).doubleValue()))
                    .put("starting_price", money(amount(c.get("starting_price")).doubleValue()));
            return null;
        });
        // table codes and scan-meal orders
        s.route(B + "deskNoList", true, "获取成功", c -> page(c, m.rows("desk_no", c)));
        s.route(B + "deskNoAdd", true, "添加成功", c -> {
            String no = c.get("desk_no").trim();
            if (no.isEmpty()) throw new Refused(StandInServer.FAIL, "请输入桌号");
            for (JSONObject row : m.rows("desk_no", c)) {
                if (row.optString("desk_no").equals(no)) throw new Refused(StandInServer.FAIL, "该桌号已存在");
            }
            s.table("desk_no").add(new JSONObject().put("id", s.newId()).put("bid", m.bid(c)).put("desk_no", no));
            return null;
        });
        s.route(B + "deskNoDel", true, "删除成功", c -> {
            s.table("desk_no").remove(m.own("desk_no", c.get("id"), c));
            return null;
        });
        s.route(B + "scanMealOrderList", true, "获取成功", c -> page(c, m.newest(m.rows("scan_meal_order", c), row ->
                c.get("scan_order_status").equals("1") || row.optString("status").equals(c.get("scan_order_status")))));
        s.route(B + "scanMealOrderDetails", true, "获取成功", c -> m.own("scan_meal_order", c.get("order_id"), c));
        s.route(B + "scanMealOrderEatOut", true, "已出餐", c -> m.serve(c, 2, 3));
        s.route(B + "scanMealOrderEnd", true, "订单已完成", c -> m.serve(c, 3, 4));
        // fans, private traffic, Douyin code
        s.route(B + "fansList", true, "获取成功", c -> page(c, m.newest(m.rows("fans", c), row -> true)));
        s.route(B + "lockUserList", true, "获取成功", c -> new JSONArray(m.rows("lock_user", c)));
        s.route(B + "editStore", true, "修改成功", c -> {
            m.merchant(c).put("adv_code", c.get("adv_code"));
            return null;
        });
    }

    // region the caller's merchant and its rows

    private String bid(Call c) {
        if (c.user.optString("bid").isEmpty()) throw new Refused(StandInServer.FAIL, "您还不是商家");
        return c.user.optString("bid");
    }

    private JSONObject merchant(Call c) {
        return r.find("merchant", bid(c));
    }

    /** The rows of a table that belong to the caller's merchant. */
    private List<JSONObject> rows(String table, Call c) {
        String bid = bid(c);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            if (row.optString("bid").equals(bid)) rows.add(row);
        }
        return rows;
    }

    /** The caller's merchant's row of a table with this id. */
    private JSONObject own(String table, String id, Call c) {
        for (JSONObject row : rows(table, c)) {
            if (row.optString("id").equals(id)) return row;
        }
        throw new Refused(StandInServer.FAIL, "数据不存在");
    }

    /** The caller's merchant's only row of a table, or null. */
    private JSONObject first(String table, Call c) {
        List<JSONObject> rows = rows(table, c);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The caller's (user_id) row of a table named by the request's id. */
    private JSONObject mine(String table, Call c) {
        for (JSONObject row : r.mine(table, c)) {
            if (row.optString("id").equals(c.get("id"))) return row;
        }
        throw new Refused(StandInServer.FAIL, "数据不存在");
    }

    private JSONObject account(Call c) {
        JSONObject account = first("business_account", c);
        if (account == null) {
            account = new JSONObject();
            put(account, "id", s.newId());
            put(account, "bid", bid(c));
            s.table("business_account").add(account);
        }
        return account;
    }

    private String nick(int userId) {
        for (JSONObject user : s.table("user")) {
            if (user.optInt("id") == userId) return user.optString("nick");
        }
        return "";
    }

    // endregion

    // region wallet and account

    /** The merchant's wallet as MainAty and the merchant's 我的 read it. */
    private Object wallet(Call c) throws JSONException {
        JSONObject account = account(c);
        JSONObject goods = new JSONObject();
        for (String name : new String[]{"free_amount", "tg_yes_amount", "tg_not_amount", "dh_yes_amount", "dh_not_amount"}) {
            goods.put(name, account.optString(name, "0.00"));
        }
        return new JSONObject().put("paymentGoods", goods).put("profit_amount", profit(c))
                .put("extension", account.optString("extension", "0.00")).put("golden_bean", account.optString("golden_bean", "0"))
                .put("golden_coin", account.optString("golden_coin", "0")).put("cash_score", account.optString("cash_score", "0"))
                .put("is_set_paypass", account.optInt("is_set_paypass"));
    }

    /** Turnover in total (the paid orders), withdrawable and withdrawn. */
    private JSONObject profit(Call c) throws JSONException {
        JSONObject account = account(c);
        return new JSONObject().put("total_amount", money(sum(paid(c), o -> o.optDouble("pay_ok_money", 0))))
                .put("free_amount", account.optString("free_amount", "0.00")).put("used_amount", account.optString("used_amount", "0.00"));
    }

    /** One page of the merchant's money records passing the test, newest first, with income and expense totals. */
    private Object records(Call c, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> rows = newest(rows("business_record", c), test);
        double income = 0;
        double expense = 0;
        for (JSONObject row : rows) {
            if (row.optInt("type") == 1) income += row.optDouble("cur_amount", 0);
            else expense += Math.abs(row.optDouble("cur_amount", 0));
        }
        return page(c, rows).put("total_income", money(income)).put("total_expenditure", money(expense))
                .put("condition_amount", money(income));
    }

    /** Refuses the call unless its paypass is the merchant's pay password. */
    private void paypass(Call c) {
        JSONObject account = account(c);
        if (account.optInt("is_set_paypass") != 1) throw new Refused(StandInServer.FAIL, "请先设置支付密码");
        if (!c.get("paypass").equals(account.optString("paypass"))) throw new Refused(StandInServer.FAIL, "支付密码错误");
    }

    private Object setPaypass(Call c, String paypass) throws JSONException {
        if (!paypass.matches("\\d{6}")) throw new Refused(StandInServer.FAIL, "支付密码为6位数字");
        account(c).put("paypass", paypass).put("is_set_paypass", 1);
        return null;
    }

    /** Stores a private card: the SMS code sent to its phone, a card number of 16 to 19 digits. */
    private Object saveCard(Call c, JSONObject card) throws JSONException {
        if (!s.checkCode(c.get("business_bank_mobile"), c.get("vcode"))) throw new Refused(StandInServer.FAIL, "验证码错误");
        if (!c.get("bank_cardno").matches("\\d{16,19}")) throw new Refused(StandInServer.FAIL, "银行卡号格式错误");
        for (String name : new String[]{"bank_name", "bank_sub_name", "bank_cardno", "business_true_name", "business_cardno",
                "business_bank_mobile", "remark"}) {
            card.put(name, c.get(name));
        }
        if (!card.has("id")) {
            card.put("id", s.newId()).put("bid", bid(c)).put("intime", now());
            s.table("business_bank_card").add(card);
        }
        return null;
    }

    private Object savePublicCard(Call c, JSONObject card) throws JSONException {
        if (!c.get("bank_cardno").matches("\\d{12,25}")) throw new Refused(StandInServer.FAIL, "银行账号格式错误");
        for (String name : new String[]{"bank_name", "bank_sub_name", "bank_cardno", "business_true_name", "remark"}) {
            card.put(name, c.get(name));
        }
        if (!card.has("id")) {
            card.put("id", s.newId()).put("bid", bid(c));
            s.table("business_public_card").add(card);
        }
        return null;
    }

    /** Moves money from the withdrawable to the withdrawn amount, to one of the merchant's cards, and records it. */
    private Object withdraw(Call c) throws JSONException {
        JSONObject card = own("business_bank_card", c.get("bank_id"), c);
        BigDecimal money = amount(c.get("money"));
        if (money == null || money.signum() <= 0) throw new Refused(StandInServer.FAIL, "请输入正确提现金额");
        JSONObject account = account(c);
        BigDecimal free = amount(account.optString("free_amount", "0"));
        if (money.compareTo(free) > 0) throw new Refused(StandInServer.FAIL, "提现金额大于余额");
        account.put("free_amount", money(free.subtract(money).doubleValue()))
                .put("used_amount", money(amount(account.optString("used_amount", "0")).add(money).doubleValue()));
        String no = card.optString("bank_cardno");
        s.table("business_record").add(new JSONObject().put("id", s.newId()).put("bid", bid(c)).put("money_type", 1).put("type", 2)
                .put("tag", "提现").put("remark", "提现至" + card.optString("bank_name") + "(" + no.substring(no.length() - 4) + ")")
                .put("cur_amount", "-" + money(money.doubleValue())).put("intime", now()));
        return null;
    }

    // endregion

    // region statistics and turnover

    /** The merchant's paid orders not refunded, latest first. */
    private List<JSONObject> paid(Call c) {
        String bid = bid(c);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : s.table("order")) {
            if (o.optString("product_bid").equals(bid) && o.optInt("status") >= 2 && o.optInt("status") <= 4) rows.add(o);
        }
        return newestBy(rows, "pay_ok_time");
    }

    /**
     * The paid orders of the request's period: timeType "day" today, "month" this month (anything else: all),
     * within start_time and end_time where given.
     */
    private List<JSONObject> period(Call c) {
        String prefix = c.get("timeType").equals("day") ? today() : c.get("timeType").equals("month") ? today().substring(0, 7) : "";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : paid(c)) {
            String time = time(o.optString("pay_ok_time"));
            if (time.startsWith(prefix) && within(c, time)) rows.add(o);
        }
        return rows;
    }

    /** A measure of today's, this month's and all paid orders, as day_amount, month_amount and the total under totalKey. */
    private Object totals(Call c, String totalKey, Function<List<JSONObject>, String> measure) throws JSONException {
        List<JSONObject> all = paid(c);
        List<JSONObject> day = new ArrayList<>();
        List<JSONObject> month = new ArrayList<>();
        for (JSONObject o : all) {
            String time = time(o.optString("pay_ok_time"));
            if (time.startsWith(today())) day.add(o);
            if (time.startsWith(today().substring(0, 7))) month.add(o);
        }
        return new JSONObject().put("day_amount", measure.apply(day)).put("month_amount", measure.apply(month))
                .put(totalKey, measure.apply(all));
    }

    /** A measure of the paid orders per hour of today (type "day") or per day of this month (otherwise). */
    private Object chart(Call c, Function<List<JSONObject>, String> measure) throws JSONException {
        boolean day = c.get("type").equals("day");
        int points = day ? 24 : Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        JSONArray chart = new JSONArray();
        for (int i = 0; i < points; i++) {
            String prefix = day ? String.format("%s %02d", today(), i) : String.format("%s-%02d", today().substring(0, 7), i + 1);
            List<JSONObject> in = new ArrayList<>();
            for (JSONObject o : paid(c)) {
                if (time(o.optString("pay_ok_time")).startsWith(prefix)) in.add(o);
            }
            chart.put(new JSONObject().put("value", measure.apply(in)));
        }
        return chart;
    }

    /** The goods sold in the period, by units sold. */
    private Object hotGoods(Call c) throws JSONException {
        Map<String, JSONObject> goods = new LinkedHashMap<>();
        for (JSONObject o : period(c)) {
            JSONArray lines = o.optJSONArray("goodsList");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject row = goods.computeIfAbsent(line.optString("product_id"), k -> new JSONObject());
                row.put("name", line.optString("product_title")).put("selling_price", line.optString("price_sale"))
                        .put("sale", String.valueOf(row.optInt("sale") + line.optInt("num")));
            }
        }
        List<JSONObject> rows = new ArrayList<>(goods.values());
        rows.sort((a, b) -> b.optInt("sale") - a.optInt("sale"));
        return page(c, rows);
    }

    /** Turnover by day (name, order_count, value), with the withdrawable, withdrawn and total amounts. */
    private Object businessMoney(Call c) throws JSONException {
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (JSONObject o : paid(c)) {
            JSONObject day = days.computeIfAbsent(time(o.optString("pay_ok_time")).substring(0, 10),
                    k -> put(new JSONObject(), "name", k));
            day.put("order_count", day.optInt("order_count") + 1)
                    .put("value", money(day.optDouble("value", 0) + o.optDouble("pay_ok_money", 0)));
        }
        JSONObject data = page(c, new ArrayList<>(days.values()));
        return new JSONObject().put("profit_amount", profit(c)).put("data", data.getJSONArray("listData"))
                .put("total", data.getInt("total")).put("pageTotal", data.getInt("pageTotal"));
    }

    /** The orders paid on the request's day as income records, with their count and sum. */
    private Object turnover(Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        double total = 0;
        for (JSONObject o : paid(c)) {
            String time = time(o.optString("pay_ok_time"));
            if (!c.get("time").isEmpty() && time.startsWith(c.get("time"))) {
                rows.add(new JSONObject().put("id", o.optString("id")).put("tag", title(o)).put("remark", o.optString("order_no"))
                        .put("intime", time).put("cur_amount", o.optString("pay_ok_money")).put("type", "1"));
                total += o.optDouble("pay_ok_money", 0);
            }
        }
        return page(c, rows).put("amount", money(total));
    }

    /** Promotion records of the request's kind (type) and time, with the promotion amounts. */
    private Object extension(Call c) throws JSONException {
        double day = 0;
        double month = 0;
        for (JSONObject row : rows("business_record", c)) {
            if (!row.has("profit_type")) continue;
            if (row.optString("intime").startsWith(today())) day += row.optDouble("cur_amount", 0);
            if (row.optString("intime").startsWith(today().substring(0, 7))) month += row.optDouble("cur_amount", 0);
        }
        List<JSONObject> rows = newest(rows("business_record", c), row -> row.optString("profit_type").equals(c.get("type"))
                && row.optString("intime").startsWith(c.get("time")));
        JSONObject account = account(c);
        return page(c, rows).put("extension", account.optString("extension", "0.00")).put("lock_amount", account.optString("lock_amount", "0.00"))
                .put("extension_amount", account.optString("extension_amount", "0.00")).put("today_extension", money(day))
                .put("month_extension", money(month)).put("amount", money(sum(rows, row -> row.optDouble("cur_amount", 0))));
    }

    /** Marketing payments of the request's kind (type 16 group buy, 17 exchange) and time, with the settled amounts. */
    private Object marketing(Call c) throws JSONException {
        List<JSONObject> rows = newest(rows("marketing_payment", c), row -> row.optString("type").equals(c.get("type"))
                && row.optString("intime").startsWith(c.get("time")));
        JSONObject account = account(c);
        JSONObject money = new JSONObject();
        for (String name : new String[]{"free_amount", "tg_yes_amount", "tg_not_amount", "dh_yes_amount", "dh_not_amount"}) {
            money.put(name, account.optString(name, "0.00"));
        }
        return page(c, rows).put("money", money).put("amount", money(sum(rows, row -> row.optDouble("business_group_price_base", 0))));
    }

    // endregion

    // region staff, activities, scan-meal orders

    /** Stores a staff account: name, role, an 11-digit phone no other staff has, a password of 6 to 20 characters. */
    private Object saveStaff(Call c, JSONObject staff) throws JSONException {
        if (c.get("name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入员工姓名");
        if (!c.get("phone").matches("1\\d{10}")) throw new Refused(StandInServer.FAIL, "手机号格式错误");
        for (JSONObject other : s.table("staff")) {
            if (other != staff && other.optString("phone").equals(c.get("phone"))) throw new Refused(StandInServer.FAIL, "该手机号已是员工");
        }
        if (c.get("pass").length() < 6 || c.get("pass").length() > 20) throw new Refused(StandInServer.FAIL, "登录密码为6-20位");
        if (c.get("role_name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入员工角色");
        for (String name : new String[]{"name", "phone", "pass", "role_name", "remark", "is_verify_voucher"}) {
            staff.put(name, c.get(name));
        }
        if (!staff.has("id")) {
            staff.put("id", s.newId()).put("bid", bid(c));
            s.table("staff").add(staff);
        }
        return null;
    }

    /**
     * Stores the activity posted as JSON; it goes (back) to review (status 1). The period must not end before it
     * starts, and the supply price must be below the underlined price.
     */
    private Object saveGroup(Call c, JSONObject row) throws JSONException {
        JSONObject posted = new JSONObject(c.body);
        if (posted.optString("title").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入商品名称");
        if (posted.optInt("stock") <= 0) throw new Refused(StandInServer.FAIL, "请输入库存");
        String start = posted.optString("start_date");
        String end = posted.optString("end_date");
        if (start.isEmpty() || end.isEmpty()) throw new Refused(StandInServer.FAIL, "请选择活动时间");
        if (end.compareTo(start) < 0) throw new Refused(StandInServer.FAIL, "开始时间大于结束时间");
        BigDecimal cost = amount(posted.optString("cost_price"));
        BigDecimal scribing = amount(posted.optString("scribing_price"));
        if (cost == null || cost.signum() <= 0) throw new Refused(StandInServer.FAIL, "请输入供货价格");
        if (scribing == null || cost.compareTo(scribing) >= 0) throw new Refused(StandInServer.FAIL, "供货价格须低于划线价格");
        for (java.util.Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, posted.get(key));
        }
        row.put("status", "1").put("time", start + " 至 " + end);
        if (!row.has("bid")) {
            row.put("id", s.newId()).put("bid", bid(c)).put("sales", "0");
            s.table("group_buy").add(row);
        }
        return null;
    }

    /** The merchant's goods on sale in store, as the activity form takes one over: its first image, its price, itself as the set. */
    private Object goodsList(Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.table("goods")) {
            if (!g.optString("bid").equals(bid(c)) || g.optInt("takeout") == 1 || g.optInt("scan_meal") == 1
                    || !g.optString("status").equals("2")) continue;
            JSONArray pictures = list(g.optString("picture"));
            JSONArray details = list(g.optString("main_pices"));
            JSONObject set = new JSONObject().put("tradeName", g.optString("name")).put("tradeNum", "1").put("tradeNumUnit", "份")
                    .put("tradePrice", g.optString("price"));
            rows.add(new JSONObject().put("id", g.optString("id")).put("title", g.optString("name")).put("stock", g.optString("stock"))
                    .put("pictures", pictures.optString(0)).put("main_pices", details)
                    .put("settlement_price", g.optString("price")).put("scribing_price", g.optString("price"))
                    .put("details", g.optString("details")).put("product_infos", new JSONArray().put(set).toString())
                    .put("refund", g.optInt("quick_refund", 1)).put("auto_retreat", g.optInt("auto_retreat", 1))
                    .put("validity", g.optInt("effective_days")).put("appointment_type", g.optInt("appointment_type", 1))
                    .put("appointment_text", g.optString("appointment_text")).put("reminder", g.optString("reminder")));
        }
        return page(c, rows);
    }

    /** Moves a scan-meal order from one status to the next. */
    private Object serve(Call c, int from, int to) throws JSONException {
        JSONObject order = own("scan_meal_order", c.get("order_id"), c);
        if (order.optInt("status") != from) throw new Refused(StandInServer.FAIL, "订单状态已变更");
        order.put("status", to);
        return null;
    }

    // endregion

    // region helpers

    private static double sum(List<JSONObject> rows, java.util.function.ToDoubleFunction<JSONObject> value) {
        double total = 0;
        for (JSONObject row : rows) total += value.applyAsDouble(row);
        return total;
    }

    private static int users(List<JSONObject> orders) {
        Set<Integer> users = new HashSet<>();
        for (JSONObject o : orders) users.add(o.optInt("user_id"));
        return users.size();
    }

    /** The units of goods an order holds. */
    private static double units(JSONObject order) {
        JSONArray lines = order.optJSONArray("goodsList");
        int units = 0;
        for (int i = 0; lines != null && i < lines.length(); i++) units += lines.optJSONObject(i).optInt("num");
        return units;
    }

    private static String title(JSONObject order) {
        JSONArray lines = order.optJSONArray("goodsList");
        return lines == null || lines.length() == 0 ? "" : lines.optJSONObject(0).optString("product_title");
    }

    /** The rows passing the test, latest first by intime. */
    private List<JSONObject> newest(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (test.test(row)) kept.add(row);
        }
        return newestBy(kept, "intime");
    }

    private static List<JSONObject> newestBy(List<JSONObject> rows, String field) {
        rows.sort((a, b) -> time(b.optString(field)).compareTo(time(a.optString(field))));
        return rows;
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" (timestamps in seconds are converted). */
    private static String time(String time) {
        return time.matches("\\d{1,11}")
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000)) : time;
    }

    /** Whether a time lies in the request's start_time to end_time (days, either bound open when empty). */
    private static boolean within(Call c, String time) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (c.get("start_time").isEmpty() || day.compareTo(c.get("start_time")) >= 0)
                && (c.get("end_time").isEmpty() || day.compareTo(c.get("end_time")) <= 0);
    }

    private static JSONObject page(Call c, List<JSONObject> rows) throws JSONException {
        int limit = Math.max(1, Routes.parse(c.get("limit"), 20));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        return new JSONObject().put("listData", items).put("total", rows.size()).put("pageTotal", (rows.size() + limit - 1) / limit);
    }

    /** Image paths held as a JSON array or its text, or a single path. */
    private static JSONArray list(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return text.isEmpty() ? new JSONArray() : new JSONArray().put(text);
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject put(JSONObject row, String name, Object value) {
        try {
            return row.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
