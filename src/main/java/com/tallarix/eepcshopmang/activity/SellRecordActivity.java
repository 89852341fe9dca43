/*
 * Shows the user's transaction records in a pull-to-refresh list. onCreate injects the views,
 * wires the back button, binds recordList to a SellRecordAdapter, registers this activity as the
 * refresh listener on des_refresh_view and loads once. A pull-down runs the same getRecordList.
 * The callback replaces the rows or switches to the empty-state layout, and an error body with
 * code 1006 or 1080 clears the saved login state. Load-more fetches nothing, so the whole list
 * comes from one request.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.SellRecordAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Record;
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

@ContentView(R.layout.activity_sell_record)
public class SellRecordActivity extends AppCompatActivity implements PullLayout.OnRefreshListener {
    @ViewInject(R.id.top_nvg_bar) private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.refresh_view) private PullLayout refresh_view;
    /**
     * The layout holds two PullLayout views. The refresh listener is registered on
     * des_refresh_view, which the callback also shows or hides. refresh_view is only told to
     * finish on the error paths.
     */
    @ViewInject(R.id.des_refresh_view) private PullLayout des_refresh_view;
    @ViewInject(R.id.record_listview) private PullableListView record_listview;
    @ViewInject(R.id.show_no_linear) private LinearLayout show_no_linear;
    /**
     * Passed to the adapter once; getRecordList clears and refills this instance instead of
     * replacing it.
     */
    private List<Record> recordList = new ArrayList<>();
    private SellRecordAdapter sellRecordAdapter;
    private Context mContext;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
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
        sellRecordAdapter=new SellRecordAdapter(this,recordList);
        record_listview.setAdapter(sellRecordAdapter);
        // A pull-down on des_refresh_view calls onRefresh below.
        des_refresh_view.setOnRefreshListener(this);
        // Passes false to setCanPullUp on the list; onLoadMore below only ends the gesture and
        // loads nothing.
        record_listview.setCanPullUp(false);
        getRecordList();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        // Starts a new request and ends the refresh gesture at once with result 0, without waiting
        // for the response; the loading dialog covers the wait instead.
        getRecordList();
        des_refresh_view.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        // Ends a load-more gesture straight away with result 0; no further page is fetched.
        pullLayout.loadmoreFinish(0);
    }

    /**
     * 获取交易记录
     */
    private void getRecordList() {
        // Shown on every call, including each pull-down refresh, and dismissed first in both
        // callbacks.
        dialog.show();
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .receiveLog(token)
                .enqueue(new Callback<BaseResponse<List<Record>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<Record>>> call, Response<BaseResponse<List<Record>>> response) {
                        dialog.dismiss();
                        BaseResponse<List<Record>> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            if (baseResponse.getCode() == 1000) {
                                // Cleared before the size check, so a refresh replaces the earlier
                                // rows rather than adding to them.
                                recordList.clear();
                                // A non-empty list shows des_refresh_view and hides the
                                // empty-state layout; an empty one does the reverse, so the
                                // pullable list is hidden while there are no records.
                                if(baseResponse.getData().size()>0){
                                    show_no_linear.setVisibility(View.GONE);
                                    des_refresh_view.setVisibility(View.VISIBLE);
                                    recordList.addAll(baseResponse.getData());
                                    sellRecordAdapter.notifyDataSetChanged();
                                }else{
                                    show_no_linear.setVisibility(View.VISIBLE);
                                    des_refresh_view.setVisibility(View.GONE);
                                }
                            } else {
                                AppToast.show(mContext,msg);
                            }
                        }
                        else{
                            // A null body is treated as an error response. The error body is
                            // parsed to read the server code, and a read or parse failure falls to
                            // the generic toast in the catch.
                            try {
                                refresh_view.refreshFinish(0);
                                int error = response.code();
                                BaseResponse msg = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                // Codes 1006 and 1080 reset MyConstant.HASLOGIN and remove the
                                // saved login and token; any other code only shows a toast.
                                if(msg.getCode()==1006|| msg.getCode()==1080){
                                    MyConstant.HASLOGIN=false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                }else{
                                    AppToast.show(mContext,"服务器连接失败");
                                }
                            }
                            catch (Exception e){
                                AppToast.show(mContext,"服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<Record>>> call, Throwable t) {
                        dialog.dismiss();
                        // Called when no HTTP response arrived; the records already loaded stay on
                        // screen.
                        refresh_view.refreshFinish(0);
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }
}
