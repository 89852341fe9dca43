/*
 * Shows a fund summary and a list of records for one of three asset kinds passed in the launching
 * Intent: turnover, promotion earnings or marketing payments. onInitViews binds the views, sets
 * the labels and the filter panel for that kind, and reads the start period. onCreate builds the
 * adapter and runs the first refresh, and request() picks the MerchantApi call for the kind. Date
 * picks and panel item checks rewrite the shared fields type, time_type and time, then refresh
 * again. onRequestSucceed routes each reply by action name, fills the header texts and hands the
 * records to the adapter for the current page.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.AssetsMoney;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Profit;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.AssetsType;
import com.tallarix.eepcshopmang.utils.DatePickHelper;
import com.tallarix.eepcshopmang.widget.GroupExchangeView;
import com.tallarix.eepcshopmang.widget.LockCodeView;

import java.util.Calendar;
import java.util.List;

/**
 * 资金详情
 */
public class AssetsAty extends ListActivity implements LockCodeView.OnLockCodeItemCheckListener,
        GroupExchangeView.OnGroupExchangeItemCheckListener {

    private TextView tvLabel;
    private TextView tvMoney;
    private TextView tvSettlement;
    private TextView tvBusiness;
    private LockCodeView lockCodeView;
    private GroupExchangeView groupExchangeView;
    private TextView tvDate;
    private TextView tvIncome;
    private LinearLayout groupDateValue;

    /**
     * Page number and page size sent with each request; page is also passed to setPageItems so the
     * adapter knows which page the records belong to.
     */
    private int page = 1;
    private int limit = 20;

    private AssetsType assetsType;

    private RecordAdapter adapter;

    private MerchantApi merchantApi;


    private DatePickHelper datePickHelper;

    /**
     * Period filter sent with promotion and marketing requests. onInitViews overwrites time with
     * the current calendar year, and the date picker callback later replaces both fields with its
     * chosen cycle and date.
     */
    private String time_type = "year";
    private String time = "2022";
    /**
     * Record filter code sent with promotion and marketing requests: the base is 58 for promotion
     * and 16 for marketing payments, and the checked panel item's id is added to that base.
     */
    private int type = 58;

    /**
     * Holds the formatted headline amount from the latest reply: free_amount for turnover and
     * marketing, extension for promotion.
     */
    private String balance = "0.00";


    /**
     * Launch helper; the kind travels as a Serializable extra under the same key onInitViews reads
     * back, so the two keys must stay equal.
     */
    public static void start(Context context, AssetsType assetsType) {
        Intent intent = new Intent(context, AssetsAty.class);
        intent.putExtra("assetsType", assetsType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);
        tvMoney = findViewById(R.id.tv_money);
        tvSettlement = findViewById(R.id.tv_settlement);
        tvBusiness = findViewById(R.id.tv_business);
        lockCodeView = findViewById(R.id.lock_code_view);
        groupExchangeView = findViewById(R.id.group_exchange_view);
        tvDate = findViewById(R.id.tv_date);
        tvIncome = findViewById(R.id.tv_income);
        groupDateValue = findViewById(R.id.group_date_value);

        setSwipeRefreshLoading(R.id.refresh_loading);

        addClick(tvDate);

        // The kind-specific blocks below, setTitle and initRecord in onCreate, and request() all
        // read this value; a launch without the extra leaves it null.
        assetsType = (AssetsType) getIntent().getSerializableExtra("assetsType");

        lockCodeView.setOnLockCodeItemCheckListener(this);
        groupExchangeView.setOnGroupExchangeItemCheckListener(this);
        // Both filter panels start hidden, and only the block for the matching kind shows one:
        // lock codes for promotion, group exchange for marketing; turnover instead hides the
        // date-value group.
        lockCodeView.setVisibility(View.GONE);
        groupExchangeView.setVisibility(View.GONE);


        //营业额
        if (assetsType == AssetsType.TURNOVER) {
            tvLabel.setText("营业余额（元）");
            tvSettlement.setText("已结算金额：0.00");
            tvBusiness.setText("总营业额：0.00");
            groupDateValue.setVisibility(View.GONE);
        }

        //推广收益
        if (assetsType == AssetsType.PROMOTE) {
            tvLabel.setText("收益总额（元）");
            tvSettlement.setText("今日收益：0.00");
            tvBusiness.setText("当月收益：0.00");
            lockCodeView.setVisibility(View.VISIBLE);
        }

        //营销货款
        if (assetsType == AssetsType.MARKETING_PAYMENT) {
            tvLabel.setText("营销货款总额（元）");
            tvSettlement.setText("待结算金额：0.00");
            tvBusiness.setText("已结算金额：0.00");
            groupExchangeView.setVisibility(View.VISIBLE);
            // Marketing payments switch the base code from the default 58 to 16, the same base
            // onGroupExchangeItemChecked adds its item id to.
            type = 16;
        }

        merchantApi = new MerchantApi();

        datePickHelper = new DatePickHelper();

        // The start period is the current year, with time_type left at "year", shown on the date
        // label with a year suffix.
        Calendar calendar = Calendar.getInstance();
        time = calendar.get(Calendar.YEAR) + "";
        tvDate.setText(time + "年");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_date) {
            showDatePick(tvDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assetsType must already be set by onInitViews here; otherwise getTitle would be called
        // on null.
        setTitle(assetsType.getTitle());

        initRecord();
        // First load. Later loads come from date picks and panel checks, each of which also calls
        // onRefresh.
        onRefresh();
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        adapter.setAssetsType(assetsType);

        // Turnover rows use the turnover layout, and a tap opens TurnoverDetailAty with the tapped
        // record's name; the other kinds use the profit layout with no click handler.
        if (assetsType == AssetsType.TURNOVER) {
            adapter.setItemType(RecordAdapter.ITEM_MERCHANT_TURNOVER_YMD);
            adapter.setOnItemClickListener((adapter, view, position) -> TurnoverDetailAty.start(getContext(), adapter.getItem(position).getName()));

        } else {
            adapter.setItemType(RecordAdapter.ITEM_PROFIT);
        }

        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    private void showDatePick(TextView view) {
        // The callback stores the picked cycle and date as the new period and reloads; turnover
        // requests do not send the period, so a pick only changes promotion and marketing results.
        datePickHelper.showDatePick(view, (cycle, date) -> {
            time_type = cycle;
            time = date;
            onRefresh();
        });
    }

    @Override
    public void onLockCodeItemChecked(int id) {
        // The item id is added to the promotion base, so checking item 2 requests type 60.
        type = 58 + id;
        onRefresh();
    }

    @Override
    public void onGroupExchangeItemChecked(int id) {
        // The item id is added to the marketing base, so checking item 1 requests type 17.
        type = 16 + id;
        onRefresh();
    }

    @Override
    protected void request() {
        // These are separate ifs, but assetsType holds a single value, so at most one call runs
        // per refresh; turnover sends only paging, while the other two also send type and the
        // period.
        if (assetsType == AssetsType.TURNOVER)
            merchantApi.businessMoney(getContext(), page, limit, this);

        if (assetsType == AssetsType.PROMOTE)
            merchantApi.extensionRecord(getContext(), page, limit, type, time_type, time, this);

        if (assetsType == AssetsType.MARKETING_PAYMENT)
            merchantApi.marketingPayment(getContext(), page, limit, type, time_type, time, this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody result) {
        super.onRequestSucceed(request, action, result);
        // Each branch handles the reply of the MerchantApi call whose name the action contains.
        if (action.contains("businessMoney")) {

            // The turnover payload nests profit_amount, which is parsed a second time into Profit;
            // the header texts change only when that parse yields an object, but the record list
            // is applied either way.
            NestData object = JSON.toObject(result.getData(), NestData.class);
            Profit profit = JSON.toObject(object.getProfit_amount(), Profit.class);

            if (profit != null) {
                balance = Decimal.format(Text.from(profit.getFree_amount()));
                tvMoney.setText(balance);
                tvSettlement.setText("已结算金额：" + Decimal.format(Text.from(profit.getUsed_amount())));
                tvBusiness.setText("总营业额：" + Decimal.format(Text.from(profit.getTotal_amount())));
            }

            List<Record> recordList = JSON.toCollection(object.getData(), Record.class);
            adapter.setPageItems(page, recordList);
        }

        if (action.contains("extensionRecord")) {
            NestData object = JSON.toObject(result.getData(), NestData.class);
            // Promotion figures sit directly on NestData: extension is the headline, lock and
            // extension amounts fill the lock-code panel, today and month fill the two sub-labels,
            // and amount fills the income line.
            balance = Decimal.format(Text.from(object.getExtension()));

            tvMoney.setText(balance);
            lockCodeView.setLockProfit(Decimal.format(Text.from(object.getLock_amount())));
            lockCodeView.setPromotionalCode(Decimal.format(Text.from(object.getExtension_amount())));
            tvSettlement.setText("今日收益：" + Decimal.format(Text.from(object.getToday_extension())));
            tvBusiness.setText("当月收益：" + Decimal.format(Text.from(object.getMonth_extension())));
            tvIncome.setText("收入总额 ¥" + Decimal.format(Text.from(object.getAmount())));
            List<Record> recordList = JSON.toCollection(object.getListData(), Record.class);
            adapter.setPageItems(page, recordList);
        }

        if (action.contains("marketingPayment")) {
            NestData object = JSON.toObject(result.getData(), NestData.class);
            AssetsMoney money = object.getMoney();

            if (money != null) {
                balance = Decimal.format(Text.from(money.getFree_amount()));
                tvMoney.setText(balance);

                String groupBalance = money.getTg_yes_amount();
                String groupSettlement = money.getTg_not_amount();
                String exchangeBalance = money.getDh_yes_amount();
                String exchangeSettlement = money.getDh_not_amount();

                // Settled totals add the two "yes" amounts and pending totals add the two "not"
                // amounts. For example, tg_yes 10, dh_yes 5, tg_not 3 and dh_not 2 give settled
                // 15, pending 5 and a header of 20, which replaces the free_amount just written to
                // tvMoney.
                double settlementAmount = Numeric.parseDouble(groupSettlement) + Numeric.parseDouble(exchangeSettlement);
                double balanceAmount = Numeric.parseDouble(groupBalance) + Numeric.parseDouble(exchangeBalance);

                tvMoney.setText(Decimal.format(balanceAmount + settlementAmount + ""));// 总额
                tvSettlement.setText("待结算金额：" + Decimal.format(settlementAmount + ""));// 待结算
                tvBusiness.setText("已结算金额：" + Decimal.format(balanceAmount + ""));//已结算

                // The panel shows each of the four raw amounts on its own, in the same format as
                // the totals.
                groupExchangeView.setGroupBalance(Decimal.format(groupBalance));
                groupExchangeView.setGroupSettlement(Decimal.format(groupSettlement));
                groupExchangeView.setExchangeBalance(Decimal.format(exchangeBalance));
                groupExchangeView.setExchangeSettlement(Decimal.format(exchangeSettlement));
            }

            // The income line and the records are applied even when money is absent.
            tvIncome.setText("收入总额 ¥" + Decimal.format(Text.from(object.getAmount())));
            List<Record> recordList = JSON.toCollection(object.getListData(), Record.class);
            adapter.setPageItems(page, recordList);
        }

        // Runs after every successful reply, including actions no branch matches, to end the
        // refresh indicator.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_assets;
    }
}
