package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.CommodityGroupAty;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.merchant.CommodityNewAty;
import com.tallarix.eepcshopmang.merchant.CommodityNoteAty;
import com.tallarix.eepcshopmang.merchant.CommoditySpecAty;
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

import java.io.File;
import java.io.FileOutputStream;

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
        fillNotes(add);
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

    private static <T extends Activity> T open(Activity from, View view, Class<T> type, String path) throws Exception {
        int before = AppRun.count(path);
        AppRun.click(view);
        T next = AppRun.nextOf(from, type);
        AppRun.await(path, before);
        return next;
    }

    /** The visible view showing exactly this text, or its nearest clickable parent. */
    private static View text(Activity activity, String text) {
        AppRun.idleFor(50);
        View view = AppRun.find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + AppRun.texts(activity));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Hands back a photo from the album for the add cell of the image list, waiting for the upload. */
    private static void pickImage(CommodityNewAty add, int list) throws Exception {
        RecyclerView images = add.findViewById(list);
        AppRun.shown(images);
        AppRun.click(images.getChildAt(images.getChildCount() - 1));
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(add.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppRun.send("/index.php/share/uploadImage", () -> shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo))));
    }

    /** Adds one serving-size item (first unit) to the first spec in the spec screen and brings the specs back. */
    private static void addSpec(CommodityNewAty add, String name, String size, String price) throws Exception {
        AppRun.click(add.findViewById(R.id.tv_more_spec));
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        CommoditySpecAty spec = AppRun.launch(CommoditySpecAty.class, open);
        AppRun.tap(spec, "添加属性");
        Dialog item = AppRun.dialog();
        AppRun.type(item.findViewById(R.id.et_name), name);
        AppRun.type(item.findViewById(R.id.et_serving_size), size);
        AppRun.click(item.findViewById(R.id.tv_serving_size_unit));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        AppRun.type(item.findViewById(R.id.et_product_price), price);
        AppRun.click(item.findViewById(R.id.tv_confirm));
        AppRun.click(spec.getAppActionBar().getMenuTextView());
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(spec).getResultIntent());
        AppRun.idle();
    }

    private static void fillNotes(CommodityNewAty add) throws Exception {
        AppRun.click(add.findViewById(R.id.group_purchase_notes));
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        CommodityNoteAty notes = AppRun.launch(CommodityNoteAty.class, open);
        AppRun.type(notes.findViewById(R.id.et_packaging_num), "30");
        AppRun.click(notes.findViewById(R.id.btn_confirm));
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        AppRun.idle();
    }
}
