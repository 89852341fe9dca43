/*
 * Turns a list of Record objects into RecyclerView rows for many different screens, such as amount
 * records, invites, write-offs, merchant and agent lists, and shareholder rows. One adapter
 * instance shows one row kind for the whole list: setItemType stores it, and getItemViewType
 * returns that same value for every position. getItemLayoutResId maps the kind to a layout.
 * onItemBindViewHolder then sends each row to the bind method for that kind, which fills views
 * from getItem(position) and registers click targets through holder.addItemClick. inviteType and
 * assetsType only change how invite rows and amount rows are filled. Receipt rows hold a second
 * instance of this adapter, set to the child kind.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Phone;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.type.AssetsType;
import com.tallarix.eepcshopmang.type.InviteType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the two hooks the base RecyclerAdapter needs, the layout id per view type and the
 * binding per position. Views are reached only through the holder's find methods, and clicks are
 * registered through addItemClick.
 */
public class RecordAdapter extends RecyclerAdapter<Record> {

    /**
     * Row kinds are numbered in a row from 1, each constant being the previous one plus one, so
     * ITEM_INVITE is 6 and ITEM_CASH_FLOW_DETAIL is 43. Inserting a constant in the middle
     * renumbers every later one. Comparisons in this class use the names, so they still work, but
     * any stored raw number would then point at a different kind.
     */
    public static final int ITEM_CLOUD_BEAN = 1;//云豆
    public static final int ITEM_CLOUD_GOlD_COIN = ITEM_CLOUD_BEAN + 1;//金币
    public static final int ITEM_CASH_POINTS = ITEM_CLOUD_GOlD_COIN + 1;//现金积分
    public static final int ITEM_PROFIT = ITEM_CASH_POINTS + 1;//分润
    public static final int ITEM_BILL = ITEM_PROFIT + 1;//记录账单

    public static final int ITEM_INVITE = ITEM_BILL + 1;//邀请

    public static final int ITEM_WRITE_OFF = ITEM_INVITE + 1;//核销记录

    public static final int ITEM_TRAFFIC_MGR = ITEM_WRITE_OFF + 1;//店铺流量管理

    public static final int ITEM_RECEIPT_RECORD = ITEM_TRAFFIC_MGR + 1;//收款记录
    /**
     * Kind given to the nested rows that onReceiptRecordBind creates, and it has its own layout
     * and bind method.
     */
    public static final int ITEM_RECEIPT_RECORD_CHILD = ITEM_RECEIPT_RECORD + 1;//收款记录-子项

    public static final int ITEM_COUPON_CODE_WRITE_OFF = ITEM_RECEIPT_RECORD_CHILD + 1;//劵码核销记录

    public static final int ITEM_TEAM_MGR = ITEM_COUPON_CODE_WRITE_OFF + 1;//团队管理

    public static final int ITEM_STAFF_ANALYSIS = ITEM_TEAM_MGR + 1;//员工分析
    public static final int ITEM_DATA_ANALYSIS = ITEM_STAFF_ANALYSIS + 1;//数据统计
    public static final int ITEM_ORDER_SETTING = ITEM_DATA_ANALYSIS + 1;//点餐设置
    public static final int ITEM_DOU_YIN_VIDEO = ITEM_ORDER_SETTING + 1;//抖音视频记录
    public static final int ITEM_CITYWIDE = ITEM_DOU_YIN_VIDEO + 1;//城市通兑券
    public static final int ITEM_AGENT = ITEM_CITYWIDE + 1;//代理结算流水
    public static final int ITEM_AGENT_FLOW = ITEM_AGENT + 1;//代理流水
    public static final int ITEM_MERCHANT_FLOW = ITEM_AGENT_FLOW + 1;//商户流水
    public static final int ITEM_AREA_MERCHANT = ITEM_MERCHANT_FLOW + 1;//区域商家
    public static final int ITEM_MERCHANT_LIST = ITEM_AREA_MERCHANT + 1;//商家列表
    public static final int ITEM_AREA_MERCHANT_DETAIL = ITEM_MERCHANT_LIST + 1;//区域商家-详情
    public static final int ITEM_CUSTOMER_FANS = ITEM_AREA_MERCHANT_DETAIL + 1;//客户粉丝
    public static final int ITEM_SETTLED_MERCHANT = ITEM_CUSTOMER_FANS + 1;//入驻商家
    public static final int ITEM_MERCHANT_MGR = ITEM_SETTLED_MERCHANT + 1;//商户管理
    public static final int ITEM_NO_SETTLED_MERCHANT = ITEM_MERCHANT_MGR + 1;//未入驻商家
    public static final int ITEM_FUND_SETTLEMENT = ITEM_NO_SETTLED_MERCHANT + 1;//资金结算记录
    public static final int ITEM_MERCHANT_TURNOVER_YMD = ITEM_FUND_SETTLEMENT + 1;//商家营业额
    public static final int ITEM_SHAREHOLDER_RECHARGE = ITEM_MERCHANT_TURNOVER_YMD + 1;//股东充值
    public static final int ITEM_SHAREHOLDER_CONSUMPTION = ITEM_SHAREHOLDER_RECHARGE + 1;//股东消费
    public static final int ITEM_SHAREHOLDER_CONSUMPTION_DETAIL = ITEM_SHAREHOLDER_CONSUMPTION + 1;//股东消费-详情
    public static final int ITEM_SHAREHOLDER_DIVIDEND = ITEM_SHAREHOLDER_CONSUMPTION_DETAIL + 1;//股东分红
    public static final int ITEM_SHAREHOLDER_DIVIDEND_MERCHANT = ITEM_SHAREHOLDER_DIVIDEND + 1;//股东商家分红
    public static final int ITEM_SHAREHOLDER_DIVIDEND_MERCHANT_DETAIL = ITEM_SHAREHOLDER_DIVIDEND_MERCHANT + 1;//股东商家分红-详情
    public static final int ITEM_SHAREHOLDER_TYPE = ITEM_SHAREHOLDER_DIVIDEND_MERCHANT_DETAIL + 1;//股东类型
    public static final int ITEM_SHAREHOLDER_PROFIT = ITEM_SHAREHOLDER_TYPE + 1;//股东收益
    public static final int ITEM_SHAREHOLDER_MANAGE = ITEM_SHAREHOLDER_PROFIT + 1;//股东管理
    public static final int ITEM_SHAREHOLDER_CONSUMPTION_RECORD = ITEM_SHAREHOLDER_MANAGE + 1;//股东商家消费记录
    public static final int ITEM_SHAREHOLDER_CONSUMPTION_RECORD_DETAIL = ITEM_SHAREHOLDER_CONSUMPTION_RECORD + 1;//股东商家消费记录详情
    public static final int ITEM_AGENCY_REVENUE = ITEM_SHAREHOLDER_CONSUMPTION_RECORD_DETAIL + 1;//代理商收益
    public static final int ITEM_CASH_FLOW = ITEM_AGENCY_REVENUE + 1;//现金流
    public static final int ITEM_CASH_FLOW_DETAIL = ITEM_CASH_FLOW + 1;//现金流详情


    /**
     * Row kind for every position in this list. It defaults to the cloud-bean amount record, so an
     * adapter whose type is never set draws the generic amount row.
     */
    private int itemType = ITEM_CLOUD_BEAN;
    /**
     * Read only by onInviteBind. When it is null or a value other than PERSONAL or Merchant,
     * invite rows get no text set at all.
     */
    private InviteType inviteType;
    /**
     * Read only in the amount-record branch. When it is MARKETING_PAYMENT, the generic amount
     * fields are overwritten with payment fields.
     */
    private AssetsType assetsType;

    public RecordAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the value and triggers no refresh, so the new kind takes effect for rows bound
     * after the call. Both the layout lookup and the bind dispatch read it through
     * getItemViewType.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setInviteType(InviteType inviteType) {
        this.inviteType = inviteType;
    }

    public void setAssetsType(AssetsType assetsType) {
        this.assetsType = assetsType;
    }

    /**
     * Ignores position, so every row in one adapter shares one view type and one layout. Mixing
     * kinds in one list would need a per-item rule here.
     */
    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The kind is read once and tested by a chain of separate if blocks. The constants are
        // distinct, so at most one block runs. A kind with no block, such as a number outside 1 to
        // 43, leaves the inflated row unfilled.
        int viewType = getItemViewType(position);
        // 金额记录
        if (viewType == ITEM_CLOUD_BEAN || viewType == ITEM_CLOUD_GOlD_COIN || viewType == ITEM_CASH_POINTS
                || viewType == ITEM_PROFIT || viewType == ITEM_BILL) {
            // Hides the divider under the last row only, using INVISIBLE rather than GONE so every
            // row keeps the same height. With 3 items, position 2 hides it and positions 0 and 1
            // show it.
            holder.find(R.id.iv_line).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            TextView tvName = (TextView) holder.find(R.id.tv_name);
            TextView tvData = (TextView) holder.find(R.id.tv_data);
            TextView tvValue = (TextView) holder.find(R.id.tv_value);
            String tag = getItem(position).getTag();
            String remark = getItem(position).getRemark();
            // The tag is preferred and the remark is the fallback, so a record with an empty tag
            // still gets a label.
            tvName.setText(Text.isEmpty(tag) ? remark : tag);
            tvData.setText(getItem(position).getIntime());

            // 前缀
            int intType = getItem(position).getIntType();
            // Only intType 1 gets a "+" prefix. Any other value, 2 included, shows the formatted
            // amount as it comes, with no sign added here.
            String prefix = intType == 1 ? "+" : "";

            // 值
            String curAmount = getItem(position).getCur_amount();
            // Example: intType 1 with cur_amount "12.5" shows "+" followed by Decimal.format's
            // rendering of "12.5". With intType 2, the same amount shows without the "+".
            String value = prefix + Decimal.format(Text.from(curAmount));
            tvValue.setText(value);

            // 颜色
            int colorTheme = getContext().getResources().getColor(R.color.theme);
            int colorRed = getContext().getResources().getColor(R.color.red_34);
            // Only intType 2 is drawn in the red colour, and every other value uses the theme
            // colour. So intType 1 gives a theme-coloured "+" amount, and intType 3 gives a
            // theme-coloured amount with no prefix.
            int color = intType == 2 ? colorRed : colorTheme;
            tvValue.setTextColor(color);

            // 展示支付记录
            if (assetsType != null && assetsType == AssetsType.MARKETING_PAYMENT) {
                tvName.setText(getItem(position).getProduct_title());
                tvData.setText(getItem(position).getPay_ok_time());
                tvValue.setText(Decimal.format(getItem(position).getBusiness_group_price_base()));
            }

        }

        // 邀请记录
        if (viewType == ITEM_INVITE) {
            onInviteBind(holder, position);
        }

        // 核销记录
        if (viewType == ITEM_WRITE_OFF) {
            onWriteOffBind(holder, position);
        }

        // 店铺流量管理
        if (viewType == ITEM_TRAFFIC_MGR) {
            onTrafficMgrBind(holder, position);
        }

        // 收款记录
        if (viewType == ITEM_RECEIPT_RECORD) {
            onReceiptRecordBind(holder, position);
        }

        // 收款记录 - 子项
        if (viewType == ITEM_RECEIPT_RECORD_CHILD) {
            onReceiptRecordChildBind(holder, position);
        }

        // 核销-劵码
        if (viewType == ITEM_COUPON_CODE_WRITE_OFF) {
            onWriteOffCouponCode(holder, position);
        }

        // 商户-团队管理
        if (viewType == ITEM_TEAM_MGR) {
            onTeamMgr(holder, position);
        }

        // 商户-员工分析
        if (viewType == ITEM_STAFF_ANALYSIS) {
            onStaffAnalysis(holder, position);
        }

        // 商户-数据分析
        if (viewType == ITEM_DATA_ANALYSIS) {
            onDataAnalysis(holder, position);
        }

        // 商户-点餐设置
        if (viewType == ITEM_ORDER_SETTING) {
            onOrderSetting(holder, position);
        }

        // 商户-抖音视频记录
        if (viewType == ITEM_DOU_YIN_VIDEO) {
            onDouYinVideo(holder, position);
        }

        // 商户- 城市通兑券
        if (viewType == ITEM_CITYWIDE) {
            onCitywideVoucher(holder, position);
        }

        // 商家 - 代理结算流水
        if (viewType == ITEM_AGENT) {
            onAgent(holder, position);
        }

        // 代理 - 代理流水
        if (viewType == ITEM_AGENT_FLOW) {
            onAgentFlow(holder, position);
        }

        // 代理 - 商户流水
        if (viewType == ITEM_MERCHANT_FLOW) {
            onMerchantFlow(holder, position);
        }

        // 代理 - 区域商家
        if (viewType == ITEM_AREA_MERCHANT) {
            onAreaMerchant(holder, position);
        }
        // 代理 - 区域商家 详情
        if (viewType == ITEM_AREA_MERCHANT_DETAIL) {
            onAreaMerchantDetail(holder, position);
        }

        // 代理 - 商家列表
        if (viewType == ITEM_MERCHANT_LIST) {
            onMerchantList(holder, position);
        }

        // 我的消费者 - 客户粉丝
        if (viewType == ITEM_CUSTOMER_FANS) {
            onCustomerFans(holder, position);
        }

        // 我的消费者 - 入驻商家
        if (viewType == ITEM_SETTLED_MERCHANT) {
            onSettledMerchant(holder, position);
        }

        // 商户管理
        if (viewType == ITEM_MERCHANT_MGR) {
            onMerchantMgr(holder, position);
        }

        // 未入驻商家
        if (viewType == ITEM_NO_SETTLED_MERCHANT) {
            onNoSettledMerchant(holder, position);
        }

        // 资金结算
        if (viewType == ITEM_FUND_SETTLEMENT) {
            onFundSettlement(holder, position);
        }

        // 商家营业额
        if (viewType == ITEM_MERCHANT_TURNOVER_YMD) {
            onTurnoverYMD(holder, position);
        }

        // 股东充值
        if (viewType == ITEM_SHAREHOLDER_RECHARGE) {
            onShareholderRecharge(holder, position);
        }

        // 股东消费
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION) {
            onShareholderConsumption(holder, position);
        }

        // 股东消费 - 详情
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_DETAIL) {
            onShareholderConsumptionDetail(holder, position);
        }

        // 股东分红
        if (viewType == ITEM_SHAREHOLDER_DIVIDEND) {
            onShareholderDividend(holder, position);
        }

        // 股东商家分红
        if (viewType == ITEM_SHAREHOLDER_DIVIDEND_MERCHANT) {
            onShareholderDividendMerchant(holder, position);
        }

        // 股东商家分红 - 详情
        if (viewType == ITEM_SHAREHOLDER_DIVIDEND_MERCHANT_DETAIL) {
            onShareholderDividendMerchantDetail(holder, position);
        }

        // 股东类型
        if (viewType == ITEM_SHAREHOLDER_TYPE) {
            onShareholderType(holder, position);
        }

        // 股东收益
        if (viewType == ITEM_SHAREHOLDER_PROFIT) {
            onShareholderProfit(holder, position);
        }

        // 股东管理
        if (viewType == ITEM_SHAREHOLDER_MANAGE) {
            onShareholderManage(holder, position);
        }

        // 会员消费记录
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_RECORD) {
            onShareholderConsumptionRecord(holder, position);
        }

        // 会员消费记录 - 详情
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_RECORD_DETAIL) {
            onShareholderConsumptionRecordDetail(holder, position);
        }

        // 代理商收益
        if (viewType == ITEM_AGENCY_REVENUE) {
            onAgencyRevenue(holder, position);
        }

        // 现金流
        if (viewType == ITEM_CASH_FLOW) {
            onCashFlow(holder, position);
        }

        // 现金流 - 详情
        if (viewType == ITEM_CASH_FLOW_DETAIL) {
            onCashFlowDetail(holder, position);
        }
    }

    // 邀请
    private void onInviteBind(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.find(R.id.tv_name);
        TextView tvStatus = (TextView) holder.find(R.id.tv_status);
        TextView tvDate = (TextView) holder.find(R.id.tv_date);

        // 个人 - 邀请记录
        if (inviteType == InviteType.PERSONAL) {
            tvName.setText(getItem(position).getNick());
            tvStatus.setText("");
            tvDate.setText(getItem(position).getRgtime());
        }

        // 商户 - 邀请记录
        if (inviteType == InviteType.Merchant) {
            tvName.setText(getItem(position).getName());
            String examineName = getItem(position).getExamineName();
            tvStatus.setText(examineName);
            tvDate.setText(getItem(position).getRgtime());
        }
    }

    // 核销
    private void onWriteOffBind(ViewHolder holder, int position) {
        // The whole row is clickable here, unlike the coupon-code variant below, which only
        // registers its write-off button.
        holder.addItemClick(holder.itemView);
        String couponCode = getItem(position).getTickertape();

        holder.find(TextView.class, R.id.tv_sn).setText("券码:" + couponCode);
        holder.find(TextView.class, R.id.tv_type).setText(getItem(position).getProductTypeIdName());
        holder.find(TextView.class, R.id.tv_group).setText(getItem(position).getGoodsLisNames());

        // 支付方式
        TextView tvPrice = (TextView) holder.find(R.id.tv_price);
        String productTotal = getItem(position).getProduct_money_total();
        String money = getItem(position).getPay_ok_money();
        String jb = getItem(position).getPay_ok_score_jb();
        String jd = getItem(position).getPay_ok_score_jd();

        // The three checks are not exclusive, and each later match overwrites the text. The
        // precedence is therefore cloud beans, then gold coins, then money. Example: money "10"
        // and jb "5" show the gold-coin text. If none is above zero, tvPrice keeps whatever text
        // it already had.
        if (Numeric.parseDouble(money) > 0) {
            // For money payments this row shows the product total rather than the paid amount. The
            // paid amount appears separately in tv_settlement.
            tvPrice.setText("￥" + Decimal.format(productTotal));
        }
        if (Numeric.parseDouble(jb) > 0) {
            tvPrice.setText("金币" + Decimal.format(jb));
        }
        if (Numeric.parseDouble(jd) > 0) {
            tvPrice.setText("云豆" + Decimal.format(jd));
        }

        // 优惠金额
        String couponToMoney = getItem(position).getCoupon_mjq_to_money();
        String activityToMoney = getItem(position).getCoupon_mjhd_to_money();
        String platformToMoney = getItem(position).getPlatform_discount_to_money();
        String businessToMoney = getItem(position).getBusiness_discount_to_money();

        double couponMoney = Numeric.parseDouble(couponToMoney);
        double activityMoney = Numeric.parseDouble(activityToMoney);
        double platformMoney = Numeric.parseDouble(platformToMoney);
        double businessMoney = Numeric.parseDouble(businessToMoney);

        // The four discount sources are added together into one figure. Example: 2 + 1.5 + 0 + 0.5
        // = 4.0, so the text is "￥" plus Decimal.format("4.0"). The double is turned into a String
        // because Decimal.format is called with text elsewhere too.
        double discountsMoney = couponMoney + activityMoney + platformMoney + businessMoney;
        holder.find(TextView.class, R.id.tv_discount).setText("￥" + Decimal.format(discountsMoney + ""));

        // The settlement column is the paid money, so it can differ from the product total shown
        // in tv_price for the same row.
        holder.find(TextView.class, R.id.tv_settlement).setText("￥" + Decimal.format(money + ""));
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getEndTimeName());

        // The clerk name goes into tv_name. This is the only write-off field the coupon-code
        // variant does not fill.
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getWrite_off_clerk());
    }

    // 店铺流量管理
    private void onTrafficMgrBind(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getNick());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getRgtime());
    }

    // 收款记录
    private void onReceiptRecordBind(ViewHolder holder, int position) {
        // Each bind of a receipt row creates a fresh layout manager and a fresh child adapter for
        // the nested list. Nothing is reused from a previous binding of the same view.
        RecyclerView rvContent = (RecyclerView) holder.find(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        RecordAdapter adapter = new RecordAdapter(getContext());
        adapter.setItemType(ITEM_RECEIPT_RECORD_CHILD);
        rvContent.setAdapter(adapter);

        // The child list always gets four new, empty Record objects, whatever the outer item at
        // this position holds. So every receipt row shows four child rows bound from blank
        // records.
        List<Record> records = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            records.add(new Record());
        }
        adapter.setItems(records);
    }

    // 收款记录 - 子项
    private void onReceiptRecordChildBind(ViewHolder holder, int position) {
        // Only the write-off button is registered for clicks in a child row, not the whole row.
        holder.addItemClick(R.id.sbt_write_off);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTag());
        holder.find(TextView.class, R.id.tv_data).setText(getItem(position).getIntime());
        String curAmount = getItem(position).getCur_amount();
        holder.find(TextView.class, R.id.tv_value).setText("￥" + Decimal.format(curAmount));
    }

    // 核销记录-券码
    private void onWriteOffCouponCode(ViewHolder holder, int position) {
        // Same fields and price precedence as onWriteOffBind, with three differences: only the
        // write-off button is clickable, money payments show the paid amount itself, and the date
        // comes from the payment time.
        holder.addItemClick(R.id.sbt_write_off);
        String couponCode = getItem(position).getTickertape();
        holder.find(TextView.class, R.id.tv_sn).setText("券码:" + couponCode);
        holder.find(TextView.class, R.id.tv_type).setText(getItem(position).getProductTypeIdName());
        holder.find(TextView.class, R.id.tv_group).setText(getItem(position).getGoodsLisNames());

        // 支付方式
        TextView tvPrice = (TextView) holder.find(R.id.tv_price);
        String money = getItem(position).getPay_ok_money();
        String jb = getItem(position).getPay_ok_score_jb();
        String jd = getItem(position).getPay_ok_score_jd();

        // Unlike onWriteOffBind, the money case displays pay_ok_money directly, so tv_price and
        // tv_settlement show the same figure for money payments.
        if (Numeric.parseDouble(money) > 0) {
            tvPrice.setText("￥" + Decimal.format(money));
        }
        if (Numeric.parseDouble(jb) > 0) {
            tvPrice.setText("金币" + Decimal.format(jb));
        }
        if (Numeric.parseDouble(jd) > 0) {
            tvPrice.setText("云豆" + Decimal.format(jd));
        }

        // 优惠金额
        String couponToMoney = getItem(position).getCoupon_mjq_to_money();
        String activityToMoney = getItem(position).getCoupon_mjhd_to_money();
        String platformToMoney = getItem(position).getPlatform_discount_to_money();
        String businessToMoney = getItem(position).getBusiness_discount_to_money();

        double couponMoney = Numeric.parseDouble(couponToMoney);
        double activityMoney = Numeric.parseDouble(activityToMoney);
        double platformMoney = Numeric.parseDouble(platformToMoney);
        double businessMoney = Numeric.parseDouble(businessToMoney);

        double discountsMoney = couponMoney + activityMoney + platformMoney + businessMoney;
        holder.find(TextView.class, R.id.tv_discount).setText("￥" + Decimal.format(discountsMoney + ""));

        holder.find(TextView.class, R.id.tv_settlement).setText("￥" + Decimal.format(money + ""));
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getPayOkTimeName());
    }

    // 商户 - 团队管理
    private void onTeamMgr(ViewHolder holder, int position) {
        // Two click targets are registered, the row and the edit text, so a click listener must
        // tell them apart by the clicked view.
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.tv_edit);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getEmptyNick());
        holder.find(TextView.class, R.id.tv_tel).setText(getItem(position).getEmptyPhone());
        holder.find(TextView.class, R.id.tv_role).setText(getItem(position).getEmptyTitle());
        // Appending "" makes the count a String. An int passed to TextView.setText is read as a
        // string resource id, not as the number.
        holder.find(TextView.class, R.id.tv_count).setText(getItem(position).getBusiness_count() + "");
    }

    // 商户 - 员工分析
    private void onStaffAnalysis(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());

        String todayPrice = getItem(position).getBusiness_today_amount();
        String totalPrice = getItem(position).getBusiness_amount();
        // Today's amount and the running total are formatted the same way and placed side by side.
        holder.find(TextView.class, R.id.tv_today).setText(Decimal.format(todayPrice));
        holder.find(TextView.class, R.id.tv_total).setText(Decimal.format(totalPrice));
    }

    // 商户 - 数据分析
    private void onDataAnalysis(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_price).setText(Decimal.format(getItem(position).getProduct_money_total()));
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
    }

    // 商户 - 点餐设置
    private void onOrderSetting(ViewHolder holder, int position) {
        // Download and delete are the click targets, and the QR image itself gets no click
        // registration.
        holder.addItemClick(R.id.tv_download);
        holder.addItemClick(R.id.tv_del);
        ImageView ivCode = (ImageView) holder.find(R.id.iv_code);
        holder.find(TextView.class, R.id.tv_no).setText(getItem(position).getDesk_no());
        // A new QR bitmap is generated on every bind, from the text ScanCode builds from the
        // record's bid and id. Rows for different tables therefore show different codes.
        Bitmap bitmap = ZXWriter.createQRCode(ScanCode.createOfflineMealOrderQRCode(getItem(position).getBid(), getItem(position).getId()));
        ivCode.setImageBitmap(bitmap);
    }

    // 商户 - 抖音视频记录
    private void onDouYinVideo(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_detail);
        holder.addItemClick(R.id.tv_del);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
    }

    // 商户 - 城市通兑券
    private void onCitywideVoucher(ViewHolder holder, int position) {
        // The "00" pattern pads the 1-based row number to at least two digits without cutting
        // longer ones. Position 0 shows "01", position 11 shows "12", and position 99 shows "100".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        holder.find(TextView.class, R.id.tv_no).setText(decimalFormat.format(position + 1) + "");
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
    }

    // 商家 - 代理结算流水
    private void onAgent(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_type).setText(getItem(position).getType_name());
        // The amount is always shown with a leading "+", whatever the record holds.
        holder.find(TextView.class, R.id.tv_trans).setText("+" + Decimal.format(getItem(position).getProduct_money_total()));
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
    }

    // 代理 - 流水
    private void onAgentFlow(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // tv_price is the product amount and tv_income is the profit amount, both passed through
        // Decimal.format.
        holder.find(TextView.class, R.id.tv_price).setText(Decimal.format(getItem(position).getProduct_amount()));
        holder.find(TextView.class, R.id.tv_income).setText(Decimal.format(getItem(position).getProfit_amount()));
    }

    // 代理 - 商户流水
    private void onMerchantFlow(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
        holder.find(TextView.class, R.id.tv_price).setText(Decimal.format(getItem(position).getProduct_money_total()));
        // Same columns as the agent flow row, but income comes from getProfit rather than
        // getProfit_amount, and the row is not clickable.
        holder.find(TextView.class, R.id.tv_income).setText(Decimal.format(getItem(position).getProfit()));
    }

    // 代理 - 区域商家
    private void onAreaMerchant(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        String cityName = getItem(position).getCity_name();
        String areaName = getItem(position).getArea_name();
        String tradeName = getItem(position).getTrade_name();
        String totalMonmey = getItem(position).getTotal_monmey();
        // City and area names are joined with no separator between them.
        holder.find(TextView.class, R.id.tv_name).setText(cityName + areaName);
        holder.find(TextView.class, R.id.tv_type).setText(tradeName);
        holder.find(TextView.class, R.id.tv_count).setText(getItem(position).getBusiness_count() + "");
        holder.find(TextView.class, R.id.tv_income).setText(Decimal.format(totalMonmey));
    }

    // 代理 - 区域商家 详情
    private void onAreaMerchantDetail(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        String totalMonmey = getItem(position).getTotal_monmey();
        holder.find(TextView.class, R.id.tv_total_flow).setText(Decimal.format(totalMonmey));

        // Income here is the profit amount, shown next to the total turnover in its own field.
        String profitMonmey = getItem(position).getProfit_amount();
        holder.find(TextView.class, R.id.tv_income).setText(Decimal.format(profitMonmey));
    }

    // 代理 - 商家列表
    private void onMerchantList(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getBusiness_name());
        holder.find(TextView.class, R.id.tv_area).setText(getItem(position).getAgent_area());
        holder.find(TextView.class, R.id.tv_category).setText(getItem(position).getCategory());
        holder.find(TextView.class, R.id.tv_team).setText(getItem(position).getTeam_name());
        // The registration date uses the year-month-day getter.
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getRgtimeYMD());
    }

    // 我的消费者-客户粉丝
    private void onCustomerFans(ViewHolder holder, int position) {
        DecimalFormat decimalFormat = new DecimalFormat("00");

        // Same two-digit, 1-based numbering as the citywide voucher rows.
        holder.find(TextView.class, R.id.tv_sn).setText(decimalFormat.format(position + 1) + "");
        holder.find(TextView.class, R.id.tv_user).setText(getItem(position).getNick());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntimeName());
    }

    // 我的消费者-入驻商家
    private void onSettledMerchant(ViewHolder holder, int position) {
        TextView tvName = (TextView) holder.find(R.id.tv_name);
        TextView tvStatus = (TextView) holder.find(R.id.tv_status);
        TextView tvCode = (TextView) holder.find(R.id.tv_code);
        TextView tvSms = (TextView) holder.find(R.id.tv_sms);
        TextView tvDate = (TextView) holder.find(R.id.tv_date);

        TextView tvEmpty = (TextView) holder.find(R.id.tv_empty);
        LinearLayout groupOperate = (LinearLayout) holder.find(R.id.group_operate);
        // Both the QR-code and SMS texts are click targets, but either one may be hidden by the
        // rules below.
        holder.addItemClick(R.id.tv_code);
        holder.addItemClick(R.id.tv_sms);

        tvName.setText(getItem(position).getName());
        tvStatus.setText(getItem(position).getExamineName());
        tvDate.setText(getItem(position).getRgtimeYMD());

        // 支付渠道
        int payMode = getItem(position).getPay_channel();

        // 设置操作默认显示状态
        groupOperate.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);

        // 渠道 82 及以下：仅显示二维码
        if (payMode <= 82) {
            tvCode.setVisibility(View.VISIBLE);
            tvSms.setVisibility(View.GONE);
        }

        // 渠道 83：显示二维码和短信
        if (payMode == 83) {
            tvCode.setVisibility(View.VISIBLE);
            tvSms.setVisibility(View.VISIBLE);
        }

        // 审核状态
        int examine = getItem(position).getExamine();

        // Status 1, 4 or 6 replaces the whole operation group with "--". Because this comes after
        // the channel rules, it wins over them. Example: channel 83 with status 4 shows only "--".
        if (examine == 1 || examine == 4 || examine == 6) {
            groupOperate.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("--");
        }

        // 已完成认证
        if (examine == 5) {
            groupOperate.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("认证完成");
        }
    }

    // 商户管理
    private void onMerchantMgr(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_operate);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // The goods number is converted to a String for the same reason as the team count.
        holder.find(TextView.class, R.id.tv_num).setText(getItem(position).getGoods_num() + "");
    }

    // 未入驻商家
    private void onNoSettledMerchant(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_apply);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // No "" is appended here because DecimalFormat.format already returns a String.
        holder.find(TextView.class, R.id.tv_sn).setText(decimalFormat.format(position + 1));
        // The phone number is passed through Phone.secure before it is displayed.
        holder.find(TextView.class, R.id.tv_tel).setText(Phone.secure(getItem(position).getPhone()));
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntimeYMD());
    }

    // 商家 - 营业额
    private void onTurnoverYMD(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getFormatName());
        // The order count is converted to a String so setText does not take it as a resource id.
        holder.find(TextView.class, R.id.tv_transactions).setText(getItem(position).getOrder_count() + "");
        holder.find(TextView.class, R.id.tv_received).setText(Decimal.format(getItem(position).getValue()));
    }

    // 资金结算
    private void onFundSettlement(ViewHolder holder, int position) {

    }

    // 股东充值
    private void onShareholderRecharge(ViewHolder holder, int position) {

    }

    // 股东消费
    private void onShareholderConsumption(ViewHolder holder, int position) {
        holder.addItemClick(R.id.btn_detail);
    }

    // 股东消费 - 详情
    private void onShareholderConsumptionDetail(ViewHolder holder, int position) {

    }

    // 股东分红
    private void onShareholderDividend(ViewHolder holder, int position) {
        holder.addItemClick(R.id.btn_detail);
    }

    // 股东商家分红
    private void onShareholderDividendMerchant(ViewHolder holder, int position) {
        holder.addItemClick(R.id.btn_detail);
    }

    // 股东商家分红 - 详情
    private void onShareholderDividendMerchantDetail(ViewHolder holder, int position) {

    }

    // 股东类型
    private void onShareholderType(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_edit);
        // Numbering is 1-based without padding, so position 0 shows "1", unlike the two-digit
        // numbering of the customer and voucher rows.
        holder.find(TextView.class, R.id.tv_num).setText(String.valueOf(position + 1));
    }

    // 股东收益
    private void onShareholderProfit(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_edit);
        holder.find(TextView.class, R.id.tv_num).setText(String.valueOf(position + 1));
    }

    // 股东管理
    private void onShareholderManage(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_edit);
        holder.find(TextView.class, R.id.tv_num).setText(String.valueOf(position + 1));
    }

    // 会员消费记录
    private void onShareholderConsumptionRecord(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_detail);
        holder.find(TextView.class, R.id.tv_num).setText(String.valueOf(position + 1));
    }

    // 会员消费记录 - 详情
    private void onShareholderConsumptionRecordDetail(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_num).setText(String.valueOf(position + 1));
    }

    // 代理商收益
    private void onAgencyRevenue(ViewHolder holder, int position) {
        // The label is fixed text rather than a record field. The layout is the generic
        // item_record, so its ids match those of the amount rows.
        holder.find(TextView.class, R.id.tv_name).setText("代理商收益");
        holder.find(TextView.class, R.id.tv_data).setText(getItem(position).getDate());
        // The profit is shown as returned, with a "+" prefix and no Decimal.format, unlike the
        // amount rows that share this layout.
        holder.find(TextView.class, R.id.tv_value).setText("+" + getItem(position).getProfit());
    }

    // 现金流
    private void onCashFlow(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // The business amount is shown as returned, without Decimal.format.
        holder.find(TextView.class, R.id.tv_money).setText(getItem(position).getBusiness_amount());
    }

    // 现金流详情
    private void onCashFlowDetail(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // Detail rows show the profit amount, where the cash-flow list rows show the business
        // amount.
        holder.find(TextView.class, R.id.tv_money).setText(getItem(position).getProfit_amount());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getDate());
    }

    /**
     * Each kind that has its own bind method also needs its own branch here. A kind without one
     * falls through to the generic layout and must then use that layout's view ids. The five
     * amount kinds, 1 to 5, rely on this fall-through.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == ITEM_INVITE) {
            return R.layout.item_invite_record;
        }

        if (viewType == ITEM_WRITE_OFF) {
            return R.layout.item_write_off_record;
        }

        if (viewType == ITEM_TRAFFIC_MGR) {
            return R.layout.item_traffic_mgr;
        }

        if (viewType == ITEM_RECEIPT_RECORD) {
            return R.layout.item_receipt_record;
        }

        if (viewType == ITEM_RECEIPT_RECORD_CHILD) {
            return R.layout.item_receipt_record_child;
        }

        if (viewType == ITEM_COUPON_CODE_WRITE_OFF) {
            return R.layout.item_write_off_coupon_code;
        }

        if (viewType == ITEM_TEAM_MGR) {
            return R.layout.item_record_team_mgr;
        }

        if (viewType == ITEM_STAFF_ANALYSIS) {
            return R.layout.item_record_staff_analysis;
        }

        if (viewType == ITEM_DATA_ANALYSIS) {
            return R.layout.item_record_data_analysis;
        }

        if (viewType == ITEM_ORDER_SETTING) {
            return R.layout.item_order_setting;
        }

        if (viewType == ITEM_DOU_YIN_VIDEO) {
            return R.layout.item_record_dou_yin_video;
        }
        if (viewType == ITEM_CITYWIDE) {
            return R.layout.item_record_citywide;
        }
        if (viewType == ITEM_AGENT) {
            return R.layout.item_record_agent;
        }

        if (viewType == ITEM_AGENT_FLOW) {
            return R.layout.item_record_agent_flow;
        }

        if (viewType == ITEM_MERCHANT_FLOW) {
            return R.layout.item_record_merchant_flow;
        }

        if (viewType == ITEM_AREA_MERCHANT) {
            return R.layout.item_record_area_merchant;
        }

        if (viewType == ITEM_AREA_MERCHANT_DETAIL) {
            return R.layout.item_record_area_detail;
        }
        if (viewType == ITEM_MERCHANT_LIST) {
            return R.layout.item_record_merchant_list;
        }
        if (viewType == ITEM_CUSTOMER_FANS) {
            return R.layout.item_record_customer;
        }

        if (viewType == ITEM_SETTLED_MERCHANT) {
            return R.layout.item_record_settled_merchant;
        }

        if (viewType == ITEM_MERCHANT_MGR) {
            return R.layout.item_record_merchant_mgr;
        }
        if (viewType == ITEM_NO_SETTLED_MERCHANT) {
            return R.layout.item_record_no_settled;
        }
        if (viewType == ITEM_FUND_SETTLEMENT) {
            return R.layout.item_record_fund_settled;
        }

        if (viewType == ITEM_MERCHANT_TURNOVER_YMD) {
            return R.layout.item_record_turnover_ymd;
        }
        if (viewType == ITEM_SHAREHOLDER_RECHARGE) {
            return R.layout.item_record_shareholder_recharge;
        }

        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION) {
            return R.layout.item_record_shareholder_consumption;
        }

        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_DETAIL) {
            return R.layout.item_record_shareholder_consumption_detial;
        }

        if (viewType == ITEM_SHAREHOLDER_DIVIDEND) {
            return R.layout.item_record_shareholder_dividend;
        }

        if (viewType == ITEM_SHAREHOLDER_DIVIDEND_MERCHANT) {
            return R.layout.item_record_shareholder_dividend_merchant;
        }

        if (viewType == ITEM_SHAREHOLDER_DIVIDEND_MERCHANT_DETAIL) {
            return R.layout.item_record_shareholder_dividend_merchant_detail;
        }
        if (viewType == ITEM_SHAREHOLDER_TYPE) {
            //股东类型
            return R.layout.item_shareholder_type;
        }
        if (viewType == ITEM_SHAREHOLDER_PROFIT) {
            //股东收益
            return R.layout.item_shareholder_profit;
        }
        if (viewType == ITEM_SHAREHOLDER_MANAGE) {
            //股东管理
            return R.layout.item_shareholder_manage;
        }
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_RECORD) {
            //会员消费记录
            return R.layout.item_member_consumption;
        }
        if (viewType == ITEM_SHAREHOLDER_CONSUMPTION_RECORD_DETAIL) {
            //会员消费记录详情
            return R.layout.item_member_consumption_detail;
        }

        if (viewType == ITEM_AGENCY_REVENUE) {
            //代理商收益
            return R.layout.item_record;
        }

        if (viewType == ITEM_CASH_FLOW) {
            //现金流
            return R.layout.item_cash_flow;
        }

        if (viewType == ITEM_CASH_FLOW_DETAIL) {
            //现金流详情
            return R.layout.item_cash_flow_detail;
        }

        // The default for the amount kinds and for any unmatched number. The ids of this layout
        // are what the amount branch and onAgencyRevenue look up.
        return R.layout.item_record;
    }
}
