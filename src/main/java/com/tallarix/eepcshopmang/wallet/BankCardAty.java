/*
 * Bank card list for a user or merchant account, opened either to manage cards through start() or
 * to pick one through select(). In pick mode the confirm button returns the checked card as JSON
 * under "result" with RESULT_OK. Cards load on create, on pull-to-refresh and on every onRestart,
 * so coming back from the add, edit or password screens reloads the list. Adding or unbinding a
 * card first checks that a pay password is set, opening PayPwdForgetAty if it is not, and then
 * goes through PayPwdVerifyAty with the matching PwdVerifyType.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.BankCardAdapter;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.mine.PayPwdForgetAty;
import com.tallarix.eepcshopmang.model.BankCard;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PwdVerifyType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.List;

public class BankCardAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<BankCard>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code under which select() launches this screen, so the caller can recognise the
     * returned card.
     */
    public static final int REQUEST_CODE = 1245;
    private FrameLayout groupBottom;
    private SwipeRefreshLayout refresh;
    private RecyclerView rvCard;
    private TextView tvAdd;
    private BankCardAdapter cardAdapter;
    private WalletApi walletApi;
    private MWalletApi mWalletApi;

    private UserType userType;
    private ShapeButton sbtOk;

    /**
     * Id of the card to pre-check after each load, passed by select(); start() does not set it.
     */
    private String selectedId;

    /**
     * True only when opened through select(); it makes row taps check a card instead of opening
     * the edit form.
     */
    private boolean selectMode;


    public static void start(Context context, UserType userType) {
        Intent intent = new Intent(context, BankCardAty.class);
        intent.putExtra("userType", userType);
        intent.putExtra("selectMode", false);
        context.startActivity(intent);
    }

    public static void select(BaseActivity activity, UserType userType, String selectedId) {
        Intent intent = new Intent(activity, BankCardAty.class);
        intent.putExtra("userType", userType);
        intent.putExtra("selectedId", selectedId);
        intent.putExtra("selectMode", true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onInitViews() {
        groupBottom = findViewById(R.id.group_bottom);
        refresh = findViewById(R.id.refresh);
        rvCard = findViewById(R.id.rv_card);
        tvAdd = findViewById(R.id.tv_add);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(tvAdd, sbtOk);

        walletApi = new WalletApi();
        mWalletApi = new MWalletApi();

        refresh.setOnRefreshListener(this);

        userType = (UserType) getIntent().getSerializableExtra("userType");
        selectedId = getIntent().getStringExtra("selectedId");
        selectMode = getIntent().getBooleanExtra("selectMode", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_ok:
                // Null when nothing is checked, in which case a toast is shown and the screen
                // stays open.
                BankCard selectedCard = cardAdapter.getCheckItem();
                if (selectedCard == null) {
                    showToast("请选择银行卡");
                    return;
                }
                String json = JSON.toJson(selectedCard);
                Intent intent = new Intent();
                intent.putExtra("result", json);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_add:
                // When no pay password is set, isSettingPayPwd has already opened the setup
                // screen, so nothing more happens here.
                if (!isSettingPayPwd()) {
                    return;
                }
                // There is no card id when adding, hence null.
                PayPwdVerifyAty.start(getContext(), userType, PwdVerifyType.BANK_CARD_ADD, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人银行卡管理");
        initBankCard();
        onRefresh();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Reloads whenever the screen comes back into view, so changes made on the add, edit or unbind
     * screens show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh();
    }

    /**
     * Returns false after opening PayPwdForgetAty with the cached phone when the current account
     * type has no pay password; any other user type passes.
     */
    private boolean isSettingPayPwd() {
        if (userType == UserType.USER) {
            String phone = Cache.getUserPhone(getContext());
            if (!Cache.isUserSettingPayPwd(getContext())) {
                PayPwdForgetAty.start(getContext(), userType, phone);
                return false;
            }
        }

        if (userType == UserType.MERCHANT) {
            String phone = Cache.getMerchantPhone(getContext());

            if (!Cache.isMerchantSettingPayPwd(getContext())) {
                PayPwdForgetAty.start(getContext(), userType, phone);
                return false;
            }
        }

        return true;
    }

    private void initBankCard() {
        cardAdapter = new BankCardAdapter(getContext());
        cardAdapter.setOnItemClickListener(this);
        cardAdapter.setSelectMode(isSelectMode());
        rvCard.setLayoutManager(new LinearLayoutManager(getContext()));
        // Delete asks for the pay password before unbinding; the name view always checks the card;
        // other taps check the card in pick mode, otherwise they open the edit form with the card
        // as JSON.
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_delete:
                    if (!isSettingPayPwd()) return;
                    String bankCardId = adapter.getItem(position).getId();
                    PayPwdVerifyAty.start(getContext(), userType, PwdVerifyType.BANK_CARD_UNBIND, bankCardId);
                    break;
                case R.id.ctv_name:
                    cardAdapter.check(position);
                    break;
                default:
                    if (isSelectMode()) {
                        cardAdapter.check(position);
                    } else {
                        String json = JSON.toJson(adapter.getItem(position));
                        BankCardAddAty.edit(getContext(), userType, json);
                    }
                    break;
            }
        });
        rvCard.setAdapter(cardAdapter);
    }

    @Override
    public void onItemClick(RecyclerAdapter<BankCard> adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteConfirm(adapter.getItem(position).getId());
                break;
            default:
                cardAdapter.check(position);
                break;
        }
    }

    private void deleteConfirm(final String cardId) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setContent("您是否要解绑并删除该银行卡？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog messageDialog) {
                super.onMessageDialogConfirm(messageDialog);
                messageDialog.dismiss();
                // The outer instance is named explicitly because this runs inside the anonymous
                // callback.
                PayPwdVerifyAty.start(BankCardAty.this.getContext(), userType, PwdVerifyType.BANK_CARD_UNBIND, cardId);
            }
        });
        dialog.setCancel("取消");
        dialog.setConfirm("确定");
        dialog.show();
    }

    @Override
    public void onRefresh() {
        requestBankCard();
    }

    private void requestBankCard() {
        if (userType == UserType.USER) {
            walletApi.bankCardList(getContext(), this);
        }

        if (userType == UserType.MERCHANT) {
            // The "2" argument is passed to the merchant API unchanged.
            mWalletApi.bankCardList(getContext(), "2", this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        // Both URL names are parsed the same way, as a BankCard list.
        if (url.contains("bankCardList") || url.contains("bankList")) {
            List<BankCard> cards = JSON.toCollection(result.getData(), BankCard.class);
            cardAdapter.setItems(cards);
            // Reapplies the preselection after every reload, because setItems replaces the rows.
            cardAdapter.check(selectedId);
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // Stops the refresh spinner on failure too, so a failed load does not leave it spinning.
        refresh.setRefreshing(false);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_bank_card;
    }
}
