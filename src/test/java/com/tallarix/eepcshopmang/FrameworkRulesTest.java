package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Validator;

import com.tallarix.eepcshopmang.index.ExchangeFgt;
import com.tallarix.eepcshopmang.index.IndexFgt;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.mine.FeedbackAty;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Order;

import androidx.ok.api.JSON;
import androidx.ui.core.recycler.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The framework rules the screens rest on: the screen hooks inside onCreate, RecyclerAdapter
 * binding and item clicks, the number and date formats the screens show, the app's password rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void hooksRunInsideOnCreateSoTheScreenIsBuiltAfterLaunch() {
        // FeedbackAty binds its views in onInitViews and uses them in onCreate after super
        FeedbackAty feedback = AppRun.launch(FeedbackAty.class);
        assertEquals("问题反馈", feedback.getAppActionBar().getTitleView().getText().toString());
        RecyclerView images = feedback.findViewById(R.id.rv_image);
        @SuppressWarnings("unchecked")
        RecyclerAdapter<Image> adapter = (RecyclerAdapter<Image>) images.getAdapter();
        assertEquals(1, images.getChildCount());
        assertTrue(adapter.getItem(0).isAdd());
    }

    @Test
    public void recyclerAdapterBindsTabsAndReportsTheClickedItem() {
        MainAty main = AppRun.launch(MainAty.class);
        RecyclerView tabs = main.findViewById(R.id.rv_tab);
        assertEquals(Arrays.asList("首页", "兑换", "消息", "订单", "我的"), AppRun.texts(tabs));
        assertTrue(tabs.getChildAt(0).findViewById(R.id.tv_name).isSelected());

        AppRun.click(tabs.getChildAt(1));
        assertTrue(tabs.getChildAt(1).findViewById(R.id.tv_name).isSelected());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        Fragment exchange = main.getSupportFragmentManager().findFragmentByTag(ExchangeFgt.class.getName());
        Fragment index = main.getSupportFragmentManager().findFragmentByTag(IndexFgt.class.getName());
        assertTrue(exchange.isVisible());
        assertTrue(index.isHidden());
    }

    @Test
    public void numbersAndDatesShowInTheScreensFormats() {
        // amounts: at most two decimals, trailing zeros dropped; missing values show 0
        assertEquals("37.5", Decimal.format(12.5 * 3 + ""));
        assertEquals("120", Decimal.format("120.00"));
        assertEquals("15.83", Decimal.format("15.833"));
        assertEquals("0", Decimal.format((String) null));
        // fixed decimals, as prices and discounts ("6.8折") are shown, and fed back in
        assertEquals("12.50", Decimal.format("12.5", 2));
        assertEquals("6.8", Decimal.format((68 * 10) / 100.0, 1));
        assertEquals("8", Decimal.format(Decimal.format("7.999", 2)));
        // counts that come as "2.0" or a missing "null"
        assertEquals(2, Numeric.parseInt("2.0"));
        assertEquals(0, Numeric.parseInt("null"));

        // an order's time, sent as a Unix timestamp in seconds or milliseconds
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2023-11-15 06:13:20", JSON.toObject("{\"intime\":1700000000}", Order.class).getIntimeName());
            assertEquals("2023-11-15 06:13:20", JSON.toObject("{\"intime\":\"1700000000000\"}", Order.class).getIntimeName());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void passwordRuleIsTheAppsOne() {
        // BaseApplication.initValidator: 6 to 16 characters with a letter and a digit
        assertTrue(Validator.isPassword("abc123"));
        assertFalse(Validator.isPassword("abcdef"));
        assertFalse(Validator.isPassword("123456"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("abcdefgh123456789"));
    }
}
