package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapView (the real SDK, a tile renderer, can't be had here):
 * a plain FrameLayout, usable in layouts by its full class name, that draws a blank map ground
 * and each marker's icon at its place around the centre (Mercator, 256 dp per 360° at zoom 0).
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEA, 0xE6, 0xDC));
        dotPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops the overlays; the map is not used after this.
     */
    public void onDestroy() {
        map.clear();
        icons.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        double scale = 256 * density * Math.pow(2, map.zoom) / 360;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            LatLng p = marker.position;
            float x = (float) (cx + (p.longitude - map.target.longitude) * scale);
            float y = (float) (cy - (mercator(p.latitude) - mercator(map.target.latitude)) * scale);
            Drawable icon = marker.icon == null ? null : icon(marker.icon.resId);
            if (icon == null) {
                canvas.drawCircle(x, y, 6 * density, dotPaint);
                continue;
            }
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
            // The icon stands on its point: bottom centre at the position.
            icon.setBounds((int) (x - w / 2f), (int) (y - h), (int) (x + w / 2f), (int) y);
            icon.draw(canvas);
        }
    }

    private Drawable icon(int resId) {
        Drawable icon = icons.get(resId);
        if (icon == null && icons.indexOfKey(resId) < 0) {
            try {
                icon = getContext().getDrawable(resId);
            } catch (RuntimeException e) {
                icon = null;
            }
            icons.put(resId, icon);
        }
        return icon;
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

}
