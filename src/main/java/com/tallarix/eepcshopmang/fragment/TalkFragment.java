package com.tallarix.eepcshopmang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.CallActivity;
import com.tallarix.eepcshopmang.activity.TalkNumActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 聊天:会话列表和呼叫中心的入口,下面是好友列表(GroupRecordFragment)
 */
@ContentView(R.layout.main_fragment_talk)
public class TalkFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.talk_contact_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.talk_contact_content, new GroupRecordFragment()).commit();
        }
    }

    @Event({R.id.talk_conversation, R.id.talk_call})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.talk_conversation:
                startActivity(new Intent(getActivity(), TalkNumActivity.class));
                break;
            case R.id.talk_call:
                startActivity(new Intent(getActivity(), CallActivity.class));
                break;
        }
    }
}
