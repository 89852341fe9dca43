/*
 * Shows hotel policies or facilities as a list of icon, label and value rows, switched by a tab
 * bar. onCreate sets the title, then initView binds the views, loads the policy list and only
 * after that registers the tab listener. Selecting tab 0 rebuilds the policy list and tab 1 the
 * facility list. Each rebuild creates a new list and hands it to the same adapter, which replaces
 * what is shown.
 */
package com.tallarix.eepcshopmang.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.LabelValue;

import java.util.ArrayList;
import java.util.List;

public class PolicyFacilitiesAty extends BaseActivity implements TabLayout.OnTabSelectedListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PolicyFacilitiesAty.class));
    }

    private TabLayout tabLayout;
    private RecyclerView rvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("政策设施");
        initView();
    }

    /**
     * Views are bound here rather than in onInitViews, so this has to run after super.onCreate;
     * findViewById returns null until the layout is set.
     */
    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        rvContent = findViewById(R.id.rv_content);

        // The policy list is loaded directly because the listener added next is not called for the
        // tab already selected, which is the first tab. This keeps the initial list in step with
        // tab 0.
        initLabelValueAdapter();

        tabLayout.addOnTabSelectedListener(this);
    }

    private LabelValueAdapter adapter;

    /**
     * Uses a vertical list with the policy-and-facilities item layout, and shows the policy
     * entries first.
     */
    private void initLabelValueAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LabelValueAdapter(getContext());
        adapter.setItemType(LabelValueAdapter.ITEM_POLICY_FACILITIES);
        rvContent.setAdapter(adapter);

        adapter.setItems(buildPolicy());

    }

    /**
     * Builds the seven fixed policy entries in display order, pairing icons ic_policy_01 to
     * ic_policy_07 with their label and value texts. A fresh list is made on each call.
     */
    private List<LabelValue> buildPolicy() {
        List<LabelValue> items = new ArrayList<>();
        items.add(new LabelValue(R.mipmap.ic_policy_01, "入离时间", "入住时间：14：00以后 离店时间：12:00以前"));
        items.add(new LabelValue(R.mipmap.ic_policy_02, "儿童政策", "允许携带儿童入住 不接受18岁以下客人在无监护人陪同的情况下入住"));
        items.add(new LabelValue(R.mipmap.ic_policy_03, "加床政策", "不可加床"));
        items.add(new LabelValue(R.mipmap.ic_policy_04, "宠物", "不可携带宠物"));
        items.add(new LabelValue(R.mipmap.ic_policy_05, "预定提示", "订单需等酒店或供应商确认后生效，订单确认结果以示例商城短信或邮件通知为准。"));
        items.add(new LabelValue(R.mipmap.ic_policy_06, "早餐", "含单早"));
        items.add(new LabelValue(R.mipmap.ic_policy_07, "可用的支付方式", "刷卡、现金、手机支付"));
        return items;
    }

    /**
     * Builds the eleven fixed facility entries in display order, with icons ic_facility_01 to
     * ic_facility_11. A fresh list is made on each call, so switching tabs never shares a list
     * between the two.
     */
    private List<LabelValue> buildFacility() {
        List<LabelValue> items = new ArrayList<>();
        items.add(new LabelValue(R.mipmap.ic_facility_01, "停车场", "有免费停车场  付费停车  充电车位"));
        items.add(new LabelValue(R.mipmap.ic_facility_02, "清洁服务", "床品每客一换 打扫工具  消毒洗手液  手纸  一次性手套"));
        items.add(new LabelValue(R.mipmap.ic_facility_03, "安全设施", "安全报警器 公共区域禁烟  无烟楼层  智能门锁  公共区域闭路电视监控系统  火灾报警器  灭火器  烟雾报警器  门禁系统"));
        items.add(new LabelValue(R.mipmap.ic_facility_04, "浴室配套", "拖鞋  沐浴露  洗发水  牙具  毛巾  浴巾  香皂"));
        items.add(new LabelValue(R.mipmap.ic_facility_05, "厨房用品", "微波炉  洗涤用品  刀具菜板"));
        items.add(new LabelValue(R.mipmap.ic_facility_06, "室外景观", "露台  阳台  城景"));
        items.add(new LabelValue(R.mipmap.ic_facility_07, "食品饮品", "瓶装水免费  茶包  迷你吧"));
        items.add(new LabelValue(R.mipmap.ic_facility_08, "媒体科技", "智能门锁  电话  按次点播收费电视"));
        items.add(new LabelValue(R.mipmap.ic_facility_09, "前台服务", "专职行李员  无行李寄存  前台贵重物品保险柜  叫车服务  叫醒服务  信用卡结算服务  储物柜  快速办理入住/退住房手续  24小时前台  邮政服务"));
        items.add(new LabelValue(R.mipmap.ic_facility_10, "基础设施", "电梯  有窗户  落地窗  电视  热水壶  洗衣机  电吹风  wifi免费  晾衣架  休闲椅  茶几  冰箱  休闲椅  书桌  暖气"));
        items.add(new LabelValue(R.mipmap.ic_facility_11, "周边环境", "公园  菜市场  提款机  超市  儿童乐园  健身房  公共花园"));
        return items;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only positions 0 and 1 are handled; any other tab leaves whatever list was loaded last
        // on screen.
        switch (position) {
            case 0:
                adapter.setItems(buildPolicy());
                break;
            case 1:
                adapter.setItems(buildFacility());
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab keeps its list as it is and does not rebuild it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_policy_facilities;
    }
}
