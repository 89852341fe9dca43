/*
 * Shows a merchant's album as a two-column grid, with radio buttons switching between images and
 * videos. onInitViews checks the radio that matches the start position and calls onRefresh, which
 * fetches the merchant detail. The response builds a flat image list, a video list and one tab per
 * image group. Images are shown one group at a time, chosen by the tab bar, while videos are shown
 * without tabs. The images field holds the raw groups and is shared by the radio handler, the tab
 * listener and the response handler.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.io.core.app.TBSActivity;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageVideoAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.model.Album;
import com.tallarix.eepcshopmang.model.AlbumImage;
import com.tallarix.eepcshopmang.model.AlbumItem;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private ImageView ivBack;
    private RadioGroup groupRadio;
    private RadioButton rbImage;
    private RadioButton rbVideo;
    private SwipeRefreshLayout refresh;
    private RecyclerView rvContent;
    private Placeholder placeholder;
    private CategoryApi categoryApi;

    private ImageVideoAdapter adapter;
    /**
     * All images of all groups in one list; only its size is used here, to decide whether the tab
     * bar is shown.
     */
    private List<Image> imageList;
    private List<Image> videoList;
    private String bid;
    private TabLayout tabLayout;
    /**
     * Start tab: 0 selects images and 1 selects videos; any other value leaves the radio group as
     * laid out.
     */
    private int position = 0;
    /**
     * Raw album groups from the last response; unset until a merchant detail with an album
     * arrives.
     */
    private List<AlbumImage> images;

    public static void start(Context context, String bid, int position) {
        Intent intent = new Intent(context, ImageVideoAty.class);
        intent.putExtra("bid", bid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);
        groupRadio = findViewById(R.id.group_radio);
        rbImage = findViewById(R.id.rb_image);
        rbVideo = findViewById(R.id.rb_video);
        refresh = findViewById(R.id.refresh);
        rvContent = findViewById(R.id.rv_content);
        placeholder = findViewById(R.id.placeholder);
        tabLayout = findViewById(R.id.tab_layout);

        addClick(ivBack);

        categoryApi = new CategoryApi();
        refresh.setOnRefreshListener(this);
        groupRadio.setOnCheckedChangeListener(this);
        initAdapter();
        bid = getIntent().getStringExtra("bid");
        position = getIntent().getIntExtra("position", 0);
        // The change listener is already attached, so this check calls onCheckedChanged before the
        // album has loaded.
        if (position == 0) {
            groupRadio.check(R.id.rb_image);
        }
        if (position == 1) {
            groupRadio.check(R.id.rb_video);
        }
        // Loads the data at once rather than waiting for a pull.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own back button, handled in onClick.
        getAppActionBar().hide();
    }

    private void initAdapter() {
        adapter = new ImageVideoAdapter(getContext());
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setPlaceholder(placeholder);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String pic = this.adapter.getItem(position).getPic();
            // Relative paths get Configure.BASE_URL prepended, while values already starting with
            // http are passed unchanged.
            TBSActivity.start(ImageVideoAty.this, pic.startsWith("http") ? pic : Configure.BASE_URL + pic, false);
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_image:
                // getSelectedTabPosition returns -1 when no tab is selected, so Math.max clamps it
                // to the first group.
                adapter.setItems(buildTabImageList(images, Math.max(0, tabLayout.getSelectedTabPosition())));
                // Switching back to images shows only the selected tab's items.
                tabLayout.setVisibility(Size.of(imageList) == 0 ? View.GONE : View.VISIBLE);
                break;
            case R.id.rb_video:
                adapter.setItems(videoList);
                // Videos have no groups, so the tab bar is hidden.
                tabLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_image_video;
    }

    @Override
    public void onRefresh() {
        String lat = Cache.getLat(getContext());
        String lng = Cache.getLng(getContext());
        // The position is read from the cache on each refresh and sent along with the merchant id.
        categoryApi.businessIndex(getContext(), bid, lat, lng, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        if (url.contains("businessIndex")) {
            MerchantDetail merchantDetail = JSON.toObject(responseBody.getData(), MerchantDetail.class);
            // With no album in the detail, the previous lists and tabs are kept and the checked
            // radio shows them again.
            Album album = merchantDetail.getAlbum();
            if (album != null) {
                images = album.getImages();
                List<String> videos = album.getVideos();
                imageList = buildImageList(images);
                videoList = buildVideoList(videos);
                createImageTab(images);
            }
            if (rbImage.isChecked()) {
                // After a load the first group is shown, matching the tab that TabLayout selects
                // when the first tab is added.
                adapter.setItems(buildTabImageList(images, 0));
                tabLayout.setVisibility(Size.of(imageList) == 0 ? View.GONE : View.VISIBLE);
            }
            if (rbVideo.isChecked()) {
                adapter.setItems(videoList);
                tabLayout.setVisibility(View.GONE);
            }
        }
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        refresh.setRefreshing(false);
    }

    private void createImageTab(List<AlbumImage> images) {
        // Listeners are cleared before the tabs are removed, so the old listener does not react to
        // the rebuild and repeated refreshes do not stack listeners.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < Size.of(images); i++) {
            AlbumImage albumImage = images.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(albumImage.getName());
            tabLayout.addTab(tab);
        }
        // Attached after the tabs are added, so it only sees later selections.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                adapter.setItems(buildTabImageList(images, tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Converts one group's items into grid entries. For example, groups A with 3 items and B with
     * 2 items and tabPosition 1 give 2 entries. An empty group list gives an empty result;
     * otherwise tabPosition must be below the group count.
     */
    private List<Image> buildTabImageList(List<AlbumImage> images, int tabPosition) {
        List<Image> images0 = new ArrayList<>();
        if (Size.of(images) > 0) {
            AlbumImage albumImage = images.get(tabPosition);
            List<AlbumItem> items = albumImage.getItems();
            for (int i = 0; i < Size.of(items); i++) {
                AlbumItem albumItem = items.get(i);
                images0.add(new Image(false, albumItem.getName(), albumItem.getUrl()));
            }
        }
        return images0;
    }

    /**
     * Flattens all groups in order; for example, groups of 3 and 2 items give 5 entries.
     */
    private List<Image> buildImageList(List<AlbumImage> images) {
        List<Image> images0 = new ArrayList<>();
        for (int i = 0; i < Size.of(images); i++) {
            AlbumImage albumImage = images.get(i);
            List<AlbumItem> items = albumImage.getItems();
            for (int j = 0; j < Size.of(items); j++) {
                AlbumItem albumItem = items.get(j);
                images0.add(new Image(false, albumItem.getName(), albumItem.getUrl()));
            }
        }
        return images0;
    }

    /**
     * Each URL becomes an entry flagged true with a fixed label, where the image builders in this
     * file pass false.
     */
    private List<Image> buildVideoList(List<String> videos) {
        List<Image> images0 = new ArrayList<>();
        for (int i = 0; i < Size.of(videos); i++) {
            images0.add(new Image(true, "视频", videos.get(i)));
        }
        return images0;
    }
}
