/*
 * Lists the user's shipping addresses page by page and opens the edit screen for adding or
 * changing one. onInitViews binds the refresh view and creates the API client, and onCreate builds
 * the adapter before the first load. request fetches the current page, and onRequestSucceed hands
 * the result to the adapter. Coming back from the edit screen triggers onRestart, which reloads so
 * changes appear.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.AddressAdapter;
import com.tallarix.eepcshopmang.api.AddressApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class AddressAty extends ListActivity implements RecyclerAdapter.OnItemClickListener<Address> {

    private ShapeButton btnAdd;
    private AddressAdapter adapter;
    private AddressApi addressApi;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_address;
    }

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        btnAdd = findViewById(R.id.btn_add);
        addClick(btnAdd);
        addressApi = new AddressApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收货地址");
        // The adapter must exist before refreshing starts, since onRequestSucceed writes results
        // into it.
        initAddress();
        setSwipeRefreshStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                AddressEditAty.add(getContext());
                break;
        }
    }

    private void initAddress() {
        adapter = new AddressAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOptional(false);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when coming back from AddressEditAty, which finishes after a successful add, edit
        // or delete, so the list is fetched again.
        request();
    }

    @Override
    public void onItemClick(RecyclerAdapter<Address> adapter, View v, int position) {
        Address address = adapter.getItem(position);
        // The whole Address travels as a JSON string extra; AddressEditAty parses it back and
        // treats its presence as edit mode.
        String json = JSON.toJson(address);
        AddressEditAty.edit(getContext(), json);
    }

    @Override
    protected void request() {
        // page and limit are inherited from ListActivity and choose which slice the server
        // returns.
        addressApi.shippingAddressList(getContext(), page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only the list endpoint fills the adapter; the loading indicator below is stopped for any
        // successful reply.
        if (url.contains("shippingAddressList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Address> listData = Address.convert(data.getListData());
            adapter.setPageItems(page, listData);
        }
        setSwipeRefreshLoadingFinish();
    }


}
