package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapView (the real SDK, a tile renderer, can't be had here):
 * a plain FrameLayout, usable in layouts by its full class name, that draws a blank map ground
 * and each marker's icon at its place around the centre (Mercator, 256 dp per 360° at zoom 0),
 * then the device location as a blue dot when that layer is on and the info window above its
 * point. A tap goes to the info window, else to the marker under it, else to the map.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
            if (marker.icon != null && marker.icon.bitmap != null) {
                Bitmap bitmap = marker.icon.bitmap;
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
                continue;
            }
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
        drawLocationAndWindow(canvas);
    }

    private void drawLocationAndWindow(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        if (map.myLocationEnabled && map.myLocationData != null) {
            float[] p = project(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            locationPaint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            canvas.drawCircle(p[0], p[1], 14 * density, locationPaint);
            locationPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p[0], p[1], 6 * density, locationPaint);
        }
        RectF window = infoWindowBounds();
        if (window != null) {
            canvas.drawBitmap(map.infoWindow.bitmap.bitmap, window.left, window.top, null);
        }
    }

    /**
     * Where the info window's picture is drawn: centred above its point, raised by the offset.
     */
    private RectF infoWindowBounds() {
        InfoWindow window = map.infoWindow;
        if (window == null || window.bitmap == null || window.bitmap.bitmap == null) {
            return null;
        }
        float[] p = project(window.position);
        Bitmap bitmap = window.bitmap.bitmap;
        float left = p[0] - bitmap.getWidth() / 2f;
        float bottom = p[1] - window.yOffset;
        return new RectF(left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Taps are taken only when something listens; otherwise they pass to the parent.
            return map.mapClickListener != null || map.markerClickListener != null || map.infoWindow != null;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        RectF window = infoWindowBounds();
        if (window != null && window.contains(x, y)) {
            if (map.infoWindow.listener != null) {
                map.infoWindow.listener.onInfoWindowClick();
            }
            return true;
        }
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker) {
                float[] p = project(((Marker) overlay).position);
                // A marker stands on its point, so the tap area reaches up from it.
                if (Math.abs(x - p[0]) <= reach && y <= p[1] + reach / 3 && y >= p[1] - reach * 2) {
                    if (map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return true;
                }
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(unproject(x, y));
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private double scale() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom) / 360;
    }

    private float[] project(LatLng p) {
        double scale = scale();
        return new float[]{(float) (getWidth() / 2f + (p.longitude - map.target.longitude) * scale),
                (float) (getHeight() / 2f - (mercator(p.latitude) - mercator(map.target.latitude)) * scale)};
    }

    private LatLng unproject(float x, float y) {
        double scale = scale();
        double m = mercator(map.target.latitude) - (y - getHeight() / 2f) / scale;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(m))) - Math.PI / 2);
        return new LatLng(latitude, map.target.longitude + (x - getWidth() / 2f) / scale);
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
