package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the merchant centre (commodities, orders, write-off, statistics, staff, activities, takeout and table settings, marketing tools).
 */
final class RoutesMerchant {

    private RoutesMerchant() {
    }

    static void register(StandInServer s, Routes r) {
        Centre.register(s, r);
        RoutesMerchantAccount.register(s, r);
    }

    // region merchant centre, collection code and receipts, commodities, orders, write-off

    /**
     * The caller is a merchant through its user's "bid" (a row of merchant). Tables: merchant; goods of the
     * merchant ("bid", "group_id", "status" 2 售卖中 / 3 已下架 / 5 已售罄; takeout goods "takeout":1, scan-meal goods
     * "scan_meal":1); goods_group ("bid", "sell_type" 0 in store / 1 takeout, or "scan_meal":1); order (the
     * consumers' orders, RoutesBuy's table: "product_bid", "order_type" 0 in store / 1 takeout, status 2 待接单,
     * 3 待核销, 4 已完结, 5 退款申请, 6 商家拒绝退款, 8 已退款; "tickertape" the write-off code given on accepting;
     * written off with "end_time" and "write_off_clerk"); scan_money_record (the caller's receipts).
     */
    private static final class Centre {

        private static final String B = "/index.php/business/";

        private final StandInServer s;
        private final Routes r;

        private Centre(StandInServer s, Routes r) {
            this.s = s;
            this.r = r;
        }

        static void register(StandInServer s, Routes r) {
            Centre m = new Centre(s, r);
            s.route(B + "store", true, "获取成功", m::merchant);
            s.route("/business/orderProfit", true, "获取成功", m::profit);
            s.route("/business/scanMoneyRecord", true, "获取成功", c -> page(c, m.newest(r.mine("scan_money_record", c),
                    row -> within(c, "start_time", "end_time", row.optString("intime")), "intime")));
            s.route("/business/recordDetail", true, "获取成功", m::record);
            s.route("/business/updateRecord", true, "修改成功", c -> {
                m.record(c).put("remark", c.get("remark"));
                return null;
            });
            // groups, goods in store (""), takeout and scan-meal goods
            s.route(B + "goodsGroupList", true, "获取成功", c -> m.groups(c, g -> g.optInt("scan_meal") == 0
                    && (!g.has("sell_type") || g.optString("sell_type").equals(c.get("sell_type")))));
            s.route(B + "goodsGroupScanMealList", true, "获取成功", c -> m.groups(c, g -> g.optInt("scan_meal") == 1));
            s.route(B + "goodsGroupAdd", true, "添加成功", c -> m.addGroup(c, 0));
            s.route(B + "goodsGroupScanMealAdd", true, "添加成功", c -> m.addGroup(c, 1));
            for (String edit : new String[]{"goodsGroupEdit", "goodsGroupScanMealEdit"}) {
                s.route(B + edit, true, "编辑成功", c -> {
                    m.group(c).put("name", c.get("name")).put("mandatory", c.get("mandatory"));
                    return null;
                });
            }
            for (String del : new String[]{"goodsGroupDel", "goodsGroupScanMealDel"}) {
                s.route(B + del, true, "删除成功", c -> {
                    s.table("goods_group").remove(m.group(c));
                    return null;
                });
            }
            String[][] families = {{"", "goodsList", "goodsOnAndOffTheShelf", "goodsDel", "goodsAdd", "goodsEdit", "goodsSel"},
                    {"takeout", "takeawayGoodsList", "takeawayGoodsOnAndOffTheShelf", "takeawayGoodsDel", "takeawayGoodsAdd",
                            "takeawayGoodsEdit", "takeawayGoodsSel"},
                    {"scan_meal", "goodsScanMealList", "goodsScanMealOnAndOffTheShelf", "goodsScanMealDel"}};
            for (String[] f : families) {
                s.route(B + f[1], true, "获取成功", c -> m.goodsList(c, f[0]));
                s.route(B + f[2], true, "操作成功", c -> m.shelf(c, f[0]));
                s.route(B + f[3], true, "删除成功", c -> {
                    for (JSONObject row : m.goods(c, f[0], new JSONArray(c.get("ids")))) s.table("goods").remove(row);
                    return null;
                });
                if (f.length == 4) continue;
                s.route(B + f[4], true, "添加成功", c -> m.save(c, f[0], new JSONObject()));
                s.route(B + f[5], true, "编辑成功", c -> m.save(c, f[0],
                        m.goods(c, f[0], new JSONArray().put(new JSONObject(c.body).optString("id"))).get(0)));
                s.route(B + f[6], true, "获取成功", c -> m.goods(c, f[0], new JSONArray().put(c.get("id"))).get(0));
            }
            // in-store, campaign (拼团, product type 5) and takeout orders; the actions by order type (0 in store, 1 takeout)
            s.route(B + "orderList", true, "获取成功", c -> m.orderList(c, o -> o.optInt("order_type") == 0
                    && !o.optString("product_type_id").equals("5")));
            s.route(B + "activityOrderList", true, "获取成功", c -> m.orderList(c, o -> o.optString("product_type_id").equals("5")));
            s.route(B + "takeawayOrderList", true, "获取成功", c -> m.orderList(c, o -> o.optInt("order_type") == 1));
            String[][] types = {{"orderDetail", "acceptOrder", "refuseOrder", "agreeRefund", "refuseeRefund"},
                    {"takeawayOrderDetail", "takeawayAcceptOrder", "takeawayRefuseOrder", "takeawayAgreeRefund", "takeawayRefuseeRefund"}};
            for (int i = 0; i < types.length; i++) {
                int type = i;
                String[] t = types[i];
                s.route(B + t[0], true, "获取成功", c -> m.shown(m.order(c, c.get("order_id"), type)));
                s.route(B + t[1], true, "接单成功", c -> {
                    JSONObject order = m.move(m.order(c, c.get("order_id"), type), 2, 3);
                    if (!order.has("tickertape")) order.put("tickertape", "88" + order.optString("id"));
                    return null;
                });
                s.route(B + t[2], true, "拒单成功", c -> {
                    JSONObject order = m.order(c, c.get("order_id"), type);
                    m.refund(m.move(order, 2, 8).put("refuse_order_reason", m.reason(c, "refuse_order_reason", "请输入拒单原因")));
                    return null;
                });
                s.route(B + t[3], true, "已同意退款", c -> {
                    m.refund(m.move(m.order(c, c.get("order_id"), type), 5, 8));
                    return null;
                });
                s.route(B + t[4], true, "已拒绝退款", c -> {
                    m.move(m.order(c, c.get("order_id"), type), 5, 6).put("refuse_refund_time", now())
                            .put("refusee_refund_reason", m.reason(c, "refuseeRefundReason", "请输入拒绝退款原因"));
                    return null;
                });
            }
            s.route(B + "getWriteOffOrder", true, "获取成功", m::writeOffOrder);
            s.route(B + "writeOffOrder", true, "核销成功", m::writeOff);
            s.route(B + "writeOffRecord", true, "获取成功", c -> {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : m.newest(m.orders(c), o -> o.has("write_off_clerk") && o.optInt("order_type") == 0
                        && within(c, "start_date", "end_date", day(o.optString("end_time"))), "end_time")) {
                    rows.add(m.shown(order));
                }
                return page(c, rows);
            });
        }

        /** The caller's merchant. */
        private JSONObject merchant(Call c) {
            if (c.user.optString("bid").isEmpty()) throw new Refused(StandInServer.FAIL, "您还不是商家");
            return r.find("merchant", c.user.optString("bid"));
        }

        private String bid(Call c) {
            return merchant(c).optString("id");
        }

        /** The caller's money record by id: a receipt, or a recycled coin/bean record of its merchant (RoutesMerchantAccount). */
        private JSONObject record(Call c) {
            for (JSONObject row : r.mine("scan_money_record", c)) {
                if (row.optString("id").equals(c.get("id"))) return row;
            }
            for (JSONObject row : s.table("recycle_record")) {
                if (row.optString("id").equals(c.get("id")) && row.optString("bid").equals(bid(c))) return row;
            }
            throw new Refused(StandInServer.FAIL, "数据不存在");
        }

        /**
         * Takings of the paid orders not refunded (status 2 to 4): today's, this month's, all, shared out, locked (not yet
         * written off).
         */
        private Object profit(Call c) throws JSONException {
            double day = 0, month = 0, all = 0, dis = 0, lock = 0;
            int count = 0;
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            for (JSONObject o : orders(c)) {
                int status = o.optInt("status");
                if (status < 2 || status > 4) continue;
                double money = o.optDouble("pay_ok_money", 0);
                count++;
                all += money;
                dis += o.optDouble("dis_amount", 0);
                if (status < 4) lock += money;
                if (day(o.optString("pay_ok_time")).equals(today)) day += money;
                if (day(o.optString("pay_ok_time")).startsWith(today.substring(0, 7))) month += money;
            }
            return new JSONObject().put("day_amount", money(day)).put("month_amount", money(month))
                    .put("profit_amount", money(all)).put("dis_amount", money(dis))
                    .put("lock_amount", money(lock)).put("order_count", count);
        }

        // region commodities

        /** The caller's groups passing the test, each with its count of goods (goods_num; goodsNumber for takeout). */
        private JSONArray groups(Call c, Predicate<JSONObject> test) throws JSONException {
            String bid = bid(c);
            JSONArray rows = new JSONArray();
            for (JSONObject g : s.table("goods_group")) {
                if (!g.optString("bid").equals(bid) || !test.test(g)) continue;
                int num = 0;
                for (JSONObject goods : s.table("goods")) {
                    if (goods.optString("bid").equals(bid) && goods.optString("group_id").equals(g.optString("id"))) num++;
                }
                rows.put(new JSONObject(g.toString()).put("goods_num", num).put("goodsNumber", num));
            }
            return rows;
        }

        private Object addGroup(Call c, int scanMeal) throws JSONException {
            if (c.get("name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入分组名称");
            JSONObject row = new JSONObject().put("id", s.newId()).put("bid", bid(c)).put("name", c.get("name"))
                    .put("mandatory", c.get("mandatory"));
            if (scanMeal == 1) row.put("scan_meal", 1);
            s.table("goods_group").add(row);
            return null;
        }

        /** The caller's group named by the request's id. */
        private JSONObject group(Call c) {
            JSONObject group = r.find("goods_group", c.get("id"));
            if (!group.optString("bid").equals(bid(c))) throw new Refused(StandInServer.FAIL, "数据不存在");
            return group;
        }

        private boolean inFamily(JSONObject g, String bid, String family) {
            return g.optString("bid").equals(bid) && (family.isEmpty() ? g.optInt("takeout") == 0 && g.optInt("scan_meal") == 0
                    : g.optInt(family) == 1);
        }

        /** The caller's goods of a family with these ids; refused when one is missing. */
        private List<JSONObject> goods(Call c, String family, JSONArray ids) {
            String bid = bid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject row = r.find("goods", ids.optString(i));
                if (!inFamily(row, bid, family)) throw new Refused(StandInServer.FAIL, "数据不存在");
                rows.add(row);
            }
            return rows;
        }

        /** A page of the family's goods in the request's group and status, newest first, with the group's counts by status in "nums". */
        private Object goodsList(Call c, String family) throws JSONException {
            String bid = bid(c);
            int[] nums = new int[6];
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : s.table("goods")) {
                if (!inFamily(g, bid, family) || !(c.get("group").isEmpty() || g.optString("group_id").equals(c.get("group")))) continue;
                nums[Math.min(5, Math.max(0, g.optInt("status")))]++;
                if (g.optString("status").equals(c.get("status"))) rows.add(0, g);
            }
            return page(c, rows).put("nums", new JSONObject().put("num2", nums[2]).put("num3", nums[3]).put("num5", nums[5]));
        }

        /** Puts goods on sale (onOrOff 2) or takes them off (3). */
        private Object shelf(Call c, String family) throws JSONException {
            String to = c.get("onOrOff");
            if (!to.equals("2") && !to.equals("3")) throw new Refused(StandInServer.FAIL, "参数错误");
            for (JSONObject g : goods(c, family, new JSONArray(c.get("ids")))) g.put("status", to);
            return null;
        }

        /**
         * Stores the commodity posted as JSON into the row: the merchant's, on sale, priced by its first spec (or its
         * selling price for a set meal), in the named group; the fields the consumer's pages read follow.
         */
        private Object save(Call c, String family, JSONObject row) throws JSONException {
            JSONObject posted = new JSONObject(c.body);
            if (posted.optString("name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入商品名称");
            JSONObject group = r.find("goods_group", posted.optString("group"));
            if (!group.optString("bid").equals(bid(c))) throw new Refused(StandInServer.FAIL, "请选择商品分组");
            for (java.util.Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, posted.get(key));
            }
            String price = posted.optString("selling_price");
            String postedSpecs = posted.optString("specs");
            JSONArray specs = new JSONArray(postedSpecs.isEmpty() ? "[]" : postedSpecs);
            if (specs.length() > 0 && specs.getJSONObject(0).optJSONArray("specsItem") != null
                    && specs.getJSONObject(0).getJSONArray("specsItem").length() > 0) {
                price = specs.getJSONObject(0).getJSONArray("specsItem").getJSONObject(0).optString("weightPrice");
            }
            if (price.isEmpty()) throw new Refused(StandInServer.FAIL, "请输入售卖价格");
            if (!row.has("id")) {
                row.put("id", s.newId()).put("status", "2").put("sale", "0").put("sales", "0");
                s.table("goods").add(row);
            }
            row.put("bid", bid(c)).put("userid", bid(c)).put("kind", "goods").put("title", posted.optString("name"))
                    .put("group_id", group.optString("id")).put("group_name", group.optString("name"))
                    .put("price", price).put("selling_price", price).put("product_type_id", "1");
            if (family.isEmpty()) row.put("type", posted.optInt("goodsType", 1));
            else row.put(family, 1);
            return null;
        }

        // endregion

        // region orders

        /** The orders of the caller's merchant. */
        private List<JSONObject> orders(Call c) {
            String bid = bid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.table("order")) {
                if (o.optString("product_bid").equals(bid)) rows.add(o);
            }
            return rows;
        }

        /** The merchant's order of a type (0 in store, 1 takeout) by id. */
        private JSONObject order(Call c, String id, int type) {
            for (JSONObject o : orders(c)) {
                if (o.optString("id").equals(id) && o.optInt("order_type") == type) return o;
            }
            throw new Refused(StandInServer.FAIL, "订单不存在");
        }

        /** A copy of an order as the merchant's screens read it: goods under "goodsLis", the buyer's nick. */
        private JSONObject shown(JSONObject order) throws JSONException {
            JSONObject copy = new JSONObject(order.toString()).put("goodsLis", order.optJSONArray("goodsList"));
            for (JSONObject user : s.table("user")) {
                if (user.optInt("id") == order.optInt("user_id")) copy.put("username", user.optString("nick"));
            }
            return copy;
        }

        /**
         * The status tabs: "2" 待接单, "3" 待核销 (takeout: 进行中), "4" 已完结, "-1" refunds (5 to 8), "0" all; with their
         * counts, narrowed by the search (order number, phone or code) and the order date.
         */
        private Object orderList(Call c, Predicate<JSONObject> type) throws JSONException {
            int[] counts = new int[4];
            List<JSONObject> rows = new ArrayList<>();
            String tab = c.get("order_status");
            for (JSONObject o : orders(c)) {
                if (!type.test(o)) continue;
                int status = o.optInt("status");
                int group = status >= 5 && status <= 8 ? 3 : status - 2;
                if (group >= 0 && group < 4) counts[group]++;
                boolean inTab = tab.equals("0") || (tab.equals("-1") ? group == 3 : tab.equals(String.valueOf(status)));
                String search = c.get("search");
                if (inTab && (o.optString("order_no").contains(search) || o.optString("phone").contains(search)
                        || o.optString("tickertape").contains(search))
                        && within(c, "start_date", "end_date", day(o.optString("intime")))) {
                    rows.add(shown(o));
                }
            }
            return page(c, newest(rows, o -> true, "intime")).put("wait_handle_count", counts[0]).put("wait_write_count", counts[1])
                    .put("complete_count", counts[2]).put("refund_count", counts[3]);
        }

        private JSONObject move(JSONObject order, int from, int to) throws JSONException {
            if (order.optInt("status") != from) throw new Refused(StandInServer.FAIL, "订单状态已变更");
            return order.put("status", to);
        }

        private String reason(Call c, String key, String hint) {
            if (c.get(key).trim().isEmpty()) throw new Refused(StandInServer.FAIL, hint);
            return c.get(key);
        }

        /** Gives the buyer back what the order cost: balance, 云金币 and 云豆. */
        private void refund(JSONObject order) throws JSONException {
            order.put("refund_time", now());
            String[][] purses = {{"money", "pay_ok_money"}, {"golden_coin", "pay_ok_score_jb"}, {"golden_bean", "pay_ok_score_jd"}};
            for (JSONObject user : s.table("user")) {
                if (user.optInt("id") != order.optInt("user_id")) continue;
                for (String[] p : purses) user.put(p[0], money(user.optDouble(p[0], 0) + order.optDouble(p[1], 0)));
            }
        }

        /** The merchant's order awaiting write-off with this code. */
        private Object writeOffOrder(Call c) throws JSONException {
            for (JSONObject o : orders(c)) {
                if (!c.get("tickertape").isEmpty() && o.optString("tickertape").equals(c.get("tickertape"))) {
                    if (o.optInt("status") != 3) throw new Refused(StandInServer.FAIL, "该券码已使用或不可核销");
                    return shown(o);
                }
            }
            throw new Refused(StandInServer.FAIL, "券码不存在");
        }

        /** Writes off the orders (comma-separated ids) awaiting it: 已完结, with the time and who did it. */
        private Object writeOff(Call c) throws JSONException {
            for (String id : c.get("order_id").split(",")) {
                JSONObject order = null;
                for (JSONObject o : orders(c)) {
                    if (o.optString("id").equals(id.trim())) order = o;
                }
                if (order == null) throw new Refused(StandInServer.FAIL, "订单不存在");
                move(order, 3, 4).put("end_time", now()).put("write_off_clerk", c.user.optString("nick"));
            }
            return null;
        }

        // endregion

        /** The rows passing the test, latest first by a time field. */
        private List<JSONObject> newest(List<JSONObject> rows, Predicate<JSONObject> test, String time) {
            List<JSONObject> kept = new ArrayList<>();
            for (JSONObject row : rows) {
                if (test.test(row)) kept.add(row);
            }
            kept.sort((a, b) -> sortable(b.optString(time)).compareTo(sortable(a.optString(time))));
            return kept;
        }

        /** A time as "yyyy-MM-dd HH:mm:ss" (timestamps in seconds are converted), for ordering. */
        private static String sortable(String time) {
            return time.matches("\\d{1,11}")
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(time) * 1000)) : time;
        }

        private static String day(String time) {
            String text = sortable(time);
            return text.length() >= 10 ? text.substring(0, 10) : text;
        }

        /** Whether a date (yyyy-MM-dd) lies in the request's period; an empty bound is open. */
        private static boolean within(Call c, String startKey, String endKey, String date) {
            String day = date.length() >= 10 ? date.substring(0, 10) : date;
            return (c.get(startKey).isEmpty() || day.compareTo(c.get(startKey)) >= 0)
                    && (c.get(endKey).isEmpty() || day.compareTo(c.get(endKey)) <= 0);
        }

        private static JSONObject page(Call c, List<JSONObject> rows) throws JSONException {
            int limit = Math.max(1, Routes.parse(c.get("limit"), 20));
            int page = Math.max(1, Routes.parse(c.get("page"), 1));
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
            return new JSONObject().put("listData", items).put("total", rows.size()).put("pageTotal", (rows.size() + limit - 1) / limit);
        }

        private static String now() {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }

        private static String money(double value) {
            return String.format(Locale.ROOT, "%.2f", value);
        }
    }

    // endregion
}
