/*
 * Paged list of coupon write-off records for one coupon_user_id, which start passes in as an
 * intent extra. onInitViews sets up the refresh view, the adapter and the API and reads the id;
 * onCreate then asks for the first page through request. The inherited page and limit fields drive
 * paging. Each couponWriteoffRecord reply is unwrapped into Record items, handed to the adapter
 * for the current page, and the list header is hidden when nothing is listed.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

/**
 * 卡券核销记录
 */
public class WriteOffRecordAty extends ListActivity {

    private String coupon_user_id;
    private RecordAdapter recordAdapter;
    private IndexApi indexApi;

    /**
     * The extra key here must match the one read in onInitViews, or coupon_user_id stays null.
     */
    public static void start(Context context, String coupon_user_id) {
        Intent intent = new Intent(context, WriteOffRecordAty.class);
        intent.putExtra("coupon_user_id", coupon_user_id);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_citywide_write_off_record;
    }

    private LinearLayout groupTitle;

    @Override
    public void onInitViews() {
        // The parent's view setup runs first, before this screen's refresh view and adapter are
        // attached.
        super.onInitViews();
        groupTitle = findViewById(R.id.group_title);
        setSwipeRefreshLoading(R.id.refresh_loading);
        initRecordAdapter();
        coupon_user_id = getIntent().getStringExtra("coupon_user_id");
        indexApi = new IndexApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("核销记录");
        // request depends on indexApi and coupon_user_id, both of which are set in onInitViews.
        request();
    }

    private void initRecordAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new RecordAdapter(getContext());
        recordAdapter.setItemType(RecordAdapter.ITEM_CITYWIDE);
        setAdapter(recordAdapter);
    }

    @Override
    protected void request() {
        // page and limit come from ListActivity, so refreshing or loading more only changes those
        // fields before calling this method.
        indexApi.couponWriteoffRecord(getContext(), coupon_user_id, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("couponWriteoffRecord")) {
            // The records sit two levels deep: the body data is parsed as NestData, and its list
            // data is then converted into Record objects.
            List data = JSON.toCollection(JSON.toObject(body.getData(), NestData.class).getListData(), Record.class);
            // The page number goes to the adapter along with the items, so the adapter can place
            // them for that page.
            recordAdapter.setPageItems(page, data);
            // The header is shown only while the adapter holds at least one record after this
            // update.
            groupTitle.setVisibility((recordAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
            setSwipeRefreshLoadingFinish();
        }
    }
}
