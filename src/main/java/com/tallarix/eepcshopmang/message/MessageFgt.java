/*
 * Lists messages in two tabs, consumption notices (type 1) and system messages (type 2), each
 * shown through its own SwipeMessageAdapter in one SwipeRefreshLoading view. Tab changes,
 * pull-to-refresh, load-more and restart all go through request(), which fetches the page chosen
 * by the shared page and type fields and also refreshes the unread badges of both tabs. Every
 * response arrives in onRequestSucceed and is dispatched by a substring of its url, so the
 * handlers use page, type and delPosition as they stand when the reply comes back, not when the
 * call was made. Mark-all-read and clear-all each sit behind a confirmation dialog.
 */
package com.tallarix.eepcshopmang.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRecyclerAdapter;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Numeric;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.SwipeMessageAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.MessageApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.model.Message;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.widget.TabNumber;

import java.util.ArrayList;
import java.util.List;

public class MessageFgt extends BaseFragment implements SwipeLoadingLayout.OnLoadingListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRecyclerAdapter.OnItemClickListener<Message>,
        TabNumber.OnTabLayoutSelectedListener {

    private int page = 1;//页码
    private int limit = 20;//每页个数
    private int type = 1;//消息类型  1 消费通知，2 系统消息

    /**
     * Set only from the "userType" argument in setArguments; it decides which list API request()
     * calls.
     */
    private UserType userType;

    private TextView tvMsgTitle;
    private TabLayout tabLayout;
    private TextView tvAllRead;
    private ImageView ivClear;
    private SwipeRefreshLoading refreshLoading;
    private TabNumber tabNumber;
    private SwipeMessageAdapter consumeAdapter;
    private SwipeMessageAdapter systemAdapter;

    private IndexApi indexApi;
    private MessageApi messageApi;

    /**
     * Position of the item whose delete request is pending; the delMsg handler removes that
     * position from the adapter of the current tab.
     */
    private int delPosition;

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvMsgTitle = findViewById(R.id.tv_msg_title);
        tabLayout = findViewById(R.id.tab_layout);
        refreshLoading = findViewById(R.id.refresh_loading);
        tvAllRead = findViewById(R.id.tv_all_read);
        ivClear = findViewById(R.id.iv_clear);
        addClick(tvMsgTitle, tvAllRead, ivClear);
        addClick(R.id.group_navigation);

        initTabLayout();
        // Shown here after initTabLayout, since tab 0 is selected first. onTabSelected shows it for
        // tab 0 and hides it for tab 1.
        ivClear.setVisibility(View.VISIBLE);

        indexApi = new IndexApi();
        messageApi = new MessageApi();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            userType = (UserType) args.getSerializable("userType");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg_title:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.tv_all_read:
                allRead();
                break;
            case R.id.iv_clear:
                clear();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        refreshLoading.setColorSchemeColors(getResources().getColor(R.color.theme));
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()), true);
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        initSystemAdapter();
        initConsumeAdapter();
        // The consume adapter is attached first because tab 0 (type 1) is the starting tab.
        refreshLoading.setAdapter(consumeAdapter);
        onRefresh();
        indexApi.businessUserAdd(getContext(), "0", 411, this);
    }

    private void initTabLayout() {
        String[] titles = {"消费通知", "系统消息"};
        tabNumber = new TabNumber(tabLayout);
        tabNumber.setOnTabLayoutSelectedListener(this);
        tabNumber.createNumberTab(titles);
        tabNumber.checkTab(0);
    }

    private void initSystemAdapter() {
        systemAdapter = new SwipeMessageAdapter(getContext());
        // System messages use the SYSTEM_MSG item layout and have swiping turned off, so only the
        // consume list offers the swipe delete action.
        systemAdapter.setItemType(SwipeMessageAdapter.SYSTEM_MSG);
        systemAdapter.setShowSwipe(false);
        systemAdapter.setOnItemClickListener(this);
    }

    private void initConsumeAdapter() {
        consumeAdapter = new SwipeMessageAdapter(getContext());
        consumeAdapter.setItemType(SwipeMessageAdapter.CONSUME_MSG);
        consumeAdapter.setShowSwipe(true);
        consumeAdapter.setOnItemClickListener(this);
    }

    // 全部已读
    private void allRead() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否已读全部消息？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                messageApi.allMsgRead(MessageFgt.this.getContext(), MessageFgt.this);
            }
        });
        dialog.show();
    }

    // 清除消息
    private void clear() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否清除所有消息？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                messageApi.allMsgDel(MessageFgt.this.getContext(), MessageFgt.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        page = 1;
        switch (tab.getPosition()) {
            case 0:
                type = 1;
                ivClear.setVisibility(View.VISIBLE);
                initConsumeAdapter();
                refreshLoading.setAdapter(consumeAdapter);
                break;
            case 1:
                type = 2;
                ivClear.setVisibility(View.GONE);
                initSystemAdapter();
                refreshLoading.setAdapter(systemAdapter);
                break;
        }
        onRefresh();
    }

    @Override
    public void onLoading() {
        // Advances to the next page before requesting; onRequestFailed steps back if that load
        // fails.
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        page = 1;
        request();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        request();
    }

    private void request() {
        // The merchant list call takes no type, so its request is the same on both tabs, and the
        // result is still stored in the adapter of the current tab.
        if (userType == UserType.USER) {
            messageApi.msgList(getContext(), page, limit, type, this);
        }
        if (userType == UserType.MERCHANT) {
            new MerchantApi().msgList(getContext(), page, limit, this);
        }
        // Both counts are requested on every call; their replies are told apart in
        // onRequestSucceed by the url ending in type=1 or type=2.
        messageApi.getNoReadCount(getContext(), 1, this);
        messageApi.getNoReadCount(getContext(), 2, this);
    }

    @Override
    public void onItemClick(SwipeRecyclerAdapter<Message> apt, View v, int position) {
        String title = apt.getItem(position).getTitle();
        String id = apt.getItem(position).getId();
        // tv_del is the swipe delete button. Any other view in the row opens the detail screen and
        // fetches the unread count of the current tab again.
        switch (v.getId()) {
            case R.id.tv_del:
                // Stored before the call because the success handler receives only the request,
                // url and body, not the clicked position.
                delPosition = position;
                messageApi.delMsg(getContext(), id, this);
                refreshLoading.closeSwipe();
                break;
            default:
                refreshLoading.closeSwipe();
                MessageDetailAty.start(getContext(), userType, title, id);
                messageApi.getNoReadCount(getContext(), type, this);
                break;
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("msgList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Message> list = JSON.toCollection(nestData.getListData(), Message.class);
            if (type == 1) {
                // The page goes into whichever adapter matches type when the reply arrives.
                consumeAdapter.setPageDataSource(page, list);
            }
            if (type == 2) {
                systemAdapter.setPageDataSource(page, list);
            }
            // Stops the refresh or load-more indicator once the data is set.
            refreshLoading.finish();
        }
        if (url.contains("delMsg")) {
            if (type == 1) {
                consumeAdapter.removeItem(delPosition);
            }
            if (type == 2) {
                systemAdapter.removeItem(delPosition);
            }
            showToast("删除成功");
            GlobalMessage.requestMsgCount(getContext());
        }
        if (url.contains("allMsgDel")) {
            showToast("清除成功");
            if (type == 1) {
                // Empties only the adapter of the current tab, then resets the global count.
                consumeAdapter.setDataSource(new ArrayList<>());
            }
            if (type == 2) {
                systemAdapter.setDataSource(new ArrayList<>());
            }
            GlobalMessage.resetMsgCount(getContext());
        }
        if (url.contains("allMsgRead")) {
            showToast("全部已读成功");
            // Reloads page 1 so the items and badges reflect the read state.
            onRefresh();
            GlobalMessage.resetMsgCount(getContext());
        }
        if (url.contains("getNoReadCount")) {
            int count = Numeric.parseInt(body.getData());
            // Tab index 0 shows the type 1 count and index 1 shows the type 2 count.
            if (url.endsWith("type=1")) {
                tabNumber.setTabNumber(0, count);
            }
            if (url.endsWith("type=2")) {
                tabNumber.setTabNumber(1, count);
            }
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        refreshLoading.finish();
        // Only a failed load-more of the list is rolled back. If loading page 3 fails, page goes
        // back to 2 and the next onLoading asks for page 3 again; page 1 is never decremented.
        if (page > 1 && request.url().url().toString().contains("msgList")) {
            page--;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_message;
    }
}
