package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.GroupModel;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_num_talk)
public class TalkNumActivity extends FragmentActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    private LoadingDialog dialog;
    private Context mContext;
    private String targetId;
    private String title;
    private String conversation;
    private String phone;
    private String code;
    private String pwd;
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before top_nvg_bar is used, since injection is what assigns it.
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(TalkNumActivity.this, GroupRecordActivity.class);
                startActivity(intent);
            }
        });

        // Runs asynchronously, so the list fragment below is configured before any group info is
        // refreshed.
        getRecordList();
        top_nvg_bar.setRight("我的群聊");
        top_nvg_bar.setRightVisibility(View.VISIBLE);
        getIntent().getDataString();

        top_nvg_bar.setTitle("会话列表");

        SubConversationListFragment listFragment = (SubConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.subconversationlist);
        Uri uri1 = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("subconversationlist")
                .appendQueryParameter("type", Conversation.ConversationType.GROUP.getName()).build();//设置需要显示群聊会话
        listFragment.setUri(uri1);
    }

    private void getRecordList() {
        String token = ShareData.getString(mContext, "token", "");
        // Requests the user's group list using the token saved in ShareData.
        Call<BaseResponse<List<GroupModel>>> call = RetrofitWrapper.getInstance().create(APIService.class).groupList(token);
        call.enqueue(new Callback<BaseResponse<List<GroupModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<GroupModel>>> call, Response<BaseResponse<List<GroupModel>>> response) {
                BaseResponse<List<GroupModel>> result = response.body();
                if (result != null) {
                    String msg = result.getMsg();
                    if (result.getCode() == 1000) {
                        //遍历集合更新本地群组信息
                        if (result.getData().size() > 0) {
                            // Each GroupModel becomes a Group keyed by target_id, whose avatar URI
                            // is the fixed host prefix followed by its image path. For example,
                            // two groups with images a.png and b.png give two cache refreshes, one
                            // with each path appended.
                            for (int i = 0; i < result.getData().size(); i++) {
                                Group group = new Group(result.getData().get(i).getTarget_id(), result.getData().get(i).getName(), Uri.parse("http://shop.example/" + result.getData().get(i).getImage()));
                                RongIM.getInstance().refreshGroupInfoCache(group);
                            }

                        }

                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    // A null body means a non-2xx reply. Its JSON error body is parsed as a
                    // BaseResponse to choose between a local logout and a generic failure toast.
                    try {
                        response.code();
                        BaseResponse baseResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        // Either of these two codes logs the user out locally: HASLOGIN is cleared
                        // and the saved login and token entries are overwritten with null.
                        if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext, "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                        } else {
                            AppToast.show(mContext, "服务器连接失败");

                        }
                    } catch (Exception e) {
                        AppToast.show(mContext, "服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<GroupModel>>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });


    }
}
