/*
 * Lists merchants for a "what to eat today" screen. The list is filtered by a food kind chosen
 * from three grid buttons and by meal preferences shown as tags. Choosing a filter button or
 * confirming the meal-plan dialog updates the query fields and calls onRefresh. request then sends
 * those fields with the current page, limit and cached location through IndexApi. A successful
 * "todayEat" response is unpacked from NestData into Merchant items for the current page, and both
 * success and failure end the swipe-refresh indicator. Tapping a merchant requires a login and
 * opens the takeout screen for the bid of the merchant's first commodity.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.flow.Flow;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.MealPlanDialog;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 今天吃什么
 */
public class TodayEatAty extends ListActivity {

    private IndexApi indexApi;
    private RecyclerView rvFilter;
    private Flow flowTag;

    private ButtonAdapter filterAdapter;
    private MerchantAdapter merchantAdapter;
    private TagAdapter tagAdapter;

    /**
     * These fields are the todayEat query parameters. people_count, is_spicy and staple_food start
     * as "1", "2" and "2", and the dialog later overwrites them with the values of the checked
     * items.
     */
    private String lat;
    private String lng;
    private String people_count = "1";
    private String budget = "";
    private String is_spicy = "2";
    private String staple_food = "2";
    private String avoid_food = "";
    /**
     * Starts at 1 to match the first filter button, which is the one created checked.
     */
    private int type = 1;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_today_eat;
    }

    @Override
    public void onInitViews() {
        rvFilter = findViewById(R.id.rv_filter);
        flowTag = findViewById(R.id.flow_tag);

        // Registers the refresh view that setSwipeRefreshLoadingFinish stops after each request.
        setSwipeRefreshLoading(R.id.refresh_loading);

        indexApi = new IndexApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("今天吃什么");

        initFilter();
        initTag();
        initMerchant();
        onRefresh();
    }

    private void initFilter() {
        filterAdapter = new ButtonAdapter(getContext());
        filterAdapter.setItemView(ButtonAdapter.ITEM_EAT_FILTER);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            filterAdapter.check(position);
            // The button id becomes the type parameter, so the ids 1, 13 and 14 below are the
            // values sent with the request.
            type = adapter.getItem(position).getId();
            onRefresh();
        });
        rvFilter.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFilter.setAdapter(filterAdapter);

        List<Button> filterItemList = new ArrayList<>();
        filterItemList.add(new Button(1, "熟食", R.mipmap.ic_eat_filte_0, true));
        filterItemList.add(new Button(13, "速烹菜", R.mipmap.ic_eat_filte_1, false));
        filterItemList.add(new Button(14, "预制食材", R.mipmap.ic_eat_filte_2, false));
        filterAdapter.setItems(filterItemList);
    }

    private void initTag() {
        tagAdapter = new TagAdapter(getContext());
        tagAdapter.setCheckable(false);
        tagAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_90));
        tagAdapter.setCheckBackgroundColor(getResources().getColor(R.color.gray_e9));
        tagAdapter.setUncheckBackgroundColor(getResources().getColor(R.color.gray_e9));
        tagAdapter.setCheckTextColor(getResources().getColor(R.color.black_33));
        tagAdapter.setUncheckTextColor(getResources().getColor(R.color.black_33));
        // This second setRadius call runs after the dp_90 one, so dp_3 is the radius left in
        // effect.
        tagAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_3));
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position).isEdit()) {
                showTagEdit();
            }
        });
        flowTag.setAdapter(tagAdapter);
        // These initial texts line up with the starting query values, one tag per field.
        showFlowTags("1人就餐", "不限", "不吃辣", "不需要主食", "无忌口");
    }

    // 显示标签
    private void showFlowTags(String... tags) {
        // The adapter is set again each time the tags are shown.
        flowTag.setAdapter(tagAdapter);

        List<Tag> tagList = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            tagList.add(new Tag(tags[i]));
        }
        // The extra Tag(true) is the edit tag appended after the text tags. Only a tag whose
        // isEdit is true opens the dialog.
        tagList.add(new Tag(true));
        tagAdapter.setItems(tagList);
    }

    // 编辑标签
    private void showTagEdit() {
        MealPlanDialog dialog = new MealPlanDialog(getContext());
        dialog.setPeopleNumber(people_count);
        dialog.setOnMealPlanItemCheckListener(adapter -> {
            List<Button> checkItemList = adapter.getCheckItems();
            // Checked items are read by position: 0 is budget, 1 is spicy, 2 is staple food and 3
            // is avoid food. Any position past the list size gives an empty string. Example: with
            // two checked items, both staple_food and avoid_food become "".
            people_count = dialog.getPeopleNumber();
            int size = Size.of(checkItemList);
            budget = size > 0 ? checkItemList.get(0).getValue() : "";
            is_spicy = size > 1 ? checkItemList.get(1).getValue() : "";
            staple_food = size > 2 ? checkItemList.get(2).getValue() : "";
            avoid_food = size > 3 ? checkItemList.get(3).getValue() : "";

            String budgetName = size > 0 ? checkItemList.get(0).getName() : "";
            String spicyName = size > 1 ? checkItemList.get(1).getName() : "";
            String stapleFoodName = size > 2 ? checkItemList.get(2).getName() : "";
            String avoidFoodName = size > 3 ? checkItemList.get(3).getName() : "";
            // The tags are rebuilt from the new names, so an empty name still produces a tag.
            showFlowTags(people_count + "人就餐", budgetName, spicyName, stapleFoodName, avoidFoodName);
            onRefresh();
        });

        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the people-count tag, and the edit tag is also skipped. With the
        // five default tags, the dialog receives the four preference names.
        for (int i = 1; i < tagAdapter.getItemCount(); i++) {
            if (!tagAdapter.getItem(i).isEdit()) {
                names.add(tagAdapter.getItem(i).getName());
            }
        }
        String[] checkTags = new String[names.size()];
        names.toArray(checkTags);
        dialog.setCheckTag(checkTags);
        dialog.show();
    }

    private void initMerchant() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_TODAY_EAT);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Without a login the tap only opens the login screen and stops.
            if (!isLogin()) {
                startActivity(LoginAty.class);
                return;
            }

            List<Commodity> goods = adapter.getItem(position).getGoods();
            // A merchant with no goods has no bid to open, so the tap does nothing.
            if (Size.of(goods) > 0) {
                String bid = goods.get(0).getBid();
                TakeoutMerchantAty.start(getContext(), bid, type);
            }
        });
        setAdapter(merchantAdapter);
    }

    @Override
    protected void request() {
        // Location is reread from Cache on every request, so each page load uses the coordinates
        // stored at that moment.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        indexApi.todayEat(getContext(), page, limit, lat, lng, budget, is_spicy, staple_food, type, avoid_food, people_count, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // Only responses whose url contains "todayEat" fill the list, but the loading indicator is
        // stopped for any url.
        if (url.contains("todayEat")) {
            NestData nestData = JSON.toObject(response.getData(), NestData.class);
            List<Merchant> merchantList = JSON.toCollection(nestData.getListData(), Merchant.class);
            // page is the same value request sent, so the parsed merchants are stored as that
            // page's items.
            merchantAdapter.setPageItems(page, merchantList);
        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onRequestFailed(Request request, Exception error) {
        super.onRequestFailed(request, error);
        setSwipeRefreshLoadingFinish();
    }
}
