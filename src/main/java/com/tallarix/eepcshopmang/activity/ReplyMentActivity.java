/*
 * Shows the list of service contacts fetched from the server and lets the user submit a question.
 * onCreate wires the top bar, the adapter over replyModels and the pull-to-refresh listener, then
 * loads the list; each pull-down reloads it. getServiceList replaces replyModels with the server
 * data and switches between the list and an empty-state panel. The submit button checks that the
 * text box is not blank before applyAction posts the text with the stored token and closes the
 * screen on success.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ReplyMentAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.ReplyModel;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;
import com.tallarix.eepcshopmang.view.pullableview.PullableListView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PullLayout's refresh callbacks; onCreate registers this activity through
 * setOnRefreshListener(this).
 */
@ContentView(R.layout.activity_reply_ment)
public class ReplyMentActivity extends AppCompatActivity implements PullLayout.OnRefreshListener {


    private Context mContext;
    @ViewInject(R.id.confirm_btm)
    private Button confirm_btm;
    @ViewInject(R.id.content_ed)
    private EditText content_ed;
    @ViewInject(R.id.agree_text)
    private TextView agree_text;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.des_refresh_view)
    private PullLayout des_refresh_view;
    @ViewInject(R.id.record_listview)
    private PullableListView record_listview;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;

    private LoadingDialog dialog;
    /**
     * Backs replyMentAdapter; getServiceList clears and refills it, then notifies the adapter when
     * there is data.
     */
    private ArrayList<ReplyModel> replyModels = new ArrayList<>();
    private ReplyMentAdapter replyMentAdapter;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before every use of the injected views below.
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
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        replyMentAdapter = new ReplyMentAdapter(this,replyModels);
        record_listview.setAdapter(replyMentAdapter);
        // A pull-down on des_refresh_view now calls onRefresh.
        des_refresh_view.setOnRefreshListener(this);
        // Pull-up is turned off, so onLoadMore does no paging.
        record_listview.setCanPullUp(false);
        // Loads the list when the screen opens.
        getServiceList();
    }

    @Override
    public void onRefresh(PullLayout pullView) {
        // The request is asynchronous, so refreshFinish below closes the pull header right away,
        // before the new list arrives; the loading dialog covers the wait instead.
        getServiceList();
        des_refresh_view.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullLayout pullView) {
        // There is no paging, so any load-more gesture ends at once.
        pullView.loadmoreFinish(0);
    }

    /**
     * 获取客服列表
     */

    private void getServiceList(){
        // Dismissed first thing in both onResponse and onFailure.
        dialog.show();
        // Token is read from ShareData with "" as the default and sent unchanged.
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).getServiceList(token).enqueue(new Callback<BaseResponse<List<ReplyModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ReplyModel>>> call, Response<BaseResponse<List<ReplyModel>>> response) {
                dialog.dismiss();
                BaseResponse<List<ReplyModel>> body = response.body();
                // A null body, e.g. from a non-2xx reply, only dismisses the dialog; the list and
                // panels keep their current state.
                if (body != null){
                    String msg = body.getMsg();
                    if (body.getCode() == 1000){
                        // Cleared before adding, so a refresh replaces the list instead of
                        // appending to it.
                        replyModels.clear();
                        if (body.getData().size() > 0){
                            // Non-empty data: hides the empty panel and shows the list.
                            show_no_linear.setVisibility(View.GONE);
                            des_refresh_view.setVisibility(View.VISIBLE);
                            replyModels.addAll(body.getData());
                            replyMentAdapter.notifyDataSetChanged();
                        }else {
                            // Empty data: shows the empty panel and hides the list.
                            show_no_linear.setVisibility(View.VISIBLE);
                            des_refresh_view.setVisibility(View.GONE);
                        }

                    }else {
                        AppToast.show(mContext,msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ReplyModel>>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * 反馈
     */

    private void applyAction(){
        dialog.show();
        // Same token lookup as in getServiceList; the content is taken straight from content_ed.
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).applyAction(token,content_ed.getText().toString()).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body != null){
                    String msg = body.getMsg();
                    if (body.getCode() == 1000){
                        AppToast.show(mContext,"提交成功");
                        // Closes the screen after a successful submission.
                        finish();

                    }else {
                        AppToast.show(mContext,msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * xUtils binds this handler to sumbit_btn.
     */
    @Event({R.id.sumbit_btn})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.sumbit_btn:
                // Blank input stops here with a prompt; only non-blank text reaches applyAction.
                if (StringUtils.isBlank(content_ed.getText().toString())){
                    AppToast.show(mContext,"请输入您想要咨询的问题");
                }else {
                    applyAction();
                }

                break;
        }
    }


}
