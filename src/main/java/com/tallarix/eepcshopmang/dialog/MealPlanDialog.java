package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.widget.CartNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for editing a meal plan: the number of diners, plus one button group each for
 * budget, spice, staple food and food restrictions.
 */
public class MealPlanDialog extends AppDialog {

    private TextView tvTitle;
    private ImageView ivClose;
    private CartNumber cartNumber;
    private RecyclerView rvBelow;
    private ShapeButton sbtConfirm;
    private int adapterPosition = 0;
    private String buttonName;
    private ButtonAdapter belowAdapter;
    private int textCheckColor;
    private int textUncheckColor;
    private int solidCheckColor;
    private int solidUncheckColor;
    private OnMealPlanItemCheckListener onMealPlanItemCheckListener;

    public MealPlanDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_meal_plan;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        cartNumber = (CartNumber) findViewById(R.id.cart_number);
        rvBelow = (RecyclerView) findViewById(R.id.rv_below);
        sbtConfirm = (ShapeButton) findViewById(R.id.sbt_confirm);
        tvTitle.setText("修改用餐计划");
        // The default is 2 diners until setPeopleNumber overrides it.
        cartNumber.setValue(2);
        addClick(new View[]{ivClose, sbtConfirm});

        // Colours must be resolved before initBelow, because initAdapterParams copies these fields
        // into the adapter.
        textCheckColor = getContext().getResources().getColor(R.color.white);
        textUncheckColor = getContext().getResources().getColor(R.color.black_33);
        solidCheckColor = getContext().getResources().getColor(R.color.theme);
        solidUncheckColor = getContext().getResources().getColor(R.color.gray_f2);
        initBelow();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.sbt_confirm) {
            // The dialog is dismissed first. The listener then reads the checked state straight
            // from the adapter.
            dismiss();
            if (onMealPlanItemCheckListener != null) {
                onMealPlanItemCheckListener.onMealPlanItemCheck(belowAdapter);
            }
        }
    }

    /**
     * cartNumber is assigned in onViewCreated, so this must not be called before then. The "人就餐"
     * suffix is stripped before parsing, for example "3人就餐" becomes 3.
     */
    public void setPeopleNumber(String peopleNumber) {
        String replace = peopleNumber.replace("人就餐", "");
        int i = Numeric.parseInt(replace);
        cartNumber.setValue(i);
    }

    /**
     * Returns the bare number, without the suffix that setPeopleNumber strips.
     */
    public String getPeopleNumber() {
        return cartNumber.getValue() + "";
    }

    /**
     * tag[i] is applied to group i, so the array must follow the group order in initTag: budget,
     * spice, staple, restrictions. This needs belowAdapter, which is created in onViewCreated.
     */
    public void setCheckTag(String[] tag) {
        for (int i = 0; i < tag.length; i++) {
            belowAdapter.checkChild(i, tag[i]);
        }
    }

    private void initBelow() {
        belowAdapter = new ButtonAdapter(getContext());
        belowAdapter.setMultipleChoice(true);
        belowAdapter.setItemView(1);
        belowAdapter.setOnItemClickListener((adapter, view, position) -> {
            adapterPosition = 1;
            buttonName = adapter.getItem(position).getName();
            belowAdapter.multipleCheck(position);
        });
        belowAdapter.setOnButtonChildItemClickListener((parentAdapter, parentPosition, childAdapter, childPosition) -> {
            Button item = childAdapter.getItem(childPosition);
            // buttonName holds the child's numeric id as text, for example "30" for the 30元以内
            // budget.
            buttonName = item.getId() + "";
        });
        initAdapterParams(belowAdapter);
        rvBelow.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBelow.setAdapter(belowAdapter);
        initTag();
    }

    /**
     * The first child of each group starts checked. The "不限" budget uses id -1 and an empty
     * string.
     */
    private void initTag() {
        List<Button> items = new ArrayList<>();

        List<Button> budgetChild = new ArrayList<>();
        budgetChild.add(new Button(15, "15元以内", "15", true));
        budgetChild.add(new Button(30, "30元以内", "30", false));
        budgetChild.add(new Button(70, "70元以内", "70", false));
        budgetChild.add(new Button(-1, "不限", "", false));
        items.add(new Button(1, "人均预算", false, budgetChild));

        List<Button> spicyChild = new ArrayList<>();
        spicyChild.add(new Button(1, "吃辣", "1", true));
        spicyChild.add(new Button(2, "不吃辣", "2", false));
        items.add(new Button(2, "辣度", false, spicyChild));

        List<Button> stapleChild = new ArrayList<>();
        stapleChild.add(new Button(1, "需要主食", true));
        stapleChild.add(new Button(2, "不需要主食", false));
        items.add(new Button(3, "主食", false, stapleChild));

        List<Button> tabooChild = new ArrayList<>();
        tabooChild.add(new Button(1, "无忌口", "", true));
        tabooChild.add(new Button(2, "不吃牛肉", "牛", false));
        tabooChild.add(new Button(3, "不吃羊肉", "羊", false));
        tabooChild.add(new Button(4, "不吃猪肉", "猪", false));
        tabooChild.add(new Button(5, "不吃海鲜", "海鲜", false));
        items.add(new Button(4, "忌口", false, tabooChild));
        belowAdapter.setItems(items);
    }

    private void initAdapterParams(ButtonAdapter adapter) {
        adapter.setShowDivider(false);
        adapter.setTextCheckColor(textCheckColor);
        adapter.setTextUncheckColor(textUncheckColor);
        adapter.setSolidCheckColor(solidCheckColor);
        adapter.setSolidUncheckColor(solidUncheckColor);
        adapter.setItemSpace(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        adapter.setItemHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32));
    }

    public void setOnMealPlanItemCheckListener(OnMealPlanItemCheckListener onMealPlanItemCheckListener) {
        this.onMealPlanItemCheckListener = onMealPlanItemCheckListener;
    }

    public interface OnMealPlanItemCheckListener {
        void onMealPlanItemCheck(ButtonAdapter adapter);
    }
}
