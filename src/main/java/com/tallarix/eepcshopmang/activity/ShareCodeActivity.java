/*
 * Shows a QR code for a registration link that carries the uid from the intent as refererId.
 * onCreate injects the views, wires the back button and builds the URL. It then calls
 * Create2DCode, which encodes the URL with ZXing, crops away the white border with deleteWhite and
 * paints the matrix into a bitmap on show_code.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import java.util.Hashtable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share_code)
public class ShareCodeActivity extends AppCompatActivity {

    private Context mContext;
    private LoadingDialog dialog;
    private String token;
    private Bitmap saveBitmap;

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    @ViewInject(R.id.show_code)
    private ImageView show_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);

        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {


            }
        });


        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        // With no "uid" extra this falls back to 0, which gives refererId=0 in the URL.
        int uid=getIntent().getIntExtra("uid",0);
        String url="https://ds.example/common/webRegister?refererId="+uid;
        // This asks for a 100×100 code. After cropping, the bitmap is usually smaller and the
        // ImageView does the scaling.
        Create2DCode(url,100, 100);


    }





    /**
     * Any exception, from encoding or from cropping, is only printed, and show_code keeps whatever
     * it showed before.
     */
    public void Create2DCode(String str,int codeWidth,int codeHeight) {
        try {
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//指定纠错等级,纠错级别（L 7%、M 15%、Q 25%、H 30%）
            // Sets a one-module quiet zone, which deleteWhite then trims away along with any
            // padding the writer added.
            hashtable.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();

            //删除白边
            BitMatrix bitMatrix=deleteWhite(writer.encode(str, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hashtable));

            // Size comes from the cropped matrix, not from codeWidth and codeHeight.
            int codeWidth3 = bitMatrix.getWidth();
            int codeHeight3 = bitMatrix.getHeight();
            int[] pixels = new int[codeWidth3 * codeHeight3];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < codeHeight3; y++) {
                for (int x = 0; x < codeWidth3; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row at index y*width+x. For width 90, module
                        // x=3, y=2 goes to index 183. Set modules become opaque black and all
                        // others opaque white.
                        pixels[y * codeWidth3 + x] = 0xff000000;
                    } else {
                        pixels[y * codeWidth3 + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(codeWidth3, codeHeight3, Bitmap.Config.ARGB_8888);
            //设置图片的像素
            bitmap.setPixels(pixels, 0, codeWidth3, 0, 0, codeWidth3, codeHeight3);
            // Keeps a reference to the last bitmap drawn, in addition to showing it.
            saveBitmap=bitmap;

            show_code.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // ZXing returns {left, top, width, height} of the set modules, or null when none are set.
        // A null here throws on rec[2], and Create2DCode catches it.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Copies with an offset. For rec {4, 4, 92, 92}, result cell (0,0) reads source
                // cell (4,4), and the copy ends at source cell (95,95).
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
