package com.tallarix.eepcshopmang.legacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.legacy.model.Category;

import java.util.List;

/**
 * 发现页分类条:选中分类(id 等于 typeClick)的文字用主题色
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> categories;
    private int typeClick;

    public CategoryAdapter(Context context, List<Category> categories, int typeClick) {
        this.context = context;
        this.categories = categories;
        this.typeClick = typeClick;
    }

    public void setTypeClick(int typeClick) {
        this.typeClick = typeClick;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_category, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_title);
        Category category = categories.get(position);
        title.setText(category.getTitle());
        title.setTextColor(ContextCompat.getColor(context, category.getId() == typeClick ? R.color.theme : R.color.gray_66));
        return convertView;
    }
}
