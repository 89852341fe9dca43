/*
 * Bottom sheet that lists the user's shipping addresses and passes the tapped one to a listener.
 * onViewCreated binds the views, builds the adapter, creates the AddressApi and requests the list
 * at once. The reply arrives in onRequestSucceed, which fills the adapter and marks again the
 * address whose id was stored by setSelectedId. Tapping an item's edit icon opens the editor for
 * that address. Tapping elsewhere on an item selects it, closes the dialog and notifies
 * OnAddressSelectedListener, while the bottom button opens the editor for a new address.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.AddressAdapter;
import com.tallarix.eepcshopmang.api.AddressApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.mine.AddressEditAty;
import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class AddressDialog extends AppDialog implements OnBaseRequestListener {
    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rvAddress;
    private ShapeButton btnOk;
    private AddressAdapter adapter;
    private OnAddressSelectedListener onAddressSelectedListener;
    private AddressApi addressApi;
    /**
     * Remembered so that onRequestSucceed can mark this address again once the loaded items are in
     * the adapter.
     */
    private String selectedId;

    public AddressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_address;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @StyleRes
    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvAddress = findViewById(R.id.rv_address);
        btnOk = findViewById(R.id.btn_ok);
        addClick(ivClose, btnOk);
        // initAddress must run before request(), since onRequestSucceed writes into the adapter it
        // creates. addressApi must also exist before request() uses it.
        initAddress();
        addressApi = new AddressApi();
        request();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // The OK button does not confirm a choice: it opens the add-address screen and closes
            // the dialog. A choice is made only by tapping an item.
            AddressEditAty.add(getContext());
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void setResult(Address address) {
        // A null item leaves the dialog open and shows a prompt toast instead of notifying the
        // listener.
        if (address == null) {
            AppToast.show(getContext(), "请选择地址");
            return;
        }
        // The dialog is dismissed before the listener is notified, and a missing listener is
        // simply skipped.
        dismiss();
        if (onAddressSelectedListener != null) {
            onAddressSelectedListener.onAddressSelected(address);
        }
    }

    /**
     * tvTitle is assigned only in onViewCreated, so this must be called after the view exists.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSelectedId(String address_id) {
        this.selectedId = address_id;
        // Also needs the adapter from onViewCreated. The id is stored as well, so a later load can
        // apply it again.
        adapter.checkId(address_id);
    }

    private void initAddress() {
        rvAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressAdapter(getContext());
        adapter.setEdit(true);
        adapter.setOnItemClickListener((recyclerAdapter, view, position) -> {
            // The edit icon is told apart by its view id, and the item is serialised to JSON for
            // the editor.
            if (view.getId() == R.id.iv_edit) {
                AddressEditAty.edit(getContext(), JSON.toJson(recyclerAdapter.getItem(position)));
            } else {
                adapter.check(position);
                setResult(adapter.getItem(position));
            }
        });
        adapter.setOptional(true);
        rvAddress.setAdapter(adapter);
    }

    public void request() {
        // The fixed arguments 1 and 20 are passed on every call. Replies come back to this dialog
        // as the OnBaseRequestListener wrapped in BaseRequestResult.
        addressApi.shippingAddressList(getContext(), 1, 20, new BaseRequestResult(getContext(), this));
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }


    @Override
    public void onRequestSucceed(Request request, String uri, ResponseBody responseBody) {
        NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
        // The data is parsed as NestData, and its list is converted to Address items that replace
        // the adapter contents.
        List<Address> addressList = Address.convert(nestData.getListData());
        adapter.setItems(addressList);
        adapter.checkId(selectedId);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }
}
