/*
 * Shows the current user's group chats as a pull-to-refresh list, and tapping a row opens a RongIM
 * group conversation. onCreate injects the views, registers with EventBus and calls setWidget,
 * which builds the adapter and starts the first fetch. getRecordList loads the groups from the
 * server with the stored token, refills recordList in place and pushes each group's name and image
 * into RongIM's group cache. A LoginMsgEvent recomputes the global login flag and runs setWidget
 * again, which reloads the list. onDestroy unregisters from EventBus.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ContactAdapter;
import com.tallarix.eepcshopmang.adapter.GroupLogAdapter;
import com.tallarix.eepcshopmang.adapter.SearchContactAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.LoginMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.GroupModel;
import com.tallarix.eepcshopmang.model.UserEntity;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;
import com.tallarix.eepcshopmang.view.pullableview.PullableListView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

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

/**
 * 群列表
 */
@ContentView(R.layout.main_fragment_group_list)
public class GroupListActivity extends AppCompatActivity implements PullLayout.OnRefreshListener {
    //上下文
    private Context mContext;
    //    根布局
    private View mRootView;
    //    缓冲进度框
    private LoadingDialog dialog;
    //   联系人
    private ContactAdapter mAdapter;
    //    记录列表
    @ViewInject(R.id.record_listview)
    private PullableListView record_listview;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    /**
     * Shared by reference with groupLogAdapter, so it must be changed in place with clear and
     * addAll. Reassigning it would leave the adapter showing the old list.
     */
    private List<GroupModel> recordList = new ArrayList<>();
    // 记录的适配器
    private GroupLogAdapter groupLogAdapter;
    private List<UserEntity> usdrlist = new ArrayList<UserEntity>();
    // 搜索适配器
    private SearchContactAdapter searchContactAdapter;
    private List<UserEntity> searcheResult = new ArrayList<UserEntity>();

    @ViewInject(R.id.shop_title_linear)
    private LinearLayout shop_title_linear;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    @ViewInject(R.id.des_refresh_view)
    private PullLayout des_refresh_view;
    private String token;
    private Bitmap saveBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //        设置布局
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        /**
         *  接收消息
         */
        EventBus.getDefault().register(this);
        //        缓冲进度框初始化
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // setWidget builds a fresh dialog that replaces the one made above, then starts the first
        // load.
        setWidget();

    }

    /**
     * 初始化组件
     */
    private void setWidget() {
        // Stored here, but getRecordList reads its own fresh copy of the token.
        token = ShareData.getString(mContext, "token", "");
        // Each call replaces the dialog, so getRecordList captures the current one in a local
        // variable.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //        记录适配器
        groupLogAdapter = new GroupLogAdapter(mContext, recordList);
        record_listview.setAdapter(groupLogAdapter);

        // This activity receives both callbacks: onRefresh reloads the list and onLoadMore ends at
        // once.
        des_refresh_view.setOnRefreshListener(this);
        //不可上拉
        record_listview.setCanPullUp(false);
        //        获取记录
        getRecordList();
        // position indexes recordList directly, because the adapter is built on that same list.
        record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String targetId = recordList.get(position).getTarget_id();
                String title = recordList.get(position).getName();
                //        应用内跳转
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, targetId, title);
            }
        });

    }

    /**
     * 登录状态变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(LoginMsgEvent event) {
        // The global flag becomes true only when the stored login equals "0". A blank or any other
        // value sets it to false.
        String login = ShareData.getString(mContext, "login", "");
        if (!StringUtils.isBlank(login)) {
            if (login.equals("0")) {
                MyConstant.HASLOGIN = true;
            } else {
                MyConstant.HASLOGIN = false;
            }
        } else {
            MyConstant.HASLOGIN = false;
        }
        // Runs setWidget again, which re-reads the token and fetches the list anew.
        setWidget();
    }

    /**
     * 获取群列表
     */
    private void getRecordList() {
        // The response dismisses this captured dialog, even if setWidget has replaced the field in
        // the meantime.
        final LoadingDialog loading = dialog;
        loading.show();
        // This local copy shadows the field, so each fetch uses the token saved at that moment,
        // for example after a login event.
        String token = ShareData.getString(mContext, "token", "");
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<List<GroupModel>>> call = service.groupList(token);
        call.enqueue(new Callback<BaseResponse<List<GroupModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<GroupModel>>> call, Response<BaseResponse<List<GroupModel>>> response) {
                loading.dismiss();
                BaseResponse<List<GroupModel>> mResponse = response.body();
                if (mResponse != null) {
                    String message = mResponse.getMsg();
                    int code = mResponse.getCode();
                    if (code == 1000) {
                        // The list is cleared before the size check. In the empty case the adapter
                        // is not notified and the list view is hidden instead.
                        recordList.clear();
                        if (mResponse.getData().size() > 0) {
                            show_no_linear.setVisibility(View.GONE);
                            des_refresh_view.setVisibility(View.VISIBLE);
                            recordList.addAll(mResponse.getData());
                            groupLogAdapter.notifyDataSetChanged();
                            // 刷新群组缓存数据
                            for (int i = 0; i < mResponse.getData().size(); i++) {
                                Group groupDB = new Group(mResponse.getData().get(i).getTarget_id(), mResponse.getData().get(i).getName(), Uri.parse("http://shop.example/" + mResponse.getData().get(i).getImage()));
                                RongIM.getInstance().refreshGroupInfoCache(groupDB);
                            }
                        } else {
                            show_no_linear.setVisibility(View.VISIBLE);
                            des_refresh_view.setVisibility(View.GONE);
                        }
                    } else {
                        AppToast.show(mContext, message);
                    }
                } else {
                    try {
                        // Closes the pull indicator on the error path before the error body is
                        // parsed.
                        des_refresh_view.refreshFinish(0);
                        int statusCode = response.code();
                        String errorBodyStr = response.errorBody().string();
                        BaseResponse bres = JSON.toObject(errorBodyStr, BaseResponse.class);
                        // These two codes clear the login state the same way the password screen
                        // does.
                        if (bres.getCode() == 1006 || bres.getCode() == 1080) {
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
                loading.dismiss();
                // A network failure also closes the pull indicator and shows a generic message.
                des_refresh_view.refreshFinish(0);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        // 下拉刷新
        getRecordList();
        // This runs right after enqueue, so the indicator closes before the response arrives, and
        // the list updates later in onResponse.
        des_refresh_view.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        // No paging exists here, so load-more ends at once.
        pullLayout.loadmoreFinish(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep delivering
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
