/*
 * Shows the takeout evaluation tab: a flow of selectable tags and a vertical list of evaluation
 * rows. onInitViews looks up the views, then fills the tag flow and then the evaluation list, each
 * from a list built in place.
 */
package com.tallarix.eepcshopmang.takeout;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.flow.Flow;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.EvaluateAdapter;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.Evaluate;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.model.TakeoutMerchant;

import java.util.ArrayList;
import java.util.List;

public class TakeoutEvaluateFgt extends BaseFragment {

    private TextView tvMoreEvaluate;
    private Flow flowComment;
    private RecyclerView rvEvaluate;

    private TagAdapter tagAdapter;
    private EvaluateAdapter evaluateAdapter;

    @Override
    public void onInitViews() {
        tvMoreEvaluate = findViewById(R.id.tv_more_evaluate);
        flowComment = findViewById(R.id.flow_comment);
        rvEvaluate = findViewById(R.id.rv_evaluate);

        // Runs after the lookups above, because both init methods dereference flowComment and
        // rvEvaluate.
        initEvaluateTag();
        initEvaluate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initEvaluateTag() {
        tagAdapter = new TagAdapter(getContext());
        // The radius is the dp_90 dimension converted to whole pixels, so tag corners scale with
        // screen density; the four colours style checked and unchecked tags.
        tagAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_90));
        tagAdapter.setCheckBackgroundColor(getResources().getColor(R.color.theme));
        tagAdapter.setUncheckBackgroundColor(getResources().getColor(R.color.gray_e9));
        tagAdapter.setCheckTextColor(getResources().getColor(R.color.white));
        tagAdapter.setUncheckTextColor(getResources().getColor(R.color.black_33));
        flowComment.setAdapter(tagAdapter);

        // Ten tags labelled item0 through item9; the loop bound alone sets the count.
        List<Tag> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new Tag("item" + i));
        }
        tagAdapter.setItems(list);
    }

    private void initEvaluate() {
        evaluateAdapter = new EvaluateAdapter(getContext());
        // A default LinearLayoutManager lays the rows out vertically; RecyclerView needs a layout
        // manager before it shows any row.
        rvEvaluate.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEvaluate.setAdapter(evaluateAdapter);

        List<Evaluate> list = new ArrayList<>();
        // Six Evaluate objects made with the no-argument constructor, so each row shows whatever
        // defaults that model holds.
        for (int i = 0; i < 6; i++) {
            list.add(new Evaluate());
        }

        evaluateAdapter.setItems(list);
    }

    public void notifyTakeoutMerchantChanged(TakeoutMerchant takeoutMerchant) {
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_takeout_evaluate;
    }
}
