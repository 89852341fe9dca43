/*
 * Shows one virtual currency's available amount, its income and expense totals, and a paged list
 * of its records. The launcher passes the user type, the currency type and a balance string in the
 * intent. onInitViews reads these and sets the filter fields, and onCreate builds the list and
 * starts the first load. onRefresh and onLoading set page and call requestList, which sends the
 * request through the user or the merchant API depending on userType. onRequestSucceed fills the
 * totals and hands the page of records to the adapter, so page is the state these methods share.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.RecordType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;

import java.util.Calendar;
import java.util.List;

public class VirtualCurrencyAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {
    private SwipeLoadingLayout loading;
    private SwipeRefreshLayout refresh;
    /**
     * 币种类型
     */
    private VirtualCurrencyType currencyType;
    /**
     * 可用余额
     */
    private TextView tvAvailable;
    /**
     * 总收益
     */
    private TextView tvTotalRevenue;
    /**
     * Income total from the last list response, formatted to two decimals; it is rewritten by
     * every page that arrives, not only page 1.
     */
    private String total_income;
    /**
     * 总支出
     */
    private TextView tvTotalExpenses;
    private String total_expenditure;
    /**
     * 查看更多
     */
    private TextView tvMore;
    // 余额
    private String value;
    // 币种 id
    private int money_type;
    // 页码
    private int page = 1;
    // 每页条数
    private int limit = 20;
    // 时间筛选范围
    private String time_type = "year";
    // 时间参数
    private String time = "";
    // 类型
    private String type = "";
    private WalletApi walletApi;
    private MerchantApi merchantApi;
    private UserType userType;
    private RecyclerView rvRecord;
    private RecordAdapter adapter;
    private TextView tvLabel;

    /**
     * The extra keys here must match the ones read in onInitViews; both enums travel as
     * Serializable extras, and value becomes the shown available amount.
     */
    public static void start(Context context, UserType userType, VirtualCurrencyType currencyType, String value) {
        Intent intent = new Intent(context, VirtualCurrencyAty.class);
        intent.putExtra("userType", userType);
        intent.putExtra("currencyType", currencyType);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        loading = findViewById(R.id.loading);
        refresh = findViewById(R.id.refresh);
        tvAvailable = findViewById(R.id.tv_available);
        tvTotalRevenue = findViewById(R.id.tv_total_revenue);
        tvTotalExpenses = findViewById(R.id.tv_total_expenses);
        tvMore = findViewById(R.id.tv_more);
        rvRecord = findViewById(R.id.rv_record);
        tvLabel = findViewById(R.id.tv_label);
        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);
        addClick(tvMore);
        userType = (UserType) getIntent().getSerializableExtra("userType");
        currencyType = (VirtualCurrencyType) getIntent().getSerializableExtra("currencyType");
        value = getIntent().getStringExtra("value");
        // The passed balance is only formatted to two decimals for display; nothing on this screen
        // requests it again.
        tvAvailable.setText(Decimal.format(value, 2));
        tvLabel.setText(currencyType.getName() + "可用");
        money_type = currencyType.getType();
        walletApi = new WalletApi();
        merchantApi = new MerchantApi();
        Calendar calendar = Calendar.getInstance();
        // time holds the current year as a plain string. Together with time_type "year" it is sent
        // only on the user request; the merchant request carries no time or type filters.
        time = calendar.get(Calendar.YEAR) + "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            RecordAty.start(this, userType, RecordType.IN_EX, currencyType);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_virtual_currency;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currencyType is read here after super.onCreate, so it must already be set by onInitViews
        // at this point. The first load then runs as a refresh from page 1.
        setTitle(currencyType.getName());
        initRecord();
        onRefresh();
    }

    private void initRecord() {
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(currencyType.getItemView());
        rvRecord.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 means the next setPageItems call in onRequestSucceed receives page 1.
        page = 1;
        requestList();
    }

    @Override
    public void onLoading() {
        // page is advanced before the request so the response is stored under the new number. On
        // failure it is stepped back, for example from 3 to 2, by onRequestFailed.
        page++;
        requestList();
    }

    private void requestList() {
        // Only USER or MERCHANT sends a request. The merchant call takes money_type after page and
        // limit, not before them.
        if (userType == UserType.USER) {
            walletApi.recordList(getContext(), money_type, page, limit, time_type, time, type, this);
        }
        if (userType == UserType.MERCHANT) {
            merchantApi.recordList(getContext(), page, limit, money_type, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // Only URLs containing "recordList" update the totals and the list, but the two indicators
        // below are stopped for any successful response.
        if (url.contains("recordList")) {
            NestData nestData = JSON.toObject(response.getData(), NestData.class);
            total_income = Decimal.format(nestData.getTotal_income(), 2);
            total_expenditure = Decimal.format(nestData.getTotal_expenditure(), 2);
            tvTotalRevenue.setText(total_income);
            tvTotalExpenses.setText(total_expenditure);
            List<Record> list = JSON.toCollection(nestData.getListData(), Record.class);
            // page here is the value requestList sent, since it changes only in onRefresh,
            // onLoading and onRequestFailed.
            adapter.setPageItems(page, list);
        }
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // On failure the indicators stop and a failed next page is asked for again on the next
        // load-more. The totals and the list keep their last values.
        super.onRequestFailed(request, e);
        if (page > 1) {
            page--;
        }
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }
}
