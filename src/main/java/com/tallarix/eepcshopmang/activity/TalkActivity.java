package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.model.FriendModel;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_talk)
public class TalkActivity extends FragmentActivity {

    /**
     * Assigned by x.view().inject(this) in onCreate and null before that call.
     */
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;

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
        // Injection must come before the listener setup below, because it sets the content view
        // and assigns top_nvg_bar.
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
        getIntent().getDataString();
        Uri uri = getIntent().getData();
        // Without a data URI these three fields stay null, and the private-chat branches below run
        // with a null targetId.
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            title = uri.getQueryParameter("title");
            conversation = uri.getQueryParameter("type");
        }
        // The test is a substring match on the whole URI text, so "group" anywhere in the path or
        // the query selects the group branch. For example, a URI whose path contains "group" and
        // whose query is targetId=7 calls getShopName("7").
        if (uri != null && uri.toString().contains("group")) {
            getShopName(targetId);

        } else {
            getUserName(targetId);

        }
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        // Show the conversation with targetId, as a group or a private chat
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        if (uri != null && uri.toString().contains("group")) {
            Uri uri1 = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName())
                    .appendQueryParameter("targetId", targetId).build();
            fragment.setUri(uri1);

        } else {
            Uri uri2 = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                    .appendQueryParameter("targetId", targetId).build();
            fragment.setUri(uri2);

        }

    }


    /**
     * Fetches the shop record for a group target and shows its shop_name as the title. Any code
     * other than 1000 shows the server's msg as a toast. A null body, which Retrofit returns for
     * non-2xx replies, changes nothing.
     */
    private void getShopName(String targetId) {
        String token = ShareData.getString(mContext, "token", "");

        Call<BaseResponse<Bussiness>> call = RetrofitWrapper.getInstance().create(APIService.class).getShopInfo(token, targetId);
        call.enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                BaseResponse<Bussiness> result = response.body();
                if (result != null) {
                    String msg = result.getMsg();
                    // On code 1000 the data is dereferenced directly, so the server must send a
                    // non-null shop object.
                    if (result.getCode() == 1000) {
                        top_nvg_bar.setTitle(result.getData().getShop_name());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");

            }
        });

    }

    /**
     * Follows the same flow as getShopName but for a private chat: on code 1000 the friend
     * record's nick_name becomes the title, other codes toast msg, and transport failures show the
     * network toast.
     */
    private void getUserName(String targetId) {
        String token = ShareData.getString(mContext, "token", "");
        Call<BaseResponse<FriendModel>> call = RetrofitWrapper.getInstance().create(APIService.class).getUserName(token, targetId);
        call.enqueue(new Callback<BaseResponse<FriendModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FriendModel>> call, Response<BaseResponse<FriendModel>> response) {
                BaseResponse<FriendModel> result = response.body();
                if (result != null) {
                    String msg = result.getMsg();
                    if (result.getCode() == 1000) {
                        top_nvg_bar.setTitle(result.getData().getNick_name());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FriendModel>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");

            }
        });

    }
}
