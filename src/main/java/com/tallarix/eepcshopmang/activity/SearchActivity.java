/*
 * Lets the user enter a keyword and shows their recent searches as tags, stored in an xUtils
 * database table keyed by the user's phone. onCreate reads the location, coupon and city passed in
 * by the caller, picks the user key, opens the database and loads the history. A keyboard search
 * action goes to clickInsert, which stores a new keyword and opens SearcherResultActivity with the
 * same extras. Tapping a history tag opens that screen directly. querySearchHistory rebuilds the
 * tag adapter and trims the stored history each time it runs.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.db.SearchHistoryTable;
import com.tallarix.eepcshopmang.db.XDBUtil;
import com.tallarix.eepcshopmang.model.Coupon;
import androidx.ui.core.text.Time;
import com.tallarix.eepcshopmang.utils.SoftKeyboard;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.view.flowlayout.FlowLayout;
import com.tallarix.eepcshopmang.view.flowlayout.TagAdapter;
import com.tallarix.eepcshopmang.view.flowlayout.TagFlowLayout;

import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SearchActivity extends AppCompatActivity {

    private EditText ed_search;
    private TextView tv_cancle;
    private TagFlowLayout id_flowlayout;
    private DbManager.DaoConfig daoConfig;
    private DbManager dbManager;
    /**
     * Holds the rows last read by querySearchHistory; the tag adapter and the tag click listener
     * both index into it by position, so it must match what the flow layout shows.
     */
    List<SearchHistoryTable> oftenCategories;
    /**
     * Value of the user column used for every history read and write; all guest sessions share one
     * fixed key.
     */
    private String phone;
    private Context mContext;
    private LatLng  latLng;
    private Coupon coupon;
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_search);
        mContext=this;
        x.view().inject(this);
        initViews();
        // These three extras are only forwarded to SearcherResultActivity, on both the
        // typed-search path and the tag-click path.
        latLng = getIntent().getParcelableExtra("latlng");
        coupon=(Coupon)getIntent().getSerializableExtra("coupon");
        city = getIntent().getStringExtra("city");
        // Chooses whose history is shown: the stored phone when logged in, otherwise the fixed
        // guest key "ddz".
        if(MyConstant.HASLOGIN){
           phone=ShareData.getString(mContext,"phone","");
        }else{
            phone="ddz";
        }
        daoConfig = XDBUtil.getDaoConfig();
        // The database must be open before querySearchHistory, which reads from it straight away.
        dbManager = x.getDb(daoConfig);
        initViews();
        querySearchHistory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void initViews() {
        ed_search = (EditText) findViewById(R.id.ed_search);
        id_flowlayout= (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // Makes a single-line text field whose keyboard action key is Search, the action the
        // listener below waits for.
        ed_search.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ed_search.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        ed_search.setSingleLine(true);
        //设置键盘右下角动作键处理事件
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Also accepts a hardware search key. event is null-checked because the action can
                // arrive without a KeyEvent.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    String str_vendor_name = ed_search.getText().toString();
                    new SoftKeyboard().hide(ed_search);
                    // Blank input only hides the keyboard; nothing is stored and no search opens,
                    // though the action still counts as handled.
                    if (!StringUtils.isBlank(str_vendor_name)) {
                        // 处理事件
                        clickInsert(1,str_vendor_name);
                    }
                    // Returning true consumes the search action so the system does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }
    @Event({R.id.rl_back,R.id.ed_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ed_search:
                break;
        }
    }

    /**
     * 查询历史搜索
     */
    private void querySearchHistory(){
        try {
            // Reads at most 50 rows for this user, with the descending flag set on searchtime so
            // the newest come first.
            oftenCategories = dbManager.selector(SearchHistoryTable.class)
                    .where("user", "=", phone)
                    .orderBy("searchtime", true)
                    .limit(50)
                    .findAll();
            if(oftenCategories!=null){
                // Once ten or more rows come back, the last one, which is the oldest, is deleted
                // from the table and from the list. Each call trims one row: for example, twelve
                // stored rows show eleven tags after one load.
                if(oftenCategories.size()>=10){
                    dbManager.delete(oftenCategories.get(oftenCategories.size()-1));
                    oftenCategories.remove(oftenCategories.size()-1);
                }
                final LayoutInflater mInflater = LayoutInflater.from(mContext);
                // A new adapter is built on each call so the tags reflect the list just read,
                // including a keyword just saved by clickInsert.
                id_flowlayout.setAdapter(new TagAdapter<SearchHistoryTable>(oftenCategories)
                {
                    @Override
                    public View getView(FlowLayout parent, int position, SearchHistoryTable o) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.tag_view,
                                id_flowlayout, false);
                        tv.setText(oftenCategories.get(position).getTitle());
                        return tv;
                    }
                });
            }
            id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
            {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent)
                {
                    // position is the tapped tag's index, which matches oftenCategories because
                    // the adapter was built from that list.
                    SearchHistoryTable table=oftenCategories.get(position);
                    Intent intent=new Intent(SearchActivity.this.mContext,SearcherResultActivity.class);
                    intent.putExtra("title",table.getTitle());
                    intent.putExtra("latlng",latLng);
                    intent.putExtra("city",city);
                    intent.putExtra("coupon",coupon);
                    SearchActivity.this.startActivity(intent);
                    return false;
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储搜索
     */
    private void clickInsert(int type, String keyword) {
        // Stores a keyword only when no row with the same user, type and title exists, so
        // repeating a search neither duplicates it nor updates its searchtime. The history is
        // reloaded only after a new row is saved. Either way the result screen opens with the
        // keyword.
        try {
            String currentTime =Time.now();
            SearchHistoryTable searchTableDao=new SearchHistoryTable();
            searchTableDao.setTitle(keyword);
            searchTableDao.setType(type);
            searchTableDao.setSearchtime(currentTime);
            searchTableDao.setUser(phone);
            // The duplicate check matches user, type and title together, so the same keyword saved
            // with another type counts as new.
            List<SearchHistoryTable> list=dbManager.selector(SearchHistoryTable.class)
                    .where("user", "=", phone)
                    .and("type", "=", type)
                    .and("title", "=", keyword)
                    .findAll();
            if(list==null||list.isEmpty()){
                dbManager.saveOrUpdate(searchTableDao);
                querySearchHistory();
            }
            Intent intent=new Intent(mContext,SearcherResultActivity.class);
            intent.putExtra("title",keyword);
            intent.putExtra("city",city);
            intent.putExtra("latlng",latLng);
            intent.putExtra("coupon",coupon);
            startActivity(intent);
        } catch (DbException e) {
            // A database failure stops the try early, so the result screen is not opened for this
            // keyword.
            e.printStackTrace();
        }
    }

    private void clearSearchHistory(){
        try {
            // Deletes every row in the table, not only the current user's, and removes the tags on
            // screen; oftenCategories still holds the rows read earlier.
            dbManager.delete(SearchHistoryTable.class);
            id_flowlayout.removeAllViews();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void myStartActivity(Class mClass) {
        Intent intent = new Intent(mContext, mClass);
        startActivity(intent);
    }

}
