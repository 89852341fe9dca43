/*
 * Shows the user's friends as an indexed contact list and opens a private RongIM chat when an
 * entry is tapped. onCreateView injects the views once, registers with EventBus and calls
 * setWidget, which wires the group and friend-request rows, creates the adapter and its click
 * listener, and starts getFriendList. Each friend from the reply is turned into a RongUserEntity
 * and the whole list is handed to RongContactAdapter. ApplyMessageEvent and LoginMsgEvent both
 * trigger a reload on the main thread. onDestroy unregisters from EventBus.
 */
package com.tallarix.eepcshopmang.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.AddFriendMessageActivity;
import com.tallarix.eepcshopmang.activity.GroupListActivity;
import com.tallarix.eepcshopmang.adapter.RongContactAdapter;
import com.tallarix.eepcshopmang.adapter.SearchContactAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.ApplyMessageEvent;
import com.tallarix.eepcshopmang.eventbus.LoginMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import com.tallarix.eepcshopmang.model.RongUserEntity;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.main_fragment_contact_list)
public class GroupRecordFragment extends Fragment {
    /**
     * Cached so the layout is injected once; a reused view is detached from its old parent before
     * it is returned.
     */
    private View mRootView;
    private Context mContext;
    // 自定义dialog
    private LoadingDialog dialog;
    private String token;
    @ViewInject(R.id.indexableLayout)
    private IndexableLayout indexableLayout;
    private RongContactAdapter mAdapter;

    @ViewInject(R.id.group_linear)
    private LinearLayout group_linear;
    @ViewInject(R.id.friend_meaasge)
    private LinearLayout friend_meaasge;

    /**
     * Both lists are cleared and rebuilt together on each successful load, so usdrlist always
     * holds one entry per entry in friendModels, in the same order.
     */
    private List<FriendModel> friendModels = new ArrayList<>();
    private List<RongUserEntity> usdrlist = new ArrayList<>();


    private SearchContactAdapter searchContactAdapter;
    private List<RongUserEntity> searcheResult = new ArrayList<>();
    private int findType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);

    }

    /**
     * Must run after setWidget has created mAdapter, otherwise mAdapter is still null and the call
     * throws.
     */
    public void onlisten() {
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<RongUserEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, RongUserEntity entity) {

                if (originalPosition >= 0) {
                    // The conversation target is the entity's id turned into a string, and the
                    // entity's nick is used as the title.
                    RongIM
                            .getInstance()
                            .startConversation(mContext, Conversation.ConversationType.PRIVATE,
                                    entity.getId() + "", entity.getNick());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // The check is needed because onCreateView can run again for the same fragment, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext));
        setWidget();

        return mRootView;
    }

    /**
     * Runs on every onCreateView, so each run replaces the adapter and the dialog and starts a new
     * load.
     */
    private void setWidget(){

        token = ShareData.getString(mContext,"token","");

        group_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupListActivity.class);
                startActivity(intent);
            }
        });

        friend_meaasge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddFriendMessageActivity.class);
                startActivity(intent);
            }
        });

        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        mAdapter = new RongContactAdapter(mContext);
        indexableLayout.setAdapter(mAdapter);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setCompareMode(0);

        // The click listener is attached before data arrives, so taps work as soon as setDatas
        // fills the list.
        onlisten();
        getFriendList();



    }

    /**
     * The token is read fresh from ShareData on each call rather than taken from the token field, so
     * a reload after LoginMsgEvent uses the new token.
     */
    private void getFriendList(){
        dialog.show();
        String t = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class)
                .getFriendList(t)
                .enqueue(new Callback<BaseResponse<List<FriendModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<FriendModel>>> call, Response<BaseResponse<List<FriendModel>>> response) {

                        dialog.dismiss();

                        BaseResponse<List<FriendModel>> body = response.body();
                        if (null != body){
                            String msg = body.getMsg();
                            int code = body.getCode();
                            // On success both lists are cleared first, so a reload triggered by an
                            // event replaces the entries instead of adding to them.
                            if (code == 1000) {
                                friendModels.clear();
                                usdrlist.clear();
                                if (body.getData().size()>0){
                                    indexableLayout.setVisibility(View.VISIBLE);
                                    friendModels.addAll(body.getData());
                                    for (int i = 0; i < friendModels.size(); i++) {
                                        RongUserEntity rongUserEntity = new RongUserEntity(friendModels.get(i).getNick_name(), friendModels.get(i).getPhone(), friendModels.get(i).getUid(), "");
                                        usdrlist.add(rongUserEntity);
                                    }
                                    mAdapter.setDatas(usdrlist);
                                }else{
                                    // On an empty reply the layout is hidden, but the adapter
                                    // keeps whatever data it had before.
                                    indexableLayout.setVisibility(View.GONE);
                                }
                            }else {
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
     * A friend-application event reloads the list. MAIN delivery lets the dialog and views be
     * touched from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(ApplyMessageEvent messageEvent) {
        getFriendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(LoginMsgEvent messageEvent) {
        // A login event reloads the list, and getFriendList reads the stored token again so the
        // new session's token is used.
        getFriendList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop reaching the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
