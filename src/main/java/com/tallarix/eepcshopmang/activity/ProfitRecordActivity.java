package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ProfitLogAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.PayLog;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收益记录:每条时间和收益
 */
@ContentView(R.layout.activity_profit_record)
public class ProfitRecordActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.record_listview)
    private ListView record_listview;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;

    private Context mContext;
    private final List<PayLog> payLogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        final ProfitLogAdapter adapter = new ProfitLogAdapter(mContext, payLogs);
        record_listview.setAdapter(adapter);
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).profitLog(token).enqueue(new Callback<BaseResponse<List<PayLog>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<PayLog>>> call, Response<BaseResponse<List<PayLog>>> response) {
                BaseResponse<List<PayLog>> body = response.body();
                if (body == null) {
                    AppToast.show(mContext, "服务器连接失败");
                } else if (body.getCode() == 1000 && body.getData() != null) {
                    payLogs.clear();
                    payLogs.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                    show_no_linear.setVisibility(payLogs.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    AppToast.show(mContext, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<PayLog>>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
