/*
 * Collects a room, adult and child count in a bottom sheet built from three CartNumber steppers,
 * and hands the three values to a listener when the confirm button is pressed. onViewCreated binds
 * the views, registers the close and confirm buttons for clicks and sets each stepper's minimum to
 * 0; setNumber can then preload the counts. onClick reads the steppers only on confirm, so closing
 * passes nothing back.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.widget.CartNumber;

/**
 * 入住条件设置
 */
public class CheckInConditionDialog extends AppDialog {

    private ImageView ivClose; //关闭
    private CartNumber roomNum; //选择房间数
    private CartNumber adultNum; //选择成人数
    private CartNumber childrenNum; //选择儿童数
    private ShapeButton sbtOk; //确定

    /**
     * Optional receiver of the confirmed counts; when it is null, confirming only dismisses the
     * dialog.
     */
    private OnCheckInConditionSettingListener onCheckInConditionSettingListener;

    public CheckInConditionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_check_in_condition;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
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
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        ivClose = findViewById(R.id.iv_close);
        roomNum = findViewById(R.id.room_num);
        adultNum = findViewById(R.id.adult_num);
        childrenNum = findViewById(R.id.children_num);
        sbtOk = findViewById(R.id.sbt_ok);

        // Only these two views are routed to onClick, so the steppers handle their own taps.
        addClick(ivClose, sbtOk);

        // A minimum of 0 lets every count, rooms and adults included, be stepped down to zero.
        roomNum.setMin(0);
        adultNum.setMin(0);
        childrenNum.setMin(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.sbt_ok:
                // The values are read after dismiss, from the steppers' current state, so the
                // listener gets whatever the user last set.
                dismiss();
                int roomValue = roomNum.getValue();
                int adultValue = adultNum.getValue();
                int childrenValue = childrenNum.getValue();
                if (onCheckInConditionSettingListener != null) {
                    onCheckInConditionSettingListener.onCheckInConditionSetting(roomValue, adultValue, childrenValue);
                }
                break;
        }
    }

    /**
     * 设置入住条件设置文本
     *
     * @param roomNum     房间数
     * @param adultNum    成人数
     * @param childrenNum 儿童数
     */
    public void setNumber(int roomNum, int adultNum, int childrenNum) {
        this.roomNum.setValue(roomNum);
        this.adultNum.setValue(adultNum);
        this.childrenNum.setValue(childrenNum);
    }

    //region OnCheckInConditionSettingListener

    public interface OnCheckInConditionSettingListener {

        void onCheckInConditionSetting(int room, int adult, int childre);

    }

    public void setOnCheckInConditionSettingListener(OnCheckInConditionSettingListener onCheckInConditionSettingListener) {
        this.onCheckInConditionSettingListener = onCheckInConditionSettingListener;
    }

    //endregion OnCheckInConditionSettingListener

}
