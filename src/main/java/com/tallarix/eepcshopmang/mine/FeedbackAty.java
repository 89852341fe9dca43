/*
 * Collects feedback text and optional images and submits them through MineApi. Each picked image
 * is shown at once from its local file and uploaded through CommonApi. The server path from each
 * successful upload is appended to imageList. Submitting joins those paths into one
 * comma-separated string, so only uploads that have already finished are included. A successful
 * submit shows the server message and closes the screen.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<Image> {

    private ShapeButton btnOk;
    private EditText etContent;
    private RecyclerView rvImage;
    private ImageAdapter adapter;
    /**
     * Paths are added in the order the uploads complete, which may differ from the order in which
     * the images were picked.
     */
    private List<String> imageList; //已上传图片在服务器上的路径
    private CommonApi commonApi;
    private MineApi mineApi;

    @Override
    public void onInitViews() {
        rvImage = findViewById(R.id.rv_image);
        etContent = findViewById(R.id.et_content);
        btnOk = findViewById(R.id.btn_ok);
        addClick(btnOk);
        imageList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("问题反馈");
        // rvImage was found in onInitViews, which has to have run by the time super.onCreate
        // returns.
        rvImage.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setShow(false);
        adapter.setLimit(5);
        // The same size is used for width and height, so the image tiles are square.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_80);
        adapter.setWidth(width);
        adapter.setHeight(width);
        rvImage.setAdapter(adapter);
        // This single item flagged as add works as the add button; onItemClick opens the picker
        // only for it.
        adapter.addItem(new Image("", true));
        commonApi = new CommonApi();
        mineApi = new MineApi();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_feedback;
    }

    private String getImagesParams() {
        StringBuffer stringBuffer = new StringBuffer();
        // Example: uploaded paths a and b give "a,b"; with no uploads the result is an empty
        // string.
        int size = Size.of(imageList);
        for (int i = 0; i < size; i++) {
            stringBuffer.append(imageList.get(i));
            if (i != size - 1) stringBuffer.append(",");
        }
        return stringBuffer.toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            String content = Text.from(etContent);
            // Empty text shows the field's hint as the message and sends nothing.
            if (TextUtils.isEmpty(content)) {
                showToast(etContent.getHint().toString());
            } else {
                mineApi.feedback(getContext(), content, getImagesParams(), this);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerAdapter<Image> recyclerAdapter, View view, int i) {
        if (recyclerAdapter.getItem(i).isAdd()) {
            showImagePicker();
        }
    }

    @Override
    public void onMediaProviderResult(int requestCode, File mediaFile) {
        super.onMediaProviderResult(requestCode, mediaFile);
        String filePath = mediaFile.getAbsolutePath();
        adapter.addImage(new Image(filePath, false));
        // The upload starts right after the local preview, with "3" passed as given; its result is
        // handled in onRequestSucceed.
        commonApi.uploadImage(getContext(), mediaFile, "3", this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody responseBody) {
        super.onRequestSucceed(request, action, responseBody);
        // Actions are matched by substring, and the upload and feedback responses are told apart
        // only by these names.
        if (action.contains("uploadImage")) {
            String filePath = responseBody.getFilepath();
            imageList.add(filePath);
        }
        if (action.contains("feedback")) {
            showToast(responseBody.getMsg());
            finish();
        }
    }
}
