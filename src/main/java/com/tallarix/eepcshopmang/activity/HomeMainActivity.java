/*
 * Hosts the app's main screen: five tab fragments in a swipeable pager, switched by five bottom
 * text buttons. onCreate injects views, builds the fragment list and pager, starts the push
 * service, prompts for notification permission, works out login state and starts a server version
 * check that may offer an APK download. Four of the five tabs read the saved "login" preference on
 * each click and open LoginActivity unless it equals "0". The activity also sets the RongIM user
 * and group info providers, connects to RongIM on login or on a RongLoginMsgEvent, and drops any
 * touch-down that comes too soon after the previous one.
 */
package com.tallarix.eepcshopmang.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogConfirm;
import com.tallarix.eepcshopmang.eventbus.RongLoginMsgEvent;
import com.tallarix.eepcshopmang.eventbus.ShequEvent;
import com.tallarix.eepcshopmang.eventbus.ToHomeMsgEvent;
import com.tallarix.eepcshopmang.eventbus.ToMineEvent;
import com.tallarix.eepcshopmang.fragment.HomeFragment;
import com.tallarix.eepcshopmang.fragment.MineNewFragment;
import com.tallarix.eepcshopmang.fragment.SehquFragment;
import com.tallarix.eepcshopmang.fragment.ShoperFragment;
import com.tallarix.eepcshopmang.fragment.TalkFragment;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.FriendModel;
import com.tallarix.eepcshopmang.push.PushService;
import com.tallarix.eepcshopmang.utils.FileUtils;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.viewpager.ControlScrollViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_main_home)
public class HomeMainActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener {
    @ViewInject(R.id.main_main_viewpager)
    private ControlScrollViewPager mViewPager;
    /**
     * Bundle key under which onSaveInstanceState stores the pager's current index.
     */
    private final static String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
    @ViewInject(R.id.tv_main_shouye)
    private TextView tv_shouye;
    @ViewInject(R.id.tv_main_find)
    private TextView tv_find;
    @ViewInject(R.id.tv_main_mine)
    private TextView tv_mine;

    @ViewInject(R.id.tv_main_shequ)
    private TextView tv_shequ;

    @ViewInject(R.id.tv_main_huankuan)
    private TextView tv_huankuan;
    /**
     * Index order here is the tab contract: 0 home, 1 find (TalkFragment), 2 community, 3 shop
     * (huankuan button), 4 mine; the click handler and resetImgButtonStatus use these same
     * numbers.
     */
    private List<Fragment> mViews;
    /**
     * Created in onCreate before getVersionName, because the version-check callback shows this
     * dialog.
     */
    private DialogConfirm dialogConfirm;
    /**
     * Installed version string, filled by getVersionName and read later by the version-check
     * callback as the left side of compareVersion.
     */
    private String versionName;
    private Context mContext;
    public static final int ACTION_SET = 2;
    public static final int ACTION_CLEAN = 4;
    /**
     * True for two seconds after the first back press; a second press inside that window actually
     * leaves the activity.
     */
    boolean doubleBackClickedFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = HomeMainActivity.this;
        // Injection must precede initFragment and initUI, which dereference the injected TextViews
        // and pager.
        x.view().inject(this);
        //初始化EventBus
        EventBus.getDefault().register(this);
        // 实现沉浸式效果
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // On API 23+ the window draws its own status bar in white, and the light-status-bar
            // flag switches the icons to dark so they stay visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //获取极光Registration Id
        JPushInterface.getRegistrationID(getApplicationContext());
        JPushInterface.getRegistrationID(getApplicationContext());

        // The stored "login" value counts as logged in only when it equals exactly "0"; blank or
        // any other value means logged out.
        String login = ShareData.getString(this, "login", "");
        // Must exist before getVersionName starts the network check, whose response handler calls
        // showDialog on it.
        dialogConfirm = new DialogConfirm();
        initFragment();
        initUI(0);
        getVersionName(mContext);
        startService(new Intent(this, PushService.class));
        // If the notification check fails or reports disabled, the user is sent straight to the
        // system settings screen while this activity starts.
        if (!isNotificationEnabled(mContext)) {
            gotoSet();
        }
        // Sets the shared static MyConstant.HASLOGIN that other screens read; only the "0" value
        // turns it on.
        if (StringUtils.isBlank(login) || !login.equals("0")) {
            MyConstant.HASLOGIN = false;

        } else {
            MyConstant.HASLOGIN = true;
        }
        // Only a logged-in session connects to RongIM here; later logins reach RegisterRongYun
        // through RongLoginMsgEvent instead.
        if (MyConstant.HASLOGIN) {
            String username = ShareData.getString(mContext, "user_name", "");
            String headImag = ShareData.getString(mContext, "head_image", "");
            RegisterRongYun(username, headImag);
        }
        //设置用户信息提供者
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                // Starts an asynchronous lookup whose result later replaces this entry in RongIM's
                // user cache via refreshUserInfoCache.
                getUserName(s);

                // RongIM gets this fixed name and URI at once; the real nickname only appears
                // after getUserName's request succeeds.
                return new UserInfo(s, "礼拜", Uri.parse("123"));
            }
        }, false);
        //设置群组信息提供者
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                // No group details are supplied, so RongIM receives null for every group id.
                return null;
            }
        }, true);

    }

    /**
     * 去系统设置界面
     */
    private void gotoSet() {
        Intent localIntent = new Intent();
        // API 26+ uses the EXTRA_APP_PACKAGE key; API 21 to 25 pass the package and uid under the
        // older extra names; earlier versions fall back to the app's details page.
        if (Build.VERSION.SDK_INT >= 26) {
            //android 8.0引导
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            //android 5.0-7.0
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //其他
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open as its own task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    private void getUserName(String s) {
        // Empty string if no token is stored; the request is still sent with it.
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).getUserName(token, s).enqueue(new Callback<BaseResponse<FriendModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FriendModel>> call, Response<BaseResponse<FriendModel>> response) {
                BaseResponse<FriendModel> body = response.body();
                if (body != null) {
                    String msg = body.getMsg();
                    // Code 1000 means success; any other code shows the server's message text as a
                    // toast and leaves the RongIM cache unchanged.
                    if (body.getCode() == 1000) {
                        UserInfo userInfo = new UserInfo(s, body.getData().getNick_name(), Uri.parse("http://7xogjk.com1.z0.glb.clouddn.com/IuDkFprSQ1493563384017406982"));
                        // Pushes the fetched nickname into RongIM so views built from the
                        // provider's first answer update.
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FriendModel>> call, Throwable t) {
                // Transport failures only show a toast; the cached user info keeps the provider's
                // initial values.
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /***************************事件总线接收消息(融云)*********************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(RongLoginMsgEvent rongLoginMsgEvent) {
        // The event's message and title fields are passed on as the username and head image
        // arguments.
        String msg = rongLoginMsgEvent.getMessage();
        String title = rongLoginMsgEvent.getTitle();
        RegisterRongYun(msg, title);
    }

    //连接融云IM
    private void RegisterRongYun(String username, String headImag) {
        // Connects with the token saved under "rongyun_token"; the username and head image
        // arguments play no part in the connection.
        String rongyun_token = ShareData.getString(mContext, "rongyun_token", "");
        // Each of the three callbacks only writes a debug log, so connection success or failure
        // has no effect on the UI.
        RongIM.connect(rongyun_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d("TAG", "--onSuccess" + "");
            }

            @Override
            public void onSuccess(String s) {
                Log.d("TAG", "--onSuccess" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("TAG", "--onSuccess" + errorCode);
            }
        });

    }

    private boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            // Any exception from the check leaves isOpened false, which onCreate treats as
            // notifications off.
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存当前位置
        outState.putInt(KEY_SELECTED_PAGE, mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Builds a new list each call; PageAdapter returns these exact instances by index.
        mViews = new ArrayList<>();
        //初始化底部导航卡
        HomeFragment mainHomeFragment = new HomeFragment();
        TalkFragment mainTalkFragment = new TalkFragment();
        SehquFragment sehquFragment = new SehquFragment();
        ShoperFragment mainShoperFragment = new ShoperFragment();
        MineNewFragment mainMineFragment = new MineNewFragment();
        mViews.add(mainHomeFragment);
        mViews.add(mainTalkFragment);
        mViews.add(sehquFragment);
        mViews.add(mainShoperFragment);
        mViews.add(mainMineFragment);
    }

    /**
     * 初始化UI
     *
     * @param currentPage
     */
    private void initUI(int currentPage) {

        //设置ciewPager基本属性
        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
        // The adapter reads mViews, so initFragment has to run before initUI.
        mViewPager.setAdapter(mPageAdapter);
        // A limit of 4 with five pages keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setClipToPadding(false);
        //切换到当前页
        mViewPager.setCurrentItem(currentPage);
        // Selection changes caused by swiping come back through onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        // Overwritten by the resetImgButtonStatus(currentPage) call at the end of this method.
        tv_shouye.setSelected(true);
        //设置点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_main_shouye: {
                        mViewPager.setCurrentItem(0);
                        resetImgButtonStatus(0);
                        break;
                    }

                    case R.id.tv_main_shequ: {
                        //未登录则跳转登录页
                        String login = ShareData.getString(mContext, "login", "");
                        // Community tab: a logged-out user is sent to LoginActivity and the pager
                        // stays where it was.
                        if (StringUtils.isBlank(login) || !login.equals("0")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyConstant.HASLOGIN = true;
                            // Posted before the page switch so the community fragment can react as
                            // it becomes visible.
                            EventBus.getDefault().post(new ShequEvent());
                            mViewPager.setCurrentItem(2);
                            resetImgButtonStatus(2);
                        }
                        break;
                    }

                    case R.id.tv_main_huankuan: {
                        //是否已经登陆过不用重新登
                        String login = ShareData.getString(mContext, "login", "");
                        if (StringUtils.isBlank(login) || !login.equals("0")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyConstant.HASLOGIN = true;
                            mViewPager.setCurrentItem(3);
                            resetImgButtonStatus(3);
                        }

                        break;
                    }
                    case R.id.tv_main_find: {
                        //是否已经登陆过不用重新登
                        String login = ShareData.getString(mContext, "login", "");
                        if (StringUtils.isBlank(login) || !login.equals("0")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyConstant.HASLOGIN = true;
                            mViewPager.setCurrentItem(1);
                            resetImgButtonStatus(1);
                        }

                        break;
                    }
                    case R.id.tv_main_mine: {
                        //是否已经登陆过不用重新登
                        String login = ShareData.getString(mContext, "login", "");
                        if (StringUtils.isBlank(login) || !login.equals("0")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyConstant.HASLOGIN = true;
                            mViewPager.setCurrentItem(4);
                            // Mine tab also posts ToMineEvent, which the mine fragment can use to
                            // refresh itself.
                            EventBus.getDefault().post(new ToMineEvent());
                            resetImgButtonStatus(4);
                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        };
        tv_shouye.setOnClickListener(listener);
        tv_huankuan.setOnClickListener(listener);
        tv_find.setOnClickListener(listener);
        tv_mine.setOnClickListener(listener);
        tv_shequ.setOnClickListener(listener);
        //重置图片和字体状态
        resetImgButtonStatus(currentPage);
    }

    /**
     * 重置图片和字体状态
     *
     * @param position
     */

    private void resetImgButtonStatus(int position) {
        // Exactly one button ends up selected for positions 0 to 4; any other value changes
        // nothing.
        switch (position) {
            case 0:
                tv_shouye.setSelected(true);
                tv_huankuan.setSelected(false);
                tv_shequ.setSelected(false);
                tv_find.setSelected(false);
                tv_mine.setSelected(false);
                break;
            case 1:
                tv_shouye.setSelected(false);
                tv_huankuan.setSelected(false);
                tv_shequ.setSelected(false);
                tv_find.setSelected(true);
                tv_mine.setSelected(false);
                break;
            case 2:
                tv_shouye.setSelected(false);
                tv_huankuan.setSelected(false);
                tv_shequ.setSelected(true);
                tv_find.setSelected(false);
                tv_mine.setSelected(false);
                break;
            case 3:
                tv_find.setSelected(false);
                tv_shouye.setSelected(false);
                tv_shequ.setSelected(false);
                tv_huankuan.setSelected(true);
                tv_mine.setSelected(false);
                break;
            case 4:
                tv_shouye.setSelected(false);
                tv_huankuan.setSelected(false);
                tv_shequ.setSelected(false);
                tv_find.setSelected(false);
                tv_mine.setSelected(true);
                break;
            default:
                break;
        }
    }

    //  实现再按一次首页推出
    @Override
    public void onBackPressed() {
        // Example: press at t=0 shows the toast and arms the flag; press at t=1500 ms calls super
        // and exits; press at t=2500 ms only shows the toast again.
        if (!doubleBackClickedFinish) {
            doubleBackClickedFinish = true;
            AppToast.show(this, getString(R.string.press_again_exit));
            // The Handler binds to the main thread's looper, so the reset runs on the UI thread
            // 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackClickedFinish = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the pager to the chosen page; the bottom buttons change only through the click
        // handler.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; EventBus keeps a reference to this activity until
        // unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(ToHomeMsgEvent msgEvent) {
    }

    /**
     * Static, so the timestamp is shared by every instance of this activity and set once when the
     * class loads.
     */
    private static long lastClickTime = System.currentTimeMillis();

    // 重写dispatchTouchEvent这个方法，在第一时间捕获二次点击的事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested; move and up events of a gesture that started normally always
        // pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                // Returning true consumes the touch-down, so no child view sees the rejected tap.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void getVersionName(Context context) {
        try {
            // Flag 0 asks for basic package info only; versionName comes from the app's manifest.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // The server check runs only once versionName is known, so compareVersion never
            // receives a null left operand from here.
            getNewVeasion();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 比较版本大小
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersion(String version1, String version2) {

        // Parts must be decimal integers; any other part makes Integer.parseInt throw
        // NumberFormatException.
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int index = 0;

        // Example "1.10" vs "1.9": 1-1 is 0, then 10-9 is 1, so the loop stops with diff 1 and the
        // result is 1, not a string compare.
        int minLen = Math.min(version1Array.length, version2Array.length);// 取最小长度值
        int diff = 0;

        // The assignment inside the condition keeps the last non-zero difference when the loop
        // stops early.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {// 逐位比较数值
            index++;
        }
        // Example "1.2.0" vs "1.2": the shared parts match, the extra part of the first is 0, so
        // the result is 0; "1.2.1" vs "1.2" gives 1.
        if (diff == 0) {// 如果各个位都相等,就比较谁的位数多谁大
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign matters: 1 if version1 is newer, -1 if older.
            return diff > 0 ? 1 : -1;
        }
    }

    private void getNewVeasion() {
        //判断是否有新版本
        RetrofitWrapper.getInstance().create(APIService.class).getVersion().enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                // On success the server's msg field carries the latest version string and data
                // carries the APK URL.
                BaseResponse<Object> body = response.body();
                if (body != null) {
                    body.getMsg();
                    if (body.getCode() == 1000) {
                        String veasion = body.getMsg();
                        String apk_url = body.getData().toString();
                        // A result of -1 means the installed version is older than the server's.
                        int j = compareVersion(versionName, veasion);
                        if (j == -1) {
                            // Removes any earlier copy of the file that downApp writes, so the new
                            // download lands on the same name.
                            File apkFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator +
                                    "jindouyun.apk");
                            if (apkFile.exists()) {
                                FileUtils.deleteFile(apkFile);
                            }
                            // The listener is set right after showing; only a confirm click starts
                            // the download and cancel does nothing.
                            dialogConfirm.showDialog(HomeMainActivity.this, "有新版本,是否更新?", "确认", "取消");
                            dialogConfirm.setListener(new DialogConfirm.OnOkCancelClickedListener() {
                                @Override
                                public void onClick(boolean isOk) {
                                    if (isOk) {
                                        downApp(apk_url);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    response.errorBody().toString();
                    response.raw().toString();
                    response.code();
                    response.toString();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    //下载app
    private void downApp(String url) {

        // Throws if the URL string cannot be parsed into an http or https download request.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("下载中");
        request.setTitle("我的下载");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // The system notification stays during the download and remains after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String down = "jindouyun.apk";//下载目录中的文件名
        // Same public Downloads path and file name that the version check clears before offering
        // an update.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, down);
        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The system service downloads on its own; this activity is not notified when it finishes.
        long downloadId = manager.enqueue(request);
        SharedPreferences sPreferences = getSharedPreferences("uitoken", MODE_PRIVATE);
        // Stores the download id under "apk" in the "uitoken" preferences, where a completion
        // handler can match it; commit writes synchronously.
        sPreferences.edit().putLong("apk", downloadId).commit();

    }

    private boolean isFastDoubleClick() {
        // Example: taps at 1000 ms and 1300 ms give timeD 300, so the second is blocked; a third
        // at 1450 ms is measured from 1000 and passes.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 400) {   // 两次按下间隔小于400毫秒时，拦截第二次
            return true;
        }
        // Only accepted taps move the timestamp, so a run of rejected taps is measured from the
        // last accepted one.
        lastClickTime = time;
        return false;
    }

    /**
     * 自定义PageAdapter
     */
    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the index instead of creating a fragment, so each
            // tab keeps one object for the activity's life.
            return mViews.get(position);
        }

        /**
         * Five, the size of mViews, which fixes the pager's page range at 0 to 4.
         */
        @Override
        public int getCount() {
            return mViews.size();
        }


    }

}
