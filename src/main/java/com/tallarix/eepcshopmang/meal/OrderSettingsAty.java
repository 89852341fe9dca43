/*
 * Lists table order codes page by page and lets the user add a table number, delete a code after a
 * confirm dialog, or render one code as a QR image. A row tap stores its position in itemPosition.
 * The download path then asks for storage permissions and, once they are granted, shows a preview
 * dialog. On that dialog's confirm it draws the QR code and the padded table number into groupMeal
 * and passes that view to ShareInvite. Every server call goes through tabNumberApi with this
 * activity as callback, and onRequestSucceed tells the replies apart by substrings of the request
 * URL.
 */
package com.tallarix.eepcshopmang.meal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.TabNumberApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.EditTextDialog;
import com.tallarix.eepcshopmang.dialog.OrderMealCodeDialog;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ShareInvite;

import java.text.DecimalFormat;
import java.util.List;

public class OrderSettingsAty extends ListActivity {

    private ShapeButton btnAdd;
    private RecordAdapter adapter;

    private FrameLayout groupMeal;
    private ImageView ivMealCode;
    private TextView tvMealNumber;
    /**
     * Position of the last tapped row. It is set before the permission request so that
     * downloadConfirm and download, which run later, know which record to use.
     */
    private int itemPosition;

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        btnAdd = findViewById(R.id.btn_add);

        groupMeal = findViewById(R.id.group_meal);
        ivMealCode = findViewById(R.id.iv_meal_code);
        tvMealNumber = findViewById(R.id.tv_meal_number);


        setSwipeRefreshLoading(R.id.refresh_loading);
        // request and both dialog callbacks use this API object, so it has to be created before
        // any of them can run.
        tabNumberApi = new TabNumberApi();
        initAdapter();
        addClick(btnAdd);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addTabNumber();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("点餐码设置");
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_ORDER_SETTING);
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            itemPosition = position;
            String id = this.adapter.getItem(position).getId();
            switch (view.getId()) {
                case R.id.tv_download://下载按钮
                    // The download continues only from onRequestPermissionsGranted, matched on
                    // REQUEST_DOWNLOAD.
                    getPermission().requestPermissions(new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    }, REQUEST_DOWNLOAD);
                    break;
                case R.id.tv_del://删除点餐码
                    delConfirm(id);
                    break;
            }
        });
        setAdapter(adapter);
    }


    private void addTabNumber() {
        EditTextDialog editTextDialog = new EditTextDialog(getContext());
        editTextDialog.setTitle("桌号");
        editTextDialog.setHint("请输入桌号，例如：01");
        // The entered text is sent as is, and the list reloads only when the deskNoAdd reply
        // reaches onRequestSucceed.
        editTextDialog.setOnEditTextDialogConfirmListener(s -> tabNumberApi.deskNoAdd(getContext(), s, OrderSettingsAty.this));
        editTextDialog.show();
    }

    /**
     * The request code that links the permission request in the row click to the grant callback
     * below.
     */
    private final int REQUEST_DOWNLOAD = 2344;

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        switch (requestCode) {
            case REQUEST_DOWNLOAD:
                //下载
                downloadConfirm();
                break;
        }
    }

    /**
     * The record is looked up again by itemPosition when permission is granted, so the list must
     * not have changed since the tap.
     */
    private void downloadConfirm() {
        Record record = adapter.getItem(itemPosition);
        String bid = record.getBid();
        String id = record.getId();

        String desk_no = record.getDesk_no();
        OrderMealCodeDialog dialog = new OrderMealCodeDialog(getContext());
        dialog.setParams(bid, id, desk_no);
        // itemPosition is read when the dialog is confirmed, not when it opened.
        dialog.setOnOrderMealCodeDialogConfirmListener(() -> download(itemPosition));
        dialog.show();
    }

    private void download(int position) {
        String bid = adapter.getItem(position).getBid();
        String id = adapter.getItem(position).getId();
        String desk_no = adapter.getItem(position).getDesk_no();
        // The QR payload is built only from bid and id; desk_no feeds only the label.
        Bitmap bitmap = ZXWriter.createQRCode(ScanCode.createOfflineMealOrderQRCode(bid, id));
        ivMealCode.setImageBitmap(bitmap);
        // The "00" pattern pads to at least two digits, so 1 becomes "01", 12 stays "12" and 123
        // stays "123".
        DecimalFormat df = new DecimalFormat("00");
        tvMealNumber.setText(df.format(Numeric.parseInt(desk_no)));
        // groupMeal contains the image and label set just above, so both must be filled before the
        // view is turned into a file.
        ShareInvite.buildInviteImageFile(getContext(), groupMeal);
        showToast("下载成功");
    }

    /**
     * id is captured from the tapped row at click time, so the delete targets that record even if
     * itemPosition changes later.
     */
    private void delConfirm(String id) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确认删除此点餐码？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                tabNumberApi.deskNoDel(getContext(), id, OrderSettingsAty.this);
            }
        });
        dialog.show();
    }


    private TabNumberApi tabNumberApi;

    @Override
    protected void request() {
        // page and limit come from ListActivity; the reply is handled in the deskNoList branch of
        // onRequestSucceed.
        tabNumberApi.deskNoList(getContext(), page, limit, this);

    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("deskNoList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(data.getListData(), Record.class);
            // The page number is passed with the rows so the adapter places them for that page.
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }
        if (url.contains("deskNoAdd")) {
            // After an add or delete the whole list is fetched again through onRefresh instead of
            // editing the adapter locally.
            onRefresh();
            showToast("添加成功");
        }
        if (url.contains("deskNoDel")) {
            onRefresh();
            showToast("删除成功");
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_order_settings;
    }
}
