/*
 * Runs the search entry screen: the user types a query or taps a saved or hot tag, and each path
 * opens SearchMerchantAty with that text. Typed queries are saved as Tag rows in a local SQLite
 * table, and the history list is filled from that table. The table is only set up and read after
 * the storage permission requested in initHistory is granted. Hot tags come from one network call
 * whose reply reaches onRequestSucceed and is picked out by its URL.
 */
package com.tallarix.eepcshopmang.index;

import android.Manifest;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.flow.Flow;
import androidx.ui.core.sqlite.SQLite;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 搜索
 */
public class SearchAty extends BaseActivity {

    private ImageView ivBack;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;

    /**
     * History tags are stored in SQLite and shown in this flow through historyAdapter.
     */
    private Flow flowHistory;
    private TagAdapter historyAdapter;

    /**
     * Hot tags come from the hotSearch request and are shown here through hotAdapter.
     */
    private Flow flowHot;
    private TagAdapter hotAdapter;

    private IndexApi indexApi;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_search;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        getAppActionBar().hide();
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        tvSearch = findViewById(R.id.tv_search);
        flowHistory = findViewById(R.id.flow_history);
        flowHot = findViewById(R.id.flow_hot);
        // Registers these three views so their taps reach onClick, which branches on the view id.
        addClick(new View[]{ivBack, tvSearch, ivClear});
        indexApi = new IndexApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_clear) {
            // Removes the stored history, then gives the adapter an empty list so the screen
            // matches storage without another query.
            SQLite.administrator().deleteTable(Tag.class);
            historyAdapter.setItems(new ArrayList<>());
        } else if (id == R.id.tv_search) {
            String search = Text.from(etSearch);
            // An empty query only shows the field's hint as a toast, so nothing is saved and no
            // result screen opens.
            if (TextUtils.isEmpty(search)) {
                showToast(etSearch.getHint().toString());
                return;
            }
            addHistory(search);
            SearchMerchantAty.start(getContext(), search);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both init methods use flows bound in onInitViews, so that binding must have run by the
        // time super.onCreate returns.
        initHistory();
        initHot();
        requestHotSearch();
    }

    private void initHistory() {
        historyAdapter = new TagAdapter(getContext());
        // History items are searched by getName, while hot items below use getTitle.
        historyAdapter.setOnItemClickListener((adapter, view, i) -> {
            String name = adapter.getItem(i).getName();
            SearchMerchantAty.start(getContext(), name);
        });
        flowHistory.setAdapter(historyAdapter);
        // The history table is created and read only in onRequestPermissionsGranted, so nothing
        // loads from SQLite until this request is granted.
        getPermission().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 398);
    }

    private void initHot() {
        hotAdapter = new TagAdapter(getContext());
        hotAdapter.setViewType(TagAdapter.ITEM_HOT_SEARCH);
        hotAdapter.setOnItemClickListener((adapter, view, i) -> {
            String title = adapter.getItem(i).getTitle();
            SearchMerchantAty.start(getContext(), title);
        });
        flowHot.setAdapter(hotAdapter);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // SQLite must be initialized and the Tag table created before queryHistory runs on it.
        SQLite.initialize(getApplicationContext());
        SQLite.administrator().create(Tag.class);
        historyAdapter.setItems(queryHistory());
    }

    private void addHistory(String name) {
        // sqlEscapeString wraps the text in quotes and doubles any inner quote, so a search for
        // O'Neil becomes the literal 'O''Neil'.
        List<Tag> query = SQLite.administrator().query(Tag.class, "select * from Tag where name = " + DatabaseUtils.sqlEscapeString(name));
        // The && stops before insert when a row with the same name exists, so duplicates are never
        // stored. The list reloads only when insert reports a positive result.
        if (Size.of(query) == 0 && SQLite.administrator().insert(new Tag(name)) > 0) {
            historyAdapter.setItems(queryHistory());
        }
    }

    private List<Tag> queryHistory() {
        return SQLite.administrator().query(Tag.class);
    }

    private void requestHotSearch() {
        indexApi.hotSearch(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only the hotSearch reply feeds the hot tags; other replies go to the base class alone.
        if (url.contains("hotSearch")) {
            List<Tag> data = JSON.toCollection(body.getData(), Tag.class);
            hotAdapter.setItems(data);
        }
    }
}
