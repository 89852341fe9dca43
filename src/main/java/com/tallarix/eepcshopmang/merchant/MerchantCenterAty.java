/*
 * Merchant center host activity with four bottom tabs, each swapping a fragment into the
 * container: index, orders, messages and mine. The action bar takes the theme color on the index
 * tab and white on the others. onInitViews binds the tabs, resolves both colors and reads the
 * checkOrder extra. onCreate styles and hides the bar, shows IndexFgt, switches to the order tab
 * when checkOrder is set, and sends a businessUserAdd request.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.message.MessageFgt;
import com.tallarix.eepcshopmang.type.UserType;

/**
 * 商家中心
 */
public class MerchantCenterAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FrameLayout container;
    private RadioGroup groupTab;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;

    private int themeColor;
    private int whiteColor;

    /**
     * Comes from the "checkOrder" intent extra, default false; start() sets no extras, so it is
     * false on that path.
     */
    private boolean checkOrder;

    private IndexApi indexApi;


    public static void start(Context context) {
        context.startActivity(new Intent(context, MerchantCenterAty.class));
    }

    @Override
    public void onInitViews() {
        container = findViewById(R.id.container);
        groupTab = findViewById(R.id.group_tab);
        rb0 = findViewById(R.id.rb_0);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rb3 = findViewById(R.id.rb_3);

        groupTab.setOnCheckedChangeListener(this);
        // Both colors are resolved once here and reused on every tab switch.
        themeColor = getResources().getColor(R.color.theme);
        whiteColor = getResources().getColor(R.color.white);

        // Read here because onCreate checks the flag after super.onCreate.
        checkOrder = getIntent().getBooleanExtra("checkOrder", false);

        indexApi = new IndexApi();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_0:
                getAppActionBar().setBackgroundColor(themeColor);
                addFragment(IndexFgt.class);
                break;
            case R.id.rb_1:
                getAppActionBar().setBackgroundColor(whiteColor);
                addFragment(OrderFgt.class);
                break;
            case R.id.rb_2:
                getAppActionBar().setBackgroundColor(whiteColor);
                Bundle bundle = new Bundle();
                // MessageFgt receives the MERCHANT user type through this bundle.
                bundle.putSerializable("userType", UserType.MERCHANT);
                addFragment(MessageFgt.class, bundle);
                break;
            case R.id.rb_3:
                getAppActionBar().setBackgroundColor(whiteColor);
                addFragment(MineFgt.class);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("商家中心");
        setTitleColor(getResources().getColor(R.color.theme));
        setBackIconResource(R.mipmap.ic_back_white);
        // The bar is hidden but still given the theme color, matching the index fragment added
        // next.
        getAppActionBar().hide();
        getAppActionBar().setBackgroundColor(themeColor);

        // Added directly rather than by checking rb0, so the tab listener does not fire for the
        // first screen.
        addFragment(IndexFgt.class);
        if (checkOrder) {
            // performClick checks rb1, which fires onCheckedChanged and swaps in OrderFgt with a
            // white bar.
            rb1.performClick();
        }

        // Sends businessUserAdd with the fixed arguments "0" and 414, with this activity as
        // callback.
        indexApi.businessUserAdd(getContext(), "0", 414, this);
    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_center;
    }
}
