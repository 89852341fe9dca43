/*
 * Shows a swipeable banner in which each page is an ImageView that Glide fills from the integer at
 * that position, which Glide treats as a drawable resource id. instantiateItem takes a waiting
 * page view from mViewCache when there is one and otherwise inflates banner_item_view. It then
 * loads the image for that position. destroyItem detaches the page and pushes it back onto the
 * cache, so pages scrolled away are reused rather than inflated again.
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
import com.tallarix.eepcshopmang.utils.Screen;

import java.util.LinkedList;
import java.util.List;

public class MineFrameBannerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<Integer> list;
    private HolderView holderView;
    /**
     * Holds detached page views for reuse. destroyItem appends to it and instantiateItem takes
     * from the front.
     */
    private LinkedList<View> mViewCache = null;
    private int width;

    public MineFrameBannerAdapter(Context context, List<Integer> adList) {
        this.context = context;
        this.list = adList;
        this.mInflater = LayoutInflater.from(context);
        this.mViewCache = new LinkedList<>();
        width = Screen.width();
    }

    public void update(List<Integer> adList) {
        this.list = adList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough.
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (mViewCache.size() == 0) {
            holderView = new HolderView();
            view = mInflater.inflate(R.layout.banner_item_view, null, false);
            holderView.iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
            view.setTag(holderView);
        } else {
            // A reused view still carries the HolderView tag set when it was first inflated, so
            // its ImageView needs no new lookup.
            view = (View) mViewCache.removeFirst();
            holderView = (HolderView) view.getTag();
        }
        // Every page load replaces the image, so a recycled view never keeps the picture of its
        // previous position.
        Glide.with(context).load(list.get(position)).fitCenter().override(width, Screen.dp2Px(540)).into(holderView.iv_banner);

        // The two -1 arguments are MATCH_PARENT for width and height, so the page fills the pager.
        container.addView(view, -1, -1);
        return view;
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
