/*
 * Builds the "mine" profile screen: one layout holds both a plain-member panel and a shop-owner
 * panel, and the server's answers decide which one is visible. setWidget starts three independent
 * Retrofit requests for shop details, user details and a tools flag, and each callback fills its
 * own views when it returns. setWidgetInfo turns the user's is_shop value into the static
 * MyConstant.ISSHOP and into a set of view visibilities, and the click handler later reads that
 * value to choose which screen to open. Pull-to-refresh and several EventBus events run the same
 * reload. Most click targets send a logged-out user to LoginActivity instead.
 */
package com.tallarix.eepcshopmang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.ApplyShopActivity;
import com.tallarix.eepcshopmang.activity.CouponRecordActivity;
import com.tallarix.eepcshopmang.activity.DsShequWebViewActivity;
import com.tallarix.eepcshopmang.activity.DsWebViewActivity;
import com.tallarix.eepcshopmang.activity.ExtractActivity;
import com.tallarix.eepcshopmang.activity.LoginActivity;
import com.tallarix.eepcshopmang.activity.MapShowShop;
import com.tallarix.eepcshopmang.activity.ProfitRecordActivity;
import com.tallarix.eepcshopmang.activity.ReceiveCodeActivity;
import com.tallarix.eepcshopmang.activity.ReplyMentActivity;
import com.tallarix.eepcshopmang.activity.RmdRecordActivity;
import com.tallarix.eepcshopmang.activity.SellRecordActivity;
import com.tallarix.eepcshopmang.activity.SettingActivity;
import com.tallarix.eepcshopmang.activity.ShareGuideActivity;
import com.tallarix.eepcshopmang.activity.ShopMangerActivity;
import com.tallarix.eepcshopmang.adapter.MineFrameBannerAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogConfirm;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.BindMsgEvent;
import com.tallarix.eepcshopmang.eventbus.ExtackMsgEvent;
import com.tallarix.eepcshopmang.eventbus.LoginMsgEvent;
import com.tallarix.eepcshopmang.eventbus.PayResultMsgEvent;
import com.tallarix.eepcshopmang.eventbus.ToMineEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import androidx.ok.api.JSON;
import com.tallarix.eepcshopmang.utils.MapUtil;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.main_fragment_change_mine)
public class MineNewFragment extends Fragment implements PullLayout.OnRefreshListener {
    /**
     * Host context used for toasts, intents, ShareData reads and Glide; onAttach sets it and
     * onCreate sets it again from getActivity().
     */
    private Context mContext;
    /**
     * Login token read fresh from ShareData under "token" before each user or shop request, so a
     * new login is picked up on the next reload.
     */
    private String token;
    @ViewInject(R.id.coupon_linear)
    private LinearLayout coupon_linear;
    @ViewInject(R.id.idnp_shop_gongju)
    private LinearLayout idnp_shop_gongju;
    /***************************无商家*************************************************/
    @ViewInject(R.id.no_shop_linear)
    private LinearLayout no_shop_linear;//无商家登陆
    @ViewInject(R.id.no_shop_name)
    private TextView no_shop_name;//无商家名字
    @ViewInject(R.id.no_shop_level)
    private TextView no_shop_level;//普通会员
    @ViewInject(R.id.no_shop_agent)
    private TextView no_shop_agent;//代理商信息
    @ViewInject(R.id.no_shop_expact_linear)
    private LinearLayout no_shop_expact_linear;//无商家佣金
    @ViewInject(R.id.no_shop_expact)
    private TextView no_shop_expact;

    @ViewInject(R.id.no_shop_rmb_profit_linear)
    private LinearLayout no_shop_rmb_profit_linear;//无商家酬劳
    @ViewInject(R.id.no_shop_rmb_profit)
    private TextView no_shop_rmb_profit;

    /***************************有商家*************************************************/
    @ViewInject(R.id.yue_linear)
    private LinearLayout yue_linea;//有商家电子余额 ys_shouyi
    @ViewInject(R.id.ys_shouyi)
    private TextView ys_shouyi;
    @ViewInject(R.id.receive_code)
    private LinearLayout receive_code;//有商家收款码
    @ViewInject(R.id.kd_shouyi)
    private TextView kd_shouyi;
    @ViewInject(R.id.td_shouyi)
    private TextView td_shouyi;


    /**
     * Phone number copied from the last user info response in setWidgetInfo.
     */
    private String phone;
    @ViewInject(R.id.shop_amount)
    private TextView shop_amount;//电子余额
    @ViewInject(R.id.shop_no_exp)
    private TextView shop_no_exp;


    @ViewInject(R.id.shop_leavel)
    private TextView shop_leavel;

    /***************************代理***************************************/
    @ViewInject(R.id.shoper_show_linear1)
    private LinearLayout shoper_show_linear1;//商家是否加入商圈
    @ViewInject(R.id.shoper_show_linear2)
    private LinearLayout shoper_show_linear2;//商家是否申请成为代理商
    @ViewInject(R.id.shoper_show_linear3)
    private LinearLayout shoper_show_linear3;//商家是否参加绑定收款码
    @ViewInject(R.id.shop_image)
    private ImageView shop_image;//代理商logo
    @ViewInject(R.id.show_hidden_text)
    private TextView show_hidden_text;
    @ViewInject(R.id.shop_name)
    private TextView shop_name;//代理商
    @ViewInject(R.id.shop_discount)
    private TextView shop_discount;
    @ViewInject(R.id.shop_address)
    private TextView shop_address;
    @ViewInject(R.id.shop_beco)
    private LinearLayout shop_beco;
    @ViewInject(R.id.shangpin_manger)
    private LinearLayout shangpin_manger;
    @ViewInject(R.id.shop_setting)
    private LinearLayout shop_setting;
    @ViewInject(R.id.shop_gongxian)
    private TextView shop_gongxian;//云金币贡献
    @ViewInject(R.id.shop_agent)
    private TextView shop_agent;//推荐代理商
    /**
     * Last user info parsed in getUserInfo; the click handler reads money, phone, uid and rcm_type
     * from it, so it holds data only after a successful response.
     */
    private UserInfo userInfo;
    @ViewInject(R.id.help)
    private LinearLayout help;//app使用指南
    @ViewInject(R.id.refresh_view)
    private PullLayout refresh_view;
    /**
     * Agent id from the user info's agent object; appended after the token as the last path
     * segment of the agent web page address for both agent rows.
     */
    private String agent_id;
    /**
     * Root view kept across view re-creation so the xUtils injection and the injected fields are
     * done only once per fragment instance.
     */
    private View mRootView;
    private MineFrameBannerAdapter mineFrameBannerAdapter;
    /**
     * Loading dialog rebuilt on every setWidget call; it can be cancelled with back or an outside
     * touch.
     */
    private LoadingDialog dialog;
    @ViewInject(R.id.apply_shop_gongju)
    private LinearLayout apply_shop_gongju;
    @ViewInject(R.id.shop_houtai)
    private LinearLayout shop_houtai;
    /**
     * Shop details from the last shop request; passed as an extra to ExtractActivity and
     * ApplyShopActivity and changed in place by the review-failed row's click listener.
     */
    private Bussiness bussiness;
    private DialogConfirm dialogConfirm;
    @ViewInject(R.id.show_gongju)
    private LinearLayout show_gongju;


    /**
     * Keeps the context the fragment is attached to, which is available before onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Replaces the attach context with the host activity, which is normally the same object
        // for an activity-hosted fragment.
        mContext = getActivity();
        dialogConfirm = new DialogConfirm();
        super.onCreate(savedInstanceState);

    }


    /**
     * Returns the cached root view, registers for EventBus events and loads data only when a login
     * flag is already set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout from the ContentView annotation and fills every ViewInject
        // field; doing it only once keeps those fields pointing at the views that are actually
        // shown.
        if (null == mRootView) {
            mRootView = x.view().inject(this, inflater, container);
        }
        // the view can be created again while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused root view may still belong to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }
        // Set each time the view is handed out, so onRefresh and onLoadMore below receive the pull
        // gestures.
        refresh_view.setOnRefreshListener(this);
        // HASLOGIN is a static flag shared with the rest of the app; when it is false nothing is
        // fetched and the layout keeps its default texts until a login event arrives.
        if (MyConstant.HASLOGIN) {
            setWidget();
        }

        return mRootView;
    }

    /**
     * Reload entry point used at view creation, on pull-to-refresh and by the login, bind,
     * pay-result and to-mine events. The three requests run in parallel and finish in any order;
     * each callback writes only its own views, while ISSHOP comes only from the user request.
     */
    private void setWidget() {
        dialog = new LoadingDialog(mContext, com.tallarix.eepcshopmang.R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The shop request fills the bussiness field, which the review-failed and incomplete rows'
        // listeners set up by setWidgetInfo use when clicked, so both responses need to have
        // arrived before those rows work fully.
        getBussinessInfo();
        getUserInfo();
        getIsShow();
        //轮播数据集合，使用本地图片
        ArrayList<Integer> list = new ArrayList<Integer>() {
            {
                add(R.drawable.show_banner1);
                add(R.drawable.show_banner2);
            }
        };

    }


    /**
     * A pull down repeats the whole reload; the user and shop callbacks end the pull animation
     * through refreshFinish, while the tools-flag request does not touch it.
     */
    @Override
    public void onRefresh(PullLayout view) {
        setWidget();
    }


    /**
     * The screen has no paging, so a pull-up is closed at once with result 0.
     */
    @Override
    public void onLoadMore(PullLayout view) {
        view.loadmoreFinish(0);
    }


    /**
     * Events are delivered on the main thread, so each handler can update views directly; a login
     * reloads everything with the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(LoginMsgEvent event) {
        setWidget();
    }

    /**
     * This event reloads only the user info, so balances and is_shop state refresh without a shop
     * or tools request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(ExtackMsgEvent event) {
        getUserInfo();
    }

    /**
     * A bind event triggers a full reload like a new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(BindMsgEvent event) {
        setWidget();
    }

    /**
     * Unregisters only here, not when the view is destroyed, so the fragment keeps receiving
     * events and updating its cached views while its view is off screen, for as long as the
     * instance lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
     * xUtils attaches this method as the click listener of every id in the list, and the switch
     * below chooses the action from the clicked view's id.
     */
    @Event(value = {R.id.da_sheng, R.id.no_shop_expact_linear, R.id.help2,
            R.id.fly,
            R.id.shop_houtai, R.id.coupon_linear1,
            R.id.plane,
            R.id.da_sheng2, R.id.kuadian_linear, R.id.rmd_linear,

            R.id.apply_shop_friend,
            R.id.share_linear,
            R.id.share_linear2,
            R.id.shop_setting,
            R.id.shop_beco,
            R.id.shop_agent,
            R.id.receive_code,
            R.id.yingye_linear,
            R.id.no_shop_map,
            R.id.help,
            R.id.help3,
            R.id.yue_linear,
            R.id.coupon_linear,
            R.id.shop_ying,
            R.id.shop_chongzhi,
            R.id.share_firend,
            R.id.share_firend2,
            R.id.no_shop_rmb_profit_linear,
            R.id.shangpin_manger,
            R.id.img_setting, R.id.img_setting2,
            R.id.shop_houtai, R.id.no_shop_agent,R.id.no_shop_huiyuan,
            R.id.share_linear3,
            R.id.share_firend3,
            R.id.help34,
            R.id.rmd_linear})
    private void click(View view) {
        Intent intent;
        switch (view.getId()) {
            // Web page rows follow one pattern: if logged in, open DsWebViewActivity with a title
            // and a page address that ends with the stored token (empty string if none); otherwise
            // open the login screen.
            case R.id.no_shop_huiyuan:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "视频会员");
                    intent.putExtra("url", "https://shop.mall.example/common/mm/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.plane:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "火车票");
                    intent.putExtra("url", "https://shop.mall.example/common/train/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.fly:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "飞机票");
                    intent.putExtra("url", "https://shop.mall.example/common/plane/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Gated on ISSHOP being 2 rather than on HASLOGIN, so a logged-in user in any other
            // shop state is sent to the login screen; the back-office page gets no token in its
            // address.
            case R.id.shop_houtai:
                if (MyConstant.ISSHOP == 2) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsShequWebViewActivity.class);
                    intent.putExtra("url", "http://backend.mall.example/login");
                } else
                    intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            // Native record screens use the compact form: the target activity when logged in,
            // otherwise LoginActivity, with no extras.
            case R.id.coupon_linear:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, CouponRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.help:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ReplyMentActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.help2:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ReplyMentActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.help3:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ReplyMentActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.help34:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ReplyMentActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            // Withdrawal opens only for ISSHOP 2 or 0, as set by the last user info response;
            // states 1, 3 and 4 get a waiting-for-review toast and no screen.
            case R.id.yue_linear:
                if (MyConstant.HASLOGIN) {
                    if (MyConstant.ISSHOP == 2 || MyConstant.ISSHOP == 0) {
                        intent = new Intent(mContext, ExtractActivity.class);
                        intent.putExtra("bussiness", bussiness);
                        // Money comes from the userInfo field, which is filled only by a
                        // successful getUserInfo response.
                        intent.putExtra("money", userInfo.getMoney());
                        startActivity(intent);
                    } else {
                        AppToast.show(mContext, "您还未成为商家,请耐心等待审核通过");
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.coupon_linear1:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, CouponRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.rmd_linear:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, RmdRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.kuadian_linear:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ProfitRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_ying:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "电影票");
                    intent.putExtra("url", "https://shop.mall.example/common/ticket/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.shop_chongzhi:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "手机充值");
                    intent.putExtra("url", "https://shop.mall.example/common/chongzhi/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.share_firend:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "分享好友");
                    intent.putExtra("url", "https://shop.mall.example/common/shareFriend/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.share_firend2:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "分享好友");
                    intent.putExtra("url", "https://shop.mall.example/common/shareFriend/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.share_firend3:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "分享好友");
                    intent.putExtra("url", "https://shop.mall.example/common/shareFriend/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.shangpin_manger:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "商品管理");
                    intent.putExtra("url", "https://shop.mall.example/common/shopManger/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Both settings buttons pass the phone number from the last user info to
            // SettingActivity.
            case R.id.img_setting2:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, SettingActivity.class);
                    intent.putExtra("phone", userInfo.getPhone());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.img_setting:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, SettingActivity.class);
                    intent.putExtra("phone", userInfo.getPhone());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Both agent rows open DsShequWebViewActivity with the token and then agent_id as the
            // last two path segments; agent_id stays as it was last set when the user has no
            // agent.
            case R.id.no_shop_agent:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsShequWebViewActivity.class);
                    intent.putExtra("url", "https://shop.mall.example/common/shopAgent/" + user_token + "/" + agent_id);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.shop_agent:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsShequWebViewActivity.class);
                    intent.putExtra("url", "https://shop.mall.example/common/shopAgent/" + user_token + "/" + agent_id);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Opens the shop application only for a logged-in user with ISSHOP 0; a logged-in user
            // in any other state gets no reaction.
            case R.id.shop_beco:
                if (MyConstant.HASLOGIN) {
                    if (MyConstant.ISSHOP == 0) {
                        intent = new Intent(mContext, ApplyShopActivity.class);
                        // Sends rcm_type under the key "uid", unlike the share rows which send the
                        // actual uid.
                        intent.putExtra("uid", userInfo.getRcm_type());
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.apply_shop_friend:
                if (MyConstant.HASLOGIN) {
                    String user_token = ShareData.getString(mContext, "token", "");
                    intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("name", "分享好友");
                    intent.putExtra("url", "https://shop.mall.example/common/shareFriend/" + user_token);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.shop_setting:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ShopMangerActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            // Uses MapUtil to check that the other shop app is installed, then opens its
            // custom-scheme address with an ACTION_VIEW intent; if it is missing only a toast is
            // shown.
            case R.id.da_sheng:
                if (MapUtil.isDaShengShopInstalled()) {
                    Intent intents = new Intent(Intent.ACTION_VIEW);
                    intents.setData(Uri.parse("myapp://www.partner-mall.example/main"));
                    startActivity(intents);
                } else {
                    AppToast.show(mContext, "尚未安装大圣商城");
                }
                break;
            // Same deep link as above, but when the app is missing it opens a download page in the
            // browser instead of showing a toast.
            case R.id.da_sheng2:
                if (MapUtil.isDaShengShopInstalled()) {
                    Intent intents = new Intent(Intent.ACTION_VIEW);
                    intents.setData(Uri.parse("myapp://www.partner-mall.example/main"));
                    startActivity(intents);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.pgyer.com/xIUN");
                    intent1.setData(content_url);
                    startActivity(intent1);
                }

                break;
            case R.id.receive_code:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, ReceiveCodeActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            // The share-guide rows pass the user's uid from the last user info response.
            case R.id.share_linear:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ShareGuideActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.share_linear2:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ShareGuideActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.share_linear3:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ShareGuideActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // The only row here with no login check; it passes the city stored under
            // "locationCity", or an empty string if none is stored.
            case R.id.no_shop_map:
                intent = new Intent(mContext, MapShowShop.class);
                intent.putExtra("city", ShareData.getString(mContext, "locationCity", ""));
                startActivity(intent);
                break;
            case R.id.no_shop_rmb_profit_linear:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, RmdRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.yingye_linear:
                intent = MyConstant.HASLOGIN ? new Intent(mContext, SellRecordActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            // Same rule as the balance row, written with an early return: ISSHOP other than 2 or 0
            // shows the review toast and leaves the method.
            case R.id.no_shop_expact_linear:
                if (MyConstant.HASLOGIN) {
                    if (MyConstant.ISSHOP != 2 && MyConstant.ISSHOP != 0) {

                        AppToast.show(mContext, "您还未成为商家,请耐心等待审核通过");
                        return;
                    }
                    intent = new Intent(mContext, ExtractActivity.class);
                    intent.putExtra("bussiness", bussiness);
                    intent.putExtra("money", userInfo.getMoney());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows a fixed toast.
     */
    private void showWait() {
        AppToast.show(mContext, "暂停使用");
    }

    /**
     * Fetches the user profile and, on success, hands it to setWidgetInfo, which sets texts,
     * visibilities and ISSHOP. Failures are reported by toast, and an expired-login code in the
     * error body logs the user out.
     */
    private void getUserInfo() {
        token = ShareData.getString(mContext, "token", "");
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        // enqueue runs the call in the background; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks update views directly.
        service.getUserInfo(token).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                if (null != body) {
                    // Any parsed body, success or not, ends the pull-to-refresh animation; the
                    // success path calls it once more.
                    refresh_view.refreshFinish(0);
                    String msg = body.getMsg();
                    // Only code 1000 counts as success; any other code in a parsed body just shows
                    // the server's message.
                    if (body.getCode() == 1000) {
                        // data arrives as an untyped Object, so it is written back to JSON and
                        // read again as UserInfo to get a typed model.
                        String jsonString = JSON.toJson(body.getData());
                        userInfo = JSON.toObject(jsonString, UserInfo.class);
                        setWidgetInfo(userInfo);
                        refresh_view.refreshFinish(0);
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    // A null body means Retrofit got a non-2xx status, so the server's error JSON
                    // is read from errorBody; a missing error body or bad JSON throws and ends in
                    // the catch with the generic server-failure toast.
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        String string = response.errorBody().string();
                        BaseResponse baseUploadBack = JSON.toObject(string, BaseResponse.class);
                        // Codes 1006 and 1080 end the session: clear the static flag and the
                        // stored login and token, then open the login screen.
                        if (baseUploadBack.getCode() == 1006 || baseUploadBack.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext, "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            AppToast.show(mContext, "服务器连接失败");

                        }
                    } catch (Exception e) {
                        AppToast.show(mContext, "服务器连接失败");
                    }
                }
            }

            // Covers network-level failures such as timeouts or no connection, where no HTTP
            // response exists.
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                refresh_view.refreshFinish(0);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * Asks the server whether the tools block should show. Only a code-1000 body whose data reads
     * as "1" makes it visible, and any other data hides it. A null body or other code leaves it as
     * it was, and only a network failure shows a toast.
     */
    private void getIsShow() {
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);

        service.getIsShow().enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                if (null != body) {

                    String msg = body.getMsg();
                    if (body.getCode() == 1000) {
                        // Compares the string form of the untyped data, so the check depends on
                        // how the JSON value was deserialized: a string "1" matches, while a value
                        // that prints differently, such as 1.0, hides the block.
                        if (body.getData().toString().equals("1")) {
                            show_gongju.setVisibility(View.VISIBLE);
                        } else {
                            show_gongju.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {

                AppToast.show(mContext, "网络状态不佳,请稍后再试");


            }
        });
    }

    /**
     * Fetches the shop details, stores them in bussiness and fills the shop panel: name, discount,
     * profits, points, circular logo and address. Error handling matches getUserInfo, including
     * logout on codes 1006 or 1080.
     */
    private void getBussinessInfo() {
        token = ShareData.getString(mContext, "token", "");
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        service.shopMsg(token).enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                // The screen may be gone by now, and Glide refuses a load for a destroyed activity.
                if (!isAdded()) {
                    return;
                }
                BaseResponse<Bussiness> body = response.body();
                if (null != body) {
                    refresh_view.refreshFinish(0);
                    String msg = body.getMsg();
                    if (body.getCode() == 1000) {
                        // Kept for the click handler and the shop-application listeners, which
                        // send it on as an intent extra.
                        bussiness = body.getData();
                        shop_name.setText(body.getData().getShop_name());
                        // The discount is a fraction turned into a one-decimal tenths value with
                        // half-up rounding: "0.85" gives 8.50, then 8.5; "0.875" gives 8.750, then
                        // 8.8. A blank value leaves the previous text; a non-numeric value would
                        // make the BigDecimal constructor throw NumberFormatException.
                        if (!StringUtils.isBlank(body.getData().getDiscount())) {
                            BigDecimal bigDecimal = new BigDecimal(body.getData().getDiscount());
                            bigDecimal = bigDecimal.multiply(new BigDecimal("10"));
                            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                            shop_discount.setText(bigDecimal + "折");
                        }
                        // The same recommend-profit value fills both the shop panel and the member
                        // panel, so both stay current whichever panel is visible.
                        ys_shouyi.setText("￥" + body.getData().getRmdProfit());
                        td_shouyi.setText("￥" + body.getData().getTodayreceive());
                        kd_shouyi.setText("￥" + body.getData().getRectProfit());
                        no_shop_rmb_profit.setText("￥" + body.getData().getRmdProfit());
                        shop_no_exp.setText("云金币:" + body.getData().getContributePoint());
                        shop_gongxian.setText("云金币:" + body.getData().getContributePoint());
                        // Loads the logo from the server's image path as a bitmap, center-cropped,
                        // and the custom target wraps the result in a circular
                        // RoundedBitmapDrawable before setting it on shop_image.
                        Glide.with(mContext).asBitmap()
                                .load("http://shop.mall.example/" + body.getData().getMain_img())
                                .centerCrop().centerCrop().into(new BitmapImageViewTarget(shop_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                //创建RoundedBitmapDrawable对象
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                roundedBitmapDrawable.setCircular(true);
                                shop_image.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                        // Province, city and detail are joined with no separator after the address
                        // label.
                        shop_address.setText("地址:" + body.getData().getProvince() + body.getData().getCity() + body.getData().getAddress_detail());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    // Same error-body handling as in getUserInfo: a null errorBody or unparsable
                    // JSON lands in the catch with the generic toast.
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        String string = response.errorBody().string();
                        BaseResponse baseUploadBack = JSON.toObject(string, BaseResponse.class);
                        if (baseUploadBack.getCode() == 1006 || baseUploadBack.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext, "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            AppToast.show(mContext, "服务器连接失败");

                        }
                    } catch (Exception e) {
                        AppToast.show(mContext, "服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                refresh_view.refreshFinish(0);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * A payment result reloads the whole screen so balances reflect the payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(PayResultMsgEvent event) {
        setWidget();
    }

    /**
     * Reloads everything when an event asks to show the mine screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(ToMineEvent event) {
        setWidget();
    }

    /**
     * Applies one user profile to the screen. Common texts are set first, then sys_type decides
     * whether the balance rows show, then is_shop picks one of five layouts and sets the static
     * ISSHOP that click handlers read. An is_shop value outside "0"–"4" leaves the visibilities
     * and ISSHOP as they were.
     */
    private void setWidgetInfo(UserInfo data) {
        phone = data.getPhone();
        no_shop_expact.setText("￥" + data.getMoney());//电子余额
        shop_leavel.setText(data.getLevel() + "级");//等级
        no_shop_name.setText(data.getPhone());//名字
        no_shop_level.setText("普");//等级
        shop_amount.setText("￥" + data.getMoney());//电子余额
        // With no agent object both agent rows are hidden and agent_id keeps its earlier value.
        if (data.getAgent() != null) {
            no_shop_agent.setText(data.getAgent().getCity() + data.getAgent().getArea() + "代理");//代理信息
            shop_agent.setText(data.getAgent().getCity() + data.getAgent().getArea() + "代理");//代理信息
            agent_id = data.getAgent().getId();
            no_shop_agent.setVisibility(View.VISIBLE);
            shop_agent.setVisibility(View.VISIBLE);
        } else {
            no_shop_agent.setVisibility(View.GONE);
            shop_agent.setVisibility(View.GONE);
        }
        // INVISIBLE, not GONE, so the balance and reward rows still take their space and the
        // layout around them does not shift when sys_type is 3.
        if (data.getSys_type() == 3) {
            yue_linea.setVisibility(View.INVISIBLE);
            no_shop_rmb_profit_linear.setVisibility(View.INVISIBLE);
        } else {
            yue_linea.setVisibility(View.VISIBLE);
            no_shop_rmb_profit_linear.setVisibility(View.VISIBLE);
        }

        // "2" is the approved-shop layout: the member panel is hidden, the shop panels, receive
        // code, shop settings, product management and back-office rows show, and the apply row is
        // hidden.
        if (data.getIs_shop().equals("2")) {
            MyConstant.ISSHOP = 2;
            no_shop_linear.setVisibility(View.GONE);//商家身份切换
            shoper_show_linear1.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear2.setVisibility(View.GONE);//商家身份切换
            shoper_show_linear3.setVisibility(View.VISIBLE);//商家身份切换
            receive_code.setVisibility(View.VISIBLE);//商家身份切换
            shop_setting.setVisibility(View.VISIBLE);
            shop_beco.setVisibility(View.GONE);
            shangpin_manger.setVisibility(View.VISIBLE);
            idnp_shop_gongju.setVisibility(View.GONE);
            apply_shop_gongju.setVisibility(View.VISIBLE);
            shop_houtai.setVisibility(View.VISIBLE);
        } else if (data.getIs_shop().equals("0")) {
            MyConstant.ISSHOP = 0;
            no_shop_linear.setVisibility(View.VISIBLE);//非商家身份切换
            shoper_show_linear1.setVisibility(View.GONE);//商家身份切换
            shoper_show_linear2.setVisibility(View.GONE);//商家身份切换
            shoper_show_linear3.setVisibility(View.GONE);//商家身份切换
            shop_setting.setVisibility(View.GONE);
            receive_code.setVisibility(View.GONE);//商家身份切换

            shop_beco.setVisibility(View.VISIBLE);
            shangpin_manger.setVisibility(View.GONE);
            idnp_shop_gongju.setVisibility(View.VISIBLE);
            apply_shop_gongju.setVisibility(View.GONE);
            shop_houtai.setVisibility(View.GONE);
        } else if (data.getIs_shop().equals("1")) {
            MyConstant.ISSHOP = 1;
            no_shop_linear.setVisibility(View.GONE);//非商家身份切换
            shoper_show_linear1.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear2.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear3.setVisibility(View.GONE);//商家身份切换
            receive_code.setVisibility(View.GONE);//商家身份切换
            shop_setting.setVisibility(View.GONE);
            show_hidden_text.setText("店铺资料审核中");
            // Turns off clicks only; a listener set earlier while in state 3 or 4 stays attached
            // but no longer fires.
            shoper_show_linear2.setClickable(false);
            shop_beco.setVisibility(View.GONE);
            shangpin_manger.setVisibility(View.GONE);
            idnp_shop_gongju.setVisibility(View.GONE);
            apply_shop_gongju.setVisibility(View.VISIBLE);
            shop_houtai.setVisibility(View.GONE);
        } else if (data.getIs_shop().equals("3")) {
            MyConstant.ISSHOP = 3;
            no_shop_linear.setVisibility(View.GONE);//非商家身份切换
            shoper_show_linear1.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear2.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear3.setVisibility(View.GONE);//商家身份切换
            receive_code.setVisibility(View.GONE);//商家身份切换
            shop_setting.setVisibility(View.GONE);
            shop_beco.setVisibility(View.GONE);
            shoper_show_linear2.setClickable(true);
            shangpin_manger.setVisibility(View.GONE);
            idnp_shop_gongju.setVisibility(View.GONE);
            apply_shop_gongju.setVisibility(View.VISIBLE);
            shop_houtai.setVisibility(View.GONE);
            // The listener captures this profile's data, but bussiness is read at click time, so
            // it carries whatever the latest shop response stored.
            shoper_show_linear2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ApplyShopActivity.class);
                    // Copies the recommend type and parent id from the user profile into the shop
                    // object before it is sent, so the resubmit form starts with them.
                    bussiness.setRcm_type(data.getRcm_type());
                    bussiness.setParent_name(data.getParent_id().toString());
                    intent.putExtra("bussiness", bussiness);
                    startActivity(intent);
                }
            });
            show_hidden_text.setText("店铺资料审核失败,请重新提交");

        } else if (data.getIs_shop().equals("4")) {
            MyConstant.ISSHOP = 4;
            no_shop_linear.setVisibility(View.GONE);//非商家身份切换
            shoper_show_linear1.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear2.setVisibility(View.VISIBLE);//商家身份切换
            shoper_show_linear3.setVisibility(View.GONE);//商家身份切换
            receive_code.setVisibility(View.GONE);//商家身份切换
            shop_setting.setVisibility(View.GONE);
            shoper_show_linear2.setClickable(true);
            shop_beco.setVisibility(View.GONE);
            shangpin_manger.setVisibility(View.GONE);
            idnp_shop_gongju.setVisibility(View.GONE);
            apply_shop_gongju.setVisibility(View.VISIBLE);
            shoper_show_linear2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ApplyShopActivity.class);
                    intent.putExtra("bussiness", bussiness);
                    startActivity(intent);
                }
            });
            show_hidden_text.setText("店铺资料未完善,点击更新资料");
        }
    }

}
