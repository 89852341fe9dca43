/*
 * Binds a list of BussinessShop records into list rows showing each shop's image, labels, name,
 * address, a discount badge, up to three goods pictures and, once a position is known, a distance.
 * Two pieces of outside state are read on every getView: the position stored by setLalng and the
 * Coupon stored by setCoupon. Only setCoupon forces a redraw. Each row's coupon icon starts
 * receiveCoupon, which sends the saved token through Retrofit behind a shared loading dialog. It
 * reports the reply in a toast and sends the user to LoginActivity when the session has expired.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.LoginActivity;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.model.Coupon;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopListAdapter extends BaseAdapter {
    private List<BussinessShop> mActionItems;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Reassigned at the start of every getView to the holder of the row being bound, so it means
     * nothing between calls.
     */
    private ViewHolder holder;
    private int mPosition;
    /**
     * Position given by setLalng; while it is null, getView leaves the distance text as it was.
     */
    private LatLng posLadlng;
    private LoadingDialog dialog;
    /**
     * Coupon whose base and bonus fill every row's coupon text; it stays null until setCoupon.
     */
    private Coupon coupon;

    /**
     * The loading dialog is built once here and reused by every receiveCoupon call. Back or a
     * touch outside can dismiss it.
     */
    public ShopListAdapter(Context context, List<BussinessShop> mActionItems) {
        this.context = context;
        this.mActionItems = mActionItems;
        this.mInflater = LayoutInflater.from(context);
        dialog = new LoadingDialog(context, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        return mActionItems == null ? 0 : mActionItems.size();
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
    public View  getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A new row is inflated and its child views are looked up once. The holder is then kept in
        // the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_shoplist, null);
            holder = new ViewHolder();
            holder.shop_img = (RoundImageView) convertView.findViewById(R.id.shop_img);
            holder.shop_label = (TextView) convertView.findViewById(R.id.shop_label);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_distance = (TextView) convertView.findViewById(R.id.shop_distance);
            holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.discount_linear = (LinearLayout) convertView.findViewById(R.id.discount_linear);

            holder.dis_tv = (TextView) convertView.findViewById(R.id.dis_tv);

            holder.show_shop_linear = (LinearLayout) convertView.findViewById(R.id.show_shop_linear);
            holder.shop_img1 = (ImageView) convertView.findViewById(R.id.shop_img1);
            holder.shop_img2 = (ImageView) convertView.findViewById(R.id.shop_img2);
            holder.shop_img3 = (ImageView) convertView.findViewById(R.id.shop_img3);
            holder.lingquan = (ImageView) convertView.findViewById(R.id.lingquan);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The discount is a fraction of full price shown on a ten-point scale, rounded half-up to
        // one decimal and followed by the discount suffix. For example, 0.85 becomes 8.5 and 0.8
        // becomes 8.0. A value of 1 or more means no discount and hides the badge.
        BigDecimal bigDecimal = new BigDecimal(mActionItems.get(position).getUser_discount());
        String result = bigDecimal.multiply(new BigDecimal(10)).setScale(1,BigDecimal.ROUND_HALF_UP)+"折";
        if (bigDecimal.compareTo(new BigDecimal(1.0))>=0){
            holder.discount_linear.setVisibility(View.GONE);
        }else {
            holder.discount_linear.setVisibility(View.VISIBLE);
            holder.discount.setText(result);
        }
        // Without a coupon, the text keeps whatever the layout or an earlier binding put there.
        if (coupon != null) {
            holder.dis_tv.setText("满" + coupon.getBase() + "减" + coupon.getBonus());
        }

        // The shop's image path is appended to a fixed image host, and the same placeholder covers
        // both loading and failure.
        Glide.with(context)
                .load("http://images.example/"+mActionItems.get(position).getMain_img())
                .placeholder(R.drawable.playholder)
                .error(R.drawable.playholder)
                .into(holder.shop_img);
        // Every row's icon fires the same request; the row's position plays no part in it.
        holder.lingquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                receiveCoupon();
            }
        });

        // Both ASCII and full-width commas in the label list become spaces, so "a,b，c" shows as "a
        // b c".
        holder.shop_label.setText(mActionItems.get(position).getLable().replace(",", " ").replace("，", " "));
        holder.shop_name.setText(mActionItems.get(position).getShop_name());
        // The dis value is treated as metres. Above 1000 it is divided by 1000 and rounded half-up
        // to whole kilometres, so 1530 shows "2km" and 1499 shows "1km". Otherwise it is rounded
        // to whole metres, so 850.4 shows "850m" and exactly 1000 shows "1000m".
        if (posLadlng != null) {
            LatLng shopLagLng = new LatLng(mActionItems.get(position).getLat(), mActionItems.get(position).getLng());
            Double distance=Double.valueOf(mActionItems.get(position).getDis());
            if (distance > 1000) {
                BigDecimal b1=new BigDecimal(distance);
                BigDecimal  b2=new BigDecimal(1000);
                b1=b1.divide(b2);
                holder.shop_distance.setText(b1.setScale(0,BigDecimal.ROUND_HALF_UP)+ "km");
            } else {
                BigDecimal b1=new BigDecimal(distance);
                holder.shop_distance.setText(b1.setScale(0,BigDecimal.ROUND_HALF_UP) + "m");
            }


        }
        holder.shop_address.setText(mActionItems.get(position).getAddress_detail());
        // Goods pictures fill up to three slots in list order. Slots two and three are cleared
        // when the shop has fewer goods, so a recycled row does not keep another shop's pictures.
        // The whole strip is hidden when there are no goods.
        if (mActionItems.get(position).getGoods().size() > 0) {
            holder.show_shop_linear.setVisibility(View.VISIBLE);

            if (mActionItems.get(position).getGoods().size() >= 1) {

                String imageUrl = "http://images.example/"+mActionItems.get(position).getGoods().get(0).getGood_main_pic();

                Glide.with(context).asBitmap()//强制转换bitmap
                        .load(imageUrl)
                        .into(holder.shop_img1);
            }
            if (mActionItems.get(position).getGoods().size() >= 2) {
                Glide.with(context)
                        .load("http://images.example/" +mActionItems.get(position).getGoods().get(1).getGood_main_pic())
                        .into(holder.shop_img2);
            } else {
                Glide.with(context).clear(holder.shop_img2);
                holder.shop_img2.setImageDrawable(null);
            }
            if (mActionItems.get(position).getGoods().size() >= 3) {
                Glide.with(context)
                        .load("http://images.example/" +mActionItems.get(position).getGoods().get(2).getGood_main_pic())
                        .into(holder.shop_img3);
            } else {
                Glide.with(context).clear(holder.shop_img3);
                holder.shop_img3.setImageDrawable(null);
            }
        } else {
            holder.show_shop_linear.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only stores the position; rows already on screen show distances from their next getView.
     */
    public void setLalng(LatLng latLng) {

        posLadlng = latLng;

    }

    /**
     * Child views of one row, found once when the row is inflated and kept in its tag.
     */
    private static class ViewHolder {
        private RoundImageView shop_img;
        private TextView shop_label;
        private TextView shop_name;
        private TextView shop_distance;
        private TextView shop_address;
        private LinearLayout show_shop_linear;
        private ImageView shop_img1, shop_img2, shop_img3, lingquan;
        private TextView shop_price;
        private TextView discount;
        private TextView dis_tv;
        private LinearLayout discount_linear;
    }

    /**
     * Rebinds every visible row so the new coupon text appears at once.
     */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    /**
     * Sends the saved token, or an empty string when none is stored, to the coupon endpoint
     * asynchronously. The dialog shown first is dismissed in both callbacks before any toast.
     */
    private void receiveCoupon() {
        String token = ShareData.getString(context, "token", "");
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = service.getcoupon(token);
        call.enqueue(new Callback<BaseResponse<Object>>() {


            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> baseResponse = response.body();
                // For a parsed body, every code ends in a toast of the server's own message; the
                // three branches differ only in the code they test.
                if (baseResponse != null) {
                    String msg = baseResponse.getMsg();
                    int code = baseResponse.getCode();
                    if (code == 1000) {
                        AppToast.show(context, baseResponse.getMsg());

                    } else if (code == 1001) {
                        AppToast.show(context, baseResponse.getMsg());

                    } else {
                        AppToast.show(context, baseResponse.getMsg());


                    }
                } else {
                    // A null body means a non-2xx reply, so the error body is parsed as a
                    // BaseResponse instead. Codes 1006 and 1080 clear the saved login and token
                    // and open LoginActivity. A missing or unparsable error body shows the
                    // server failure message.
                    try {
                        int code = response.code();
                        String errorStr = null;
                        errorStr = response.errorBody().string();
                        BaseResponse<String> baseResponse2 = JSON.toObject(errorStr, BaseResponse.class);
                        if (baseResponse2.getCode() == 1006 || baseResponse2.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(context, "登陆过期,请重新登陆");
                            ShareData.put(context, "login", null);
                            ShareData.put(context, "token", null);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);

                        } else {
                            AppToast.show(context, "服务器连接失败");
                        }
                    } catch (Exception e) {
                        AppToast.show(context, "服务器连接失败");
                    }


                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, shows the poor-network
                // message.
                dialog.dismiss();
                AppToast.show(context, "网络状态不佳,请稍后再试");
            }
        });
    }

}
