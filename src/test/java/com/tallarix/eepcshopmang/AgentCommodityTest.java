package com.tallarix.eepcshopmang;

import static com.tallarix.eepcshopmang.AgentJobsTest.open;
import static com.tallarix.eepcshopmang.AgentJobsTest.text;
import static com.tallarix.eepcshopmang.MerchantJobsTest.addSpec;
import static com.tallarix.eepcshopmang.MerchantJobsTest.fillNotes;
import static com.tallarix.eepcshopmang.MerchantJobsTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.CommodityGroupAty;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.merchant.CommodityNewAty;
import com.tallarix.eepcshopmang.promotion.AgentAty;
import com.tallarix.eepcshopmang.promotion.MerchantMgrAty;
import com.tallarix.eepcshopmang.promotion.PromotionMgrAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The regional agent (13800000702) adds a commodity group and a commodity for one of its merchants (陈记面馆, bid 730),
 * from 区域代理 → 代理管理 → 商户管理 → the merchant's commodity list.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentCommodityTest {

    private static final String A = "/index.php/agent/";

    @Test
    public void agentAddsAGroupAndACommodityForAMerchant() throws Exception {
        StandInServer server = AppRun.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.VIBRATE");
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        AppRun.login("13800000702");
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        AgentAty agent = open(main, text(main, "区域代理"), AgentAty.class, A + "areaIndex");
        PromotionMgrAty mgr = open(agent, agent.findViewById(R.id.tv_mgr), PromotionMgrAty.class, A + "index");
        ((RecyclerView) mgr.findViewById(R.id.rv_function)).scrollToPosition(3);
        MerchantMgrAty merchants = open(mgr, text(mgr, "商户管理"), MerchantMgrAty.class, A + "businessSettledSuccessList");
        CommodityMgrAty goods = open(merchants, AppRun.row(merchants, "陈记面馆").findViewById(R.id.tv_operate),
                CommodityMgrAty.class, A + "businessGoodsList");

        CommodityGroupAty groups = open(goods, goods.findViewById(R.id.commodity_group), CommodityGroupAty.class,
                A + "businessGoodsGroupList");
        AppRun.shows(groups, "招牌面");
        AppRun.click(groups.findViewById(R.id.group_add));
        Dialog name = AppRun.dialog();
        AppRun.type(name.findViewById(R.id.et_content), "凉面");
        AppRun.send(A + "businessGoodsGroupList", () -> AppRun.click(name.findViewById(R.id.tv_ok)));
        assertEquals("730", server.last(A + "businessGoodsGroupAdd").params.get("bid"));
        AppRun.shows(groups, "招牌面", "凉面");
        JSONObject group = server.table("goods_group").get(server.table("goods_group").size() - 1);
        assertEquals("凉面", group.getString("name"));
        assertEquals("730", group.getString("bid"));

        AppRun.click(goods.findViewById(R.id.commodity_add));
        CommodityNewAty add = AppRun.nextOf(goods, CommodityNewAty.class);
        pickImage(add, R.id.rv_image);
        pickImage(add, R.id.rv_image_detail);
        AppRun.type(add.findViewById(R.id.et_product_name), "麻酱凉面");
        AppRun.send(A + "businessGoodsGroupList", () -> AppRun.click(add.findViewById(R.id.tv_product_group)));
        Dialog choose = AppRun.dialog();
        AppRun.tap(choose.getWindow().getDecorView(), "凉面");
        AppRun.click(choose.findViewById(R.id.tv_confirm));
        addSpec(add, "小份", "300", "10");
        AppRun.type(add.findViewById(R.id.et_product_stock), "40");
        fillNotes(add, "30");
        AppRun.send(A + "goodsAdd", () -> AppRun.click(add.findViewById(R.id.btn_confirm)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(add.isFinishing());

        JSONObject row = server.table("goods").get(server.table("goods").size() - 1);
        assertEquals("麻酱凉面", row.getString("name"));
        assertEquals("730", row.getString("bid"));
        assertEquals(group.getString("id"), row.getString("group_id"));
        assertEquals("10", row.getString("price"));
        assertEquals("40", row.getString("stock"));

        int before = AppRun.count(A + "businessGoodsList");
        CommodityMgrAty list = AppRun.launch(CommodityMgrAty.class, goods.getIntent());
        AppRun.await(A + "businessGoodsList", before);
        AppRun.send(A + "businessGoodsList", () -> AppRun.tap(list, "凉面"));
        AppRun.shows(list, "麻酱凉面", "库存 40");
        assertEquals(group.getString("id"), server.last(A + "businessGoodsList").params.get("group"));
    }
}
