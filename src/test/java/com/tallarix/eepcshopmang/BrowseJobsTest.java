package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.ui.core.carousel.CarouselAdapter;
import androidx.ui.core.carousel.CarouselPager;

import com.tallarix.eepcshopmang.index.CitySelectAty;
import com.tallarix.eepcshopmang.index.CitywideVoucherAty;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.DelicacyAty;
import com.tallarix.eepcshopmang.index.DiscountAreaAty;
import com.tallarix.eepcshopmang.index.ExchangeMoreAty;
import com.tallarix.eepcshopmang.index.GroupBuyAty;
import com.tallarix.eepcshopmang.index.IndexMoreAty;
import com.tallarix.eepcshopmang.index.MapMerchantAty;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.index.MoreCategoryAty;
import com.tallarix.eepcshopmang.index.MoreMerchantAty;
import com.tallarix.eepcshopmang.index.PreferredMerchantAty;
import com.tallarix.eepcshopmang.index.SearchAty;
import com.tallarix.eepcshopmang.index.SearchMerchantAty;
import com.tallarix.eepcshopmang.index.SecondaryAty;
import com.tallarix.eepcshopmang.index.TodayEatAty;
import com.tallarix.eepcshopmang.index.VoucherAty;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.mine.HomepageAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Browsing jobs against the backend stand-in, through the screens from MainAty's home tab: home, city,
 * categories, search and map, merchant page, commodity page, share poster,
 * the activity areas, the exchange tab and the discount area; then the branches they rest
 * on: filter choices sent, an empty search word, login-gated taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static final String CLIENT = "/index.php/client/";
    private static final String USER = "13800000001";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.freshServer();
        app = RuntimeEnvironment.getApplication();
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        Cache.setGrantLocation(app, true);
        Cache.setLatLng(app, "29.62333", "106.523727");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void homeShowsBannerCategoriesAreasAndGuessYouLike() throws Exception {
        MainAty main = home();
        List<String> shown = AppRun.shown(main);
        AppRun.assertShows(shown, "重庆市", "外卖", "美食", "酒店", "教育", "更多", "团购专区", "今天吃什么", "老码头火锅", "巷子串串香",
                "周记面馆");
        assertFalse(shown.toString(), shown.contains("生活服务"));
        // two banners, padded with one page at each end for looping
        CarouselPager banner = main.findViewById(R.id.carousel);
        assertEquals(2 + 2, ((CarouselAdapter<?>) banner.getPager().getAdapter()).getSource().size());
        assertEquals("home", server.last(CLIENT + "index").params.get("page_tag"));

        IndexMoreAty more = (IndexMoreAty) open(main, "更多", "/share/businessCategoryAllRead");
        AppRun.assertShows(AppRun.shown(more), "美食", "生活服务");
        AppRun.tap(more, "美食");
        assertTrue(AppRun.next(more) instanceof DelicacyAty);

        AppRun.click(main.findViewById(R.id.card_head));
        assertTrue(AppRun.next(main) instanceof HomepageAty);
    }

    @Test
    public void chosenCityReloadsHomeAtItsPosition() throws Exception {
        MainAty main = home();
        AppRun.click(main.findViewById(R.id.tv_city));
        CitySelectAty city = (CitySelectAty) AppRun.next(main);
        AppRun.awaitRequest(CLIENT + "getArea");
        AppRun.click(city.findViewById(R.id.ctv_area));
        AppRun.assertShows(AppRun.shown(city), "重庆市", "江北区", "北京市", "深圳市");
        assertEquals("重庆市", server.last(CLIENT + "getArea").params.get("name"));

        AppRun.tap(city, "北京市");
        AppRun.idle();
        assertTrue(city.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        StandInServer.Received like = after(CLIENT + "youLikeBusinessList", () ->
                shadowOf(main).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent()));
        assertEquals("39.915", like.params.get("lat"));
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void categoryOpensItsMerchantsAndSubcategories() throws Exception {
        MainAty main = home();
        DelicacyAty delicacy = (DelicacyAty) open(main, "美食", CLIENT + "businessList");
        assertEquals("101", server.last(CLIENT + "businessList").params.get("catID"));
        AppRun.assertShows(AppRun.shown(delicacy), "火锅", "小吃快餐", "川菜", "老码头火锅", "蒸鲜小厨", "川味小馆");
        assertFalse(AppRun.shown(delicacy).contains("星光KTV"));

        SecondaryAty hotpot = (SecondaryAty) open(delicacy, "火锅", CLIENT + "businessList");
        List<String> shown = AppRun.shown(hotpot);
        AppRun.assertShows(shown, "火锅", "重庆火锅", "串串香", "老码头火锅", "巷子串串香");
        assertFalse(shown.toString(), shown.contains("蒸鲜小厨"));
        MoreMerchantAty chongqing = (MoreMerchantAty) open(hotpot, "重庆火锅", CLIENT + "businessList");
        AppRun.assertShows(AppRun.shown(chongqing), "老码头火锅");
        assertFalse(AppRun.shown(chongqing).contains("巷子串串香"));

        MoreCategoryAty all = (MoreCategoryAty) open(delicacy, "更多", CLIENT + "subordinateCategory");
        AppRun.await(() -> AppRun.shown(all).contains("串串香"));
        AppRun.assertShows(AppRun.shown(all), "火锅", "川菜", "重庆火锅");
    }

    @Test
    public void searchFindsMerchantsByGoodsAndKeepsHistory() throws Exception {
        MainAty main = home();
        SearchAty search = (SearchAty) open(main, "搜索商家、商品", CLIENT + "hotSearch");
        AppRun.assertShows(AppRun.shown(search), "火锅", "串串");
        AppRun.type(search.findViewById(R.id.et_search), "毛肚");
        AppRun.click(search.findViewById(R.id.tv_search));
        SearchMerchantAty found = (SearchMerchantAty) AppRun.next(search);
        AppRun.awaitRequest(CLIENT + "search");
        assertEquals("毛肚", server.last(CLIENT + "search").params.get("search"));
        List<String> shown = AppRun.shown(found);
        AppRun.assertShows(shown, "老码头火锅", "鲜毛肚", "¥48");
        assertFalse(shown.toString(), shown.contains("巷子串串香"));
        AppRun.assertShows(AppRun.shown(search), "毛肚");

        AppRun.tap(found, "鲜毛肚");
        assertTrue(AppRun.next(found) instanceof CommodityDetailAty);
    }

    @Test
    public void mapListsMerchantsAround() throws Exception {
        MainAty main = home();
        AppRun.click(main.findViewById(R.id.iv_location));
        MapMerchantAty map = (MapMerchantAty) AppRun.next(main);
        AppRun.awaitRequest(CLIENT + "mapBusiness");
        AppRun.assertShows(AppRun.shown(map), "老码头火锅", "星光KTV", "川味小馆");
        AppRun.tap(map, "星光KTV");
        MerchantAty merchant = (MerchantAty) AppRun.next(map);
        assertEquals("145", merchant.getIntent().getStringExtra("bid"));
    }

    @Test
    public void merchantPageShowsStoreAndTogglesFavourite() throws Exception {
        AppRun.login(USER);
        MainAty main = home();
        MerchantAty merchant = (MerchantAty) open(main, "老码头火锅", CLIENT + "businessIndex");
        AppRun.assertShows(AppRun.shown(merchant), "老码头火锅", "4.8分", "月售 320", "渝北区新南路88号>", "正在营业", "满100减10",
                "招牌麻辣火锅套餐", "鲜毛肚");
        assertTrue(behaviour(415, "141"));

        after(CLIENT + "collectORCancelCollectionBusiness", () -> AppRun.click(merchant.findViewById(R.id.iv_collection)));
        assertEquals("收藏成功", AppRun.toast());
        assertEquals(1, favourites("collection", "bid", "141"));
        after(CLIENT + "collectORCancelCollectionBusiness", () -> AppRun.click(merchant.findViewById(R.id.iv_collection)));
        assertEquals("取消收藏", AppRun.toast());
        assertEquals(0, favourites("collection", "bid", "141"));
    }

    @Test
    public void commodityPageAddsTheChosenSpecToCartAndCollects() throws Exception {
        AppRun.login(USER);
        MerchantAty merchant = (MerchantAty) open(home(), "老码头火锅", CLIENT + "businessIndex");
        CommodityDetailAty commodity = (CommodityDetailAty) open(merchant, "鲜毛肚", CLIENT + "goodsDetails");
        AppRun.assertShows(AppRun.shown(commodity), "鲜毛肚", "￥38.00", "销量 180");

        AppRun.click(commodity.findViewById(R.id.st_cart));
        Dialog spec = AppRun.dialog();
        AppRun.assertShows(AppRun.texts(spec.getWindow().getDecorView()), "鲜毛肚");
        String selected = ((TextView) spec.findViewById(R.id.tv_selected)).getText().toString();
        assertTrue(selected, selected.startsWith("已选规格：小份(200g)") && selected.endsWith("微辣(辣度)"));
        AppRun.click(spec.findViewById(R.id.cart_number).findViewById(R.id.iv_add));
        AppRun.tap(spec.findViewById(R.id.rv_spec), "大份(400g) ￥68");
        AppRun.tap(spec.findViewById(R.id.rv_spec), "特辣 ￥2");
        assertEquals("￥140", ((TextView) spec.findViewById(R.id.tv_price)).getText().toString());
        after(CLIENT + "takeawayCartCount", () -> AppRun.click(spec.findViewById(R.id.st_ok)));
        assertEquals("添加购物车成功", AppRun.toast());
        JSONObject line = server.table("cart").get(server.table("cart").size() - 1);
        assertEquals("152", line.getString("product_id"));
        assertEquals(1, line.getInt("user_id"));
        assertEquals(2, line.getInt("num"));
        assertTrue(line.getString("specs").contains("大份"));
        assertEquals("70.00", line.getString("price_sale"));

        after(CLIENT + "collectORCancelCollectionGoods", () -> AppRun.click(commodity.findViewById(R.id.iv_collection)));
        assertEquals("收藏成功", AppRun.toast());
        assertEquals(1, favourites("collect_goods", "goods_id", "152"));
    }

    @Test
    public void merchantPosterIsSaved() throws Exception {
        MerchantAty merchant = (MerchantAty) open(home(), "老码头火锅", CLIENT + "businessIndex");
        AppRun.click(merchant.findViewById(R.id.iv_share));
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_download));
        Dialog poster = AppRun.dialog();
        AppRun.assertShows(AppRun.texts(poster.getWindow().getDecorView()), "老码头火锅", "4.8分", "渝北区新南路88号", "023-67880001");
        AppRun.click(poster.findViewById(R.id.sbt_save));
        assertEquals("保存海报成功", AppRun.toast());
    }

    @Test
    public void groupBuyZoneListsGroupGoodsWithTheirMerchants() throws Exception {
        MainAty main = home();
        GroupBuyAty group = (GroupBuyAty) open(main, "团购专区", CLIENT + "groupBuyListByGoods");
        AppRun.assertShows(AppRun.shown(group), "双人火锅团购套餐", "老码头火锅", "KTV欢唱3小时", "星光KTV", "美食");
        CommodityDetailAty commodity = (CommodityDetailAty) open(group, "KTV欢唱3小时", CLIENT + "groupBuyDetails");
        AppRun.assertShows(AppRun.shown(commodity), "KTV欢唱3小时", "￥88", "星光KTV");
        CommodityDetailAty set = (CommodityDetailAty) open(group, "双人火锅团购套餐", CLIENT + "groupBuyDetails");
        AppRun.assertShows(AppRun.shown(set), "麻辣锅底（1份）", "￥38.00", "精品肥牛（2份）", "￥45.00");
    }

    @Test
    public void preferredShopsShowHotAndPreferredMerchants() throws Exception {
        MainAty main = home();
        PreferredMerchantAty preferred = (PreferredMerchantAty) open(main, "优选店铺", CLIENT + "PreBusinessList");
        AppRun.awaitRequest(CLIENT + "hotBusiness");
        List<String> shown = AppRun.shown(preferred);
        AppRun.assertShows(shown, "老码头火锅", "巷子串串香", "蒸鲜小厨");
        assertFalse(shown.toString(), shown.contains("川味小馆"));
    }

    @Test
    public void todayEatListsMerchantsWithDishesOfTheChosenKind() throws Exception {
        MainAty main = home();
        TodayEatAty eat = (TodayEatAty) open(main, "今天吃什么", CLIENT + "todayEat");
        AppRun.assertShows(AppRun.shown(eat), "蒸鲜小厨", "￥22", "共1件");
        after(CLIENT + "todayEat", () -> AppRun.tap(eat, "速烹菜"));
        assertEquals("13", server.last(CLIENT + "todayEat").params.get("type"));
        AppRun.assertShows(AppRun.shown(eat), "￥36");
        AppRun.login(USER);
        TakeoutMerchantAty shop = (TakeoutMerchantAty) open(eat, "蒸鲜小厨", CLIENT + "takeawayBusinessDetail");
        assertEquals("配送约25分钟", AppRun.text(shop, R.id.tv_desc));
    }

    @Test
    public void superVouchersOpenTheMerchantOnItsVouchers() throws Exception {
        MainAty main = home();
        VoucherAty vouchers = (VoucherAty) open(main, "超能代金券", CLIENT + "voucherList");
        AppRun.assertShows(AppRun.shown(vouchers), "老码头火锅", "88.00代100元券", "巷子串串香");
        MerchantAty merchant = (MerchantAty) open(vouchers, "老码头火锅", CLIENT + "businessIndex");
        AppRun.assertShows(AppRun.shown(merchant), "100代金券");
    }

    @Test
    public void citywideVoucherShowsTheVoucherAndItsMerchants() throws Exception {
        AppRun.login(USER);
        MainAty main = home();
        AppRun.click(main.findViewById(R.id.iv_city_card));
        CitywideVoucherAty citywide = (CitywideVoucherAty) AppRun.next(main);
        AppRun.awaitRequest(CLIENT + "getCouponBusinessProduct");
        assertEquals("198", server.last(CLIENT + "getCouponBusinessProduct").params.get("coupon_id"));
        List<String> shown = AppRun.shown(citywide);
        AppRun.assertShows(shown, "剩余数量：500张", "使用方法：到参与商家出示券码抵扣50元", "老码头火锅", "蒸鲜小厨", "剩余数量：500");
        assertFalse(shown.toString(), shown.contains("星光KTV"));
        AppRun.tap(citywide, "蒸鲜小厨");
        AppRun.assertShows(AppRun.texts(AppRun.dialog().getWindow().getDecorView()), "商品描述：到参与商家出示券码抵扣50元");
    }

    @Test
    public void exchangeTabListsExchangeGoodsByMerchant() throws Exception {
        MainAty main = home();
        AppRun.tap(main, "兑换");
        AppRun.awaitRequest(CLIENT + "exchangeList");
        AppRun.assertShows(AppRun.shown(main), "老码头火锅", "火锅锅底兑换券", "串串50元抵用券");
        AppRun.click(main.findViewById(R.id.tv_more));
        ExchangeMoreAty exchange = (ExchangeMoreAty) AppRun.next(main);
        AppRun.awaitRequest(CLIENT + "businessGroupBuyList");
        assertEquals("141", server.last(CLIENT + "businessGroupBuyList").params.get("buid"));
        AppRun.assertShows(AppRun.shown(exchange), "火锅锅底兑换券");
        assertFalse(AppRun.shown(exchange).contains("串串50元抵用券"));
    }

    @Test
    public void discountAreaListsDiscountedGoods() throws Exception {
        DiscountAreaAty discount = AppRun.launch(DiscountAreaAty.class, new Intent(app, DiscountAreaAty.class).putExtra("bid", "0"));
        AppRun.awaitRequest(CLIENT + "preferentialList");
        AppRun.assertShows(AppRun.shown(discount), "老码头火锅", "午市特惠锅底", "￥19.9");
        CommodityDetailAty commodity = (CommodityDetailAty) open(discount, "午市特惠锅底", CLIENT + "groupBuyDetails");
        AppRun.assertShows(AppRun.shown(commodity), "午市特惠锅底", "￥39");
    }

    @Test
    public void filterChoicesAreSentWithTheList() throws Exception {
        DelicacyAty delicacy = AppRun.launch(DelicacyAty.class, new Intent(app, DelicacyAty.class).putExtra("id", "101"));
        AppRun.awaitRequest(CLIENT + "businessList");
        StandInServer.Received nearby = after(CLIENT + "businessList", () -> {
            AppRun.click(delicacy.findViewById(R.id.tv_nearby));
            AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "3km");
        });
        assertEquals("3", nearby.params.get("distance"));
        assertEquals("101", nearby.params.get("catID"));
        assertFalse(AppRun.shown(delicacy).contains("川味小馆"));
        AppRun.assertShows(AppRun.shown(delicacy), "蒸鲜小厨");
        StandInServer.Received smart = after(CLIENT + "businessList", () -> {
            AppRun.click(delicacy.findViewById(R.id.tv_smart));
            AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "好评优先");
        });
        assertEquals("2", smart.params.get("sort"));
        assertEquals("3", smart.params.get("distance"));

        // each screen's category window lists the subcategories of its own category
        int since = server.received().size();
        SecondaryAty hotpot = AppRun.launch(SecondaryAty.class, new Intent(app, SecondaryAty.class).putExtra("id", "111"));
        AppRun.awaitRequest(CLIENT + "subordinateCategory", since);
        AppRun.awaitRequest(CLIENT + "businessList", since);
        AppRun.send(CLIENT + "subordinateCategory", () -> AppRun.click(hotpot.findViewById(R.id.tv_category)));
        AppRun.send(CLIENT + "subordinateCategory", () -> AppRun.click(delicacy.findViewById(R.id.tv_category)));
        AppRun.assertShows(AppRun.texts(shadowOf(app).getLatestPopupWindow().getContentView()), "川菜");
    }

    @Test
    public void emptySearchWordIsRefusedWithTheHint() throws Exception {
        SearchAty search = AppRun.launch(SearchAty.class);
        AppRun.click(search.findViewById(R.id.tv_search));
        assertEquals("请输入商家、商品名称", AppRun.toast());
        assertEquals(null, AppRun.next(search));
        MoreMerchantAty more = AppRun.launch(MoreMerchantAty.class, new Intent(app, MoreMerchantAty.class)
                .putExtra("title", "").putExtra("filter", true).putExtra("id", "101"));
        AppRun.awaitRequest(CLIENT + "businessList");
        int sent = AppRun.count(CLIENT + "businessList");
        AppRun.click(more.findViewById(R.id.tv_search));
        assertEquals("请输入商家名称", AppRun.toast());
        assertEquals(sent, AppRun.count(CLIENT + "businessList"));
    }

    @Test
    public void loginGatedTapsOpenLogin() throws Exception {
        MainAty main = home();
        AppRun.click(main.findViewById(R.id.iv_city_card));
        assertTrue(AppRun.next(main) instanceof LoginAty);

        MerchantAty merchant = merchant("141");
        AppRun.click(merchant.findViewById(R.id.iv_collection));
        assertTrue(AppRun.next(merchant) instanceof LoginAty);

        CommodityDetailAty commodity = commodity("151", CommodityType.DELICACY, CLIENT + "goodsDetails");
        AppRun.click(commodity.findViewById(R.id.st_cart));
        assertTrue(AppRun.next(commodity) instanceof LoginAty);
        assertEquals(null, server.last(CLIENT + "cartAdd"));

        TodayEatAty eat = AppRun.launch(TodayEatAty.class);
        AppRun.awaitRequest(CLIENT + "todayEat");
        AppRun.tap(eat, "蒸鲜小厨");
        assertTrue(AppRun.next(eat) instanceof LoginAty);
    }

    @Test
    public void groupBuyOutsideItsDatesIsNotOrdered() throws Exception {
        AppRun.login(USER);
        CommodityDetailAty commodity = commodity("163", CommodityType.GROUP_BUY, CLIENT + "groupBuyDetails");
        AppRun.click(commodity.findViewById(R.id.st_buy));
        assertEquals("活动结束", AppRun.toast());
        assertEquals(null, AppRun.next(commodity));
    }

    // region helpers

    /** MainAty on its home tab, once the guess-you-like list has come. */
    private MainAty home() {
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest(CLIENT + "youLikeBusinessList");
        return main;
    }

    /** A merchant page as the lists open it. */
    private MerchantAty merchant(String bid) {
        MerchantAty merchant = AppRun.launch(MerchantAty.class, new Intent(app, MerchantAty.class).putExtra("bid", bid)
                .putExtra("merchantType", com.tallarix.eepcshopmang.type.MerchantType.DELICACY)
                .putExtra("commodityType", CommodityType.DELICACY));
        AppRun.awaitRequest(CLIENT + "businessIndex");
        return merchant;
    }

    private CommodityDetailAty commodity(String id, CommodityType type, String detail) {
        CommodityDetailAty commodity = AppRun.launch(CommodityDetailAty.class, new Intent(app, CommodityDetailAty.class)
                .putExtra("title", "商品详情").putExtra("bid", "141").putExtra("buid", "141").putExtra("id", id)
                .putExtra("commodityType", type));
        AppRun.awaitRequest(detail);
        return commodity;
    }

    /** Taps the text on a screen and follows the activity it starts, once its request to the path is answered. */
    private Activity open(Activity from, String text, String path) throws Exception {
        int before = AppRun.count(path);
        AppRun.tap(from, text);
        Activity next = AppRun.next(from);
        AppRun.await(() -> AppRun.count(path) > before);
        AppRun.awaitRequest(path);
        return next;
    }

    /** Runs the action and waits for a new request to the path and its reply. */
    private StandInServer.Received after(String path, Runnable action) {
        int before = AppRun.count(path);
        action.run();
        AppRun.await(() -> AppRun.count(path) > before);
        return AppRun.awaitRequest(path);
    }

    private boolean behaviour(int act, String bid) {
        for (JSONObject row : server.table("behaviour")) {
            if (row.optInt("act_id") == act && row.optString("bid").equals(bid) && row.optInt("user_id") == 1) return true;
        }
        return false;
    }

    private int favourites(String table, String key, String id) {
        int n = 0;
        for (JSONObject row : server.table(table)) {
            if (row.optInt("user_id") == 1 && row.optString(key).equals(id)) n++;
        }
        return n;
    }

    // endregion
}
