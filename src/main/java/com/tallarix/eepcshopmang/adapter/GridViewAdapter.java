/*
 * Serves one page of a paged grid. The adapter sees only the slice of mDatas that starts at
 * curIndex*pageSize and holds at most pageSize items, and it maps its local positions back to list
 * indices. Each cell shows the bean's name and its image3 picture, loaded through Glide.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.model.BannerBean;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    class ViewHolder{
        private TextView tv;
        private ImageView iv;
    }

    private Context mContext; //上下文
    private List<BannerBean> mDatas; //数据源
    private LayoutInflater inflater; //布局装载器对象
    private int curIndex;   //用来记录是第几页
    private int pageSize;  //定义一页显示的最大数目

    public GridViewAdapter(Context mContext, List<BannerBean> mDatas,int curIndex, int pageSize) {
        inflater=LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // A page is full unless the list ends inside it: with 10 items and pageSize 8, page 0 has
        // 8 cells and page 1 has 10 - 8 = 2.
        return mDatas.size() > (curIndex+1)*pageSize?pageSize:(mDatas.size()-curIndex*pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The local position plus the page offset gives the list index; position 1 on page 1 with
        // pageSize 8 is item 9.
        return mDatas.get(position+curIndex*pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position+curIndex*pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not used.
        View v = inflater.inflate(R.layout.item_gridview, parent, false);
        ViewHolder vh = new ViewHolder();
        vh.tv = (TextView) v.findViewById(R.id.textView);
        vh.iv = (ImageView) v.findViewById(R.id.imageView);
        v.setTag(vh);
        int pos = position + curIndex * pageSize;
        vh.tv.setText(mDatas.get(pos).getName());

        String url = "http://media.example/NewPublic/" +mDatas.get(pos).getImage3()+ MyConstant.PIC_DPI2;
        url = url.trim();


        Glide.with(mContext).load(url).fitCenter().into(vh.iv);


        return v;
    }
}
