/*
 * Shows a horizontal strip of categories above a two-column staggered list of items for the
 * selected category, with pull-to-refresh. onCreateView injects the views once and calls
 * setWidget, which builds the loading dialog and list adapter and then requests the category list
 * and the items for findType. Tapping a category stores its id in findType, clears the items and
 * requests that category's items; changeGridView sizes the strip and registers a layout listener
 * that scrolls it toward the tapped entry. The categories and bannerBeans lists are shared with
 * their adapters and are filled in place, and findType is used to drop item replies for a category
 * that is no longer selected.
 */
package com.tallarix.eepcshopmang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.LoginActivity;
import com.tallarix.eepcshopmang.activity.RecordActivity;
import com.tallarix.eepcshopmang.legacy.adapter.CategoryAdapter;
import com.tallarix.eepcshopmang.adapter.StaggeredGridAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.legacy.model.Category;
import com.tallarix.eepcshopmang.model.FindModer;
import com.tallarix.eepcshopmang.utils.Screen;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.pullableview.PullableReclyView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.main_fragment_find)
public class FindFragment extends Fragment implements PullLayout.OnRefreshListener {
    /**
     * Cached across onCreateView calls so xUtils injects the layout and binds the fields only once
     * per fragment instance.
     */
    private View mRootView;
    private Context mContext;
    // 自定义dialog
    private LoadingDialog dialog;
    private String token;

    private int type;
    /**
     * Stays 0 until the first tap, so the first changeGridView computes a currentWidth of 0 and
     * the strip scrolls to its start.
     */
    private int indexType;

    private CategoryAdapter categoryAdapter;
    private StaggeredGridAdapter staggeredGridAdapter;
    /**
     * The same list object is handed to CategoryAdapter, so it is only cleared and refilled in
     * place and never reassigned; the adapter sees the changes after notifyDataSetChanged.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Shared in the same way with StaggeredGridAdapter; getBannerList appends to it and callers
     * clear it before each new request.
     */
    private ArrayList<FindModer> bannerBeans = new ArrayList<>();

    /**
     * Starts at 0, which matches the id of the "推荐" entry that categroyList puts first, so the
     * first item request loads that entry.
     */
    private int findType; //分类id
    private int currentWidth;

    @ViewInject(R.id.hor_scrolview)
    private HorizontalScrollView hor_scrolview;
    @ViewInject(R.id.gv_horizontal_gridview_line)
    private GridView gv_horizontal_gridview_line;
    @ViewInject(R.id.mReclyView)
    private PullableReclyView mReclyView;
    @ViewInject(R.id.refresh_view)
    private PullLayout refresh_view;

    private Bitmap saveBitmap;

    /**
     * Kept in a field so the next changeGridView call can remove the old listener before it adds a
     * new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener scrollListener;

    @Override
        public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);


    }

    /**
     * xUtils binds this method to clicks on record_linear through the annotation, so no listener
     * is set up in code.
     */
    @Event(value = {R.id.record_linear}
    )
    private void click(View view){
        if(view.getId() == R.id.record_linear){
            startActivity(new Intent(mContext, RecordActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
        }
        // A cached root view may still be attached to the container from an earlier view creation,
        // and adding a view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }


        refresh_view.setOnRefreshListener(this);

        // Cleared before the new adapter is made, because setWidget reloads both lists and would
        // otherwise append to entries left from an earlier view.
        categories.clear();
        bannerBeans.clear();
        categoryAdapter = new CategoryAdapter(mContext,categories,0);
        gv_horizontal_gridview_line.setAdapter(categoryAdapter);

        setWidget();

        gv_horizontal_gridview_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into categories, where position 0 is the "推荐"
                // entry with id 0.
                type = categories.get(position).getId();
                //传参给adapter
                categoryAdapter.setTypeClick(type);
                categoryAdapter.notifyDataSetChanged();

                // indexType is one-based, so currentWidth is the right edge of the tapped item.
                // For example, on a 1080 px screen the item is 216 px, and tapping
                // position 2 gives 3 * 216 = 648. The global layout listener from changeGridView
                // reads this field on its next pass.
                indexType = position+1;
                findType = categories.get(position).getId();
                // Cleared before the request because getBannerList only appends. If the user taps
                // again before the reply comes back, the older reply fails its conId == findType
                // check and is discarded.
                bannerBeans.clear();
                getBannerList(findType);

                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = wm.getDefaultDisplay().getWidth();
                final int itemWidth = screenWidth / 5; //item宽度
                final int dp2px = Screen.dp2Px(0);
                currentWidth = indexType*(itemWidth+dp2px);

                // Notified right away so the list shows empty while the new category's items load.
                staggeredGridAdapter.notifyDataSetChanged();

            }
        });

        return mRootView;
    }

    /**
     * Runs on first view creation and on every pull-to-refresh. Each run makes a new dialog and a
     * new staggered adapter over the same bannerBeans list, then starts both requests.
     */
    private void setWidget(){

        token = ShareData.getString(mContext,"token","");

        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Called at the start of the reload, before either request returns, so a refresh begun by
        // onRefresh is closed at once and is not tied to the replies.
        refresh_view.refreshFinish(0);

        staggeredGridAdapter = new StaggeredGridAdapter(getActivity(),bannerBeans);
        mReclyView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager. VERTICAL));
        mReclyView.setAdapter( staggeredGridAdapter);

        ((SimpleItemAnimator) mReclyView.getItemAnimator()).setSupportsChangeAnimations(false);
        mReclyView.getItemAnimator().setChangeDuration(0);

        // Both requests run at the same time and share one dialog, so whichever reply comes first
        // dismisses it.
        categroyList();

        // Uses the current findType, so after a pull-to-refresh the selected category's items are
        // reloaded rather than those for "推荐".
        getBannerList(findType);


    }

    @Override
    public void onRefresh(PullLayout pullableView) {
        // Cleared here because categroyList adds the "推荐" entry and the server list on each
        // success; without this every refresh would duplicate the strip.
        categories.clear();
        categoryAdapter.notifyDataSetChanged();
        bannerBeans.clear();
        setWidget();
    }

    @Override
    public void onLoadMore(PullLayout pullableView) {
        // There is no paging: a load-more gesture is ended at once.
        pullableView.loadmoreFinish(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Loads the category strip. A code of 1000 counts as success, and any other code shows the
     * server's message. On a non-2xx reply, error codes 1006 or 1080 clear the stored login and
     * token. Any exception while reading or parsing the error body shows the connection failure
     * message.
     */
    private void categroyList(){

        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .getdiscovercat()
                .enqueue(new Callback<BaseResponse<List<Category>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<Category>>> call, Response<BaseResponse<List<Category>>> response) {

                        dialog.dismiss();

                        BaseResponse<List<Category>> body = response.body();
                        if (null != body){
                            String msg = body.getMsg();
                            int code = body.getCode();
                            if (code == 1000) {
                                // A local entry with id 0 is put before the server data, so it
                                // always takes position 0 in the strip.
                                Category category = new Category();
                                category.setId(0);
                                category.setTitle("推荐");

                                categories.add(category);
                                categories.addAll(body.getData());
                                categoryAdapter.notifyDataSetChanged();
                                // Run only after the list is filled, because the grid width and
                                // column count come from categories.size().
                                changeGridView();
                            }else {
                                AppToast.show(mContext,msg);
                            }
                        }else {
                            try {
                                int code = response.code();
                                String value = response.errorBody().string();
                                BaseResponse baseResponse = JSON.toObject(value, BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                } else {
                                    AppToast.show(mContext,"服务器连接失败");
                                }
                            }catch (Exception e){
                                AppToast.show(mContext,"服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<Category>>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }

    /**
     * conId is captured by the callback and compared against findType when the reply arrives, so
     * the reply is applied only if that category is still selected.
     */
    private void getBannerList(int conId){
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .getdiscoverlist(conId)
                .enqueue(new Callback<BaseResponse<List<FindModer>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<FindModer>>> call, Response<BaseResponse<List<FindModer>>> response) {
                        dialog.dismiss();

                        BaseResponse<List<FindModer>> body = response.body();
                        if (null != body){
                            String msg = body.getMsg();
                            int code = body.getCode();
                            if (code == 1000) {
                                // An empty reply leaves the list empty. A reply for a category
                                // that is no longer selected is dropped without a message.
                                if (body.getData().size()>0 && conId == findType){
                                    bannerBeans.addAll(body.getData());
                                    staggeredGridAdapter.notifyDataSetChanged();
                                }

                            }else {
                                AppToast.show(mContext,msg);
                            }
                        }else {
                            // A null body means a non-2xx reply. The error body is parsed for the
                            // same session-expiry codes as in categroyList, and any parse failure
                            // falls back to the connection-failure toast.
                            try {
                                int code = response.code();
                                String value = response.errorBody().string();
                                BaseResponse baseResponse = JSON.toObject(value, BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                } else {
                                    AppToast.show(mContext,"服务器连接失败");
                                }
                            }catch (Exception e){
                                AppToast.show(mContext,"服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<FindModer>>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    /**
     * The GridView is made exactly len columns of one-fifth screen width inside the
     * HorizontalScrollView, so about five entries fit on screen. For example, with 6 categories on
     * a 1080 px screen each column is 216 px and the grid is 1296 px wide.
     */
    private void changeGridView() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        // item宽度 屏幕/5
        final int itemWidth = screenWidth / 5;

        // 每列之间的间距0dp
        int dp2px = Screen.dp2Px(0);
        // 列数
        int len = categories.size();
        // This uses the same right-edge formula, one-fifth width and zero spacing as the click
        // handler.
        currentWidth = indexType*(itemWidth+dp2px);
        // 重点在这个地方 要注意dp2px 间距 后面由于已经没有了 以列数 * 宽度 求得
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                len * (itemWidth + dp2px), LinearLayout.LayoutParams.MATCH_PARENT);
        // (必须) 设置GrideView的宽度为以列数 * 宽度
        gv_horizontal_gridview_line.setLayoutParams(params);
        // 列宽度   屏幕/5
        gv_horizontal_gridview_line.setColumnWidth(itemWidth);

        // The spacing is zero, so each column's right edge lands at a multiple of itemWidth, which
        // the scroll rule depends on.
        gv_horizontal_gridview_line.setHorizontalSpacing(dp2px);

        // 设置拉伸模式 不拉伸
        gv_horizontal_gridview_line.setStretchMode(GridView.NO_STRETCH);
        // 列的个数
        gv_horizontal_gridview_line.setNumColumns(len);

        // The listener stays registered, so it runs after every layout pass and reads the current
        // currentWidth each time. Each call to changeGridView replaces the previous listener.
        ViewTreeObserver vto = hor_scrolview.getViewTreeObserver();
        if (scrollListener != null) {
            vto.removeOnGlobalLayoutListener(scrollListener);
        }
        // The listener posts a scroll 5 ms later. If the tapped entry's right edge is past the
        // screen width, the strip scrolls so that entry's left edge is at the left. On a 1080 px
        // screen, tapping position 5 gives 6 * 216 = 1296 > 1080, so the strip scrolls to 1080;
        // position 2 gives 648, so it scrolls back to 0.
        scrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks run on the UI thread, so this Handler is bound to the main
                // looper and the scroll runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentWidth>screenWidth){
                            hor_scrolview.smoothScrollTo(currentWidth-itemWidth,0);
                        }else {
                            hor_scrolview.smoothScrollTo(0,0);
                        }

                    }
                }, 5L);
            }

        };
        vto.addOnGlobalLayoutListener(scrollListener);
    }


    /**
     * 加载商铺信息
     */
    private void getBussinessInfo(){

        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .shopMsg(token)
                .enqueue(new Callback<BaseResponse<Bussiness>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                        dialog.dismiss();

                        BaseResponse<Bussiness> body = response.body();
                        if (null != body){
                            String msg = body.getMsg();
                            int code = body.getCode();
                            // Only failure codes are acted on, with a toast; a successful reply's
                            // data is not stored.
                            if (code != 1000) {
                                AppToast.show(mContext,msg);
                            }
                        }else {
                            try {
                                // Unlike the other two loaders, this one ends the pull refresh on
                                // an error reply and on network failure.
                                refresh_view.refreshFinish(0);
                                int code = response.code();
                                String value = response.errorBody().string();
                                BaseResponse baseResponse = JSON.toObject(value, BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);

                                    // On an expired session this loader also opens LoginActivity
                                    // after clearing the stored login and token.
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    AppToast.show(mContext, "服务器连接失败");
                                }
                            }catch (Exception E){
                                AppToast.show(mContext,"服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                        dialog.dismiss();
                        refresh_view.refreshFinish(0);
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }


}
