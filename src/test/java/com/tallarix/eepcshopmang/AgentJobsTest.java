package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeRefreshLoading;

import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.merchant.StaffCenterAty;
import com.tallarix.eepcshopmang.promotion.AgentAty;
import com.tallarix.eepcshopmang.promotion.AgentFlowAty;
import com.tallarix.eepcshopmang.promotion.AreaDetailAty;
import com.tallarix.eepcshopmang.promotion.AreaMerchantAty;
import com.tallarix.eepcshopmang.promotion.CashFlowAty;
import com.tallarix.eepcshopmang.promotion.CashFlowDetailAty;
import com.tallarix.eepcshopmang.promotion.DataAnalysisAty;
import com.tallarix.eepcshopmang.promotion.MerchantFlowAty;
import com.tallarix.eepcshopmang.promotion.MerchantListAty;
import com.tallarix.eepcshopmang.promotion.MerchantMgrAty;
import com.tallarix.eepcshopmang.promotion.MerchantTotalAty;
import com.tallarix.eepcshopmang.promotion.PromotionMgrAty;
import com.tallarix.eepcshopmang.promotion.RecommendMerchantAty;
import com.tallarix.eepcshopmang.promotion.StaffAty;
import com.tallarix.eepcshopmang.promotion.TeamMgrAty;
import com.tallarix.eepcshopmang.promotion.UserAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The staff centre, regional agent and promotion jobs through the screens from the mine tab's role tools
 * against the backend stand-in (its users 13800000701 staff, 702 regional agent, 703 promoter, 704 team leader), then
 * the role gates.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

    private static final String STAFF = "13800000701", AGENT = "13800000702", PROMOTER = "13800000703", LEADER = "13800000704";
    private StandInServer server;

    @Before
    public void fresh() throws Exception {
        server = AppRun.freshServer();
        Cache.setAgreeAgreement(RuntimeEnvironment.getApplication(), true);
        Cache.setFirstUse(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void staffCentreShowsTheStoreAndItsTakings() throws Exception {
        StaffCenterAty centre = tool(STAFF, "员工中心", StaffCenterAty.class, "/business/orderProfit");
        AppRun.awaitRequest("/index.php/business/store");
        int count = 0;
        double total = 0;
        for (JSONObject o : server.table("order")) {
            if (o.optString("product_bid").equals("10") && o.optInt("status") >= 2 && o.optInt("status") <= 4) {
                count++;
                total += o.optDouble("pay_ok_money");
            }
        }
        AppRun.shows(centre, "林记小馆", "营业总额", "￥" + java.math.BigDecimal.valueOf(total).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(), "订单总数", count + "",
                "扫码核销", "输码核销", "核销记录", "商品管理", "订单管理");
        assertEquals("10", Cache.getMerchantId(centre));
    }

    // dashboard, merchant total, the flows of the agent's merchants
    @Test
    public void agentDashboardShowsMerchantsAndFlows() throws Exception {
        server.table("agent_flow").add(new JSONObject().put("id", 790).put("user_id", 702).put("bid", "731").put("name", "江北烧烤")
                .put("type_name", "商家交易分润").put("product_money_total", "20.00").put("profit", "0.40")
                .put("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
        AgentAty agent = tool(AGENT, "区域代理", AgentAty.class, "/index.php/agent/areaIndex");
        AppRun.shows(agent, "区代理", AGENT, "2", "250", "20", "商家交易分润", "+20");

        MerchantTotalAty total = open(agent, agent.findViewById(R.id.group_merchant_total), MerchantTotalAty.class,
                "/index.php/agent/agentBussinesslist");
        AppRun.shows(total, "2", "陈记面馆", "江北烧烤", "待审核", "已通过");
        AppRun.click(AppRun.row(total, "江北烧烤").findViewById(R.id.tv_code));
        assertEquals("暂不支持官方微信通道", AppRun.toast());

        AgentFlowAty flow = open(agent, agent.findViewById(R.id.tv_money), AgentFlowAty.class, "/index.php/agent/areaProfit");
        AppRun.shows(flow, "￥250", "￥5", "江北烧烤", "100", "2");
        MerchantFlowAty merchant = open(flow, AppRun.row(flow, "江北烧烤"), MerchantFlowAty.class, "/index.php/agent/businessPorfit");
        AppRun.shows(merchant, "江北烧烤", "￥100", "￥2", "20", "0.4");
        assertEquals("731", server.last("/index.php/agent/businessPorfit").params.get("bid"));

        CashFlowAty cash = open(agent, agent.findViewById(R.id.group_total_business_flow), CashFlowAty.class,
                "/index.php/agent/agentUserStatistics");
        AppRun.shows(cash, "￥250", "陈记面馆", "150.00");
        CashFlowDetailAty detail = open(cash, AppRun.row(cash, "江北烧烤"), CashFlowDetailAty.class, "/index.php/agent/agentBusinssProfit");
        AppRun.shows(detail, "交易明细", "￥2", "商家交易分润", "1.60", "0.40");
    }

    // the agent's area merchants by district and trade, and the merchant list
    @Test
    public void areaMerchantsDrillDownToTheirFlows() throws Exception {
        AgentAty agent = tool(AGENT, "区域代理", AgentAty.class, "/index.php/agent/areaIndex");
        AreaMerchantAty area = open(agent, agent.findViewById(R.id.tv_area_merchant), AreaMerchantAty.class,
                "/index.php/agent/areaBusiness");
        AppRun.shows(area, "重庆市江北区", "重庆市渝北区", "餐饮美食", "150", "80");
        AreaDetailAty detail = open(area, AppRun.row(area, "重庆市渝北区"), AreaDetailAty.class, "/index.php/agent/areaBussinessProfit");
        AppRun.shows(detail, "当前区域：重庆市、渝北区", "当前行业：餐饮美食", "江北烧烤", "80", "1.6");
        assertFalse(AppRun.texts(detail).contains("陈记面馆"));
        MerchantFlowAty flow = open(detail, AppRun.row(detail, "江北烧烤"), MerchantFlowAty.class, "/index.php/agent/businessPorfit");
        AppRun.shows(flow, "江北烧烤", "￥80", "￥1.6");

        MerchantListAty list = open(agent, agent.findViewById(R.id.tv_list_merchant), MerchantListAty.class,
                "/index.php/agent/areaBusinessList");
        AppRun.shows(list, "陈记面馆", "重庆市江北区", "面食", "老陈团队", "2024-05-02");
    }

    // regional agent: the promotion page, adding a member to the team with a role and recommender
    @Test
    public void agentAddsATeamMember() throws Exception {
        PromotionMgrAty mgr = promotion(AGENT);
        AppRun.shows(mgr, "区代老陈", AGENT, "区代理", "4.6", "1");
        TeamMgrAty team = open(mgr, text(mgr, "团队管理"), TeamMgrAty.class, "/index.php/agent/getTeamList");
        AppRun.shows(team, "推广员小赵", PROMOTER, "推广员");
        StaffAty staff = open(team, team.findViewById(R.id.btn_add), StaffAty.class, "/index.php/agent/getTagList");
        AppRun.click(staff.findViewById(R.id.btn_add));
        assertEquals("请输入手机号获取用户姓名", AppRun.toast());
        AppRun.send("/index.php/agent/getUserByphone", () -> AppRun.type(staff.findViewById(R.id.et_tel), "13800000705"));
        assertEquals("小孙", ((TextView) staff.findViewById(R.id.et_name)).getText().toString());

        AppRun.click(staff.findViewById(R.id.tv_role));
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "推广主管");
        AppRun.click(AppRun.dialog().findViewById(R.id.btn_ok));
        AppRun.type(staff.findViewById(R.id.et_remark), "观音桥片区");
        UserAty user = open(staff, staff.findViewById(R.id.tv_recommend_name), UserAty.class, "/index.php/agent/getRecommendList");
        AppRun.click(AppRun.row(user, "推广员小赵"));
        AppRun.click(user.findViewById(R.id.btn_ok));
        shadowOf(staff).receiveResult(user.getIntent(), shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
        AppRun.idle();
        AppRun.send("/index.php/agent/addDisUser", () -> AppRun.click(staff.findViewById(R.id.btn_add)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(staff.isFinishing());
        JSONObject added = server.table("dis_user").get(server.table("dis_user").size() - 1);
        assertEquals("705", added.getString("uid"));
        assertEquals("推广主管", added.getString("title"));
        assertEquals("703", added.getString("parent_uid"));

        team = open(mgr, mgr.findViewById(R.id.group_team), TeamMgrAty.class, "/index.php/agent/getTeamList");
        AppRun.shows(team, "2", "小孙", "13800000705", "推广主管");
    }

    // team leader: editing and removing a member, each confirmed and closing the editor
    @Test
    public void teamLeaderEditsAndRemovesAMember() throws Exception {
        PromotionMgrAty mgr = tool(LEADER, "团队管理", PromotionMgrAty.class, "/index.php/agent/teamIndex");
        AppRun.shows(mgr, "团队长老吴", "团队长");
        TeamMgrAty team = open(mgr, mgr.findViewById(R.id.group_team), TeamMgrAty.class, "/index.php/agent/teamGetTeamList");
        StaffAty edit = open(team, AppRun.row(team, "小孙").findViewById(R.id.tv_edit), StaffAty.class, "/index.php/agent/teamGetTagList");
        AppRun.shows(edit, "编辑员工", "小孙", "团员", "团队长老吴");
        AppRun.type(edit.findViewById(R.id.et_remark), "北城片区");
        AppRun.send("/index.php/agent/teamEditDisUser", () -> AppRun.click(edit.findViewById(R.id.btn_add)));
        assertEquals("编辑成功", AppRun.toast());
        assertTrue(edit.isFinishing());
        assertEquals("北城片区", server.table("dis_user").stream().filter(m -> m.optInt("id") == 741).findFirst().get().optString("remark"));

        StaffAty again = open(team, AppRun.row(team, "小孙").findViewById(R.id.tv_edit), StaffAty.class, "/index.php/agent/teamGetTagList");
        AppRun.click(again.findViewById(R.id.btn_del));
        AppRun.send("/index.php/agent/teamDelDisUser", () -> AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm)));
        assertEquals("删除成功", AppRun.toast());
        assertTrue(again.isFinishing());
        assertTrue(server.table("dis_user").stream().noneMatch(m -> m.optInt("id") == 741));
    }

    // recommended merchants, those still to settle, and the statistics search
    @Test
    public void promoterSeesRecommendedMerchantsAndStatistics() throws Exception {
        PromotionMgrAty mgr = tool(PROMOTER, "推广管理", PromotionMgrAty.class, "/index.php/agent/index");
        AppRun.shows(mgr, "推广员小赵", "推广员", "0.5", "1");
        RecommendMerchantAty recommend = open(mgr, mgr.findViewById(R.id.group_merchant), RecommendMerchantAty.class,
                "/index.php/agent/agentInviteBusinessList");
        AppRun.shows(recommend, "陈记面馆", "已通过", "认证完成");
        assertFalse(AppRun.texts(recommend).contains("江北烧烤"));

        // twenty more recommended merchants make a second page, which is added after the first
        for (int i = 0; i < 20; i++) {
            server.table("agent_merchant").add(new JSONObject().put("invite_uid", "703").put("bid", "90" + i).put("name", "新店" + i)
                    .put("rgtime", "2024-06-01 10:00:00"));
        }
        DataAnalysisAty data = open(mgr, text(mgr, "数据统计"), DataAnalysisAty.class, "/index.php/agent/statistics");
        AppRun.shows(data, "0.5", "陈记面馆", "100");
        AppRun.send("/index.php/agent/statistics", data::onLoading);
        SwipeRefreshLoading rows = data.findViewById(R.id.refresh_loading);
        assertEquals(21, rows.getRecyclerView().getAdapter().getItemCount());
        AppRun.click(data.findViewById(R.id.tv_search));
        assertEquals("搜索推荐人电话", AppRun.toast());
    }

    // the agent's commodity screens for a merchant of its area; no shelf toggle for the agent
    @Test
    public void agentManagesAMerchantsCommodities() throws Exception {
        PromotionMgrAty mgr = promotion(AGENT);
        ((RecyclerView) mgr.findViewById(R.id.rv_function)).scrollToPosition(3);
        MerchantMgrAty merchants = open(mgr, text(mgr, "商户管理"), MerchantMgrAty.class,
                "/index.php/agent/businessSettledSuccessList");
        AppRun.shows(merchants, "陈记面馆", "3");
        CommodityMgrAty goods = open(merchants, AppRun.row(merchants, "陈记面馆").findViewById(R.id.tv_operate), CommodityMgrAty.class,
                "/index.php/agent/businessGoodsList");
        assertEquals("730", server.last("/index.php/agent/businessGoodsList").params.get("bid"));
        AppRun.shows(goods, "招牌面", "重庆小面", "豌杂面");
        assertFalse(AppRun.texts(goods).contains("牛肉面"));
        assertFalse(AppRun.texts(goods).contains("下架"));

        AppRun.click(AppRun.row(goods, "豌杂面").findViewById(R.id.btn_del));
        AppRun.send("/index.php/agent/goodsDel", () -> AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm)));
        assertEquals("删除成功", AppRun.toast());
        assertFalse(AppRun.texts(goods).contains("豌杂面"));
        assertTrue(server.table("goods").stream().noneMatch(g -> g.optInt("id") == 772));
    }

    // the role gates: each tool shows only for its role, and the stand-in refuses the agent's data to others
    @Test
    public void roleToolsShowOnlyForTheirRoles() throws Exception {
        List<String> plain = mineTab("13800000001");
        assertFalse(plain.contains("区域代理") || plain.contains("团队管理") || plain.contains("推广管理") || plain.contains("员工中心"));
        List<String> promoter = mineTab(PROMOTER);
        assertTrue(promoter.contains("推广管理"));
        assertFalse(promoter.contains("区域代理") || promoter.contains("员工中心"));
        List<String> agent = mineTab(AGENT);
        assertTrue(agent.contains("区域代理"));
        assertFalse(agent.contains("推广管理") || agent.contains("团队管理"));
        assertTrue(mineTab(LEADER).contains("团队管理"));
        assertTrue(mineTab(STAFF).contains("员工中心"));

        AppRun.login(PROMOTER);
        AppRun.launch(AgentAty.class);
        AppRun.awaitRequest("/index.php/agent/areaIndex");
        assertEquals("您还不是区域代理", AppRun.toast());
    }

    private List<String> mineTab(String phone) throws Exception {
        AppRun.login(phone);
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        return AppRun.texts(main);
    }

    /** Logs in, opens the mine tab and taps the role tool, following the screen it opens until its request is answered. */
    private <T extends Activity> T tool(String phone, String name, Class<T> type, String path) throws Exception {
        AppRun.login(phone);
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        return open(main, text(main, name), type, path);
    }

    private PromotionMgrAty promotion(String phone) throws Exception {
        AgentAty agent = tool(phone, "区域代理", AgentAty.class, "/index.php/agent/areaIndex");
        return open(agent, agent.findViewById(R.id.tv_mgr), PromotionMgrAty.class, "/index.php/agent/index");
    }

    static <T extends Activity> T open(Activity from, View view, Class<T> type, String path) throws Exception {
        int before = AppRun.count(path);
        AppRun.click(view);
        T next = AppRun.nextOf(from, type);
        AppRun.await(path, before);
        return next;
    }

    /** The visible view showing exactly this text, or its nearest clickable parent. */
    static View text(Activity activity, String text) {
        AppRun.idleFor(50);
        View view = AppRun.find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + AppRun.texts(activity));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
