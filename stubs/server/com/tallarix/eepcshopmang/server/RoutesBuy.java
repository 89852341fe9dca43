package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of buying (orders, payment, cart, takeout, my orders).
 * Tables: merchant, goods (takeout goods have "takeout":1 and a "group_name"), cart, coupon (a merchant's coupons),
 * user_coupon (coupons a user received), discount (a merchant's discounts from an order amount "full"), address,
 * order. Order status: 0 待支付, 2 支付成功, 3 待使用, 4 已完结, 5 退款申请, 8 已退款, 9 已取消; the pay password is the
 * user's "paypass".
 */
final class RoutesBuy {

    private static final String CLIENT = "/index.php/client/";

    private final StandInServer s;
    private final Routes r;

    private RoutesBuy(StandInServer s, Routes r) {
        this.s = s;
        this.r = r;
    }

    static void register(StandInServer s, Routes r) {
        RoutesBuy b = new RoutesBuy(s, r);
        // cart
        s.route(CLIENT + "cartAdd", true, "添加成功", b::cartAdd);
        s.route(CLIENT + "cartNumEdit", true, "修改成功", b::cartNumEdit);
        s.route(CLIENT + "cartDel", true, "删除成功", r.delete("cart", "carIDs"));
        s.route(CLIENT + "cartClear", true, "清空成功", c -> {
            b.cart(c, c.get("carType"), c.get("bid"), "").forEach(s.table("cart")::remove);
            return null;
        });
        s.route(CLIENT + "inStoreCartList", true, "获取成功", b::cartList);
        s.route(CLIENT + "takeawayCartCount", true, "获取成功", b::cartCount);
        // takeout
        s.route(CLIENT + "takeawayBusinessList", false, "获取成功", b::takeoutList);
        s.route(CLIENT + "takeawayBusinessDetail", true, "获取成功", b::takeoutDetail);
        // coupons and discounts
        s.route(CLIENT + "receiveCoupon", true, "领取成功", b::receiveCoupon);
        s.route(CLIENT + "orderUseCoupon", true, "获取成功", b::usableCoupons);
        s.route(CLIENT + "placeOrderGetDiscountMonneyO", true, "获取成功", c -> b.discount(c, c.get("bid"),
                new JSONArray(c.get("goodsInfo")), c.get("mjqid"), c.get("xjqid")));
        // placing orders
        s.route(CLIENT + "ordinaryBuyNowPlaceOrder", true, "下单成功", c -> b.buyNow(c, c.get("goodsID"), "1"));
        s.route(CLIENT + "groupBuyPlaceOrder", true, "下单成功", c -> b.buyNow(c, c.get("id"), c.get("buy_method")));
        s.route(CLIENT + "voucherPlaceOrder", true, "下单成功", c -> b.buyNow(c, c.get("id"), "1"));
        s.route(CLIENT + "couponOrderCreate", true, "下单成功", b::cityCouponOrder);
        s.route(CLIENT + "ordinaryShoppingCartPlaceOrder", true, "下单成功", c -> b.cartOrders(c, null));
        s.route(CLIENT + "takeawayPlaceOrder", true, "下单成功", c -> b.cartOrders(c, c.get("receiving_address_id")));
        // paying
        s.route(CLIENT + "onlinePay", true, "支付成功", c -> b.pay(c, new JSONArray(c.get("order_ids"))));
        s.route(CLIENT + "groupOrderPay", true, "支付成功", c -> b.pay(c, new JSONArray().put(c.get("order_id"))));
        s.route(CLIENT + "couponOnlinePay", true, "支付成功", c -> b.pay(c, new JSONArray().put(c.get("order_id"))));
        s.route(CLIENT + "paySuccessConfirme", true, "操作成功", c -> null);
        s.route(CLIENT + "getPayResult", true, "获取成功", c -> new JSONObject().put("status",
                b.order(c, c.get("order_id")).getInt("status")));
        s.route(CLIENT + "orderResult", true, "获取成功", b::orderResult);
        s.route(CLIENT + "voicePlay", true, "播报成功", r.add("voice"));
        // my orders
        s.route(CLIENT + "orderList", true, "获取成功", b::orderList);
        s.route(CLIENT + "orderDetail", true, "获取成功", c -> b.order(c, c.get("orderid")));
        s.route(CLIENT + "cancelOrder", true, "取消成功", c -> b.move(c, "0,1", 9, "订单不可取消"));
        s.route(CLIENT + "applyRefund", true, "申请成功", c -> {
            JSONObject order = b.move(c, "2,3", 5, "订单不可退款");
            order.put("apply_refund_reason", c.get("apply_refund_reason"));
            order.put("apply_refund_time", String.valueOf(System.currentTimeMillis() / 1000));
            return null;
        });
        s.route(CLIENT + "cancelRefund", true, "取消成功", c -> b.move(c, "5", -1, "订单不在退款中"));
        s.route(CLIENT + "orderDel", true, "删除成功", c -> {
            s.table("order").remove(b.order(c, c.get("orderid")));
            return null;
        });
    }

    // region cart

    /** The caller's cart rows of a cart type ("2" in store, "3" takeout), narrowed by merchant and takeout type. */
    private List<JSONObject> cart(Call c, String carType, String bid, String productType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : r.mine("cart", c)) {
            if (row.optString("car_type").equals(carType) && (bid.isEmpty() || row.optString("bid").equals(bid))
                    && (productType.isEmpty() || row.optString("product_type_id").equals(productType))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Object cartAdd(Call c) throws JSONException {
        JSONObject goods = r.find("goods", c.get("id"));
        int num = Routes.parse(c.get("num"), 1);
        String specs = c.get("specs").isEmpty() ? "[]" : c.get("specs");
        for (JSONObject row : cart(c, c.get("car_type"), goods.optString("bid"), "")) {
            if (row.optString("product_id").equals(goods.optString("id")) && row.optString("specs").equals(specs)) {
                row.put("num", row.getInt("num") + num);
                return null;
            }
        }
        JSONObject row = line(goods, num, specs);
        row.put("id", s.newId());
        row.put("user_id", c.user.getInt("id"));
        row.put("car_type", c.get("car_type"));
        row.put("product_type_id", c.get("car_type").equals("3") ? "1" : goods.optString("product_type_id", "1"));
        row.put("specs_one", goods.optString("specs_one", "1"));
        row.put("restriction_purchase", goods.optInt("restriction_purchase"));
        s.table("cart").add(row);
        return null;
    }

    private Object cartNumEdit(Call c) throws JSONException {
        JSONObject row = mine("cart", c.get("carId"), c);
        int num = Routes.parse(c.get("enum"), 0);
        if (num <= 0) s.table("cart").remove(row);
        else row.put("num", num);
        return null;
    }

    /** The caller's cart lines by merchant: [{"id":bid,"bInfo":merchant,"carList":[lines]}]. */
    private Object cartList(Call c) throws JSONException {
        String type = c.get("carType").equals("3") ? c.get("product_type_id") : "";
        Map<String, JSONArray> byMerchant = new LinkedHashMap<>();
        for (JSONObject row : cart(c, c.get("carType"), c.get("bid"), type)) {
            byMerchant.computeIfAbsent(row.optString("bid"), k -> new JSONArray()).put(row);
        }
        JSONArray merchants = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byMerchant.entrySet()) {
            merchants.put(new JSONObject().put("id", e.getKey()).put("bInfo", r.find("merchant", e.getKey()))
                    .put("carList", e.getValue()));
        }
        return merchants;
    }

    private Object cartCount(Call c) throws JSONException {
        int count = 0;
        double amount = 0;
        for (JSONObject row : cart(c, c.get("car_type"), c.get("bid"), c.get("product_type_id"))) {
            count += row.getInt("num");
            amount += row.getInt("num") * row.optDouble("price_sale", 0);
        }
        return new JSONObject().put("cart_count", count).put("cart_amount", money(amount));
    }

    /** An order or cart line of a goods row with the chosen specs, at their price. */
    private static JSONObject line(JSONObject goods, int num, String specs) throws JSONException {
        JSONObject line = new JSONObject();
        line.put("product_id", goods.optString("id"));
        line.put("bid", goods.optString("bid"));
        line.put("product_title", goods.optString("name"));
        line.put("product_pic", goods.optString("picture"));
        line.put("price_sale", unitPrice(goods, specs));
        line.put("packing_fee", goods.optString("packing_fee", "0"));
        line.put("product_type_id", goods.optString("product_type_id", "1"));
        line.put("num", num);
        line.put("specs", specs);
        return line;
    }

    /**
     * The unit price of goods with the chosen specs (as the app sends them: [{"specsName","specsItem":[tag]}]), added up
     * as the spec dialog does: the weightPrice and addPrice of each of the goods' own tags chosen; its price when none is.
     */
    private static String unitPrice(JSONObject goods, String chosen) throws JSONException {
        Map<String, JSONObject> own = tags(goods.optJSONArray("specs"));
        double price = 0;
        boolean priced = false;
        for (String key : tags(new JSONArray(chosen.startsWith("[") ? chosen : "[]")).keySet()) {
            if (!own.containsKey(key)) continue;
            price += own.get(key).optDouble("weightPrice", 0) + own.get(key).optDouble("addPrice", 0);
            priced = true;
        }
        return priced ? money(price) : goods.optString("price");
    }

    /** The tags of specs [{"specsName","specsItem":[tags]}] by "specsName/weightName/item". */
    private static Map<String, JSONObject> tags(JSONArray specs) throws JSONException {
        Map<String, JSONObject> tags = new LinkedHashMap<>();
        for (int i = 0; specs != null && i < specs.length(); i++) {
            JSONArray items = specs.getJSONObject(i).optJSONArray("specsItem");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject tag = items.getJSONObject(j);
                String name = specs.getJSONObject(i).optString("specsName");
                tags.put(name + "/" + tag.optString("weightName") + "/" + tag.optString("item"), tag);
            }
        }
        return tags;
    }

    // endregion

    // region takeout

    private Object takeoutList(Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table("merchant")) {
            if (row.optInt("is_takeway") == 1 && row.optString("name").contains(c.get("search"))) rows.add(row);
        }
        int limit = Math.max(1, Routes.parse(c.get("limit"), 10));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        return new JSONObject().put("listData", items).put("total", rows.size())
                .put("pageTotal", (rows.size() + limit - 1) / limit);
    }

    /** The merchant, its coupons and its takeout goods by group, each with the caller's count in the cart. */
    private Object takeoutDetail(Call c) throws JSONException {
        String bid = c.get("bid");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        List<JSONObject> cart = cart(c, "3", bid, "");
        for (JSONObject goods : s.table("goods")) {
            if (!goods.optString("bid").equals(bid) || goods.optInt("takeout") != 1) continue;
            JSONObject item = new JSONObject(goods.toString()).put("num", 0);
            for (JSONObject row : cart) {
                if (row.optString("product_id").equals(goods.optString("id"))) {
                    item.put("num", item.getInt("num") + row.getInt("num")).put("cart_id", row.optString("id"));
                }
            }
            groups.computeIfAbsent(goods.optString("group_name"), k -> new JSONArray()).put(item);
        }
        JSONArray groupList = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            groupList.put(new JSONObject().put("id", groupList.length() + 1).put("name", e.getKey()).put("goods_list", e.getValue()));
        }
        JSONArray coupons = new JSONArray();
        for (JSONObject coupon : s.table("coupon")) {
            if (coupon.optString("bid").equals(bid)) coupons.put(coupon);
        }
        return new JSONObject().put("bInfos", r.find("merchant", bid)).put("couponList", coupons).put("groupList", groupList);
    }

    // endregion

    // region coupons and discounts

    private Object receiveCoupon(Call c) throws JSONException {
        JSONObject coupon = r.find("coupon", c.get("id"));
        for (JSONObject row : r.mine("user_coupon", c)) {
            if (row.optString("coupon_id").equals(coupon.optString("id"))) throw new Refused(StandInServer.FAIL, "已领取过该优惠券");
        }
        JSONObject row = new JSONObject(coupon.toString());
        row.put("coupon_id", coupon.optString("id"));
        row.put("id", s.newId());
        row.put("user_id", c.user.getInt("id"));
        s.table("user_coupon").add(row);
        return null;
    }

    /** The caller's unused coupons of the merchant whose lowest spend the order price reaches. */
    private Object usableCoupons(Call c) {
        JSONArray coupons = new JSONArray();
        for (JSONObject row : r.mine("user_coupon", c)) {
            if (row.optString("bid").equals(c.get("bid")) && row.optInt("used") == 0
                    && row.optDouble("pay_min_price", 0) <= Double.parseDouble("0" + c.get("order_price"))) {
                coupons.put(row);
            }
        }
        return coupons;
    }

    /**
     * The price of goods [{"id","price","num"}...] at a merchant (the stand-in's own prices, but the line's price for
     * goods with specs: that of the specs chosen) with each line's packing fee counted once, its discounts and the
     * chosen coupons (ids of the caller's coupons), takeout goods with the delivery fee: {"order_money","pay_money",
     * "discountList","mjq_discount_money","distribution_fee"}.
     */
    private JSONObject discount(Call c, String bid, JSONArray goodsInfo, String... couponIds) throws JSONException {
        double orderMoney = 0;
        boolean takeout = false;
        for (int i = 0; i < goodsInfo.length(); i++) {
            JSONObject item = goodsInfo.getJSONObject(i);
            JSONObject goods = r.find("goods", item.optString("id"));
            JSONArray specs = goods.optJSONArray("specs");
            double price = specs != null && specs.length() > 0 ? item.optDouble("price", 0) : goods.optDouble("price", 0);
            orderMoney += price * item.optInt("num") + goods.optDouble("packing_fee", 0);
            takeout |= goods.optInt("takeout") == 1;
        }
        double fee = takeout ? r.find("merchant", bid).optDouble("distribution_fee", 0) : 0;
        double off = 0;
        JSONArray discounts = new JSONArray();
        for (JSONObject row : s.table("discount")) {
            if (row.optString("bid").equals(bid) && orderMoney >= row.optDouble("full", 0)) {
                discounts.put(new JSONObject().put("title", row.optString("title")).put("money", row.optString("money")));
                off += row.optDouble("money", 0);
            }
        }
        double couponMoney = 0;
        for (String id : couponIds) {
            for (JSONObject row : r.mine("user_coupon", c)) {
                if (row.optString("id").equals(id) && row.optInt("used") == 0 && orderMoney >= row.optDouble("pay_min_price", 0)) {
                    couponMoney += row.optDouble("discount_money", 0);
                }
            }
        }
        return new JSONObject().put("order_money", money(orderMoney)).put("discountList", discounts).put("off", money(off))
                .put("mjq_discount_money", money(couponMoney)).put("distribution_fee", money(fee))
                .put("pay_money", money(Math.max(0, orderMoney + fee - off - couponMoney)));
    }

    // endregion

    // region orders

    /** Orders one goods row: cash, or with buy_method "2" in 云金币 only (cash "0"), or with "" in 云豆 and cash. */
    private Object buyNow(Call c, String goodsId, String buyMethod) throws JSONException {
        JSONObject goods = r.find("goods", goodsId);
        int num = Math.max(1, Routes.parse(c.get("num"), 1));
        JSONArray lines = new JSONArray().put(line(goods, num, c.get("specs")));
        JSONObject order = place(c, goods.optString("bid"), lines, c.get("mjqid"), c.get("xjqid"));
        if (buyMethod.equals("2")) {
            order.put("pay_ok_money", "0").put("pay_ok_score_jb", money(goods.optDouble("yjb", 0) * num));
        }
        if (buyMethod.isEmpty()) order.put("pay_ok_score_jd", money(goods.optDouble("yd", 0) * num));
        order.put("product_score_jd", order.optString("pay_ok_score_jd"));
        return result(order);
    }

    /**
     * Orders the caller's cart lines, one order per merchant entry of carIDs [{"bid","carIDs":[...],"mjqid","xjqid",
     * "note","tableware_num","delivery_time"}], delivered to the address when one is given (takeout).
     */
    private Object cartOrders(Call c, String addressId) throws JSONException {
        JSONObject address = addressId == null ? null : mine("address", addressId, c);
        JSONArray entries = new JSONArray(c.get("carIDs"));
        JSONArray results = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONArray ids = entry.getJSONArray("carIDs");
            JSONArray lines = new JSONArray();
            for (int j = 0; j < ids.length(); j++) {
                JSONObject row = mine("cart", ids.getString(j), c);
                s.table("cart").remove(row);
                JSONObject line = new JSONObject(row.toString());
                line.remove("id");
                line.remove("user_id");
                lines.put(line);
            }
            if (lines.length() == 0) throw new Refused(StandInServer.FAIL, "请选择商品");
            JSONObject order = place(c, entry.optString("bid"), lines, entry.optString("mjqid"), entry.optString("xjqid"));
            order.put("note", entry.optString("note", c.get("note")));
            if (address != null) {
                order.put("order_type", 1);
                order.put("receiving_name", address.optString("name"));
                order.put("receiving_phone", address.optString("phone"));
                order.put("receiving_address", address.optString("addr") + address.optString("houseno"));
                order.put("delivery_time", entry.optString("delivery_time"));
                order.put("tableware_num", entry.optString("tableware_num"));
            }
            results.put(result(order));
        }
        return results;
    }

    /** A new unpaid order of the caller at a merchant, priced by {@link #discount}; the coupons used are spent. */
    private JSONObject place(Call c, String bid, JSONArray lines, String mjqid, String xjqid) throws JSONException {
        JSONArray goodsInfo = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            goodsInfo.put(new JSONObject().put("id", line.optString("product_id")).put("price", line.optString("price_sale"))
                    .put("num", line.optInt("num")));
        }
        JSONObject price = discount(c, bid, goodsInfo, mjqid, xjqid);
        for (JSONObject row : r.mine("user_coupon", c)) {
            if (row.optString("id").equals(mjqid) || row.optString("id").equals(xjqid)) row.put("used", 1);
        }
        return store(c, bid, lines, price);
    }

    /** Orders city-wide coupons (coupon_id, num); once paid they are the caller's (user_city_coupon). */
    private Object cityCouponOrder(Call c) throws JSONException {
        JSONObject coupon = r.find("city_coupon", c.get("coupon_id"));
        int num = Math.max(1, Routes.parse(c.get("num"), 1));
        if (coupon.optInt("left_num") < num) throw new Refused(StandInServer.FAIL, "剩余数量不足");
        String total = money(coupon.optDouble("price", 0) * num);
        JSONObject line = new JSONObject().put("product_id", coupon.optString("id")).put("product_title", coupon.optString("title"))
                .put("price_sale", coupon.optString("price")).put("product_type_id", "15").put("num", num);
        JSONObject price = new JSONObject().put("order_money", total).put("pay_money", total).put("off", "0.00")
                .put("distribution_fee", "0.00").put("mjq_discount_money", "0.00");
        return result(store(c, "", new JSONArray().put(line), price));
    }

    /** Stores a new unpaid order of the caller at a merchant ("" for none) with its lines and price. */
    private JSONObject store(Call c, String bid, JSONArray lines, JSONObject price) throws JSONException {
        int id = s.newId();
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("order_no", String.format(Locale.ROOT, "D%d%06d", System.currentTimeMillis() / 1000, id));
        order.put("user_id", c.user.getInt("id"));
        order.put("product_bid", bid);
        order.put("bInfo", bid.isEmpty() ? null : r.find("merchant", bid));
        order.put("goodsList", lines);
        order.put("product_type_id", lines.getJSONObject(0).optString("product_type_id"));
        order.put("order_type", 0);
        order.put("status", 0);
        order.put("intime", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("phone", c.get("phone"));
        order.put("note", c.get("note"));
        order.put("product_money_total", price.getString("order_money"));
        order.put("distribution_fee", price.getString("distribution_fee"));
        order.put("coupon_mjq_to_money", price.getString("mjq_discount_money"));
        order.put("business_discount_to_money", price.getString("off"));
        order.put("pay_ok_money", price.getString("pay_money"));
        order.put("pay_ok_score_jb", "0");
        order.put("pay_ok_score_jd", "0");
        s.table("order").add(order);
        return order;
    }

    private static JSONObject result(JSONObject order) throws JSONException {
        return new JSONObject().put("id", order.optString("id")).put("pay_ok_money", order.optString("pay_ok_money"))
                .put("pay_ok_score_jb", order.optString("pay_ok_score_jb")).put("pay_ok_score_jd", order.optString("pay_ok_score_jd"));
    }

    /** Pays the caller's unpaid orders from the balance, 云金币 and 云豆 with the pay password; they become 支付成功. */
    private Object pay(Call c, JSONArray ids) throws JSONException {
        if (!c.user.has("paypass")) throw new Refused(StandInServer.FAIL, "请先设置支付密码");
        if (!c.user.optString("paypass").equals(c.get("pay_pass"))) throw new Refused(StandInServer.FAIL, "支付密码错误");
        List<JSONObject> orders = new ArrayList<>();
        double[] due = new double[3];
        for (int i = 0; i < ids.length(); i++) {
            JSONObject order = order(c, ids.getString(i));
            if (order.getInt("status") > 1) throw new Refused(StandInServer.FAIL, "订单已支付");
            orders.add(order);
            due[0] += order.optDouble("pay_ok_money", 0);
            due[1] += order.optDouble("pay_ok_score_jb", 0);
            due[2] += order.optDouble("pay_ok_score_jd", 0);
        }
        String[] purses = {"money", "golden_coin", "golden_bean"};
        String[] names = {"余额", "云金币", "云豆"};
        for (int i = 0; i < 3; i++) {
            if (c.user.optDouble(purses[i], 0) < due[i] - 0.001) throw new Refused(StandInServer.FAIL, names[i] + "不足");
        }
        for (int i = 0; i < 3; i++) c.user.put(purses[i], money(c.user.optDouble(purses[i], 0) - due[i]));
        for (JSONObject order : orders) {
            order.put("status", 2);
            order.put("pay_method", "余额支付");
            order.put("pay_ok_time", String.valueOf(System.currentTimeMillis() / 1000));
            if (order.optString("product_type_id").equals("15")) cityCoupons(c, order.getJSONArray("goodsList").getJSONObject(0));
        }
        return null;
    }

    /** Hands the paid city-wide coupons of an order line to the caller. */
    private void cityCoupons(Call c, JSONObject line) throws JSONException {
        JSONObject coupon = r.find("city_coupon", line.optString("product_id"));
        coupon.put("left_num", coupon.optInt("left_num") - line.optInt("num"));
        for (int i = 0; i < line.optInt("num"); i++) {
            s.table("user_city_coupon").add(new JSONObject().put("id", s.newId()).put("user_id", c.user.getInt("id"))
                    .put("title", coupon.optString("title")).put("start_date", coupon.optString("start_time"))
                    .put("end_date", coupon.optString("end_time")).put("use_count", 0).put("b_ed_no", coupon.optInt("b_can_no"))
                    .put("intime", String.valueOf(System.currentTimeMillis() / 1000)).put("status", "正常"));
        }
    }

    private Object orderResult(Call c) throws JSONException {
        JSONObject order = order(c, c.get("order_id"));
        return new JSONObject().put("id", order.optString("id")).put("order_no", order.optString("order_no"))
                .put("pay_ok_money", order.optString("pay_ok_money")).put("pay_ok_time", order.optString("pay_ok_time"))
                .put("pay_method", order.optString("pay_method")).put("product_bid", order.optString("product_bid"))
                .put("order_type", order.optInt("order_type")).put("product_type_id", Routes.parse(order.optString("product_type_id"), 1))
                .put("exp_user_score_jb", "0").put("user_yjb", c.user.optString("golden_coin"))
                .put("user_yd", c.user.optString("golden_bean"));
    }

    /** The tabs' status groups: -1 all, 0 待付款 (0, 1), 3 待使用 (2, 3), 4 已完成, 8 退款/售后 (5 to 8). */
    private Object orderList(Call c) throws JSONException {
        String[] groups = {"0,1", "2,3", "5,6,7,8"};
        int[] counts = new int[3];
        List<JSONObject> rows = new ArrayList<>();
        String status = c.get("status");
        String group = status.equals("0") ? groups[0] : status.equals("3") ? groups[1] : status.equals("8") ? groups[2] : status;
        for (JSONObject order : r.mine("order", c)) {
            String own = String.valueOf(order.getInt("status"));
            for (int i = 0; i < 3; i++) if (("," + groups[i] + ",").contains("," + own + ",")) counts[i]++;
            boolean matches = status.equals("-1") || ("," + group + ",").contains("," + own + ",");
            if (matches && (order.optString("order_no").contains(c.get("search")) || order.optString("goodsList").contains(c.get("search")))) {
                rows.add(0, order);
            }
        }
        int limit = Math.max(1, Routes.parse(c.get("limit"), 10));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        return new JSONObject().put("listData", items).put("total", rows.size()).put("pageTotal", (rows.size() + limit - 1) / limit)
                .put("all_count", r.mine("order", c).size()).put("wait_pay_count", counts[0])
                .put("wait_use_count", counts[1]).put("refund_count", counts[2]);
    }

    /**
     * Moves the caller's order (orderid) from one of the statuses to another; -1 moves it back to the status it had
     * before (cancelling a refund).
     */
    private JSONObject move(Call c, String from, int to, String refusal) throws JSONException {
        JSONObject order = order(c, c.get("orderid"));
        if (!("," + from + ",").contains("," + order.getInt("status") + ",")) throw new Refused(StandInServer.FAIL, refusal);
        int status = to == -1 ? order.getInt("status_before") : to;
        order.put("status_before", order.getInt("status"));
        order.put("status", status);
        return order;
    }

    private JSONObject order(Call c, String id) {
        return mine("order", id, c);
    }

    // endregion

    /** The caller's row of a table by id; refused when there is none. */
    private JSONObject mine(String table, String id, Call c) {
        for (JSONObject row : r.mine(table, c)) {
            if (row.optString("id").equals(id)) return row;
        }
        throw new Refused(StandInServer.FAIL, "数据不存在");
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
