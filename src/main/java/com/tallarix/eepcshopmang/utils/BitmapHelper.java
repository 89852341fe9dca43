/*
 * Blurs a bitmap with RenderScript's built-in Gaussian blur: the source is copied into an
 * allocation, blurred into a new ARGB_8888 bitmap of the same size, and that new bitmap is
 * returned.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 位图帮助类
 */
public class BitmapHelper {

    /**
     * 模糊图片
     *
     * @param context 上下文
     * @param bitmap  位图
     * @param radius  模糊度;取值0.0 -25.0
     * @return 位图
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        //用需要创建高斯模糊bitmap创建一个空的bitmap
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 初始化Renderscript
        RenderScript rs = RenderScript.create(context);
        // Input and output allocations share dimensions because outBitmap was created with the
        // source's width and height.
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, outBitmap);
        // 使用RenderScript的内置模糊算法
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 设置模糊度，radius值越大越模糊
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        // 执行操作
        scriptIntrinsicBlur.forEach(output);
        // 将操作结果拷贝到out中，若不执行copyTo操作，上述运行结果将不会起任何效果
        output.copyTo(outBitmap);
        // 释放资源
        bitmap.recycle();
        rs.destroy();
        // The source bitmap has been recycled by now, so callers may use only the returned bitmap
        // afterwards.
        return outBitmap;
    }

}
