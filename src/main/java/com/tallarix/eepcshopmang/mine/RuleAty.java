/*
 * Lists the agreements of the RuleType passed in the launching Intent, and tapping a row opens
 * that agreement's detail screen. onInitViews reads the type and wires the views. onCreate then
 * sets the title, builds the list and asks for data. Only the MERCHANT type sends a network
 * request, and its response reaches onRequestSucceed, which fills the adapter. The pull-to-refresh
 * spinner is stopped on every path: at once for other types, or in the success or failure
 * callback.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RuleAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Rule;
import com.tallarix.eepcshopmang.type.RuleType;

import java.util.List;

/**
 * 协议列表
 */

public class RuleAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<Rule>, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refresh;
    private RecyclerView rvRule;
    private Placeholder placeholder;
    private RuleAdapter adapter;
    /**
     * Read from the "ruleType" extra. It decides the title, whether any request is sent, and what
     * is forwarded to the detail screen.
     */
    private RuleType ruleType;

    private MerchantApi merchantApi;

    /**
     * The extra key must match the one read back in onInitViews.
     */
    public static void start(Context context, RuleType ruleType) {
        Intent intent = new Intent(context, RuleAty.class);
        intent.putExtra("ruleType", ruleType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        rvRule = findViewById(R.id.rv_rule);
        placeholder = findViewById(R.id.placeholder);
        refresh.setOnRefreshListener(this);
        merchantApi = new MerchantApi();
        ruleType = (RuleType) getIntent().getSerializableExtra("ruleType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ruleType is only assigned in onInitViews, so that method has to have run by this point
        // or this line dereferences null.
        setTitle(ruleType.getTitle());
        initRule();
        request();
    }

    private void initRule() {
        rvRule.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RuleAdapter(getContext());
        adapter.setPlaceholder(placeholder);
        adapter.setOnItemClickListener(this);
        rvRule.setAdapter(adapter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_rule;
    }

    @Override
    public void onItemClick(RecyclerAdapter<Rule> adapter, View view, int position) {
        String id = adapter.getItem(position).getId();
        String title = adapter.getItem(position).getTitle();
        // Passes the row's id and title plus this screen's type, so the detail screen can set its
        // title before its own data loads.
        RuleDetailAty.start(getContext(), ruleType, title, id);
    }

    @Override
    public void onRefresh() {
        request();
        // Other types send no request (see request), so no callback would ever stop the spinner;
        // it is stopped here instead. For MERCHANT, the request callbacks stop it.
        if (ruleType != RuleType.MERCHANT) {
            refresh.setRefreshing(false);
        }
    }

    private void request() {
        // 仅商户协议有列表接口
        if (ruleType == RuleType.MERCHANT) {
            merchantApi.agreementList(getContext(), this);
        }
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Every request made with this activity as listener reports here, and the url substring
        // picks out which response this is.
        if (url.contains("agreementList")) {
            List<Rule> rule = JSON.toCollection(body.getData(), Rule.class);
            adapter.setItems(rule);
        }
        // Stops the spinner whether the refresh came from a pull or from onCreate.
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        refresh.setRefreshing(false);
    }
}
