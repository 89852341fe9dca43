/*
 * Binds each Guest's name to an editable field and writes the user's typing back into that Guest.
 * Because rows are recycled, each EditText carries two tags. The plain tag holds the position the
 * field is bound to now. The tag keyed by R.id.et_name holds the watcher added for it, which the
 * next bind removes before setting new text.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Guest;

public class GuestAdapter extends RecyclerAdapter<Guest> {
    public GuestAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_hotel_guest;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        EditText et_name = (EditText) holder.find(R.id.et_name);

        // The old watcher must be removed first. Otherwise setText below would fire it while the
        // plain tag still holds the old position, copying the new row's name into the old row's
        // Guest.
        Object oldWatcher = et_name.getTag(R.id.et_name);
        if (oldWatcher instanceof TextWatcher) {
            et_name.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Text is set before the new watcher is attached, so binding itself writes nothing back.
        et_name.setText(getItem(position).getName());
        et_name.setTag(position);
        TextChange watcher = new TextChange(et_name, position);
        et_name.addTextChangedListener(watcher);
        et_name.setTag(R.id.et_name, watcher);
    }

    private class TextChange implements TextWatcher {
        private EditText editText;
        private int position;

        public TextChange(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 只更新当前仍绑定在该位置上的输入框
            if ((int) editText.getTag() == this.position) {
                switch (editText.getId()) {
                    case R.id.et_name:
                        getItem(position).setName(s.toString());
                        break;
                    case R.id.et_phone:
                        getItem(position).setPhone(s.toString());
                        break;
                    case R.id.et_id:
                        getItem(position).setIdcard(s.toString());
                        break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
