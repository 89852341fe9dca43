/*
 * Builds a merchant review section from the view_merchant_evaluate layout. It finds a tag flow and
 * a review list, styles a tag adapter with a corner radius and checked and unchecked colours, and
 * fills both adapters with items generated in code. Setup runs from initAttributeSet in a fixed
 * order, because the two filling steps use the views that initView looks up.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.flow.Flow;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.EvaluateAdapter;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.model.Evaluate;
import com.tallarix.eepcshopmang.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class MerchantEvaluateView extends MerchantDetailView {
    private TextView tvMoreEvaluate;
    private Flow flowComment;
    private RecyclerView rvEvaluate;
    private EvaluateAdapter evaluateAdapter;
    private TagAdapter tagAdapter;

    public MerchantEvaluateView(Context context) {
        super(context);
    }

    public MerchantEvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantEvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // initView must come first, because initEvaluateTag and initEvaluate dereference
        // flowComment and rvEvaluate, which stay null until it runs.
        initView();
        initEvaluateTag();
        initEvaluate();
    }

    private void initView() {
        tvMoreEvaluate = findViewById(R.id.tv_more_evaluate);
        flowComment = findViewById(R.id.flow_comment);
        rvEvaluate = findViewById(R.id.rv_evaluate);
    }

    private void initEvaluateTag() {
        tagAdapter = new TagAdapter(getContext());
        // The radius is a 90dp dimension converted to whole pixels. Checked and unchecked states
        // each get their own background and text colour.
        tagAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_90));
        tagAdapter.setCheckBackgroundColor(getResources().getColor(R.color.theme));
        tagAdapter.setUncheckBackgroundColor(getResources().getColor(R.color.gray_e9));
        tagAdapter.setCheckTextColor(getResources().getColor(R.color.white));
        tagAdapter.setUncheckTextColor(getResources().getColor(R.color.black_33));
        flowComment.setAdapter(tagAdapter);
        // The flow gets ten tags labelled item0 through item9, built from the loop index.
        List<Tag> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Tag tag = new Tag("item" + i);
            list.add(tag);
        }
        tagAdapter.setItems(list);
    }

    private void initEvaluate() {
        evaluateAdapter = new EvaluateAdapter(getContext());
        // The vertical LinearLayoutManager is attached before the adapter, so the list can lay out
        // rows as soon as items arrive.
        rvEvaluate.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEvaluate.setAdapter(evaluateAdapter);
        // Six Evaluate objects made with the no-argument constructor go to the adapter, so the
        // list holds six rows.
        List<Evaluate> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Evaluate evaluate = new Evaluate();
            list.add(evaluate);
        }
        evaluateAdapter.setItems(list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_evaluate;
    }
}
