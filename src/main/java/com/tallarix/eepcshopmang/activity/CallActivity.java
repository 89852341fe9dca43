/*
 * Shows a call page and a contact page in a swipeable pager, with two tab labels whose selected
 * state follows the current page. onCreate injects the layout and views, then setWidget builds a
 * cancellable loading dialog, creates the two fragments and wires the pager. Tapping a tab moves
 * the pager, updates the highlight and posts a CallEvent on the default EventBus. Swipes report
 * back through onPageSelected, which updates the highlight the same way. The back image closes the
 * activity.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.CallEvent;
import com.tallarix.eepcshopmang.fragment.CallFragment;
import com.tallarix.eepcshopmang.fragment.ContactFragment;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.view.viewpager.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:呼叫中心界面
 */
@ContentView(R.layout.main_fragment_phone)
public class CallActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private Context mContext;

    @ViewInject(R.id.main_main_viewpager)
    private ControlScrollViewPager mViewPager;//viewPager

    /**
     * Holds the pager's pages in tab order: index 0 is the call page and index 1 the contact page,
     * matching the indexes used by the tab handlers and resetImgButtonStatus.
     */
    private List<Fragment> mViews;//fragment集合

    @ViewInject(R.id.tv_main_call)
    private TextView tv_main_call;
    @ViewInject(R.id.tv_main_contact)
    private TextView tv_main_contact;
    @ViewInject(R.id.tv_main_back)
    private ImageView tv_main_back;

    private LoadingDialog dialog;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before setWidget: it applies the @ContentView layout, fills the @ViewInject
        // fields and binds the @Event method, and every later step uses those views.
        x.view().inject(this);
        setWidget();
    }

    private void setWidget() {
        token = ShareData.getString(mContext, "token", "");
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tv_main_call.setSelected(true);
        tv_main_contact.setSelected(false);
        // The fragment list must exist before initUI, because the adapter created there reads
        // mViews for its page count and its pages.
        initFragment();
        initUI(0);
    }

    private void initFragment() {
        mViews = new ArrayList<>();
        CallFragment myFragment = new CallFragment();
        ContactFragment contactFragment = new ContactFragment();
        mViews.add(myFragment);
        mViews.add(contactFragment);
    }

    private void initUI(int currentIndex) {
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setClipToPadding(false);
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.setScrollable(true);
        // Registered after setCurrentItem, so the start page's tab state comes from the
        // resetImgButtonStatus call at the end of this method rather than from onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        tv_main_call.setSelected(true);
        View.OnClickListener btnListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_main_call:
                        mViewPager.setCurrentItem(0);
                        resetImgButtonStatus(0);
                        // Each tab tap posts a fresh CallEvent to the default bus, even when the
                        // tapped tab is already showing.
                        EventBus.getDefault().post(new CallEvent());
                        break;
                    case R.id.tv_main_contact:
                        mViewPager.setCurrentItem(1);
                        resetImgButtonStatus(1);
                        EventBus.getDefault().post(new CallEvent());
                        break;

                    default:
                        break;
                }
            }
        };

        // A View keeps a single click listener, so this one replaces any listener set earlier on
        // these two tabs.
        tv_main_call.setOnClickListener(btnListener);
        tv_main_contact.setOnClickListener(btnListener);
        resetImgButtonStatus(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
        // Keeps the tab highlight in step with swipes, which do not pass through the click
        // listener.
        resetImgButtonStatus(position);
    }

    /**
     * Serves the prebuilt fragments from mViews by position, so getCount is 2 and the adapter
     * creates no fragments of its own.
     */
    private final class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

    }

    /**
     * Index 0 selects the call tab and clears the contact tab, and 1 does the reverse; any other
     * index leaves both tabs as they are.
     */
    private void resetImgButtonStatus(int currentIndex) {

        switch (currentIndex) {
            case 0:
                tv_main_call.setSelected(true);
                tv_main_contact.setSelected(false);
                break;
            case 1:
                tv_main_call.setSelected(false);
                tv_main_contact.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Event(value = {R.id.tv_main_call, R.id.tv_main_contact, R.id.tv_main_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_main_call:
                tv_main_call.setSelected(true);
                tv_main_contact.setSelected(false);
                break;
            case R.id.tv_main_contact:
                tv_main_call.setSelected(false);
                tv_main_contact.setSelected(true);
                break;
            // Tapping the back image closes the activity and returns to the screen that started
            // it.
            case R.id.tv_main_back:
                finish();
                break;
            default:
                break;
        }
    }
}
