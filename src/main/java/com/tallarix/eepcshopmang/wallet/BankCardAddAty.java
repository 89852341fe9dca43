/*
 * Form for adding or editing a bank card for either a user or a merchant account. Edit mode starts
 * when the "json" extra holds a serialized BankCard; the form is then prefilled and the card's id
 * is sent with the edit call. The bank is chosen in BankAty for a result and kept in bank_name,
 * while the code button requests an SMS whose success starts the countdown. Submitting validates
 * every field in order, then sends the add or edit call through WalletApi or MWalletApi according
 * to userType; a successful add or edit shows the server message and closes the screen.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.BankCard;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;

public class BankCardAddAty extends BaseActivity {
    private EditText etName;
    private EditText etNumber;
    private TextView tvBank;
    private EditText etBranch;
    private LinearLayout groupSms;
    private LinearLayout groupPhone;
    private ShapeButton btnCode;
    private EditText etPhone;
    private EditText etCode;
    private ShapeButton sbtOk;
    private WalletApi walletApi;
    private SMSApi smsApi;
    private MWalletApi mWalletApi;
    private UserType userType;

    // 编辑的数据
    private String json;
    /**
     * Parsed card being edited; non-null exactly when isEdit() is true, and its id identifies the
     * card in the edit call.
     */
    private BankCard bankCard;
    private SMSTimer timer;
    private String selectedId;
    /**
     * Chosen bank name, set either from the prefilled card or from BankAty's result; validation
     * checks this field, not the TextView text.
     */
    private String bank_name;

    /**
     * The json is a BankCard serialized with JSON.toJson, as BankCardAty does before opening this
     * screen.
     */
    public static void edit(Context context, UserType userType, String json) {
        Intent intent = new Intent(context, BankCardAddAty.class);
        intent.putExtra("json", json);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    public static void add(Context context, UserType userType) {
        Intent intent = new Intent(context, BankCardAddAty.class);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        etName = findViewById(R.id.et_name);
        etNumber = findViewById(R.id.et_number);
        tvBank = findViewById(R.id.tv_bank);
        etBranch = findViewById(R.id.et_branch);
        groupSms = findViewById(R.id.group_sms);
        groupPhone = findViewById(R.id.group_phone);
        btnCode = findViewById(R.id.btn_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(btnCode, sbtOk, tvBank);

        // The countdown drives btnCode and is started only after the SMS request succeeds.
        timer = new SMSTimer(btnCode);

        walletApi = new WalletApi();
        smsApi = new SMSApi();
        mWalletApi = new MWalletApi();

        json = getIntent().getStringExtra("json");
        selectedId = getIntent().getStringExtra("selectedId");

        // An empty or missing extra means add mode, which leaves bankCard null and the form blank.
        if (!TextUtils.isEmpty(json)) {
            bankCard = JSON.toObject(json, BankCard.class);
            showBankCard(bankCard);
        }

        // userType decides which API addBank uses; if it is neither USER nor MERCHANT, submitting
        // sends no request.
        userType = (UserType) getIntent().getSerializableExtra("userType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_ok:
                addBank();
                break;
            case R.id.tv_bank:
                // The current bank name is passed so BankAty can pre-check it.
                BankAty.start(this,bank_name);
                break;
            case R.id.btn_code:
                // The phone field's hint doubles as the error message when it is empty, so no SMS
                // request is sent without a number.
                String phone = Text.from(etPhone);
                if (TextUtils.isEmpty(phone)) {
                    showToast(etPhone.getHint().toString());
                    return;
                }
                smsApi.registeredGetSms(getContext(), phone, "App", this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
    }

    private boolean isEdit() {
        return bankCard != null;
    }

    private void showBankCard(BankCard bankCard) {
        etName.setText(bankCard.getBusiness_true_name());
        etNumber.setText(bankCard.getBank_cardno());
        // Stored separately from the TextView so an edited card passes the bank check without
        // being picked again.
        bank_name = bankCard.getBank_name();
        tvBank.setText(bankCard.getBank_name());
        etBranch.setText(bankCard.getBank_sub_name());
        etPhone.setText(bankCard.getBusiness_bank_mobile());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from BankAty updates the bank; backing out leaves the previous
        // choice. On RESULT_OK, BankAty always supplies a result intent.
        if (requestCode == BankAty.REQUEST_CODE && resultCode == RESULT_OK){
            bank_name = data.getStringExtra("name");
            tvBank.setText(bank_name);
        }
    }

    private void addBank() {
        // Fields are checked in this order: name, number, bank, branch, phone, code; the first
        // empty one shows its hint as a toast and stops the submit.
        String businessTrueName = Text.from(etName);
        if (TextUtils.isEmpty(businessTrueName)) {
            showToast(etName.getHint().toString());
            return;
        }
        String bankCardno = Text.from(etNumber);
        if (TextUtils.isEmpty(bankCardno)) {
            showToast(etNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(bank_name)) {
            showToast(tvBank.getHint().toString());
            return;
        }
        String bank_sub_name = Text.from(etBranch);
        if (TextUtils.isEmpty(bank_sub_name)) {
            showToast(etBranch.getHint().toString());
            return;
        }
        String businessBankMobile = Text.from(etPhone);
        if (TextUtils.isEmpty(businessBankMobile)) {
            showToast(etPhone.getHint().toString());
            return;
        }
        String smscode = Text.from(etCode);
        if (TextUtils.isEmpty(smscode)) {
            showToast(etCode.getHint().toString());
            return;
        }

        // Edit calls carry the existing card id; add calls omit it. The empty strings are passed
        // to both APIs unchanged.
        if (isEdit()) {
            String bankCardId = bankCard.getId();
            if (userType == UserType.USER) {
                walletApi.bankCardEdit(getContext(), bankCardId, bank_name, bank_sub_name, bankCardno, businessTrueName, "", businessBankMobile, "", smscode, this);
            }

            if (userType == UserType.MERCHANT) {
                mWalletApi.bankCardEdit(getContext(), bankCardId, bank_name, bank_sub_name, bankCardno, businessTrueName, "", businessBankMobile, "", smscode, this);
            }
        } else {
            if (userType == UserType.USER) {
                walletApi.bankCardAdd(getContext(), bank_name,  bank_sub_name, bankCardno, businessTrueName, "", businessBankMobile, "", smscode, this);
            }
            if (userType == UserType.MERCHANT) {
                mWalletApi.bankCardAdd(getContext(), bank_name, bank_sub_name, bankCardno, businessTrueName, "", businessBankMobile, "", smscode, this);
            }
        }

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        // Each response is matched by a URL substring, so the SMS, add and edit results are
        // handled independently.
        if (url.contains("registeredGetSms")) {
            showToast(result.getMsg());
            timer.start();
        }

        if (url.contains("bankCardAdd")) {
            showToast(result.getMsg());
            finish();
        }

        if (url.contains("bankCardEdit")) {
            showToast(result.getMsg());
            finish();
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_bank_card_add;
    }
}
