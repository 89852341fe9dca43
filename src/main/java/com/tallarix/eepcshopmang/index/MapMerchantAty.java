/*
 * Shows nearby merchants in two ways: as a paged list under a Baidu map and as markers on that
 * map. Refresh and load-more gestures set page and call requestMerchant, which sends the cached
 * user coordinates with page and limit. The mapBusiness reply fills the adapter, re-centres the
 * map and adds markers. The page field is shared by the request and its reply, so each reply is
 * read with the page current when it arrives, and a failed load-more rolls the page back.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.mapapi.clusterutil.clustering.ClusterManager;
import com.tallarix.eepcshopmang.model.MarkItem;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 */
public class MapMerchantAty extends BaseActivity implements SwipeLoadingLayout.OnLoadingListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollView;
    private SwipeLoadingLayout loading;
    private MapView mapView;
    private RecyclerView rvMerchant;
    private IndexApi indexApi;
    private MerchantAdapter adapter;
    /**
     * One-based page number; 1 means a fresh list and a cleared map.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Last coordinates read from Cache, kept so the reply handler can centre the map on them when
     * a page comes back empty.
     */
    private String lat;
    private String lng;

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        scrollView = findViewById(R.id.scroll_view);
        loading = findViewById(R.id.loading);
        mapView = findViewById(R.id.map_view);
        rvMerchant = findViewById(R.id.rv_merchant);
        // Ties the load-more layout to the scroll view that hosts the list; onLoading is its
        // callback.
        loading.attachNestedScrollView(scrollView);
        loading.setOnLoadingListener(this);
        refresh.setOnRefreshListener(this);
        indexApi = new IndexApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("地图");

        // Uses the mapView bound in onInitViews, so the views must already be looked up when
        // super.onCreate returns.
        mapView.onCreate(getContext(), savedInstanceState);
        // Limits zoom to levels 15 through 21, with the maximum passed first.
        mapView.getMap().setMaxAndMinZoomLevel(21, 15);

        initMerchant();

        // Loads the first page at once instead of waiting for a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be told of each lifecycle change; these three overrides forward resume,
        // pause and destroy to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_DELICACY);
        // Every row opens the merchant page as a food merchant, with the merchant's id passed as
        // bid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String bid = adapter.getItem(position).getId();
            MerchantAty.start(getContext(), bid, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        rvMerchant.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply clear the map before new markers are added.
        page = 1;
        requestMerchant();
    }

    @Override
    public void onLoading() {
        // The page is advanced before sending; onRequestFailed undoes this step.
        page += 1;
        requestMerchant();
    }

    private void requestMerchant() {
        // Coordinates are re-read on each request, so a refresh picks up a newer cached location.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());

        indexApi.mapBusiness(getContext(), page, limit, lat, lng, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        // Only mapBusiness replies are handled here; the URL substring tells them apart from other
        // requests.
        if (url.contains("mapBusiness")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> items = JSON.toCollection(nestData.getListData(), Merchant.class);
            adapter.setPageItems(page, items);

            if (page == 1) {
                mapView.getMap().clear();
            }

            //地图
            if (Size.of(items) > 0) {
                // The map centres on the first merchant of the page just loaded, so each load-more
                // also moves the view to that page.
                Merchant merchant = items.get(0);

                String gis_lat = merchant.getGis_lat();
                String gis_long = merchant.getGis_long();
                LatLng latLng = new LatLng(Numeric.parseDouble(gis_lat), Numeric.parseDouble(gis_long));

                MapHelper.update(mapView, latLng);
            } else {
                // With no merchants, for example an empty page 3, the map falls back to the user's
                // cached position.
                LatLng latLng = new LatLng(Numeric.parseDouble(lat), Numeric.parseDouble(lng));
                MapHelper.update(mapView, latLng);
            }
            // Markers of later pages are added to those already shown; a page-1 load clears the
            // map first.
            showOverlay(items);

            // Both indicators are stopped whatever the page, since either gesture may have started
            // this request.
            loading.setLoading(false);
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);

        loading.setLoading(false);
        refresh.setRefreshing(false);
        // A failed load-more steps back, so the next onLoading asks for the same page again: page
        // 3 fails, page becomes 2, and the next onLoading sends 3 once more. A failed refresh
        // keeps page at 1.
        if (page > 1) {
            page--;
        }
    }

    //显示点的信息
    private void showMapInfoWindow(List<Merchant> items) {
        ClusterManager<MarkItem> mClusterManager = new ClusterManager<>(this, mapView.getMap());
        //将标记收入变量
        List<MarkItem> pointItems = new ArrayList<>();

        //得到数据
        for (int i = 0; i < Size.of(items); i++) {
            pointItems.add(new MarkItem(items.get(i)));
        }

        //将收入变量的标记放到创建mclustermanager中
        mClusterManager.addItems(pointItems);
    }

    //添加覆盖物
    private void showOverlay(List<Merchant> items) {
        List<OverlayOptions> options = new ArrayList<>();

        for (int i = 0; i < Size.of(items); i++) {
            Merchant merchant = items.get(i);

            String gis_lat = merchant.getGis_lat();
            String gis_long = merchant.getGis_long();
            LatLng latLng = new LatLng(Numeric.parseDouble(gis_lat), Numeric.parseDouble(gis_long));
            // Each marker position goes through MapHelper.toBaiDuLatLng before it is placed.
            LatLng baiduLatLng = MapHelper.toBaiDuLatLng(latLng);

            OverlayOptions option = new MarkerOptions()
                    .position(baiduLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
            options.add(option);
        }

        // All markers of the page are added in one call.
        mapView.getMap().addOverlays(options);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_map_merchant;
    }
}
