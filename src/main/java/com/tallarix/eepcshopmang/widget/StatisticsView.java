/*
 * Draws a line chart by hand on a Canvas: a vertical axis with evenly spaced labels and grid
 * lines, a horizontal axis with labels, and a polyline through the data points. Callers pass three
 * string lists through the setters, and each setter redraws the view. onDraw runs the three draw
 * steps in a fixed order, because drawVertical and drawHorizontal compute the pixel steps between
 * labels and drawPolyline reuses them. All three lay out from the size cached in onMeasure and the
 * fixed pixel margins, and values are parsed from strings with Numeric.parseFloat.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;

import java.util.List;

/**
 * 销售统计分析统一图
 */
public class StatisticsView extends View {
    private int width; // 控件宽
    private int height; // 控件高
    /**
     * Shared by the draw methods; each one replaces it with a fresh Paint before drawing.
     */
    private Paint paint; // 画笔
    private int lineWidth = 3; // 基准线线宽
    private int lineColor = Color.parseColor("#EEEEEE"); // 基准线颜色
    private int verticalTextColor = Color.parseColor("#333333"); // 纵坐标文字颜色
    private int verticalTextSize = 25; // 纵坐标文字大小
    private int horizontalTextColor = Color.parseColor("#333333"); // 横坐标文字颜色
    private int horizontalTextSize = 25; // 横坐标文字大小
    private int polylineColor = Color.parseColor("#FD4900"); // 折线颜色
    private int polylineWidth = 3; // 折线宽度
    private int marginLeft = 80; // 左边距
    private int marginBottom = 80; // 底边距
    private int marginTop = 80; // 上边距
    private int marginRight = 50; // 右边距
    private int textMarginRight = 10; // 文字右外边距
    private int textMarginTop = 10; // 文字上外边距
    private List<String> verticalData; // 纵坐标数据
    private List<String> horizontalData; // 横坐标数据
    private List<String> polylineData; // 折线数据
    /**
     * Pixel distance between vertical labels, recomputed on every drawVertical.
     */
    private int verticalUnit; // 纵坐标单位
    /**
     * Pixel distance between horizontal labels; drawHorizontal sets it and drawPolyline reads it
     * to place each point under its label.
     */
    private int horizontalUnit; // 横坐标单位
    /**
     * drawPolyline takes this from the first vertical label; it keeps its last value when
     * verticalData is empty.
     */
    private float verticalMax = 0f; // 纵坐标最大值
    private float horizontalMax = 0f; // 横坐标最大值

    public StatisticsView(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public StatisticsView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributeSet(context, attr);
    }

    public StatisticsView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initAttributeSet(context, attr);
    }

    private void initAttributeSet(Context context, AttributeSet attr) {
        // 没有自定义属性
    }

    public void setHorizontalData(List<String> horizontalData) {
        this.horizontalData = horizontalData;
        invalidate();
    }

    public void setVerticalData(List<String> verticalData) {
        this.verticalData = verticalData;
        invalidate();
    }

    public void setPolylineData(List<String> polylineData) {
        this.polylineData = polylineData;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the draw methods, which place the axes relative to these sizes.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawPolyline reads horizontalUnit, which drawHorizontal sets in the same
        // pass.
        drawVertical(canvas);
        drawHorizontal(canvas);
        drawPolyline(canvas);
    }

    /**
     * Returns {width, height} of the text's bounds in pixels at the paint's current size, or {0,
     * 0} for null or empty text.
     */
    private int[] measureText(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[]{0, 0};
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new int[]{bounds.width(), bounds.height()};
    }

    private void drawVertical(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // 画线
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(
                marginLeft, marginTop,
                marginLeft, height - marginBottom, paint);

        // 单位
        int size = verticalData == null ? 0 : verticalData.size();
        // Labels divide the axis into size - 1 gaps, so the first sits at the top margin and the
        // last at the x-axis. Example: height 600 with margins 80+80 leaves 440, and 5 labels give
        // 110. One label or none gives 0.
        verticalUnit = size == 0 || size == 1 ? 0
                : (height - marginTop - marginBottom) / (size - 1);

        // 画文字
        for (int i = 0; i < size; i++) {
            String text = verticalData.get(i);
            paint.setTextSize(verticalTextSize);
            int[] measure = measureText(paint, text);
            float x = marginTop - measure[0] - textMarginRight;
            // The baseline is lowered by half the text height so that the label is vertically
            // centred on its grid line at marginTop + i * verticalUnit.
            float y = marginTop + measure[1] / 2 + i * verticalUnit;
            paint.setColor(verticalTextColor);
            canvas.drawText(text, x, y, paint);

            // 定位线
            paint.setColor(lineColor);
            // Takes back the half-height shift so the grid line runs exactly at marginTop + i *
            // verticalUnit, across to the right margin.
            canvas.drawLine(
                    marginLeft, y - measure[1] / 2,
                    width - marginRight, y - measure[1] / 2,
                    paint);
        }
    }

    private void drawHorizontal(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(marginLeft, height - marginBottom,
                width - marginRight, height - marginBottom, paint);
        int size = horizontalData == null ? 0 : horizontalData.size();
        // Unlike the vertical axis, the width is split into size steps, not size - 1. With one
        // label the unit is 0, and that label is centred on the y-axis.
        horizontalUnit = size == 0 || size == 1 ? 0
                : (width - marginLeft - marginRight) / size;
        for (int i = 0; i < size; i++) {
            String text = horizontalData.get(i);
            paint.setTextSize(horizontalTextSize);
            int[] measure = measureText(paint, text);
            // Label i is centred on marginLeft + horizontalUnit * (i + 1), so the first label is
            // one unit right of the axis. Example: width 1000 with margins 80+50 leaves 870; 4
            // labels give 217, so label 0 is centred at 297.
            float x = marginLeft - measure[0] / 2 + horizontalUnit * (i + 1);
            // Labels hang below the x-axis, with the baseline one text height plus textMarginTop
            // under it.
            float y = height - marginBottom + measure[1] + textMarginTop;
            paint.setColor(horizontalTextColor);
            canvas.drawText(text, x, y, paint);
        }
    }

    private void drawPolyline(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(polylineColor);
        paint.setStrokeWidth(polylineWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The top value is the first vertical label, which matches drawVertical drawing label 0 at
        // the top grid line. So verticalData must run from highest to lowest for the points to
        // line up with the labels.
        if (Size.of(verticalData) > 0) {
            verticalMax = Numeric.parseFloat(verticalData.get(0));
        }
        // The origin where the axes meet; each point is measured from here.
        float x = marginLeft, y = height - marginBottom;
        float h;
        int size = polylineData == null ? 0 : polylineData.size();
        Path path = new Path();
        for (int i = 0; i < size; i++) {
            // The value's share of verticalMax times the distance from the top grid line to the
            // x-axis. Example: value 50, max 100, y 520 gives h 220.
            h = Numeric.parseFloat(polylineData.get(i)) / verticalMax * (y - marginTop);
            // Point i shares its x position with horizontal label i.
            float dist_x = x + horizontalUnit * (i + 1);
            float dist_y = y - h;
            if (i == 0) {
                path.moveTo(dist_x, dist_y);
            } else {
                path.lineTo(dist_x, dist_y);
            }
        }
        // With no polyline data the path is empty and nothing visible is drawn.
        canvas.drawPath(path, paint);
    }
}
