/*
 * Shows the full text and time of one message. start() passes the user type, title and id as
 * extras. onInitViews reads the user type, and onCreate then picks the matching API to request the
 * detail by id, so onInitViews has to run before that check. The response fills the content and
 * date views.
 */
package com.tallarix.eepcshopmang.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.MessageApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Message;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;

/**
 * 消息详情
 */
public class MessageDetailAty extends BaseActivity {
    /**
     * Decides which API serves the detail; any value other than USER or MERCHANT sends no request,
     * and the views stay empty.
     */
    private UserType userType;
    private String title;
    private String id;

    public static void start(Context context, UserType userType, String title, String id) {
        Intent intent = new Intent(context, MessageDetailAty.class);
        intent.putExtra("userType", userType);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private TextView tvContent;
    private TextView tvDate;
    private MessageApi messageApi;
    private MerchantApi merchantApi;

    @Override
    public void onInitViews() {
        tvContent = findViewById(R.id.tv_content);
        tvDate = findViewById(R.id.tv_date);
        userType = (UserType) getIntent().getSerializableExtra("userType");
        messageApi = new MessageApi();
        merchantApi = new MerchantApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        if (userType == UserType.USER) {
            messageApi.msgDetail(getContext(), id, this);
        }
        if (userType == UserType.MERCHANT) {
            merchantApi.msgDetail(getContext(), id, this);
        }
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Any url containing msgDetail is taken as the reply, which covers either API branch as
        // long as its url carries that name.
        if (url.contains("msgDetail")) {
            Message message = JSON.toObject(body.getData(), Message.class);
            tvContent.setText(message.getContent());
            tvDate.setText(message.getIntimeName());
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_message_detail;
    }


}
