/*
 * Feeds a RecyclerView with FindModer cards, each a title and an image loaded as a bitmap from a
 * fixed image host. When a bitmap arrives, its ImageView is resized to half the screen width less
 * 16, keeping the image's aspect ratio, and the bitmap is shown with rounded corners. Tapping a
 * card opens MyWebViewActivity with the item's id and title. update swaps the whole list and
 * redraws every card.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.MyWebViewActivity;
import com.tallarix.eepcshopmang.model.FindModer;
import com.tallarix.eepcshopmang.utils.Screen;

import java.util.LinkedList;
import java.util.List;

public class StaggeredGridAdapter extends RecyclerView.Adapter<StaggeredGridAdapter.LinearViewHolder> {
    private List<FindModer> list;
    private Context context;
    private LayoutInflater mInflater;
    private int width;
    private LinkedList<View> mViewCache = null;

    public StaggeredGridAdapter(Context context, List<FindModer> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mViewCache = new LinkedList<View>();
        width = Screen.width();     //获取屏幕宽度
    }

    public void update(List<FindModer> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Clearing the Glide request for a recycled holder stops a late load from painting an old
     * image into a view bound to another item.
     */
    @Override
    public void onViewRecycled(LinearViewHolder holder) {
        if (holder != null) {
            Glide.with(context).clear(holder.mImageView);
        }
        super.onViewRecycled(holder);
    }


    @Override
    public StaggeredGridAdapter.LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LinearViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_adapter_find, parent, false));
    }

    @Override
    public void onBindViewHolder(final LinearViewHolder holder, final int position) {
        String tempURL = "http://images.example/" + list.get(position).getImg();
        holder.find_title.setText(list.get(position).getTitle());

        Glide.with(context).asBitmap().load(tempURL)
                .placeholder(R.drawable.playholder)
                .error(R.drawable.playholder)
                .into(new BitmapImageViewTarget(holder.mImageView) {
                              @Override
                              protected void setResource(Bitmap resource) {
                                  // The image view is resized only once a real bitmap arrives;
                                  // placeholder and error drawables leave the layout size
                                  // untouched.
                                  if (resource == null) return;
                                  int imageWidth = resource.getWidth();      //获取图片宽度
                                  int imageHeight = resource.getHeight();    //获取图片高度

                                  ViewGroup.LayoutParams layoutParams = holder.mImageView.getLayoutParams();
                                  // On a 1080-pixel-wide screen the width becomes 1080 / 2 - 16 =
                                  // 524. An 800×1200 image then gets height 524 / 800 × 1200 =
                                  // 786, keeping its ratio.
                                  float sImageWidth = Screen.width() / 2-16;
                                  layoutParams.width = (int) sImageWidth;
                                  float sImageHeight = sImageWidth / imageWidth * imageHeight;
                                  layoutParams.height = (int) sImageHeight;

                                  holder.mImageView.setLayoutParams(layoutParams);
                                  // The 20-pixel radius applies to the loaded bitmap's own pixels,
                                  // before the view scales it.
                                  Bitmap b=toRoundCorner(resource,20);
                                  holder.mImageView.setImageBitmap(b);       //自适应修改imageView图片大小
                              }

                          });
                  holder.find_item_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(context, MyWebViewActivity.class);
                in.putExtra("type", list.get(position).getId());
                in.putExtra("name", list.get(position).getTitle());
                context.startActivity(in);
            }
        });

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size as the input. An opaque rounded rectangle is
     * drawn first, then the source is drawn with SRC_IN, which keeps source pixels only inside
     * that rectangle and leaves the corners transparent. Only the paint colour's alpha matters
     * here.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                .getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, whether it came from the constructor or from update.
        return list.size();
    }

    /**
     * Giving every position its own view type means RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private LinearLayout find_item_linear;
        private TextView find_title;
        public LinearViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv);
            find_title = (TextView) view.findViewById(R.id.find_title);
            find_item_linear=(LinearLayout)view.findViewById(R.id.find_item_linear);
        }
    }
}
