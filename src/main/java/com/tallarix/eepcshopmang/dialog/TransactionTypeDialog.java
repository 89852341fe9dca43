/*
 * A bottom sheet for picking a transaction type, with a four-column grid of top buttons and a
 * vertical list of lower buttons, where picking in one area clears the other. The record type
 * passed to setUserRecordType decides the top buttons. For bill records it also asks the wallet or
 * merchant API for bill types, and onRequestSucceed swaps those into the lower list. On confirm,
 * the chosen name and the area it came from (0 top, 1 lower) go to the listener.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.RecordType;
import com.tallarix.eepcshopmang.type.UserType;

import java.util.ArrayList;
import java.util.List;

public class TransactionTypeDialog extends AppDialog implements OnRequestListener {
    private UserType userType;
    private WalletApi walletApi;
    private MerchantApi merchantApi;
    private OnTransactionTypeSelectedListener listener;
    /**
     * These three defaults describe the first top button as selected, so confirming without
     * touching anything reports it at position 0.
     */
    private boolean allChecked = true;
    private String buttonName = "全部";
    /**
     * Which area the current choice came from: 0 for the top grid, 1 for the lower list; setCheck
     * uses the same values.
     */
    private int adapterPosition = 0;

    public TransactionTypeDialog(Context context) {
        super(context);
        walletApi = new WalletApi();
        merchantApi = new MerchantApi();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_transaction_type;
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

    private LinearLayout group;
    private ImageView ivClose;
    private RecyclerView rvTop;
    private RecyclerView rvBelow;
    private ShapeButton sbtConfirm;

    @Override
    public void onViewCreated(View contentView) {
        group = findViewById(R.id.group);
        ivClose = findViewById(R.id.iv_close);
        rvTop = findViewById(R.id.rv_top);
        rvBelow = findViewById(R.id.rv_below);
        sbtConfirm = findViewById(R.id.sbt_confirm);

        addClick(ivClose, sbtConfirm);

        // The colours must be read before initTop and initBelow, because initAdapterParams copies
        // them into each adapter at setup time.
        textCheckColor = getContext().getResources().getColor(R.color.white);
        textUncheckColor = getContext().getResources().getColor(R.color.black_33);
        solidCheckColor = getContext().getResources().getColor(R.color.theme);
        solidUncheckColor = getContext().getResources().getColor(R.color.gray_f2);

        initTop();
        initBelow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_confirm:
                // This guard only trips if a picked button has an empty name, since buttonName
                // starts non-empty.
                if (TextUtils.isEmpty(buttonName)) {
                    AppToast.show(getContext(), "请选择交易类型");
                    return;
                }
                // The dialog is dismissed before the listener runs, so the callback gets the final
                // selection of a closed dialog.
                dismiss();
                if (listener != null)
                    listener.onTransactionTypeSelected(this, buttonName, adapterPosition);
                break;
            default:
                break;
        }
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public interface OnTransactionTypeSelectedListener {
        void onTransactionTypeSelected(TransactionTypeDialog dialog, String name, int position);
    }


    private int textCheckColor;
    private int textUncheckColor;
    private int solidCheckColor;
    private int solidUncheckColor;

    private ButtonAdapter topAdapter;

    /**
     * Styling shared by both adapters; it must run after the four colour fields are loaded.
     */
    private void initAdapterParams(ButtonAdapter adapter) {
        adapter.setShowDivider(false);
        adapter.setTextCheckColor(textCheckColor);
        adapter.setTextUncheckColor(textUncheckColor);
        adapter.setSolidCheckColor(solidCheckColor);
        adapter.setSolidUncheckColor(solidUncheckColor);
        adapter.setItemSpace(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        adapter.setItemHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32));
    }

    private void initTop() {
        topAdapter = new ButtonAdapter(getContext());
        topAdapter.setItemView(2);
        topAdapter.setShowDivider(false);
        // The click listener reaches belowAdapter, which is assigned later in initBelow; this
        // works because clicks only arrive after onViewCreated has run both init methods.
        topAdapter.setOnItemClickListener((adapter, view, position) -> {
            adapterPosition = 0;
            buttonName = adapter.getItem(position).getName();
            // Only the first top button counts as "all"; tapping index 2, for example, sets
            // allChecked to false.
            allChecked = position == 0;
            topAdapter.check(position);
            // Clearing the lower list keeps at most one area selected.
            belowAdapter.setUnCheck();
        });
        initAdapterParams(topAdapter);
        rvTop.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvTop.setAdapter(topAdapter);

        List<Button> list = new ArrayList<>();

        list.add(new Button("全部", true));

        topAdapter.setItems(list);
    }

    private RecordType recordType;

    /**
     * This uses topAdapter and rvBelow, so it must be called after onViewCreated. For BILL with a
     * user type other than USER or MERCHANT, no request is sent and the lower list keeps its
     * built-in entries. A record type other than BILL or IN_EX changes nothing.
     */
    public void setUserRecordType(UserType userType, RecordType type) {
        this.userType = userType;
        this.recordType = type;
        if (type == RecordType.BILL) {
            setTopButtons("全部");
            if (userType == UserType.USER)
                walletApi.billType(getContext(), this);
            if (userType == UserType.MERCHANT)
                merchantApi.billType(getContext(), this);
        }
        if (type == RecordType.IN_EX) {
            setTopButtons("全部", "收入", "支出");
            // Income/expense records use only the top grid, so the lower list is hidden.
            rvBelow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
    }

    @Override
    public void onRequestSucceed(Request request, Response response) {
        if (!response.isJsonBody()) {
            onRequestFailed(request, new Exception("服务器异常"));
            return;
        }
        // Responses whose URL is outside Configure.BASE_URL are dropped with no callback.
        if (!request.url().url().toString().startsWith(Configure.BASE_URL))
            return;
        ResponseBody body = response.convert(ResponseBody.class);
        // A failure reported by the server is sent to onRequestFailed with the server's message.
        if (!body.isSucceed()) {
            onRequestFailed(request, new Exception(body.getMsg()));
            return;
        }

        // The bill types from the server replace the five built-in lower entries.
        if (request.url().url().toString().contains("billType")) {
            List<Button> list = JSON.toCollection(body.getData(), Button.class);
            belowAdapter.setItems(list);
        }
    }

    /**
     * The first name is marked checked. With no names the grid is emptied. The selection fields
     * are left as they were.
     */
    public void setTopButtons(String... name) {
        List<Button> list = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            list.add(new Button(name[i], i == 0));
        }
        topAdapter.setItems(list);
    }

    /**
     * This only changes what is shown as checked, by matching on name, and leaves buttonName,
     * allChecked and adapterPosition alone. Positions other than 0 and 1 are ignored.
     */
    public void setCheck(String buttonName, int position) {
        if (TextUtils.isEmpty(buttonName))
            return;
        if (position == 0) {
            topAdapter.check(buttonName);
        } else if (position == 1) {
            belowAdapter.check(buttonName);
        }
    }

    private ButtonAdapter belowAdapter;

    private void initBelow() {
        belowAdapter = new ButtonAdapter(getContext());
        belowAdapter.setItemView(1);
        belowAdapter.setMultipleChoice(false);
        belowAdapter.setOnItemClickListener((adapter, view, position) -> {
            adapterPosition = 1;
            allChecked = false;
            buttonName = adapter.getItem(position).getName();
            belowAdapter.check(position);
            topAdapter.setUnCheck();
        });

        // A tap on a child item reports the child's id as text instead of a name; an id of 12
        // gives "12".
        belowAdapter.setOnButtonChildItemClickListener((parentAdapter, parentPosition, childAdapter, childItemPosition) -> {
            adapterPosition = 1;
            allChecked = false;
            buttonName = childAdapter.getItem(childItemPosition).getId() + "";
            topAdapter.setUnCheck();
        });


        initAdapterParams(belowAdapter);
        rvBelow.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBelow.setAdapter(belowAdapter);

        List<Button> list = new ArrayList<>();

        // Placeholder lower entries, shown until a billType response replaces them.
        list.add(new Button("店铺分润"));
        list.add(new Button("消费分润"));
        list.add(new Button("现金积分"));
        list.add(new Button("分享返佣"));
        list.add(new Button("其他"));

        belowAdapter.setItems(list);
    }

    public void setOnTransactionTypeSelectedListener(OnTransactionTypeSelectedListener listener) {
        this.listener = listener;
    }
}
