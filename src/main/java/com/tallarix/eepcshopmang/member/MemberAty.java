/*
 * Shareholder member hub showing a two-column grid of four buttons, each carrying the activity
 * class it opens. The click handler launches whatever class the tapped Button holds, so a new
 * entry needs only another Button with its target class.
 */
package com.tallarix.eepcshopmang.member;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Button;

import java.util.ArrayList;
import java.util.List;

public class MemberAty extends BaseActivity {
    private RecyclerView rvContent;
    private ButtonAdapter adapter;

    @Override
    public void onInitViews() {
        rvContent = findViewById(R.id.rv_content);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东会员");
    }

    private void initAdapter() {
        adapter = new ButtonAdapter(getContext());
        // Selects the shareholder item view for the buttons.
        adapter.setItemView(ButtonAdapter.ITEM_SHAREHOLDER);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvContent.setAdapter(adapter);

        // List order is grid order: two rows of two.
        List<Button> buttons = new ArrayList<>();
        buttons.add(new Button("股东类型", R.mipmap.ic_shareholder_01, TypeAty.class));
        buttons.add(new Button("股东管理", R.mipmap.ic_shareholder_02, ManageAty.class));
        buttons.add(new Button("分润管理", R.mipmap.ic_shareholder_06, ProfitAty.class));
        buttons.add(new Button("股东消费记录", R.mipmap.ic_shareholder_07, ConsumptionAty.class));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Class<?> clazz = adapter.getItem(position).getClazz();
            // An explicit Intent per class; the target must be an Activity declared in the
            // manifest, or startActivity throws.
            Intent intent = new Intent(getContext(), clazz);
            startActivity(intent);
        });
        adapter.setItems(buttons);
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_member;
    }
}
