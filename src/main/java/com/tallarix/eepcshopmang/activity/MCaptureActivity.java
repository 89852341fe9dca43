package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 扫码付款。摄像头识别是设备的事,这里用输入框代替("模拟扫码"):商家收款码(带 shop_id)
 * 打开付款页,其他网址打开网页。
 */
@ContentView(R.layout.activity_capture)
public class MCaptureActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.code_edit)
    private EditText code_edit;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Event({R.id.scan_btn})
    private void click(View v) {
        String text = code_edit.getText().toString().trim();
        if (StringUtils.isBlank(text)) {
            AppToast.show(mContext, "请输入二维码内容");
            return;
        }
        Uri uri = Uri.parse(text);
        String shopId = uri.isHierarchical() ? uri.getQueryParameter("shop_id") : null;
        Intent intent;
        if (shopId != null && shopId.matches("\\d+")) {
            intent = new Intent(mContext, PayInfoActivity.class);
            intent.putExtra("shop_id", Integer.parseInt(shopId));
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            intent = new Intent(mContext, DsWebViewActivity.class);
            intent.putExtra("name", "");
            intent.putExtra("url", text);
        } else {
            AppToast.show(mContext, "无法识别该二维码");
            return;
        }
        startActivity(intent);
        finish();
    }
}
