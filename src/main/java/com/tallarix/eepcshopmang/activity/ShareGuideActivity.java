/*
 * Invitation guide screen that shows a background image stretched to screen width at its own
 * aspect ratio. Its button opens ShareCodeActivity, passing on the uid this screen received.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.utils.Screen;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share_guide)
public class ShareGuideActivity extends AppCompatActivity {

    private Context mContext;
    private LoadingDialog dialog;
    private String token;
    private Bitmap saveBitmap;
    private Integer uid;

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    @ViewInject(R.id.show_bg)
    private ImageView show_bg;

    @ViewInject(R.id.know)
    private Button know;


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

        // Defaults to 0 when the caller passed no "uid" extra, and is boxed into the Integer
        // field.
        uid=getIntent().getIntExtra("uid",0);


        // Loads the drawable as a Bitmap so its pixel size is known. The custom target resizes the
        // view before the image is set.
        Glide.with(mContext).asBitmap()
                .load(R.drawable.invite_background)
                .into(new BitmapImageViewTarget(show_bg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Returns early on a null resource, leaving the view unchanged.
                        if (resource == null) return;
                        int intrinsicWidth = resource.getWidth();
                        int intrinsicHeight = resource.getHeight();
                        ViewGroup.LayoutParams lp = show_bg.getLayoutParams();
                        float width = Screen.width();
                        lp.width = (int) width;
                        // Keeps the image's aspect ratio; width is a float, so the division is not
                        // integer division. For a 1080-wide screen and a 750×1334 image, the
                        // height is 1080/750*1334 = 1920.96, stored as 1920.
                        lp.height = (int) (width / intrinsicWidth * intrinsicHeight);
                        show_bg.setLayoutParams(lp);
                        show_bg.setImageBitmap(resource);
                    }
                });
    }


    /**
     * The only bound view is the know button.
     */
    @Event(value = {R.id.know},
            type = View.OnClickListener.class)
    private void click(View view)
    {
        switch (view.getId()) {
            case R.id.know:
                //进入显示二维码页面

                Intent intent=new Intent(this,ShareCodeActivity.class);
                // ShareCodeActivity reads this extra with getIntExtra and a default of 0.
                intent.putExtra("uid",uid);
                startActivity(intent);
                break;
        }
    }

}
