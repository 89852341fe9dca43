/*
 * Shows a fixed text as a QR code image and lets the user copy that same text to the clipboard,
 * under a top bar whose left button closes the screen. onCreate injects the views, then draws the
 * QR bitmap into code_img, binds recordList to a RecordAdapter on the pull-to-refresh list, and
 * fills the year and month label lists with a default index for each. Create2DCode encodes the
 * text with ZXing, crops the quiet zone with deleteWhite, and paints the bits into an ARGB bitmap.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.legacy.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.Record;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;
import com.tallarix.eepcshopmang.view.pullableview.PullableListView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this layout id when inject(this) runs in onCreate, so the layout is applied there
 * rather than by a direct setContentView call.
 */
@ContentView(R.layout.activity_record)
public class RecordActivity extends AppCompatActivity {


    private Context mContext;
    @ViewInject(R.id.copy)
    private Button copy;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.des_refresh_view)
    private PullLayout des_refresh_view;
    @ViewInject(R.id.news_listview)
    private PullableListView listView;
    @ViewInject(R.id.code_img)
    private ImageView code_img;



    private LoadingDialog dialog;
    /**
     * Starts empty and is passed to the RecordAdapter that onCreate builds for listView.
     */
    private List<Record> recordList = new ArrayList<>();
    private RecordAdapter recordAdapter;
    /**
     * Index into yearList; onCreate sets it to 1, which is the "2019年" entry.
     */
    private int timeSelect;
    /**
     * Zero-based index into monthList for the current month.
     */
    private int monthSelect;
    private ArrayList<String> yearList = new ArrayList<>();
    private ArrayList<String> monthList = new ArrayList<>();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before any injected field is touched; it also applies the @ContentView layout,
        // so top_nvg_bar, code_img and listView are null until it returns.
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        top_nvg_bar.setTitle("记录");
        // Runs after injection because it writes the bitmap into code_img; 112 by 112 is the size
        // ZXing encodes at, and the cropped result can come out smaller.
        Create2DCode("dasdasdafasdad",112,112);
        recordAdapter = new RecordAdapter(this,recordList);
        listView.setAdapter(recordAdapter);
        // Pull-up (load more) is turned off for this list.
        listView.setCanPullUp(false);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
        int month = c.get(Calendar.MONTH)+1;
        yearList.add("2018年");
        yearList.add("2019年");
        timeSelect = 1;
        // Back to zero-based to index monthList: in March, MONTH is 2, month is 3 and monthSelect
        // is 2, which picks "3月".
        monthSelect = month-1;

        monthList.add("1月");
        monthList.add("2月");
        monthList.add("3月");
        monthList.add("4月");
        monthList.add("5月");
        monthList.add("6月");
        monthList.add("7月");
        monthList.add("8月");
        monthList.add("9月");
        monthList.add("10月");
        monthList.add("11月");
        monthList.add("12月");
    }
    @Event({R.id.copy})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.copy:
                CopyToClipboard(mContext,"dasdasdafasdad");
                AppToast.show(mContext,"复制成功");
                break;
        }
    }
    //复制到剪切板
    public static void CopyToClipboard(Context context, String text) {
        // Replaces the clipboard's current content with the plain text, using the platform
        // clipboard service.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }



    /**
     * Encodes str as a QR code at the given pixel size with UTF-8, error-correction level H and a
     * one-module margin, then crops and renders it; any encoding exception is printed and code_img
     * keeps its previous image.
     */
    public void Create2DCode(String str,int codeWidth,int codeHeight) {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
            //此处是为了生成去除白边的二维码,如需白边,此行代码删除即可。  去白边方法
            matrix = deleteWhite(matrix);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Row-major fill: pixel (x, y) goes to y * width + x, so in a 100-wide matrix (3, 2)
            // lands at 203; set bits become opaque black and clear ones opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        //自定义二维码颜色
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because pixels holds rows back to back with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            code_img.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除白边方法
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // ZXing returns {left, top, width, height} of the set bits; the copy loop offsets every
        // read by left and top, so a dark area starting at (4, 4) is shifted to (0, 0).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];
        // The new matrix is sized to the dark area only, so the margin requested in Create2DCode
        // is dropped from the final image.
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
