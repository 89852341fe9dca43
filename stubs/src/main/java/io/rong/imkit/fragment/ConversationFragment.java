package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Plain stand-in for RongCloud IMKit's ConversationFragment (the RongCloud SDK and its IM service
 * can't be had here): it names the conversation its rong:// URI points at and says that the chat
 * service is not reachable, as no messages can be sent or received.
 */
public class ConversationFragment extends Fragment {

    private TextView text;
    private Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        show();
        return text;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        show();
    }

    private void show() {
        if (text == null || uri == null) {
            return;
        }
        String targetId = uri.getQueryParameter("targetId");
        String name = targetId;
        if ("group".equals(uri.getLastPathSegment())) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            name = group != null ? group.getName() : targetId;
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            name = user != null ? user.getName() : targetId;
        }
        text.setText("与 " + name + " 的会话\n聊天服务暂不可用");
    }
}
