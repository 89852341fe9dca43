/*
 * Shows the user's trading records in a pull-to-refresh list with a fixed title and no shop
 * header. The full list is fetched in one request on create and again on each pull-down. A
 * successful response replaces the adapter's backing list, while pulling up is turned off. A
 * response without a body is read for codes 1006 or 1080, which clear the stored login and token.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.PayLogAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.PayLog;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;
import com.tallarix.eepcshopmang.view.pullableview.PullableListView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_progit_record)
public class PayRecordActivity extends AppCompatActivity implements PullLayout.OnRefreshListener{
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.shop_title_linear)
    private LinearLayout shop_title_linear;
    @ViewInject(R.id.record_listview)
    private PullableListView record_listview;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    @ViewInject(R.id.des_refresh_view)
    private PullLayout des_refresh_view;
    /**
     * Shared with the adapter. It is changed in place and then notifyDataSetChanged is called, so
     * the adapter sees each update.
     */
    private List<PayLog> recordList = new ArrayList<>();
    private PayLogAdapter payLogAdapter;
    private Context mContext;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        dialog=new LoadingDialog(mContext,R.style.dialog,"...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        top_nvg_bar.setTitle("提现记录");
        shop_title_linear.setVisibility(View.GONE);
        payLogAdapter = new PayLogAdapter(this, recordList);
        record_listview.setAdapter(payLogAdapter);
        // Everything arrives in one request, so there is nothing for pull-up to load.
        record_listview.setCanPullUp(false);
        des_refresh_view.setOnRefreshListener(this);
        getRecordList();

    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        getRecordList();
        // The pull indicator is closed right away while the request is still running. The loading
        // dialog shows during the wait.
        des_refresh_view.refreshFinish(0);
    }
    @Override
    public void onLoadMore(PullLayout pullLayout) {
        // Ends a load-more straight away, since there are no more pages to fetch.
        pullLayout.loadmoreFinish(0);
    }
    private void getRecordList(){
        dialog.show();
        String token=ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance().create(APIService.class)
                .tradingList(token)
                .enqueue(new Callback<BaseResponse<List<PayLog>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<PayLog>>> call, Response<BaseResponse<List<PayLog>>> response) {
                        dialog.dismiss();
                        BaseResponse<List<PayLog>> result = response.body();
                        if (result != null) {
                            String msg = result.getMsg();
                            if (result.getCode() == 1000) {
                                // Clearing first makes a refresh replace the list instead of
                                // appending to it. On an empty result the list area is hidden and
                                // the empty-state panel is shown.
                                recordList.clear();
                                if (result.getData().size() > 0) {
                                    show_no_linear.setVisibility(View.GONE);
                                    des_refresh_view.setVisibility(View.VISIBLE);
                                    recordList.addAll(result.getData());
                                    payLogAdapter.notifyDataSetChanged();
                                } else {
                                    show_no_linear.setVisibility(View.VISIBLE);
                                    des_refresh_view.setVisibility(View.GONE);
                                }
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            // A null body means a non-success HTTP status, so the error body is
                            // parsed as a BaseResponse instead. A parse failure or any other
                            // exception shows the generic server error.
                            try {
                                des_refresh_view.refreshFinish(0);
                                String errorinfo = response.errorBody().string();
                                BaseResponse baseResponse = JSON.toObject(errorinfo, BaseResponse.class);
                                // Codes 1006 and 1080 are handled as an expired login. The global
                                // flag is cleared and null is stored for "login" and "token", so
                                // the next request reads a token of "".
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(PayRecordActivity.this, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                } else {
                                    AppToast.show(PayRecordActivity.this, "服务器连接失败");
                                }
                            } catch (Exception e) {
                                AppToast.show(PayRecordActivity.this, "服务器连接失败");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<PayLog>>> call, Throwable t) {
                        dialog.dismiss();
                        des_refresh_view.refreshFinish(0);
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });

    }
}
