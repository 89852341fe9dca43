/*
 * Lists bill records, or income and expense records, for a user or a merchant in a paged,
 * pull-to-refresh list filtered by transaction type and by year, month or day. The filters are
 * kept in type, time_type and time, and the page number in page. The type dialog and the date
 * picker update these fields and restart at page 1; load-more advances page, and a failed request
 * steps it back. requestList picks the endpoint from recordType and userType, and onRequestSucceed
 * fills the summary labels for that record type before handing the items to the adapter.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.picker.DateSwitchPicker;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.TransactionTypeDialog;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.RecordType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;

import java.util.Calendar;
import java.util.List;

/**
 * 记录类型：账单，收支
 */
public class RecordAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener {

    /**
     * recordType and userType from these extras decide which endpoint requestList calls.
     */
    public static void start(Context context, UserType type, RecordType recordType, VirtualCurrencyType currencyType) {
        Intent intent = new Intent(context, RecordAty.class);
        intent.putExtra("userType", type);
        intent.putExtra("recordType", recordType);
        intent.putExtra("currencyType", currencyType);
        context.startActivity(intent);
    }

    private FrameLayout groupAll;
    private TextView tvAll;
    private TextView tvDate;
    private TextView tvLeft;
    private TextView tvRight;
    private SwipeRefreshLoading refreshLoading;
    private RecordAdapter adapter;
    private TransactionTypeDialog typeDialog;
    /**
     * The BILL default is overwritten by the intent extra in onInitViews.
     */
    private RecordType recordType = RecordType.BILL;
    private UserType userType;
    private VirtualCurrencyType currencyType;
    private WalletApi walletApi;
    private MerchantApi merchantApi;

    /**
     * The last selection in the type dialog, passed to setCheck when the dialog is first created.
     */
    private String buttonName;
    private int adapterPosition;
    private String time_type = "year";
    /**
     * time is empty until onCreate sets the current year. type stays empty, meaning all types,
     * until a selection is made in the dialog.
     */
    private String time = "";
    private String type = "";

    private int page = 1;
    private int limit = 20;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_record;
    }

    @Override
    public void onInitViews() {
        groupAll = findViewById(R.id.group_all);
        tvAll = findViewById(R.id.tv_all);
        tvDate = findViewById(R.id.tv_date);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        refreshLoading = findViewById(R.id.refresh_loading);
        addClick(groupAll, tvDate);

        userType = (UserType) getIntent().getSerializableExtra("userType");
        recordType = (RecordType) getIntent().getSerializableExtra("recordType");
        currencyType = (VirtualCurrencyType) getIntent().getSerializableExtra("currencyType");

        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);

        walletApi = new WalletApi();
        merchantApi = new MerchantApi();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_all) {
            showTransactionTypeDialog(tvAll, userType, recordType);
        }
        if (id == R.id.tv_date) {
            showDatePick(tvDate);
        }
    }

    /**
     * The action bar menu, labelled transaction type in onCreate, opens the same dialog as the
     * all-types row.
     */
    @Override
    public void onMenuClick(View v) {
        showTransactionTypeDialog(tvAll, userType, recordType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(recordType.getName());
        getAppActionBar().setMenuText("交易类型");
        getAppActionBar().setMenuTextColor(getResources().getColor(R.color.theme));
        initRecord();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        time = year + "";
        tvDate.setText(time + "年");
        // onRefresh makes the first request, starting at page 1.
        onRefresh();
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLoading.setAdapter(adapter);
    }

    private void showTransactionTypeDialog(TextView view, UserType userType, RecordType recordType) {
        // The dialog is built once and then reused. setUserRecordType and setCheck run only on
        // that first creation, so later openings keep the dialog's own selection state.
        if (typeDialog == null) {
            typeDialog = new TransactionTypeDialog(getContext());
            typeDialog.setUserRecordType(userType, recordType);
            typeDialog.setCheck(buttonName, adapterPosition);
        }
        // The listener is set again on each opening; it stores the choice, maps it to the type
        // filter and reloads from page 1.
        typeDialog.setOnTransactionTypeSelectedListener((dialog, name, position) -> {
            buttonName = name;
            adapterPosition = position;
            //收入支出
            if (recordType == RecordType.IN_EX) {
                // For income and expense, all maps to an empty type, income to "2" and expense to
                // "1"; any other name leaves type unchanged.
                if (name.equals("全部")) {
                    type = "";
                }
                if (name.equals("收入")) {
                    type = "2"; //1支出,2收入
                }
                if (name.equals("支出")) {
                    type = "1";
                }
            }
            //账单
            if (recordType == RecordType.BILL) {
                // For bills, the chosen name itself becomes the type filter, except for all, which
                // clears it.
                if (name.equals("全部")) {
                    type = "";
                } else {
                    type = name;
                }
            }
            onRefresh();
        });
        typeDialog.show();
    }

    private void showDatePick(TextView view) {
        Calendar instance = Calendar.getInstance();
        //设置选择时间范围
        instance.add(Calendar.YEAR, -10);
        long mMinDate = instance.getTimeInMillis();
        instance.add(Calendar.YEAR, 20);
        long mMaxDate = instance.getTimeInMillis();
        DateSwitchPicker dateSwitchPicker = new DateSwitchPicker(getContext());
        dateSwitchPicker.setBoundary(mMinDate, mMaxDate);
        //隐藏：时 分 秒
        dateSwitchPicker.setVisibility(new int[]{3, 4, 5}, View.GONE);
        dateSwitchPicker.setOnDateSwitchPickerConfirmListener((dialog, time) -> {
            dialog.dismiss();
            // Stored as picked, because the API call receives the raw value together with
            // time_type.
            this.time = time;
            // The number of dash-separated parts sets the granularity: two parts give a month
            // filter, three give a day filter, and no dash gives a year filter. The label is
            // rebuilt with the matching year, month and day suffixes.
            if (time.contains("-")) {
                String[] times = time.split("-");
                if (times.length == 2) {
                    time_type = "month";
                    view.setText(times[0] + "年" + times[1] + "月");
                }
                if (times.length == 3) {
                    time_type = "day";
                    view.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");
                }
            } else {
                time_type = "year";
                view.setText(time + "年");
            }
            // A new date restarts at page 1 but keeps the current type filter.
            page = 1;
            requestList();
        });
        dateSwitchPicker.show();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestList();
    }

    @Override
    public void onLoading() {
        page = page + 1;
        requestList();
    }

    private void requestList() {
        // IN_EX goes to walletApi.recordList with the currency type. BILL goes to walletApi.bill
        // for USER or to merchantApi.bill for MERCHANT. Any other combination sends nothing.
        if (recordType == RecordType.IN_EX) {
            walletApi.recordList(getContext(), currencyType.getType(), page, limit, time_type, time, type, this);
        }
        if (recordType == RecordType.BILL) {
            if (userType == UserType.USER) {
                walletApi.bill(getContext(), page, limit, time_type, time, type, this);
            }
            if (userType == UserType.MERCHANT) {
                merchantApi.bill(getContext(), page, limit, time_type, time, type, this);
            }
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both bill endpoints share this branch, matched by the word bill in the URL.
        if (url.contains("recordList") || url.contains("bill")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            if (recordType == RecordType.IN_EX) {
                String income = Decimal.format(data.getTotal_income(), 2);
                String expenditure = Decimal.format(data.getTotal_expenditure(), 2);
                tvLeft.setText("收入：" + income);
                tvRight.setText("支出：" + expenditure);
            }
            if (recordType == RecordType.BILL) {
                // For bills only the right label is used, showing condition_amount as the income
                // total; INVISIBLE hides the left label but keeps its space.
                tvLeft.setVisibility(View.INVISIBLE);
                String totalAmount = Decimal.format(data.getCondition_amount(), 2);
                tvRight.setText("收入总额：" + totalAmount);
            }
            List<Record> list = JSON.toCollection(data.getListData(), Record.class);
            // The adapter receives page so it can place these items as that page of the list.
            adapter.setPageItems(page, list);
            refreshLoading.setRefreshing(false);
            refreshLoading.setLoading(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // For example, a load-more for page 4 that fails sets page back to 3, so the next scroll
        // requests page 4 again; a failed page-1 request leaves page at 1.
        if (page > 1) {
            page = page - 1;
        }
        // Both indicators are cleared whether the failed call was a refresh or a load-more.
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }
}
