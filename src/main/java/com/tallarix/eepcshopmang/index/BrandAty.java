/*
 * Brand-introduction screen that fills three lists from default-constructed items. It shows a
 * horizontal strip of ten environment images, a vertical list of two branch merchants and a
 * horizontal strip of ten honour images. The three init methods run in onCreate after
 * super.onCreate and dereference the RecyclerView fields, so those fields must already be assigned
 * by then. Tapping the more-merchants link opens BrandBranchAty, which lists more branches.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 品牌介绍
 */
public class BrandAty extends BaseActivity {

    private RelativeLayout groupBrand;
    private CardImage cardImageBrand;
    private TextView tvBrandName;
    private ShapeText stMerchant;
    private RecyclerView rvEnvironment;
    private RecyclerView rvBrand;
    private TextView tvEstablished;
    private TextView tvStoreNum;
    private TextView tvEmployees;
    private TextView tvSize;
    private TextView tvStory;
    private TextView tvMoreStory;
    private RecyclerView rvHonors;

    private ImageAdapter environmentAdapter;
    private MerchantAdapter branchAdapter;
    private ImageAdapter honourAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, BrandAty.class);
        context.startActivity(starter);
    }

    @Override
    public void onInitViews() {
        groupBrand = findViewById(R.id.group_brand);
        cardImageBrand = findViewById(R.id.card_image_brand);
        tvBrandName = findViewById(R.id.tv_brand_name);
        rvEnvironment = findViewById(R.id.rv_environment);
        rvBrand = findViewById(R.id.rv_brand);
        tvEstablished = findViewById(R.id.tv_established);
        tvStoreNum = findViewById(R.id.tv_store_num);
        tvEmployees = findViewById(R.id.tv_employees);
        tvSize = findViewById(R.id.tv_size);
        tvStory = findViewById(R.id.tv_story);
        tvMoreStory = findViewById(R.id.tv_more_story);
        rvHonors = findViewById(R.id.rv_honors);

        stMerchant = findViewById(R.id.st_merchant);
        // The more-merchants link is registered by its id, since it has no field of its own.
        addClick(stMerchant);
        addClick(R.id.tv_more_merchant);
    }

    @Override
    public void onClick(View view) {
        // Only the more-merchants link navigates; a click from any other registered view falls
        // through with no action.
        if (view.getId() == R.id.tv_more_merchant) {
            startActivity(BrandBranchAty.class);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_brand;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("品牌介绍");

        // These must follow super.onCreate, because each one calls setLayoutManager on a
        // RecyclerView field that has to be non-null.
        initEnvironment();
        initBrandBranch();
        initBrandHonour();
    }


    private void initEnvironment() {
        // Environment images scroll horizontally and are not reversed.
        rvEnvironment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        environmentAdapter = new ImageAdapter(getContext());
        environmentAdapter.setShow(true);
        // Each item gets a fixed size from dimension resources. getDimensionPixelOffset converts
        // the value to pixels and truncates it to an int.
        environmentAdapter.setWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_120));
        environmentAdapter.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_90));
        rvEnvironment.setAdapter(environmentAdapter);
        environmentAdapter.notifyDataSetChanged();

        List<Image> images = new ArrayList<>();
        // Ten default-constructed Image objects fill the strip, so it always shows exactly ten
        // entries.
        for (int i = 0; i < 10; i++) {
            images.add(new Image());
        }
        environmentAdapter.setItems(images);
    }


    private void initBrandBranch() {
        rvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
        branchAdapter = new MerchantAdapter(getContext());
        // Selects the brand-branch row layout; BrandBranchAty never sets a view type, so it uses
        // the adapter's default.
        branchAdapter.setViewType(MerchantAdapter.ITEM_BRAND_BRANCH);
        rvBrand.setAdapter(branchAdapter);

        List<Merchant> merchants = new ArrayList<>();
        // Only two branches are listed here; the more-merchants link leads to the longer list.
        for (int i = 0; i < 2; i++) {
            merchants.add(new Merchant());
        }
        branchAdapter.setItems(merchants);

    }


    private void initBrandHonour() {
        // The honours strip uses the same horizontal arrangement as the environment strip, with
        // smaller item dimensions.
        rvHonors.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        honourAdapter = new ImageAdapter(getContext());
        honourAdapter.setShow(true);
        honourAdapter.setWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_90));
        honourAdapter.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_60));
        rvHonors.setAdapter(honourAdapter);
        rvHonors.setAdapter(honourAdapter);

        List<Image> images = new ArrayList<>();
        // Like the environment strip, ten default-constructed images give a fixed count of ten
        // items.
        for (int i = 0; i < 10; i++) {
            images.add(new Image());
        }
        honourAdapter.setItems(images);
    }

}
