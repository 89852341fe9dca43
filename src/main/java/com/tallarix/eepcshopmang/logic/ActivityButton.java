/*
 * Sets up three action buttons for an activity item from its status code and handles their clicks.
 * show writes the labels, and click reads the operate button's label to choose its action, so show
 * must have run first. Edit opens the editor, while delete asks for confirmation before calling
 * groupBuyDel. Shelf changes and deletes report through the listener given to the constructor.
 */
package com.tallarix.eepcshopmang.logic;

import android.content.Context;
import android.view.View;

import androidx.ok.api.OnRequestListener;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.dialog.OnMessageDialogListener;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.ActivityApi;
import com.tallarix.eepcshopmang.merchant.ActivityNewAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.type.ActivityType;

public class ActivityButton {
    private Context context;
    private ActivityType type;
    private ActivityApi api;
    private OnRequestListener listener;

    public Context getContext() {
        return context;
    }

    /**
     * Each instance creates its own ActivityApi. The context is used for the dialogs, screen
     * launches and API calls.
     */
    public ActivityButton(Context context, ActivityType type, OnRequestListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        api = new ActivityApi();
    }

    /**
     * buttons needs at least three entries. Index 0 is delete, 1 is edit and 2 is the operate
     * button. All three are reset to visible with default labels before the switch, so a reused
     * row keeps nothing from an earlier status. Unknown statuses keep these defaults.
     */
    public void show(ShapeButton[] buttons, int status) {
        buttons[0].setText("删除");
        buttons[1].setText("编辑");
        buttons[2].setText("上架");
        buttons[0].setVisibility(View.VISIBLE);
        buttons[1].setVisibility(View.VISIBLE);
        buttons[2].setVisibility(View.VISIBLE);
        switch (status) {
            case 2://已下架
                buttons[2].setText("上架");
                break;
            case 3://已上架
                buttons[0].setVisibility(View.GONE);
                buttons[1].setVisibility(View.GONE);
                buttons[2].setText("下架");
                break;
            // Status 4 keeps delete and edit but hides the operate button.
            case 4:
                buttons[2].setVisibility(View.GONE);
                break;
            // Statuses 1 and 5 show only the operate button, labelled to open the details view.
            case 1:
            case 5:
                buttons[0].setVisibility(View.GONE);
                buttons[1].setVisibility(View.GONE);
                buttons[2].setText("查看详情");
                break;
            case 6://审核未通过
                buttons[2].setText("查看原因");
                break;
            default:
                break;
        }
    }

    public void click(View v, Commodity item) {
        String id = item.getId();
        // Only the edit, delete and operate ids are handled. Clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_edit:
                ActivityNewAty.edit(getContext(), type, id);
                break;
            case R.id.btn_del:
                showConfirm(id, "您是否要删除该商品及所有信息？");
                break;
            case R.id.btn_operate:
                // These comparisons must match exactly the labels show sets. Changing a label in
                // one method without the other leaves the button doing nothing.
                String title = ((ShapeButton) v).getText().toString();
                if (title.equals("查看详情")) {
                    ActivityNewAty.detail(getContext(), type, id);
                }
                if (title.equals("查看原因")) {
                    showReason(item.getExamine_no_reason());
                }
                if (title.equals("上架")) {
                    // "3" is the same code that show treats as on shelf, and "2" below is the code
                    // it treats as off shelf.
                    api.groupBuyOnAndOffTheShelf(getContext(), id, "3", listener);
                }
                if (title.equals("下架")) {
                    api.groupBuyOnAndOffTheShelf(getContext(), id, "2", listener);
                }
                break;
        }
    }

    /**
     * The delete request is sent only after the user confirms in the dialog.
     */
    private void showConfirm(String id, String msg) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(msg);
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                api.groupBuyDel(context, id, listener);
            }
        });
        dialog.show();
    }

    private void showReason(String value) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(value);
        // Hiding the cancel button and the divider leaves a single confirm button. Both callbacks
        // only dismiss the dialog.
        dialog.getCancel().setVisibility(View.GONE);
        dialog.getVerticalDivider().setVisibility(View.GONE);
        dialog.setOnMessageDialogListener(new OnMessageDialogListener() {
            @Override
            public void onMessageDialogCancel(MessageDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
