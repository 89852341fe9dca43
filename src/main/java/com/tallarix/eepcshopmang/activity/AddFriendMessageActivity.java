/*
 * Shows the list of friend messages and reloads it when told to. onCreate injects the views and
 * registers with the default EventBus. It also adds a right-hand button that opens
 * AddFriendActivity and loads the list once. Any ApplyMessageEvent posted through the default bus
 * runs the same reload on the main thread until onDestroy unregisters.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.FriendMessageListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.ApplyMessageEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_add_friend_message)
public class AddFriendMessageActivity extends AppCompatActivity {
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    @ViewInject(R.id.friend_messageh_list)
    private ListView friend_messageh_list;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    private LoadingDialog dialog;
    private Context mContext;
    private List<FriendModel> friendModels = new ArrayList<>();
    private FriendMessageListAdapter friendMessageListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);//绑定到了xutils3的view上
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                AddFriendMessageActivity.this.finish();
            }
            @Override
            public void onRightClick() {
                Intent intent=new Intent(mContext,AddFriendActivity.class);
                startActivity(intent);
            }
        });
        // Paired with the unregister in onDestroy. Without it the bus keeps a reference to the
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        top_nvg_bar.setRightVisibility(View.VISIBLE);
        top_nvg_bar.setRight("添加好友");

        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        friendMessageListAdapter=new FriendMessageListAdapter(mContext,friendModels);
        friend_messageh_list.setAdapter(friendMessageListAdapter);
        // The first load; later loads come only from onMessageEventMain.
        getFriendIist();
    }
    private void getFriendIist() {
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        APIService apiService =  RetrofitWrapper.getInstance().create(APIService.class);
        // Same response shape as the keyword search, but only the token is sent.
        Call<BaseResponse<List<FriendModel>>> call=apiService.getFriendMessageIist(token);
        call.enqueue(new Callback<BaseResponse<List<FriendModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<FriendModel>>> call, Response<BaseResponse<List<FriendModel>>> response) {
                dialog.dismiss();
                BaseResponse<List<FriendModel>> baseResponse = response.body();
                if(baseResponse!=null){
                    String msg=baseResponse.getMsg();
                    // On code 1000 the list is cleared even when the new result is empty, so stale
                    // entries never stay shown.
                    if(baseResponse.getCode()==1000){//获取成功
                        friendModels.clear();
                        if(baseResponse.getData().size()>0){
                            friendModels.addAll(baseResponse.getData());
                            friendMessageListAdapter.notifyDataSetChanged();
                            show_no_linear.setVisibility(View.GONE);
                        }else{
                            friendMessageListAdapter.notifyDataSetChanged();
                            show_no_linear.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Any code other than 1000 keeps the old list and shows the server's
                        // message.
                        AppToast.show(mContext,msg);
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<List<FriendModel>>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }
    /**
     * Runs on the main thread because the reload touches views and the dialog. Each event starts a
     * new request, and each response clears and refills the same list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(ApplyMessageEvent applyMessageEvent) {
        getFriendIist();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
