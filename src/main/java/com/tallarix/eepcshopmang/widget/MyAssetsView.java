/*
 * Shows a three-column grid of asset figures, each a value over a label, and opens a wallet,
 * profit or virtual-currency screen when a cell is tapped. Setup runs from the constructor hook:
 * initView finds the views and calls initWallet(false), which builds a fresh adapter filled with
 * "0.00" placeholders. setUserInfo and setMerchantWalletInfo later replace those three items with
 * formatted figures through the same adapter, and setUserInfo also keeps the bean value that the
 * third cell passes on when tapped.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TopBelowAdapter;
import com.tallarix.eepcshopmang.model.TopBelow;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.type.ProfitType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;
import com.tallarix.eepcshopmang.wallet.ProfitAty;
import com.tallarix.eepcshopmang.wallet.VirtualCurrencyAty;
import com.tallarix.eepcshopmang.wallet.WalletAty;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsView extends GroupView implements View.OnClickListener {

    private TextView tvWallet;
    private RecyclerView rvWallet;

    //云豆价值
    private String beanValue;

    /**
     * Replaced on each initWallet call; both set methods write to whichever adapter was built
     * last.
     */
    private TopBelowAdapter adapter;

    public MyAssetsView(@NonNull Context context) {
        super(context);
    }

    public MyAssetsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAssetsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        // findViewById only finds views already in this hierarchy, so initView has to run after
        // the super call.
        super.initAttributeSet(context, attrs);
        initView();
    }

    private void initView() {
        tvWallet = findViewById(R.id.tv_wallet);
        rvWallet = findViewById(R.id.rv_wallet);
        tvWallet.setOnClickListener(this);

        initWallet(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wallet) {
            WalletAty.start(getContext());
        }
    }

    public void initWallet(boolean isMerchant) {
        rvWallet.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new TopBelowAdapter(getContext());
        // Position 0 opens the wallet, 1 the shop profit screen and 2 the cloud-bean screen;
        // beanValue is read at tap time, so it is null until setUserInfo has run.
        adapter.setOnItemClickListener((adapter, view, position) -> {

            switch (position) {
                case 0:
                    WalletAty.start(getContext());
                    break;
                case 1:
                    ProfitAty.start(getContext(), ProfitType.SHOP);
                    break;
                case 2:
                    VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CLOUD_BEAN, beanValue);
                    break;
                default:
                    break;
            }
        });
        rvWallet.setAdapter(adapter);

        // User labels by default; isMerchant swaps in merchant labels, and every cell starts at
        // "0.00" until real data arrives.
        String[] array = {"余额", "推广商家收益", "云豆"};

        if (isMerchant) {
            array = new String[]{"可用余额", "总营业收入", "总推广收入"};
        }

        List<TopBelow> items = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            items.add(new TopBelow("0.00", array[i]));
        }

        adapter.setItems(items);
    }

    /**
     * 设置用户信息
     *
     * @param userInfo userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        // A null argument leaves the current cells unchanged.
        if (userInfo == null) {
            return;
        }

        String money = Decimal.format(userInfo.getMoney());
        String shopProfit = Decimal.format(userInfo.getShare_business_dis());
        Decimal.format(userInfo.getShare_goods_dis());

        // Item order matches the click positions, so the bean value must stay third.
        List<TopBelow> items = new ArrayList<>();
        items.add(new TopBelow(money, "余额"));
        items.add(new TopBelow(shopProfit, "推广商家收益"));
        //云豆价值
        beanValue = Decimal.format(userInfo.getGolden_bean());
        items.add(new TopBelow(beanValue, "云豆"));

        adapter.setItems(items);
    }

    /**
     * 设置商家钱包信息
     *
     * @param walletInfo walletInfo
     */
    public void setMerchantWalletInfo(WalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }

        String money = walletInfo.getMoney();
        String total = walletInfo.getProfit_amount();
        String totalShare = walletInfo.getExtension();

        List<TopBelow> items = new ArrayList<>();
        // Each raw string goes through Decimal.format before display, and the three cells replace
        // the placeholders in a single setItems call.
        items.add(new TopBelow(Decimal.format(money), "可用余额"));
        items.add(new TopBelow(Decimal.format(total), "总营业收入"));
        items.add(new TopBelow(Decimal.format(totalShare), "总推广收益"));

        adapter.setItems(items);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_my_assets;
    }
}
