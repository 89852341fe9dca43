/*
 * A bottom sheet that lists the current user's bank cards as withdrawal methods and pre-checks the
 * first one. setUserType starts the card-list request, and a successful response fills the list
 * through setMethod. Confirm needs a checked card, then closes the sheet and passes that card to
 * the listener.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.BankCardAdapter;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.BankCard;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalMethodDialog extends AppDialog implements OnBaseRequestListener {
    private WalletApi walletApi;
    /**
     * Set only by a bankCardList response and false before one arrives.
     */
    private boolean hasBankCard;

    public WithdrawalMethodDialog(Context context) {
        super(context);
        walletApi = new WalletApi();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_withdrawal_method;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private ImageView ivClose;
    private RecyclerView rvContent;
    private BankCardAdapter adapter;
    private MWalletApi mWalletApi;

    @Override
    public void onViewCreated(View contentView) {
        // The merchant API is created here, not in the constructor, so setUserType for MERCHANT
        // needs onViewCreated to have run.
        mWalletApi = new MWalletApi();
        ivClose = findViewById(R.id.iv_close);

        adapter = new BankCardAdapter(getContext());
        adapter.setItemType(BankCardAdapter.ITEM_WITHDRAWAL);
        rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);

        addClick(R.id.sbt_confirm, R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_confirm:
                // With an empty card list nothing is checked, so confirm shows a toast and the
                // sheet stays open.
                if (adapter.getCheckItem() == null) {
                    AppToast.show(getContext(), "请选择提现方式");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onWithdrawalMethodSelected(adapter.getCheckItem());
                }
                break;
            default:
                break;
        }
    }

    public boolean isHasBankCard() {
        return hasBankCard;
    }

    private UserType userType;

    /**
     * Setting the type also fires the card request, so calling this twice sends two requests.
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
        requestCardList();
    }

    /**
     * The items are copied into a new list, so null gives an empty list. Only the first card is
     * pre-checked, for example card 0 out of three. The click listener is set again on every call.
     */
    public void setMethod(List<BankCard> items) {
        List<BankCard> list = new ArrayList<>();
        if (items != null)
            list.addAll(items);
        if (Size.of(list) > 0)
            list.get(0).setChecked(true);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.check(position);
        });
        adapter.setItems(list);
    }

    public interface OnWithdrawalMethodSelectedListener {
        void onWithdrawalMethodSelected(BankCard bankCard);
    }

    private OnWithdrawalMethodSelectedListener listener;

    public void setOnWithdrawalMethodSelectedListener(OnWithdrawalMethodSelectedListener listener) {
        this.listener = listener;
    }

    private void requestCardList() {
        // A user type other than USER or MERCHANT sends no request, so the list stays empty.
        if (userType == UserType.USER) {
            walletApi.bankCardList(getContext(), new BaseRequestResult(getContext(), this));
        }
        if (userType == UserType.MERCHANT) {
            mWalletApi.bankCardList(getContext(), "", new BaseRequestResult(getContext(), this));
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // Requests are told apart by URL; any response whose URL lacks "bankCardList" is ignored.
        if (url.contains("bankCardList")) {
            List<BankCard> list = JSON.toCollection(body.getData(), BankCard.class);
            hasBankCard = Size.of(list) != 0;
            setMethod(list);
        }
    }
}
