package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.CommodityDescriptionAty;
import com.tallarix.eepcshopmang.merchant.CommodityGroupAty;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.merchant.CommodityNewAty;
import com.tallarix.eepcshopmang.merchant.CommodityNoteAty;
import com.tallarix.eepcshopmang.merchant.CommoditySpecAty;
import com.tallarix.eepcshopmang.merchant.EnterWriteOffAty;
import com.tallarix.eepcshopmang.merchant.MerchantCenterAty;
import com.tallarix.eepcshopmang.merchant.OrderAty;
import com.tallarix.eepcshopmang.merchant.OrderDetailAty;
import com.tallarix.eepcshopmang.merchant.ReceiptCodeAty;
import com.tallarix.eepcshopmang.merchant.ReceiptRecordAty;
import com.tallarix.eepcshopmang.merchant.StaffCenterAty;
import com.tallarix.eepcshopmang.merchant.TransactionDetailAty;
import com.tallarix.eepcshopmang.merchant.WriteOffCouponCodeAty;
import com.tallarix.eepcshopmang.merchant.WriteOffRecordAty;
import com.tallarix.eepcshopmang.merchant.WriteOffSuccessfulAty;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The merchant jobs through the screens, logged in as the stand-in's approved merchant
 * (13800000002, store 10 林记小馆) and opened from 我的 → 商家中心; then the rules they rest on.
 * Each test starts from a fresh stand-in, whose seed-merchant.json holds the store's goods, groups,
 * orders (bought by 13800000501) and receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    private static final String B = "/index.php/business/";
    private StandInServer server;
    private Application app;

    @Before
    public void login() throws Exception {
        server = AppRun.freshServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.VIBRATE");
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        AppRun.login("13800000002");
    }

    @Test
    public void merchantCentreShowsStoreAndTakings() throws Exception {
        MerchantCenterAty centre = centre();
        AppRun.assertShows(AppRun.shown(centre), "林记小馆", "￥0", "今日营业额", "￥290", "营业总额", "￥2.9", "分润总额", "7", "订单总数",
                "收款码", "扫码核销", "输码核销", "核销记录", "商品管理", "扫码点餐");
        assertEquals("10", Cache.getMerchantId(app));
    }

    @Test
    public void collectionCodeVoiceSwitchAndReceiptRemark() throws Exception {
        ReceiptCodeAty code = open(centre(), "收款码", ReceiptCodeAty.class, B + "store");
        AppRun.assertShows(AppRun.shown(code), "林记小馆", "收款记录", "收款语音提醒");
        assertNotNull(((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable());
        AppRun.click(code.findViewById(R.id.tv_save_image));
        assertEquals("图片保存成功", AppRun.toast());

        CheckedTextView voice = code.findViewById(R.id.ctv_voice);
        assertTrue(voice.isChecked());
        AppRun.click(voice);
        assertFalse(Cache.isReceiptReminder(app));
        assertEquals(ReceiptVoiceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        while (shadowOf(app).getNextStartedService() != null) AppRun.idle();
        AppRun.click(voice);
        assertTrue(voice.isChecked() && Cache.isReceiptReminder(app));
        assertEquals(ReceiptVoiceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ReceiptRecordAty records = open(code, "收款记录", ReceiptRecordAty.class, "/business/scanMoneyRecord");
        AppRun.assertShows(AppRun.shown(records), "扫码收款", "2024-05-03 12:30", "￥36", "2024-05-02 18:05", "￥120");
        TransactionDetailAty detail = open(AppRun.row(records, "￥36"), "核销", records, TransactionDetailAty.class, "/business/recordDetail");
        AppRun.assertShows(AppRun.shown(detail), "￥36", "已收钱", "2024-05-03 12:30", "添加备注");

        AppRun.click(detail.findViewById(R.id.tv_add));
        AppRun.type(detail.findViewById(R.id.et_remark), "老顾客聚餐");
        AppRun.send("/business/recordDetail", () -> AppRun.click(detail.findViewById(R.id.btn_submit)));
        assertEquals("修改成功", AppRun.toast());
        assertEquals("老顾客聚餐", server.last("/business/updateRecord").params.get("remark"));
        assertEquals("老顾客聚餐", row("scan_money_record", 540).getString("remark"));
        AppRun.assertShows(AppRun.shown(detail), "老顾客聚餐");
    }

    // a commodity added shows in the list and on the consumer's merchant page
    @Test
    public void commodityIsAddedWithSpecAndNotes() throws Exception {
        CommodityMgrAty mgr = open(centre(), "商品管理", CommodityMgrAty.class, B + "goodsList");
        AppRun.assertShows(AppRun.shown(mgr), "招牌菜", "饮品", "红烧肉", "库存 50", "销量 12", "下架");
        assertEquals("501", server.last(B + "goodsList").params.get("group"));
        assertEquals("2", server.last(B + "goodsList").params.get("status"));

        AppRun.click(mgr.findViewById(R.id.commodity_add));
        CommodityNewAty add = AppRun.nextOf(mgr, CommodityNewAty.class);
        pickImage(add, R.id.rv_image);
        pickImage(add, R.id.rv_image_detail);
        AppRun.type(add.findViewById(R.id.et_product_name), "水煮鱼");
        chooseGroup(add, "招牌菜");
        addSpec(add, "大份", "800", "58");
        AppRun.type(add.findViewById(R.id.et_product_stock), "20");
        fillNotes(add, "30");
        AppRun.send(B + "goodsAdd", () -> AppRun.click(add.findViewById(R.id.btn_confirm)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(add.isFinishing());

        JSONObject goods = server.table("goods").get(server.table("goods").size() - 1);
        assertEquals("水煮鱼", goods.getString("name"));
        assertEquals("10", goods.getString("bid"));
        assertEquals("501", goods.getString("group_id"));
        assertEquals("58", goods.getString("price"));
        assertEquals("20", goods.getString("stock"));
        assertEquals(30, goods.getInt("effective_days"));
        assertTrue(goods.getString("specs").contains("大份"));
        assertTrue(goods.getString("picture").contains("photo"));

        AppRun.send(B + "goodsList", () -> AppRun.tap(mgr, "招牌菜"));
        AppRun.assertShows(AppRun.shown(mgr), "水煮鱼", "￥58.0", "库存 20", "红烧肉");

        MerchantAty page = AppRun.launch(MerchantAty.class, new Intent(app, MerchantAty.class).putExtra("bid", "10")
                .putExtra("merchantType", MerchantType.DELICACY).putExtra("commodityType", CommodityType.DELICACY));
        AppRun.awaitRequest("/index.php/client/businessIndex");
        AppRun.assertShows(AppRun.shown(page), "林记小馆", "水煮鱼");
    }

    // edit, shelf off, delete
    @Test
    public void commodityIsEditedTakenOffAndDeleted() throws Exception {
        CommodityMgrAty mgr = open(centre(), "商品管理", CommodityMgrAty.class, B + "goodsList");
        CommodityNewAty edit = open(AppRun.row(mgr, "红烧肉"), "编辑", mgr, CommodityNewAty.class, B + "goodsSel");
        EditText name = edit.findViewById(R.id.et_product_name);
        assertEquals("红烧肉", name.getText().toString());
        AppRun.assertShows(AppRun.shown(edit), "编辑商品", "招牌菜", "50");
        AppRun.click(edit.findViewById(R.id.group_product_description));
        assertTrue(AppRun.nextOf(edit, CommodityDescriptionAty.class).findViewById(R.id.et_content).isEnabled());
        AppRun.type(name, "秘制红烧肉");
        AppRun.send(B + "goodsEdit", () -> AppRun.click(edit.findViewById(R.id.btn_confirm)));
        assertEquals("编辑成功", AppRun.toast());
        JSONObject goods = row("goods", 511);
        assertEquals("秘制红烧肉", goods.getString("name"));
        assertEquals("38", goods.getString("price"));

        AppRun.send(B + "goodsList", () -> AppRun.tap(mgr, "招牌菜"));
        AppRun.send(B + "goodsList", () -> AppRun.tap(AppRun.row(mgr, "秘制红烧肉"), "下架"));
        assertEquals("操作成功", AppRun.toast());
        assertEquals("[511]", server.last(B + "goodsOnAndOffTheShelf").params.get("ids"));
        assertEquals("3", server.last(B + "goodsOnAndOffTheShelf").params.get("onOrOff"));
        assertEquals("3", goods.getString("status"));
        assertFalse(AppRun.shown(mgr).contains("秘制红烧肉"));

        AppRun.send(B + "goodsList", () -> ((TabLayout) mgr.findViewById(R.id.tab_layout)).getTabAt(1).select());
        AppRun.assertShows(AppRun.shown(mgr), "秘制红烧肉", "夫妻肺片", "上架");
        AppRun.tap(AppRun.row(mgr, "夫妻肺片"), "删除");
        AppRun.send(B + "goodsDel", AppRun::confirm);
        assertEquals("删除成功", AppRun.toast());
        assertNull(row("goods", 514));
        assertFalse(AppRun.shown(mgr).contains("夫妻肺片"));
    }

    // groups
    @Test
    public void commodityGroupsAreAddedRenamedAndDeleted() throws Exception {
        CommodityMgrAty mgr = open(centre(), "商品管理", CommodityMgrAty.class, B + "goodsList");
        CommodityGroupAty groups = open(mgr, "商品分组", CommodityGroupAty.class, B + "goodsGroupList");
        AppRun.assertShows(AppRun.shown(groups), "招牌菜", "饮品", "（3个商品）");
        assertFalse(AppRun.shown(groups).contains("外卖盖饭"));

        AppRun.click(groups.findViewById(R.id.group_add));
        editText("凉菜", B + "goodsGroupList");
        assertEquals("凉菜", server.last(B + "goodsGroupAdd").params.get("name"));
        AppRun.assertShows(AppRun.shown(groups), "凉菜");

        AppRun.tap(AppRun.row(groups, "饮品"), "编辑");
        editText("饮料", B + "goodsGroupList");
        assertEquals("编辑成功", AppRun.toast());
        assertEquals("饮料", row("goods_group", 502).getString("name"));

        View cold = AppRun.row(groups, "凉菜");
        AppRun.click(cold.findViewById(R.id.iv_del));
        AppRun.send(B + "goodsGroupDel", AppRun::confirm);
        assertEquals("删除成功", AppRun.toast());
        assertFalse(AppRun.shown(groups).contains("凉菜"));
        assertEquals(2, server.table("goods_group").stream().filter(g -> g.optInt("sell_type", 0) == 0
                && g.optInt("scan_meal") == 0 && g.optString("bid").equals("10")).count());
    }

    // accept and refuse new orders, placed by the consumer in RoutesBuy's order table
    @Test
    public void newOrdersAreAcceptedAndRefused() throws Exception {
        JSONObject bought = consumerBuys("512");
        MerchantCenterAty centre = centre();
        AppRun.send(B + "orderList", () -> AppRun.click(centre.findViewById(R.id.rb_1)));
        AppRun.assertShows(AppRun.shown(centre), "订单编号：" + bought.getString("order_no"), "订单编号：D1714000000000520",
                "订单编号：D1714000000000521", "待接单", "红烧肉", "酸梅汤");
        assertEquals("2", server.last(B + "orderList").params.get("order_status"));

        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000520"), "接单");
        AppRun.assertShows(AppRun.texts(AppRun.dialog().getWindow().getDecorView()), "确定接收订单？");
        AppRun.send(B + "orderList", AppRun::confirm);
        assertEquals("接单成功", AppRun.toast());
        assertEquals("520", server.last(B + "acceptOrder").params.get("order_id"));
        assertEquals(3, row("order", 520).getInt("status"));
        assertEquals("88520", row("order", 520).getString("tickertape"));
        assertFalse(AppRun.shown(centre).contains("订单编号：D1714000000000520"));

        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000521"), "拒单");
        Dialog refuse = AppRun.dialog();
        AppRun.type(refuse.findViewById(R.id.et_content), "今日食材已售完");
        AppRun.send(B + "orderList", () -> AppRun.click(refuse.findViewById(R.id.btn_ok)));
        assertEquals("拒单成功", AppRun.toast());
        assertEquals(8, row("order", 521).getInt("status"));
        assertEquals("今日食材已售完", row("order", 521).getString("refuse_order_reason"));
        assertEquals("132.00", server.user("13800000501").getString("money")); // 100 - 6 paid + 38 refunded
    }

    // refunds
    @Test
    public void refundsAreAgreedAndRefused() throws Exception {
        MerchantCenterAty centre = centre();
        AppRun.send(B + "orderList", () -> AppRun.click(centre.findViewById(R.id.rb_1)));
        AppRun.send(B + "orderList", () -> ((TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(3).select());
        assertEquals("-1", server.last(B + "orderList").params.get("order_status"));
        AppRun.assertShows(AppRun.shown(centre), "订单编号：D1714000000000523", "订单编号：D1714000000000524", "退款申请", "同意退款", "拒绝退款");

        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000523"), "同意退款");
        AppRun.send(B + "orderList", AppRun::confirm);
        assertEquals("已同意退款", AppRun.toast());
        assertEquals(8, row("order", 523).getInt("status"));
        assertEquals("112.00", server.user("13800000501").getString("money"));

        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000524"), "拒绝退款");
        Dialog refuse = AppRun.dialog();
        AppRun.type(refuse.findViewById(R.id.et_content), "菜品已出餐");
        AppRun.send(B + "orderList", () -> AppRun.click(refuse.findViewById(R.id.btn_ok)));
        assertEquals("已拒绝退款", AppRun.toast());
        assertEquals(6, row("order", 524).getInt("status"));
        assertEquals("菜品已出餐", server.last(B + "refuseeRefund").params.get("refuseeRefundReason"));
        AppRun.assertShows(AppRun.shown(centre), "订单编号：D1714000000000523", "已退款", "商家拒绝退款");
    }

    // the detail page writes an order off and shows the result (WriteOffSuccessfulAty gets the order)
    @Test
    public void orderDetailWritesOffAndShowsTheResult() throws Exception {
        MerchantCenterAty centre = centre();
        AppRun.send(B + "orderList", () -> AppRun.click(centre.findViewById(R.id.rb_1)));
        AppRun.send(B + "orderList", () -> ((TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1).select());
        OrderDetailAty detail = open(AppRun.row(centre, "订单编号：D1714000000000522"), "订单编号：D1714000000000522", centre,
                OrderDetailAty.class, B + "orderDetail");
        AppRun.assertShows(AppRun.shown(detail), "D1714000000000522", "小陈", "13800000501", "核销", "抵用券", "-￥5");

        AppRun.click(detail.findViewById(R.id.sbt_1));
        AppRun.send(B + "writeOffOrder", AppRun::confirm);
        assertEquals(4, row("order", 522).getInt("status"));
        assertEquals("林记小馆", row("order", 522).getString("write_off_clerk"));
        WriteOffSuccessfulAty result = AppRun.nextOf(detail, WriteOffSuccessfulAty.class);
        AppRun.assertShows(AppRun.shown(result), "88000522", "[红烧肉]", "￥38", "￥5");
    }

    // takeout orders go through the takeaway endpoints; 完成 finishes one
    @Test
    public void takeoutOrdersAreAcceptedAndFinished() throws Exception {
        MerchantCenterAty centre = centre();
        AppRun.send(B + "orderList", () -> AppRun.click(centre.findViewById(R.id.rb_1)));
        AppRun.send(B + "takeawayOrderList", () -> ((TabLayout) centre.findViewById(R.id.tab_category)).getTabAt(2).select());
        AppRun.assertShows(AppRun.shown(centre), "订单编号：D1714000000000526", "鱼香肉丝饭", "接单");

        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000526"), "接单");
        AppRun.send(B + "takeawayOrderList", AppRun::confirm);
        assertEquals("接单成功", AppRun.toast());
        assertEquals("526", server.last(B + "takeawayAcceptOrder").params.get("order_id"));
        assertNull(server.last(B + "acceptOrder"));
        assertEquals(3, row("order", 526).getInt("status"));

        AppRun.send(B + "takeawayOrderList", () -> ((TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1).select());
        AppRun.assertShows(AppRun.shown(centre), "进行中", "订单编号：D1714000000000528", "完成");
        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000528"), "完成");
        AppRun.send(B + "takeawayOrderList", AppRun::confirm);
        assertEquals("已完成订单", AppRun.toast());
        assertEquals(4, row("order", 528).getInt("status"));
    }

    // the staff centre's 订单管理 opens the order list in its default category
    @Test
    public void staffCentreOrderManagementListsOrders() throws Exception {
        AppRun.login("13800000502");
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        StaffCenterAty staff = open(main, "员工中心", StaffCenterAty.class, B + "store");
        OrderAty orders = open(staff, "订单管理", OrderAty.class, B + "orderList");
        AppRun.assertShows(AppRun.shown(orders), "订单管理", "普通订单", "待处理", "订单编号：D1714000000000520", "订单编号：D1714000000000521");
    }

    // a typed code is looked up, written off and listed in the records
    @Test
    public void typedCodeIsWrittenOffAndRecorded() throws Exception {
        EnterWriteOffAty enter = open(centre(), "输码核销", EnterWriteOffAty.class, null);
        AppRun.type(enter.findViewById(R.id.et_code), "88000527");
        AppRun.send(B + "getWriteOffOrder", () -> AppRun.click(enter.findViewById(R.id.btn_ok)));
        WriteOffCouponCodeAty coupon = AppRun.nextOf(enter, WriteOffCouponCodeAty.class);
        AppRun.awaitRequest(B + "getWriteOffOrder");
        AppRun.assertShows(AppRun.shown(coupon), "券码:88000527", "酸梅汤", "￥12");

        AppRun.click(coupon.findViewById(R.id.sbt_write_off));
        AppRun.assertShows(AppRun.texts(AppRun.dialog().getWindow().getDecorView()), "是否确认核销？");
        AppRun.send(B + "writeOffOrder", AppRun::confirm);
        assertEquals("527", server.last(B + "writeOffOrder").params.get("order_id"));
        assertEquals(4, row("order", 527).getInt("status"));
        WriteOffSuccessfulAty result = AppRun.nextOf(coupon, WriteOffSuccessfulAty.class);
        AppRun.assertShows(AppRun.shown(result), "88000527", "[酸梅汤]", "￥12");

        WriteOffRecordAty records = open(result, "核销记录", WriteOffRecordAty.class, B + "writeOffRecord");
        List<String> shown = AppRun.shown(records);
        AppRun.assertShows(shown, "券码:88000527", "券码:88000525", "回锅肉", "林记小馆");
        assertTrue(shown.indexOf("券码:88000527") < shown.indexOf("券码:88000525"));
    }

    // a scanned write-off code opens the coupon at once
    @Test
    public void scannedCodeOpensTheCoupon() throws Exception {
        ScanCodeAty scan = open(centre(), "扫码核销", ScanCodeAty.class, null);
        AppRun.type(scan.findViewById(R.id.et_code), ScanCode.createOrderWriteOffQRCode("10", "88000522"));
        AppRun.click(scan.findViewById(R.id.btn_scan));
        EnterWriteOffAty enter = AppRun.nextOf(scan, EnterWriteOffAty.class);
        AppRun.awaitRequest(B + "getWriteOffOrder");
        assertEquals("88000522", server.last(B + "getWriteOffOrder").params.get("tickertape"));
        WriteOffCouponCodeAty coupon = AppRun.nextOf(enter, WriteOffCouponCodeAty.class);
        assertTrue(enter.isFinishing());
        AppRun.awaitRequest(B + "getWriteOffOrder");
        AppRun.assertShows(AppRun.shown(coupon), "券码:88000522", "红烧肉");
    }

    // the form's rules: nothing is sent until pictures, name, group, a complete spec, stock and notes are given
    @Test
    public void commodityFormRequiresNameGroupSpecPriceAndStock() throws Exception {
        CommodityMgrAty mgr = open(centre(), "商品管理", CommodityMgrAty.class, B + "goodsList");
        AppRun.click(mgr.findViewById(R.id.commodity_add));
        CommodityNewAty add = AppRun.nextOf(mgr, CommodityNewAty.class);
        assertEquals("请上传商品图片", submit(add));
        pickImage(add, R.id.rv_image);
        pickImage(add, R.id.rv_image_detail);
        assertEquals("请输入商品名称", submit(add));
        AppRun.type(add.findViewById(R.id.et_product_name), "水煮鱼");
        assertEquals("请选择商品分组", submit(add));
        chooseGroup(add, "饮品");
        assertEquals("请完善规格信息", submit(add));

        AppRun.click(add.findViewById(R.id.tv_more_spec));
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        CommoditySpecAty spec = AppRun.launch(CommoditySpecAty.class, open);
        AppRun.tap(spec, "添加属性");
        Dialog item = AppRun.dialog();
        assertEquals("请输入名称", confirmSpec(item));
        AppRun.type(item.findViewById(R.id.et_name), "大份");
        assertEquals("请输入份量", confirmSpec(item));
        AppRun.type(item.findViewById(R.id.et_serving_size), "800");
        assertEquals("请选择单位", confirmSpec(item));
        chooseUnit(item);
        assertEquals("请输入价格", confirmSpec(item));
        AppRun.type(item.findViewById(R.id.et_product_price), "58");
        AppRun.click(item.findViewById(R.id.tv_confirm));
        assertFalse(item.isShowing());
        AppRun.click(spec.getAppActionBar().getMenuTextView());
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(spec).getResultIntent());
        AppRun.idle();

        assertEquals("请输入库存", submit(add));
        AppRun.type(add.findViewById(R.id.et_product_stock), "20");
        assertEquals("请填写购买须知", submit(add));
        assertNull(server.last(B + "goodsAdd"));
    }

    // the refuse reason is required
    @Test
    public void refusingAnOrderNeedsAReason() throws Exception {
        MerchantCenterAty centre = centre();
        AppRun.send(B + "orderList", () -> AppRun.click(centre.findViewById(R.id.rb_1)));
        AppRun.tap(AppRun.row(centre, "订单编号：D1714000000000521"), "拒单");
        Dialog refuse = AppRun.dialog();
        AppRun.assertShows(AppRun.texts(refuse.getWindow().getDecorView()), "拒单", "请输入拒单原因");
        AppRun.click(refuse.findViewById(R.id.btn_ok));
        assertEquals("请输入拒单原因", AppRun.toast());
        AppRun.idleFor(300);
        assertNull(server.last(B + "refuseOrder"));
        assertEquals(2, row("order", 521).getInt("status"));
    }

    // empty, unknown and used write-off codes open nothing
    @Test
    public void unknownOrUsedWriteOffCodeIsRefused() throws Exception {
        EnterWriteOffAty enter = open(centre(), "输码核销", EnterWriteOffAty.class, null);
        AppRun.click(enter.findViewById(R.id.btn_ok));
        assertEquals("请输入券码", AppRun.toast());
        assertNull(server.last(B + "getWriteOffOrder"));

        AppRun.type(enter.findViewById(R.id.et_code), "12345678");
        AppRun.send(B + "getWriteOffOrder", () -> AppRun.click(enter.findViewById(R.id.btn_ok)));
        assertEquals("券码不存在", AppRun.toast());
        AppRun.type(enter.findViewById(R.id.et_code), "88000525");
        AppRun.send(B + "getWriteOffOrder", () -> AppRun.click(enter.findViewById(R.id.btn_ok)));
        assertEquals("该券码已使用或不可核销", AppRun.toast());
        assertNull(AppRun.next(enter));
    }

    /** The consumer 13800000501 buys one of the goods and pays for it through RoutesBuy's endpoints; the order row. */
    private JSONObject consumerBuys(String goodsId) throws Exception {
        String token = server.token("13800000501");
        JSONObject placed = post(token, "/index.php/client/ordinaryBuyNowPlaceOrder", "goodsID", goodsId, "num", "1");
        String id = placed.getJSONObject("data").getString("id");
        assertEquals(StandInServer.OK, post(token, "/index.php/client/onlinePay", "order_ids", "[" + id + "]", "pay_pass", "123456").getInt("code"));
        return row("order", Integer.parseInt(id));
    }

    private JSONObject post(String token, String path, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.base() + path).header("token", token)
                .post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** 我的 → 商家中心, with the store and takings loaded. */
    private MerchantCenterAty centre() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        int stores = AppRun.count(B + "store");
        int profits = AppRun.count("/business/orderProfit");
        AppRun.tap(main, "商家中心");
        MerchantCenterAty centre = AppRun.nextOf(main, MerchantCenterAty.class);
        AppRun.await(B + "store", stores);
        AppRun.await("/business/orderProfit", profits);
        return centre;
    }

    /** Taps the text in {@code from}, follows the screen it starts and waits for its request to path (if any). */
    private <T extends Activity> T open(Activity from, String text, Class<T> type, String path) throws Exception {
        return open(from.getWindow().getDecorView(), text, from, type, path);
    }

    private <T extends Activity> T open(View root, String text, Activity from, Class<T> type, String path) throws Exception {
        int before = path == null ? 0 : AppRun.count(path);
        AppRun.tap(root, text);
        T next = AppRun.nextOf(from, type);
        if (path != null) AppRun.await(path, before);
        return next;
    }

    /** Hands back a photo from the album for the first (add) cell of the image list, waiting for the upload. */
    static void pickImage(CommodityNewAty add, int list) throws Exception {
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

    private void chooseGroup(CommodityNewAty add, String name) {
        AppRun.send(B + "goodsGroupList", () -> AppRun.click(add.findViewById(R.id.tv_product_group)));
        Dialog groups = AppRun.dialog();
        AppRun.tap(groups.getWindow().getDecorView(), name);
        AppRun.click(groups.findViewById(R.id.tv_confirm));
        assertEquals(name, ((TextView) add.findViewById(R.id.tv_product_group)).getText().toString());
    }

    /** Adds one serving-size item to the first spec in the spec screen and brings the specs back. */
    static void addSpec(CommodityNewAty add, String name, String size, String price) throws Exception {
        AppRun.click(add.findViewById(R.id.tv_more_spec));
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        CommoditySpecAty spec = AppRun.launch(CommoditySpecAty.class, open);
        AppRun.tap(spec, "添加属性");
        Dialog item = AppRun.dialog();
        AppRun.type(item.findViewById(R.id.et_name), name);
        AppRun.type(item.findViewById(R.id.et_serving_size), size);
        chooseUnit(item);
        AppRun.type(item.findViewById(R.id.et_product_price), price);
        AppRun.click(item.findViewById(R.id.tv_confirm));
        AppRun.assertShows(AppRun.shown(spec), "份量");
        AppRun.click(spec.getAppActionBar().getMenuTextView());
        assertTrue(spec.isFinishing());
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(spec).getResultIntent());
        AppRun.idle();
    }

    /** Picks the first unit (克) in the unit wheel. */
    private static void chooseUnit(Dialog item) {
        AppRun.click(item.findViewById(R.id.tv_serving_size_unit));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        assertEquals("克", ((TextView) item.findViewById(R.id.tv_serving_size_unit)).getText().toString());
    }

    private String confirmSpec(Dialog item) {
        AppRun.click(item.findViewById(R.id.tv_confirm));
        return AppRun.toast();
    }

    static void fillNotes(CommodityNewAty add, String days) throws Exception {
        AppRun.click(add.findViewById(R.id.group_purchase_notes));
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        CommodityNoteAty notes = AppRun.launch(CommodityNoteAty.class, open);
        AppRun.type(notes.findViewById(R.id.et_packaging_num), days);
        AppRun.click(notes.findViewById(R.id.btn_confirm));
        assertTrue(notes.isFinishing());
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        AppRun.idle();
        AppRun.assertShows(AppRun.shown(add), "已填写");
    }

    private String submit(CommodityNewAty add) {
        ShadowToast.reset();
        AppRun.click(add.findViewById(R.id.btn_confirm));
        return AppRun.toast();
    }

    /** Types into the open text dialog and confirms, waiting for the list to reload. */
    private void editText(String text, String reload) {
        Dialog dialog = AppRun.dialog();
        AppRun.type(dialog.findViewById(R.id.et_content), text);
        AppRun.send(reload, () -> AppRun.click(dialog.findViewById(R.id.tv_ok)));
    }

    private JSONObject row(String table, int id) {
        for (JSONObject row : server.table(table)) {
            if (row.optInt("id") == id) return row;
        }
        return null;
    }
}
