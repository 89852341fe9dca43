package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.UserEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 手机通讯录:按姓名首字母分组,每行姓名和手机号
 */
public class ContactAdapter extends IndexableAdapter<UserEntity> {

    private final LayoutInflater inflater;

    public ContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getFieldIndexBy(UserEntity entity) {
        return entity.getNick();
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_index_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_index_contact, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((Holder) holder).name.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, UserEntity entity) {
        ((Holder) holder).name.setText(entity.getNick());
        ((Holder) holder).mobile.setText(entity.getMobile());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mobile;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            mobile = itemView.findViewById(R.id.tv_mobile);
        }
    }
}
