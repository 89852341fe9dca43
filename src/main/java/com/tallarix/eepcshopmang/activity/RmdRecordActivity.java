/*
 * Shows the merchant profit-share record screen. On creation it injects the layout and views
 * through xUtils, wires the back button, binds recordList to a RmdPoiListAdapter and fetches the
 * log once. getRecordList sends the stored token to rmdProfitLog. Its callback fills the two total
 * labels and the shared recordList and notifies the adapter, or shows the empty-state layout.
 * Error bodies carrying code 1006 or 1080 clear the login flag and the saved login and token
 * values; other failures only show a toast.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RmdPoiListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.RmbProfit;
import com.tallarix.eepcshopmang.model.RmdModel;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.MyListView;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_pay_record)
public class RmdRecordActivity extends AppCompatActivity  {
    @ViewInject(R.id.top_nvg_bar) private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.record_listview) private MyListView record_listview;
    @ViewInject(R.id.total_amount) private TextView total_amount;
    @ViewInject(R.id.total_amount_person) private TextView total_amount_person;
    @ViewInject(R.id.show_no_linear) private LinearLayout show_no_linear;
    /**
     * Handed to the adapter in onCreate; the response callback only clears and refills this same
     * instance, so the adapter keeps seeing the current rows.
     */
    private List<RmbProfit> recordList = new ArrayList<>();
    private RmdPoiListAdapter payLogAdapter;
    private Context mContext;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // Must run before any injected field is used; until it does, top_nvg_bar, record_listview
        // and the labels are null.
        x.view().inject(this);
        // The dialog can be cancelled both by back and by an outside touch, so the user can close
        // it while the request is still running; the callbacks still call dismiss when they
        // finish.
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
        top_nvg_bar.setTitle("商家分润记录");
        payLogAdapter=new RmdPoiListAdapter(this,recordList);
        record_listview.setAdapter(payLogAdapter);
        // The adapter is attached before the request is sent, so a response that arrives later can
        // refresh the list through it.
        getRecordList();
    }
    /**
     * 获取商家分润记录
     */
    private void getRecordList() {
        // Shown here and dismissed as the first step of both onResponse and onFailure, so every
        // finished call closes it.
        dialog.show();
        // An empty string is sent when no token has been stored.
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .rmdProfitLog(token)
                .enqueue(new Callback<BaseResponse<RmdModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<RmdModel>> call, Response<BaseResponse<RmdModel>> response) {
                        dialog.dismiss();
                        BaseResponse<RmdModel> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            // Only code 1000 is treated as success; any other code in a parsed
                            // body shows the server's msg as a toast.
                            if (baseResponse.getCode() == 1000) {
                                total_amount.setText(baseResponse.getData().getTotal());
                                total_amount_person.setText(baseResponse.getData().getTotalPerson());
                                // Cleared before the size check, so rows from an earlier response
                                // are not kept alongside new ones.
                                recordList.clear();
                                if(baseResponse.getData().getList().size()>0){
                                    show_no_linear.setVisibility(View.GONE);
                                    recordList.addAll(baseResponse.getData().getList());
                                    payLogAdapter.notifyDataSetChanged();
                                }else{
                                    show_no_linear.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppToast.show(mContext,msg);
                            }
                        }
                        else{
                            // A null body is handled as an error response. The error body is
                            // parsed as a BaseResponse to read the server code. Any failure while
                            // reading or parsing it falls into the catch and gets the generic
                            // toast.
                            try {
                                int error = response.code();
                                BaseResponse msg = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                if(msg.getCode()==1006|| msg.getCode()==1080){
                                    // Marks the app as logged out and removes the saved login and
                                    // token values.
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
                    public void onFailure(Call<BaseResponse<RmdModel>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }
}
