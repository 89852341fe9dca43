package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of browsing (home, categories, search, merchant and commodity pages, vouchers, exchange).
 * Tables: category (a tree by "pid"), merchant (position "gis_lat"/"gis_long", category "cat_id", "is_hot",
 * "is_preferred"), goods (by "kind": goods, group, exchange, discount, voucher; "group_id" a goods_group of the
 * merchant, "today_type" the 今天吃什么 kind), banner (by "page_tag"), hot_search, city, district, city_coupon (the
 * merchants taking it in "bids"), coupon; the caller's favourites in collection ("bid") and collect_goods ("goods_id").
 * Merchant lists carry each merchant's distance in km from the request's lat/long, and narrow and sort by the
 * request: category (its subtree), keyword, distance ("0" or none: any), sort ("1" nearest, "2" score, "3" newest,
 * "4" sales). The merchants taking a city-wide voucher come each with its left_num and content.
 */
final class RoutesBrowse {

    private static final String CLIENT = "/index.php/client/";

    private final StandInServer s;
    private final Routes r;

    private RoutesBrowse(StandInServer s, Routes r) {
        this.s = s;
        this.r = r;
    }

    static void register(StandInServer s, Routes r) {
        RoutesBrowse b = new RoutesBrowse(s, r);
        // catalogue
        s.route(CLIENT + "index", false, "获取成功", c -> new JSONObject().put("adv", b.banners(c)).put("bc", b.categories("0")));
        s.route("/index.php/share/getBanner", false, "获取成功", b::banners);
        s.route("/share/businessCategoryAllRead", false, "获取成功", c -> b.categories("0"));
        s.route(CLIENT + "subordinateCategory", false, "获取成功", c -> b.categories(c.get("catID")));
        s.route(CLIENT + "hotSearch", false, "获取成功", r.rows("hot_search"));
        s.route(CLIENT + "getCity", false, "获取成功", r.rows("city"));
        s.route(CLIENT + "getArea", false, "获取成功", c -> b.rows("district", d -> d.optString("city").equals(c.get("name"))));
        // merchant lists
        s.route(CLIENT + "youLikeBusinessList", false, "获取成功", c -> page(c, b.merchants(c, "", "", "1"), "listData"));
        s.route(CLIENT + "businessList", false, "获取成功", c -> page(c, b.merchants(c, "catID", "search", "sort"), "listData"));
        s.route(CLIENT + "mapBusiness", false, "获取成功", c -> page(c, b.merchants(c, "", "", "1"), "listData"));
        s.route(CLIENT + "hotBusiness", false, "获取成功", c -> page(c, b.having(b.merchants(c, "", "", "4"), m -> m.optInt("is_hot") == 1), "listData"));
        s.route(CLIENT + "PreBusinessList", false, "获取成功", c -> page(c, b.having(b.merchants(c, "categroy_id", "keyword", ""),
                m -> m.optInt("is_preferred") == 1), "listData"));
        s.route(CLIENT + "search", false, "获取成功", b::search);
        s.route(CLIENT + "todayEat", false, "获取成功", c -> page(c, b.withGoods(b.merchants(c, "", "", "1"), "goods",
                g -> g.optInt("today_type") == Routes.parse(c.get("type"), 1) && (c.get("budget").isEmpty()
                        || g.optDouble("price", 0) <= Routes.parse(c.get("budget"), Integer.MAX_VALUE))), "listData"));
        s.route(CLIENT + "voucherList", false, "获取成功", c -> page(c, b.withGoods(b.merchants(c, "catid", "search", "sortRules"),
                "voucherList", g -> g.optString("kind").equals("voucher")), "data"));
        s.route(CLIENT + "exchangeList", false, "获取成功", c -> page(c, b.withGoods(b.merchants(c, "catid", "", "sortRules"),
                "groupList", g -> g.optString("kind").equals("exchange") && g.optString("title").contains(c.get("search"))), "data"));
        s.route(CLIENT + "preferentialList", false, "获取成功", c -> page(c, b.withGoods(b.merchants(c, "catid", "", "sortRules"),
                "groupList", g -> g.optString("kind").equals("discount") && g.optString("title").contains(c.get("search"))), "data"));
        s.route(CLIENT + "groupBuyListByGoods", false, "获取成功", b::groupBuyGoods);
        s.route(CLIENT + "businessGroupBuyList", false, "获取成功", c -> b.rows("goods",
                g -> g.optString("kind").equals("exchange") && g.optString("userid").equals(c.get("buid"))));
        s.route(CLIENT + "getCityCouponList", false, "获取成功", r.rows("city_coupon"));
        s.route(CLIENT + "getCouponBusinessProduct", false, "获取成功", c -> {
            JSONObject coupon = r.find("city_coupon", c.get("coupon_id"));
            String bids = "," + coupon.optJSONArray("bids").join(",") + ",";
            List<JSONObject> rows = b.having(b.merchants(c, "", "", "1"),
                    m -> bids.contains("," + m.optString("id") + ","));
            for (JSONObject m : rows) {
                m.put("left_num", coupon.optString("left_num")).put("content", coupon.optString("content"));
            }
            return page(c, rows, "listData");
        });
        // merchant page
        s.route(CLIENT + "businessIndex", false, "获取成功", b::merchantPage);
        s.route("/index.php/share/getBusinessInfo", false, "获取成功", r.detail("merchant", "bid"));
        s.route(CLIENT + "businessGoodsGroupList", false, "获取成功", c -> b.rows("goods_group", g -> g.optString("bid").equals(c.get("bid"))));
        s.route(CLIENT + "businessGoodsList", false, "获取成功", c -> b.rows("goods", g -> g.optString("bid").equals(c.get("bid"))
                && g.optString("group_id").equals(c.get("catId"))));
        s.route(CLIENT + "collectORCancelCollectionBusiness", true, "操作成功", c -> b.collect(c, "collection", "bid", "merchant"));
        // commodity page
        s.route(CLIENT + "goodsDetails", false, "获取成功", b::commodity);
        s.route(CLIENT + "voucherDetails", false, "获取成功", b::commodity);
        s.route(CLIENT + "groupBuyDetails", false, "获取成功", b::commodity);
        s.route("/index.php/share/businessRecommendGoodsList", false, "获取成功", c -> b.rows("goods",
                g -> g.optString("kind").equals("goods") && g.optString("userid").equals(c.get("buid"))));
        s.route(CLIENT + "collectORCancelCollectionGoods", true, "操作成功", c -> b.collect(c, "collect_goods", "goods_id", "goods"));
    }

    /** The rows of a table that pass the test, as an array. */
    private JSONArray rows(String table, Predicate<JSONObject> test) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : s.table(table)) {
            if (test.test(row)) rows.put(row);
        }
        return rows;
    }

    private JSONArray banners(Call c) {
        return rows("banner", b -> b.optString("page_tag").equals(c.get("page_tag")));
    }

    /** The categories under a parent id, each with its own children in "child". */
    private JSONArray categories(String pid) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject row : s.table("category")) {
            if (row.optString("pid").equals(pid)) {
                items.put(new JSONObject(row.toString()).put("child", categories(row.optString("id"))));
            }
        }
        return items;
    }

    /** Whether a category is the wanted one or lies under it; any category when none is wanted. */
    private boolean within(String cat, String wanted) {
        if (wanted.isEmpty() || wanted.equals("-1")) return true;
        for (String id = cat; !id.isEmpty() && !id.equals("0"); ) {
            if (id.equals(wanted)) return true;
            String parent = "";
            for (JSONObject row : s.table("category")) {
                if (row.optString("id").equals(id)) parent = row.optString("pid");
            }
            id = parent;
        }
        return false;
    }

    /**
     * Copies of the merchants in the request's category ({@code catKey}) whose name holds its keyword
     * ({@code searchKey}), within its distance, sorted by its {@code sortKey} field (or by that code itself
     * when it is one); each with "distance" in km.
     */
    private List<JSONObject> merchants(Call c, String catKey, String searchKey, String sortKey) throws JSONException {
        double lat = Double.parseDouble("0" + c.get("lat"));
        double lng = Double.parseDouble("0" + c.get("long"));
        double max = Double.parseDouble("0" + c.get("distance"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("merchant")) {
            double dy = (m.optDouble("gis_lat", 0) - lat) * 111.0;
            double dx = (m.optDouble("gis_long", 0) - lng) * 111.0 * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy);
            if ((max > 0 && km > max) || !within(m.optString("cat_id"), c.get(catKey))
                    || !m.optString("name").contains(c.get(searchKey))) {
                continue;
            }
            rows.add(new JSONObject(m.toString()).put("distance", String.format(Locale.ROOT, "%.2f", km)));
        }
        String sort = sortKey.length() == 1 ? sortKey : c.get(sortKey);
        Comparator<JSONObject> by = null;
        if (sort.equals("1")) by = Comparator.comparingDouble(m -> m.optDouble("distance"));
        if (sort.equals("2")) by = Comparator.comparingDouble(m -> -m.optDouble("score", 0));
        if (sort.equals("3")) by = Comparator.comparingInt(m -> -m.optInt("id"));
        if (sort.equals("4")) by = Comparator.comparingInt(m -> -m.optInt("sale_month_num"));
        if (by != null) rows.sort(by);
        return rows;
    }

    private List<JSONObject> having(List<JSONObject> rows, Predicate<JSONObject> test) {
        rows.removeIf(test.negate());
        return rows;
    }

    /** The merchants that have goods passing the test, each with those goods under {@code field}. */
    private List<JSONObject> withGoods(List<JSONObject> merchants, String field, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : merchants) {
            JSONArray goods = rows("goods", g -> g.optString("bid").equals(m.optString("id")) && test.test(g));
            if (goods.length() > 0) rows.add(m.put(field, goods));
        }
        return rows;
    }

    /** One page of rows under {@code key}, with "total" and "pageTotal". */
    private static JSONObject page(Call c, List<JSONObject> rows, String key) throws JSONException {
        int limit = Math.max(1, Routes.parse(c.get("limit"), 10));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        return new JSONObject().put(key, items).put("total", rows.size()).put("pageTotal", (rows.size() + limit - 1) / limit);
    }

    /** Merchants within reach whose name or goods hold the keyword, each with the goods (those that hold it, or all). */
    private Object search(Call c) throws JSONException {
        String word = c.get("search");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : merchants(c, "", "", "sort")) {
            boolean named = m.optString("name").contains(word);
            JSONArray goods = rows("goods", g -> g.optString("kind").equals("goods") && g.optString("bid").equals(m.optString("id"))
                    && (named || g.optString("name").contains(word)));
            if (named || goods.length() > 0) rows.add(m.put("goods", goods));
        }
        return page(c, rows, "listData");
    }

    /** Group-buy goods of the merchants in reach, each with its merchant's name, door picture, score and distance. */
    private Object groupBuyGoods(Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : merchants(c, "catid", "", "sortRules")) {
            for (JSONObject g : s.table("goods")) {
                if (g.optString("kind").equals("group") && g.optString("bid").equals(m.optString("id"))
                        && g.optString("title").contains(c.get("search"))) {
                    rows.add(new JSONObject(g.toString()).put("name", m.optString("name")).put("doorheader", m.optString("doorheader"))
                            .put("score", m.optString("score")).put("distance", m.optString("distance")));
                }
            }
        }
        return page(c, rows, "data");
    }

    /** Whether the caller has the record among the favourites of a table. */
    private boolean collected(Call c, String table, String key, String id) {
        for (JSONObject row : r.mine(table, c)) {
            if (c.user != null && row.optString(key).equals(id)) return true;
        }
        return false;
    }

    /** Adds (collect "1") or removes (any other) the record named by the request's {@code key} in the caller's favourites. */
    private Object collect(Call c, String table, String key, String records) throws JSONException {
        String id = c.get(key);
        r.find(records, id);
        s.table(table).removeAll(having(r.mine(table, c), row -> row.optString(key).equals(id)));
        if (c.get("collect").equals("1")) {
            s.table(table).add(new JSONObject().put("id", s.newId()).put("user_id", c.user.getInt("id")).put(key, id));
        }
        return null;
    }

    /** The merchant page: the merchant (with "collect" 1/2 for the caller), its coupons, goods by kind, album and nearest others. */
    private Object merchantPage(Call c) throws JSONException {
        String bid = c.get("bid");
        JSONObject merchant = new JSONObject(r.find("merchant", bid).toString());
        merchant.put("collect", collected(c, "collection", "bid", bid) ? "1" : "2");
        Call here = s.new Call(c.path, Map.of("lat", merchant.optString("gis_lat"), "long", merchant.optString("gis_long")), "", c.user);
        JSONArray near = new JSONArray();
        for (JSONObject m : merchants(here, "", "", "1")) {
            if (!m.optString("id").equals(bid) && near.length() < 3) near.put(m);
        }
        return new JSONObject().put("bInfos", merchant).put("album", merchant.opt("album"))
                .put("couponList", rows("coupon", k -> k.optString("bid").equals(bid)))
                .put("hotGoodsList", rows("goods", g -> g.optString("bid").equals(bid) && g.optString("kind").equals("goods")))
                .put("groupList", rows("goods", g -> g.optString("bid").equals(bid) && g.optString("kind").equals("group")))
                .put("voucherList", rows("goods", g -> g.optString("bid").equals(bid) && g.optString("kind").equals("voucher")))
                .put("posterList", new JSONArray()).put("near_business", near);
    }

    /** A commodity with its merchant ("bInfo"), "collect" 1/0 for the caller and, for a voucher, the merchant's other vouchers. */
    private Object commodity(Call c) throws JSONException {
        JSONObject goods = new JSONObject(r.find("goods", c.get("id")).toString());
        String bid = goods.optString("bid");
        goods.put("bInfo", r.find("merchant", bid));
        goods.put("collect", collected(c, "collect_goods", "goods_id", goods.optString("id")) ? 1 : 0);
        String picture = goods.optString("picture");
        goods.put("picture", picture.isEmpty() ? new JSONArray() : new JSONArray().put(picture));
        goods.put("businessVoucher", rows("goods", g -> g.optString("kind").equals("voucher") && g.optString("bid").equals(bid)
                && !g.optString("id").equals(goods.optString("id"))));
        return goods;
    }
}
