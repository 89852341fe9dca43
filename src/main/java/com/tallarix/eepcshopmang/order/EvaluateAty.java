/*
 * Lets the user rate an order with stars and attach photos. The image grid starts with a single
 * add tile; tapping it opens the picker, and each picked file is appended as a new tile. The
 * confirm button checks only that a rating was given, then shows a success toast and closes.
 */
package com.tallarix.eepcshopmang.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<Image> {

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, EvaluateAty.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private RatingBar ratingBar;
    private EditText etEvaluate;
    private RecyclerView rvFile;
    private CheckBox cbAnonymous;
    private ShapeButton sbtOk;

    @Override
    public void onInitViews() {
        ratingBar = findViewById(R.id.rating_bar);
        etEvaluate = findViewById(R.id.et_evaluate);
        rvFile = findViewById(R.id.rv_file);
        cbAnonymous = findViewById(R.id.cb_anonymous);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(sbtOk);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.sbt_ok) {
            // A rating of 0 means no star was chosen, so the screen shows a prompt and stays open.
            if (ratingBar.getRating() == 0) {
                showToast("请选择评分");
                return;
            }
            showToast("评价成功");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评价");
        // initFile uses rvFile, so onInitViews must already have assigned it by the time this line
        // runs.
        initFile();
    }

    private ImageAdapter adapter;

    private void initFile() {
        // Four tiles per row, each sized to the dp_80 dimension in pixels.
        rvFile.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ImageAdapter(getContext());
        adapter.setWidthHeight(getResources().getDimensionPixelOffset(R.dimen.dp_80));
        adapter.setOnItemClickListener(this);
        rvFile.setAdapter(adapter);
        List<Image> list = new ArrayList<>();
        // The seed item has an empty path and isAdd set, which marks it as the add tile rather
        // than a real photo.
        list.add(new Image("", true));
        adapter.setItems(list);
    }

    @Override
    public void onItemClick(RecyclerAdapter<Image> adapter, View v, int position) {
        Image image = adapter.getItem(position);
        // Only the add tile reacts; tapping an existing photo does nothing here.
        if (image.isAdd()) {
            showImagePicker();
        }
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        super.onMediaProviderResult(requestCode, file);
        // New photos are appended at the end, so the add tile stays first and photos follow in the
        // order they were picked.
        adapter.addLast(new Image(file.getAbsolutePath(), false));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_evaluate;
    }
}
