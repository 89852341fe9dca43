package com.tallarix.eepcshopmang.server;

import com.tallarix.eepcshopmang.server.StandInServer.Call;
import com.tallarix.eepcshopmang.server.StandInServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (see {@link StandInServer}): the endpoints of the staff centre, regional agent and promotion screens.
 * Tables: agent_merchant (a merchant "bid" in the area of the agent "user_id", recommended by "invite_uid"); agent_flow (the
 * earnings of "user_id" on a trade of merchant "bid": trade "product_money_total", share "profit"); dis_user (the team of
 * "user_id": member "uid", role "tag_id"/"title", recommender "parent_uid"); dis_tag (roles, "team" 1 for team leaders);
 * wait_settled (people invited who have not settled yet). The staff centre uses the merchant routes (the staff user's "bid").
 */
final class RoutesAgent {

    private static final String A = "/index.php/agent/";

    private final StandInServer s;
    private final Routes r;

    /** Refuses callers who are not regional agents (is_agent 10, 20, 30 or 31, as UserInfo.isAgent reads it). */
    private static final Predicate<JSONObject> agent = u -> java.util.Arrays.asList(10, 20, 30, 31).contains(u.optInt("is_agent"));

    private RoutesAgent(StandInServer s, Routes r) {
        this.s = s;
        this.r = r;
    }

    static void register(StandInServer s, Routes r) {
        RoutesAgent a = new RoutesAgent(s, r);
        // regional agent
        route(s, A + "areaIndex", "获取成功", agent, a::areaIndex);
        route(s, A + "agentBussinesslist", "获取成功", agent, c -> {
            List<JSONObject> rows = a.merchants(c, m -> m.optString("user_id").equals(c.get("uid")) && m.optString("name").contains(c.get("name")));
            return a.page(c, rows, "list").put("total", rows.size());
        });
        s.route(A + "agentUserStatistics", true, "获取成功", c -> {
            JSONObject data = a.byMerchant(c, a.flows(c, f -> f.optString("name").contains(c.get("name"))), "business_amount", "product_money_total");
            return new JSONObject().put("total_money", data.get("total")).put("business_data", data.get("list"));
        });
        s.route(A + "agentBusinssProfit", true, "获取成功", c -> {
            List<JSONObject> rows = new ArrayList<>();
            double profit = 0;
            for (JSONObject f : a.flows(c, f -> f.optString("bid").equals(c.get("bid")))) {
                rows.add(new JSONObject().put("name", f.optString("type_name")).put("profit_amount", f.optString("profit"))
                        .put("date", f.optString("intime")));
                profit += f.optDouble("profit", 0);
            }
            return a.page(c, rows, "list").put("profit_amount", money(profit));
        });
        route(s, A + "areaProfit", "获取成功", agent, c -> {
            JSONObject data = a.byMerchant(c, a.flows(c, f -> true), "product_amount", "product_money_total");
            return data.put("product_amount", data.remove("total")).put("profit_amount", a.sum(a.flows(c, f -> true), "profit"));
        });
        route(s, A + "businessPorfit", "获取成功", agent, c -> {
            List<JSONObject> flows = a.flows(c, f -> f.optString("bid").equals(c.get("bid")));
            return a.page(c, flows, "list").put("product_amount", a.sum(flows, "product_money_total")).put("profit_amount", a.sum(flows, "profit"));
        });
        route(s, A + "agentProfit", "获取成功", agent, a::agentProfit);
        route(s, A + "areaBusiness", "获取成功", agent, a::areaBusiness);
        route(s, A + "areaBussinessProfit", "获取成功", agent, a::areaDetail);
        route(s, A + "areaBusinessList", "获取成功", agent, c -> a.page(c, a.merchants(c, m -> a.inArea(c, m)
                && m.optString("name").contains(c.get("name")) && within(c, m.optString("rgtime"))), "list"));
        route(s, A + "getCity", "获取成功", agent, c -> a.filter(c, "city"));
        route(s, A + "getArea", "获取成功", agent, c -> a.filter(c, "area"));
        route(s, A + "getTradeList", "获取成功", agent, c -> a.filter(c, "trade"));
        // promotion and team (the team* routes are the team leader's)
        for (String prefix : new String[]{"", "team"}) {
            boolean team = !prefix.isEmpty();
            s.route(A + (team ? "teamIndex" : "index"), true, "获取成功", a::index);
            s.route(A + (team ? "teamGetTeamList" : "getTeamList"), true, "获取成功", c -> {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : a.team(c.get("uid").isEmpty() ? c.user.optString("id") : c.get("uid"))) {
                    rows.add(new JSONObject(m.toString()).put("business_count", a.invited(m.optString("uid")).size()));
                }
                return a.page(c, rows, "list");
            });
            s.route(A + (team ? "teamGetTagList" : "getTagList"), true, "获取成功", c -> {
                JSONArray tags = new JSONArray();
                for (JSONObject t : s.table("dis_tag")) if (t.optInt("team") == (team ? 1 : 0)) tags.put(t);
                return tags;
            });
            s.route(A + (team ? "teamGetRecommendList" : "getRecommendList"), true, "获取成功", c -> {
                JSONArray people = new JSONArray().put(new JSONObject().put("id", c.user.optString("id")).put("nick", c.user.optString("nick")));
                for (JSONObject m : a.team(c.user.optString("id"))) people.put(new JSONObject().put("id", m.optString("uid")).put("nick", m.optString("nick")));
                return people;
            });
            s.route(A + (team ? "teamAddDisUser" : "addDisUser"), true, "添加成功", c -> a.saveMember(c, null));
            s.route(A + (team ? "teamEditDisUser" : "editDisUser"), true, "编辑成功", c -> a.saveMember(c, a.member(c)));
            s.route(A + (team ? "teamDelDisUser" : "delDisUser"), true, "删除成功", c -> {
                s.table("dis_user").remove(a.member(c));
                return null;
            });
            s.route(A + (team ? "teamDisuserStatistics" : "teamUserStatistics"), true, "获取成功", a::memberStatistics);
            s.route(A + (team ? "teamStatistics" : "statistics"), true, "获取成功", a::statistics);
        }
        s.route(A + "getUserByphone", true, "获取成功", c -> {
            JSONObject user = s.user(c.get("phone"));
            if (user == null) throw new Refused(StandInServer.FAIL, "该手机号未注册");
            return new JSONObject().put("id", user.optString("id")).put("nick", user.optString("nick")).put("phone", user.optString("phone"));
        });
        s.route(A + "agentInviteBusinessList", true, "获取成功", c -> a.page(c, a.merchants(c, m -> m.optString("invite_uid")
                .equals(c.get("uid").isEmpty() ? c.user.optString("id") : c.get("uid")) && m.optString("name").contains(c.get("name"))), "listData"));
        s.route(A + "waitSettledUserList", true, "获取成功", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : r.mine("wait_settled", c)) if (w.optString("phone").contains(c.get("name"))) rows.add(w);
            return a.page(c, rows, "listData");
        });
        s.route(A + "businessSettledSuccessList", true, "获取成功", c -> a.page(c, a.merchants(c, m -> m.optInt("examine") == 5
                && a.mine(c, m) && m.optString("name").contains(c.get("search"))), "listData"));
        // the agent's commodity screens (the merchants of the agent's area)
        s.route(A + "businessGoodsGroupList", true, "获取成功", c -> {
            JSONArray groups = new JSONArray();
            for (JSONObject g : s.table("goods_group")) if (g.optString("bid").equals(a.bid(c))) groups.put(g);
            return groups;
        });
        s.route(A + "businessGoodsList", true, "获取成功", a::goodsList);
        s.route(A + "goodsDel", true, "删除成功", c -> {
            JSONArray ids = new JSONArray(c.get("ids"));
            String bid = a.bid(c);
            for (int i = 0; i < ids.length(); i++) {
                JSONObject g = r.find("goods", ids.optString(i));
                if (!g.optString("bid").equals(bid)) throw new Refused(StandInServer.FAIL, "数据不存在");
                s.table("goods").remove(g);
            }
            return null;
        });
        s.route(A + "goodsAdd", true, "添加成功", c -> a.save(c, new JSONObject()));
        s.route(A + "goodsEdit", true, "编辑成功", c -> {
            JSONObject posted = new JSONObject(c.body);
            return a.save(c, a.goods(c, posted.optString("bid"), posted.optString("id")));
        });
        s.route(A + "goodsSel", true, "获取成功", c -> a.goods(c, c.get("bid"), c.get("id")));
        s.route(A + "businessGoodsGroupAdd", true, "添加成功", c -> {
            if (c.get("googs_group_name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入分组名称");
            s.table("goods_group").add(new JSONObject().put("id", s.newId()).put("bid", a.bid(c))
                    .put("name", c.get("googs_group_name")).put("mandatory", c.get("mandatory")));
            return null;
        });
        s.route(A + "businessGoodsGroupEdit", true, "编辑成功", c -> {
            a.group(c).put("name", c.get("googs_group_name")).put("mandatory", c.get("mandatory"));
            return null;
        });
        s.route(A + "businessGoodsGroupDel", true, "删除成功", c -> {
            s.table("goods_group").remove(a.group(c));
            return null;
        });
    }

    /** Registers a route that only callers passing the role test may use. */
    private static void route(StandInServer s, String path, String msg, Predicate<JSONObject> role, StandInServer.Handler handler) {
        s.route(path, true, msg, c -> {
            if (!role.test(c.user)) throw new Refused(StandInServer.FAIL, "您还不是区域代理");
            return handler.handle(c);
        });
    }

    // region the agent's area and flows

    /** The caller's area merchants (or those it recommended) passing the test, as the screens read them: id is the merchant's. */
    private List<JSONObject> merchants(Call c, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("agent_merchant")) {
            if (test.test(m)) {
                int goods = 0;
                for (JSONObject g : s.table("goods")) if (g.optString("bid").equals(m.optString("bid"))) goods++;
                rows.add(new JSONObject(m.toString()).put("id", m.optString("bid")).put("goods_num", goods));
            }
        }
        return rows;
    }

    private boolean mine(Call c, JSONObject merchant) {
        String me = c.user.optString("id");
        return merchant.optString("user_id").equals(me) || merchant.optString("invite_uid").equals(me);
    }

    private boolean inArea(Call c, JSONObject m) {
        return m.optString("user_id").equals(c.user.optString("id")) && matches(c, m, "city_id") && matches(c, m, "area_id")
                && matches(c, m, "trade_id");
    }

    private static boolean matches(Call c, JSONObject row, String field) {
        return c.get(field).isEmpty() || c.get(field).equals(row.optString(field));
    }

    /** The merchant the request's bid names, when it is one of the caller's. */
    private String bid(Call c) throws JSONException {
        return bid(c, c.get("bid"));
    }

    private String bid(Call c, String bid) throws JSONException {
        for (JSONObject m : merchants(c, m -> m.optString("bid").equals(bid))) {
            if (mine(c, m)) return m.optString("bid");
        }
        throw new Refused(StandInServer.FAIL, "无权管理该商家");
    }

    /** The caller's earnings passing the test and dated within the request's start_time..end_time, newest first. */
    private List<JSONObject> flows(Call c, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : r.mine("agent_flow", c)) {
            if (test.test(f) && within(c, f.optString("intime"))) rows.add(0, f);
        }
        return rows;
    }

    private static boolean within(Call c, String time) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (c.get("start_time").isEmpty() || day.compareTo(c.get("start_time")) >= 0)
                && (c.get("end_time").isEmpty() || day.compareTo(c.get("end_time")) <= 0);
    }

    private String sum(List<JSONObject> rows, String field) {
        double total = 0;
        for (JSONObject row : rows) total += row.optDouble(field, 0);
        return money(total);
    }

    /** The flows summed per merchant: {"total":trade, "list":[{id:bid, bid, name, [field]:trade, profit_amount}]}. */
    private JSONObject byMerchant(Call c, List<JSONObject> flows, String field, String from) throws JSONException {
        Map<String, List<JSONObject>> per = new LinkedHashMap<>();
        for (JSONObject f : flows) per.computeIfAbsent(f.optString("bid"), k -> new ArrayList<>()).add(f);
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : per.entrySet()) {
            rows.add(new JSONObject().put("id", e.getKey()).put("bid", e.getKey()).put("name", e.getValue().get(0).optString("name"))
                    .put(field, sum(e.getValue(), from)).put("profit_amount", sum(e.getValue(), "profit")));
        }
        return page(c, rows, "list").put("total", sum(flows, from));
    }

    private JSONObject areaIndex(Call c) throws JSONException {
        String today = today();
        List<JSONObject> area = merchants(c, m -> m.optString("user_id").equals(c.user.optString("id")));
        int todayCount = 0, monthCount = 0;
        for (JSONObject m : area) {
            if (m.optString("rgtime").startsWith(today)) todayCount++;
            if (m.optString("rgtime").startsWith(today.substring(0, 7))) monthCount++;
        }
        List<JSONObject> all = flows(c, f -> true);
        List<JSONObject> ofToday = flows(c, f -> f.optString("intime").startsWith(today));
        List<JSONObject> ofMonth = flows(c, f -> f.optString("intime").startsWith(today.substring(0, 7)));
        return new JSONObject().put("info", info(c)).put("business_count", area.size()).put("today_business_count", todayCount)
                .put("month_business_count", monthCount).put("total_money", sum(all, "product_money_total"))
                .put("today_money", sum(ofToday, "product_money_total")).put("month_money", sum(ofMonth, "product_money_total"))
                .put("today_profit", new JSONArray(ofToday));
    }

    /** Earnings by month ("time" narrows to one month, "search" to a merchant name). */
    private JSONObject agentProfit(Call c) throws JSONException {
        List<JSONObject> flows = flows(c, f -> f.optString("intime").startsWith(c.get("time")) && f.optString("name").contains(c.get("search")));
        Map<String, List<JSONObject>> months = new LinkedHashMap<>();
        for (JSONObject f : flows) months.computeIfAbsent(f.optString("intime").substring(0, 7), k -> new ArrayList<>()).add(f);
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : months.entrySet()) rows.put(new JSONObject().put("date", e.getKey()).put("profit", sum(e.getValue(), "profit")));
        return new JSONObject().put("total_profit", sum(flows(c, f -> true), "profit")).put("profit", sum(flows, "profit"))
                .put("total_month_profit", rows);
    }

    /** The caller's area merchants counted per city, district and trade, with their trade in the caller's flows. */
    private JSONObject areaBusiness(Call c) throws JSONException {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject m : merchants(c, m -> inArea(c, m))) {
            groups.computeIfAbsent(m.optString("city_id") + "/" + m.optString("area_id") + "/" + m.optString("trade_id"), k -> new ArrayList<>()).add(m);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (List<JSONObject> group : groups.values()) {
            JSONObject first = group.get(0);
            JSONObject row = new JSONObject();
            for (String field : new String[]{"province_id", "city_id", "city_name", "area_id", "area_name", "trade_id", "trade_name"}) {
                row.put(field, first.optString(field));
            }
            List<JSONObject> flows = flows(c, f -> group.stream().anyMatch(m -> m.optString("bid").equals(f.optString("bid"))));
            rows.add(row.put("business_count", group.size()).put("total_monmey", sum(flows, "product_money_total")));
        }
        return page(c, rows, "list");
    }

    private JSONObject areaDetail(Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : merchants(c, m -> inArea(c, m))) {
            List<JSONObject> flows = flows(c, f -> f.optString("bid").equals(m.optString("bid")));
            rows.add(new JSONObject().put("id", m.optString("bid")).put("name", m.optString("name"))
                    .put("total_monmey", sum(flows, "product_money_total")).put("profit_amount", sum(flows, "profit")));
        }
        JSONObject data = page(c, rows, "list");
        for (JSONObject m : merchants(c, m -> inArea(c, m))) {
            data.put("city_name", m.optString("city_name")).put("trade_name", m.optString("trade_name"));
            if (!c.get("area_id").isEmpty()) data.put("area_name", m.optString("area_name"));
        }
        return data;
    }

    /** The distinct cities, districts or trades of the caller's area merchants: [{id, name}]. */
    private JSONArray filter(Call c, String kind) throws JSONException {
        Map<String, String> names = new LinkedHashMap<>();
        for (JSONObject m : merchants(c, m -> m.optString("user_id").equals(c.user.optString("id")))) {
            names.put(m.optString(kind + "_id"), m.optString(kind + "_name"));
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> e : names.entrySet()) rows.put(new JSONObject().put("id", e.getKey()).put("name", e.getValue()));
        return rows;
    }

    // endregion

    // region promotion and team

    private JSONObject info(Call c) throws JSONException {
        JSONObject u = c.user;
        return new JSONObject().put("id", u.optString("id")).put("uid", u.optString("id")).put("aid", u.optString("aid"))
                .put("tid", u.optString("tid")).put("nick", u.optString("nick")).put("phone", u.optString("phone"))
                .put("head", u.optString("head")).put("title", u.optString("title"));
    }

    private List<JSONObject> team(String owner) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("dis_user")) if (m.optString("user_id").equals(owner)) rows.add(m);
        return rows;
    }

    private List<JSONObject> invited(String uid) throws JSONException {
        return merchants(null, m -> m.optString("invite_uid").equals(uid));
    }

    /** The caller's earnings, team size and the merchants it recommended. */
    private JSONObject index(Call c) throws JSONException {
        String me = c.user.optString("id");
        return new JSONObject().put("info", info(c)).put("total_money", sum(flows(c, f -> true), "profit"))
                .put("today_money", sum(flows(c, f -> f.optString("intime").startsWith(today())), "profit"))
                .put("team_count", team(me).size()).put("business_count", invited(me).size());
    }

    /** The caller's team member the request's id names. */
    private JSONObject member(Call c) {
        JSONObject m = r.find("dis_user", c.get("id"));
        if (!m.optString("user_id").equals(c.user.optString("id"))) throw new Refused(StandInServer.FAIL, "数据不存在");
        return m;
    }

    /** Adds (row null) or changes a member of the caller's team. */
    private Object saveMember(Call c, JSONObject row) throws JSONException {
        JSONObject user = null;
        for (JSONObject u : s.table("user")) if (u.optString("id").equals(c.get("uid"))) user = u;
        if (user == null) throw new Refused(StandInServer.FAIL, "用户不存在");
        JSONObject tag = r.find("dis_tag", c.get("tag_id"));
        String parent = "";
        for (JSONObject u : s.table("user")) if (u.optString("id").equals(c.get("parent_uid"))) parent = u.optString("nick");
        if (parent.isEmpty()) throw new Refused(StandInServer.FAIL, "推荐人不存在");
        if (row == null) {
            for (JSONObject m : team(c.user.optString("id"))) {
                if (m.optString("uid").equals(c.get("uid"))) throw new Refused(StandInServer.FAIL, "该用户已是团队成员");
            }
            row = new JSONObject().put("id", s.newId()).put("user_id", c.user.optInt("id"));
            s.table("dis_user").add(row);
        }
        row.put("uid", c.get("uid")).put("nick", user.optString("nick")).put("phone", user.optString("phone"))
                .put("tag_id", c.get("tag_id")).put("title", tag.optString("title")).put("remark", c.get("remark"))
                .put("parent_uid", c.get("parent_uid")).put("parent_nick", parent);
        return null;
    }

    /** One member: who it is and the merchants it recommended, with their trade in the caller's flows. */
    private JSONObject memberStatistics(Call c) throws JSONException {
        JSONObject m = member(c);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject merchant : invited(m.optString("uid"))) {
            List<JSONObject> flows = flows(c, f -> f.optString("bid").equals(merchant.optString("bid")));
            all.addAll(flows);
            rows.add(new JSONObject().put("name", merchant.optString("name")).put("business_amount", sum(flows, "product_money_total"))
                    .put("business_today_amount", sum(flows, "product_money_total", today())));
        }
        JSONObject user = new JSONObject().put("uid", m.optString("uid")).put("nick", m.optString("nick"))
                .put("phone", m.optString("phone")).put("title", m.optString("title"));
        return page(c, rows, "business_data").put("business_count", String.valueOf(rows.size()))
                .put("total_money", sum(all, "product_money_total")).put("user", user);
    }

    private String sum(List<JSONObject> rows, String field, String day) {
        List<JSONObject> of = new ArrayList<>();
        for (JSONObject row : rows) if (row.optString("intime").startsWith(day)) of.add(row);
        return sum(of, field);
    }

    /** The merchants the caller's team (or the member with the request's phone) recommended, with their trade. */
    private JSONObject statistics(Call c) throws JSONException {
        String me = c.user.optString("id");
        List<String> people = new ArrayList<>();
        if (c.get("phone").isEmpty()) people.add(me);
        for (JSONObject m : team(me)) if (m.optString("phone").contains(c.get("phone"))) people.add(m.optString("uid"));
        List<JSONObject> rows = new ArrayList<>();
        for (String uid : people) {
            for (JSONObject merchant : invited(uid)) {
                if (!within(c, merchant.optString("rgtime"))) continue;
                List<JSONObject> flows = flows(c, f -> f.optString("bid").equals(merchant.optString("bid")));
                rows.add(new JSONObject().put("name", merchant.optString("name")).put("intime", merchant.optString("rgtime"))
                        .put("product_money_total", sum(flows, "product_money_total")));
            }
        }
        return page(c, rows, "list").put("total_money", sum(flows(c, f -> true), "profit")).put("team_count", team(me).size())
                .put("business_count", String.valueOf(rows.size()));
    }

    // endregion

    /** A page of the merchant's goods in the request's group and status, with the group's counts by status in "nums". */
    private JSONObject goodsList(Call c) throws JSONException {
        String bid = bid(c);
        int[] nums = new int[6];
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.table("goods")) {
            if (!g.optString("bid").equals(bid) || g.optInt("takeout") == 1 || g.optInt("scan_meal") == 1
                    || !(c.get("group").isEmpty() || g.optString("group_id").equals(c.get("group")))) continue;
            nums[Math.min(5, Math.max(0, g.optInt("status")))]++;
            if (g.optString("status").equals(c.get("status"))) rows.add(g);
        }
        return page(c, rows, "listData").put("nums", new JSONObject().put("num2", nums[2]).put("num3", nums[3]).put("num5", nums[5]));
    }

    /** The goods row with this id of the merchant the bid names (one of the caller's). */
    private JSONObject goods(Call c, String bid, String id) throws JSONException {
        JSONObject row = r.find("goods", id);
        if (!row.optString("bid").equals(bid(c, bid))) throw new Refused(StandInServer.FAIL, "数据不存在");
        return row;
    }

    /** The group the request's id names, of the merchant its bid names (one of the caller's). */
    private JSONObject group(Call c) throws JSONException {
        JSONObject group = r.find("goods_group", c.get("id"));
        if (!group.optString("bid").equals(bid(c))) throw new Refused(StandInServer.FAIL, "数据不存在");
        return group;
    }

    /**
     * Stores the commodity posted as JSON into the row in the merchant's own format (RoutesMerchant's goodsAdd): of the
     * posted bid, on sale, priced by its first spec (or its selling price for a set meal), in the named group.
     */
    private Object save(Call c, JSONObject row) throws JSONException {
        JSONObject posted = new JSONObject(c.body);
        String bid = bid(c, posted.optString("bid"));
        if (posted.optString("name").trim().isEmpty()) throw new Refused(StandInServer.FAIL, "请输入商品名称");
        JSONObject group = r.find("goods_group", posted.optString("group"));
        if (!group.optString("bid").equals(bid)) throw new Refused(StandInServer.FAIL, "请选择商品分组");
        for (java.util.Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, posted.get(key));
        }
        String price = posted.optString("selling_price");
        JSONArray specs = new JSONArray(posted.optString("specs").isEmpty() ? "[]" : posted.optString("specs"));
        JSONArray items = specs.length() > 0 ? specs.getJSONObject(0).optJSONArray("specsItem") : null;
        if (items != null && items.length() > 0) price = items.getJSONObject(0).optString("weightPrice");
        if (price.isEmpty()) throw new Refused(StandInServer.FAIL, "请输入售卖价格");
        if (!row.has("id")) {
            row.put("id", s.newId()).put("status", "2").put("sale", "0").put("sales", "0");
            s.table("goods").add(row);
        }
        row.put("bid", bid).put("userid", bid).put("kind", "goods").put("title", posted.optString("name"))
                .put("group_id", group.optString("id")).put("group_name", group.optString("name"))
                .put("price", price).put("selling_price", price).put("product_type_id", "1").put("type", posted.optInt("goodsType", 1));
        return null;
    }

    /** One page of rows under the given name, with "total" and "pageTotal". */
    private JSONObject page(Call c, List<JSONObject> rows, String name) throws JSONException {
        int limit = Math.max(1, Routes.parse(c.get("limit"), 20));
        int page = Math.max(1, Routes.parse(c.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) items.put(rows.get(i));
        return new JSONObject().put(name, items).put("total", rows.size()).put("pageTotal", (rows.size() + limit - 1) / limit);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
