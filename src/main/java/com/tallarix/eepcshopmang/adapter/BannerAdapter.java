/*
 * Feeds a ViewPager with banner pages, one image per BannerBean. instantiateItem reuses a view
 * that destroyItem parked in mViewCache, or inflates a new one, and then loads the bean's image
 * into it through Glide. The page view itself is returned as the page key, so isViewFromObject
 * only compares identities. update swaps in a whole new list and asks the pager to rebuild.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.model.BannerBean;
import com.tallarix.eepcshopmang.utils.Screen;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<BannerBean> list;
    private Context context;
    private HolderView holderView;
    private LayoutInflater mInflater;
    /**
     * Views that destroyItem takes off the pager wait here until instantiateItem takes them again,
     * so new pages are inflated only when the cache is empty.
     */
    private LinkedList<View> mViewCache = null;
    private int width;


    public BannerAdapter(Context context, List<BannerBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mViewCache = new LinkedList<View>();
        width= Screen.width();
    }

    public void update(List<BannerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView;

        // Cached views already carry their HolderView as the tag, so the ImageView lookup is
        // needed only after a fresh inflate.
        if (mViewCache.size() == 0) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.banner_item_view, null, false);
            holderView.iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);
            convertView.setTag(holderView);

        } else {
            convertView = mViewCache.removeFirst();
            holderView = (HolderView) convertView.getTag();
        }

        // The bean's image path sits between a fixed host prefix and the suffix in
        // MyConstant.PIC_DPI2; trim strips whitespace only at the two ends of the whole string.
        String url = "http://media.example/NewPublic/" +list.get(position).getImage()+ MyConstant.PIC_DPI2;
        url = url.trim();


        // Glide decodes at screen width by 540 dp converted to pixels, and fitCenter scales the
        // image inside those bounds.
        Glide.with(context).load(url).fitCenter().override(width,Screen.dp2Px(540)).into(holderView.iv_banner);

        holderView.iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    static class HolderView {
        private ImageView iv_banner;
    }
}
