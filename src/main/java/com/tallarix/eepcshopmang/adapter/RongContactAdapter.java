package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.RongUserEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 融云好友:按昵称首字母分组,每行昵称和手机号
 */
public class RongContactAdapter extends IndexableAdapter<RongUserEntity> {

    private final LayoutInflater inflater;

    public RongContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getFieldIndexBy(RongUserEntity entity) {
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
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, RongUserEntity entity) {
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
