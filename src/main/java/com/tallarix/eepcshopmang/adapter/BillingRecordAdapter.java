/*
 * Lists billing records, one row per BillingRecords item, showing the shop name, remark, paid
 * amount, time, the amount saved and a shop image. getView fills a recycled row through its
 * ViewHolder and rebinds two click targets: the whole detail area, and a comment button shown only
 * for type 0 records. Both targets read the stored token. When MyConstant.HASLOGIN is set they
 * open DsShequWebViewActivity on a URL built from the token, order id and shop id; otherwise they
 * open LoginActivity.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.DsShequWebViewActivity;
import com.tallarix.eepcshopmang.activity.LoginActivity;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.model.BillingRecords;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

public class BillingRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<BillingRecords> mActionItems;
    /**
     * Holds the row being bound. It is reset at the top of each getView, so nothing carries over
     * between calls.
     */
    private ViewHolder holder;
    private int mPosition;


    public BillingRecordAdapter(Context context,List<BillingRecords> mActionItems) {
        this.context = context;
        this.mActionItems=mActionItems;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mActionItems == null) ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // ListView passes null until it has a row to recycle; only then is the layout inflated and
        // its views stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_billing_record, null);
            holder = new ViewHolder();
            holder.billind_name = (TextView) convertView.findViewById(R.id.billind_name);
            holder.billind_status = (TextView) convertView.findViewById(R.id.billind_status);
            holder.billing_price = (TextView) convertView.findViewById(R.id.billing_price);
            holder.billing_time = (TextView) convertView.findViewById(R.id.billing_time);
            holder.billing_image = (RoundImageView) convertView.findViewById(R.id.billing_image);
            holder.bill_detail = (LinearLayout) convertView.findViewById(R.id.bill_detail);
            holder.billing_youhui=(TextView)convertView.findViewById(R.id.billing_youhui);
            holder.fa_bu=(Button)convertView.findViewById(R.id.fa_bu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.billind_name.setText(mActionItems.get(position).getShop_name());
        holder.billind_status.setText(mActionItems.get(position).getRemark());
        holder.billing_price.setText("￥"+mActionItems.get(position).getPay_num());
        holder.billing_time.setText(mActionItems.get(position).getAdd_time());

        // The discount is total minus paid, worked in BigDecimal so binary rounding does not creep
        // in; a total of 100 and a payment of 85.5 show 14.5.
        BigDecimal total = new BigDecimal(mActionItems.get(position).getTotal());
        BigDecimal paid = new BigDecimal(mActionItems.get(position).getPay_num());

        BigDecimal discount=total.subtract(paid);
        holder.billing_youhui.setText(discount.toString());

        // The placeholder and the error drawable are the same, so the row shows it both while
        // loading and after a failed load.
        Glide.with(context).load("http://store.example/" + mActionItems.get(position).getMain_img()).placeholder(R.drawable.playholder).error(R.drawable.playholder).into(holder.billing_image);

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left.
        if(mActionItems.get(position).getType() == 0){
            holder.fa_bu.setVisibility(View.VISIBLE);
        }else{
            holder.fa_bu.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind because the anonymous class captures this call's
        // position; a recycled row would otherwise act on its former item.
        holder.fa_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token defaults to an empty string when none is saved. It is read at click
                // time, so a login that happens after the list was drawn is picked up.
                String token=ShareData.getString(context,"token","");
                if (MyConstant.HASLOGIN) {

                    Intent intent=new Intent(context, DsShequWebViewActivity.class);

                    // The comment page path has the form shopComment/token/order id/shop id.
                    intent.putExtra("url","https://store.example/common/shopComment/"+token+"/"+mActionItems.get(position).getOrder_id()+"/"+mActionItems.get(position).getShop_id());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                }


            }
        });

        holder.bill_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String token=ShareData.getString(context,"token","");
                if (MyConstant.HASLOGIN) {

                    Intent intent=new Intent(context, DsShequWebViewActivity.class);

                    // Same login check as the comment button, but the path goes to OrderDetail
                    // with the same three parts.
                    intent.putExtra("url","https://store.example/common/OrderDetail/"+token+"/"+mActionItems.get(position).getOrder_id()+"/"+mActionItems.get(position).getShop_id());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                }


            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private TextView billind_name;
        private TextView billind_status;
        private TextView billing_price;
        private TextView billing_time;
        private TextView billing_youhui;
        private RoundImageView billing_image;
        private LinearLayout bill_detail;
        private Button fa_bu;
    }
}
