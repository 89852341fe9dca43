package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

/**
 * Plain stand-in for RongCloud IMKit's SubConversationListFragment (the RongCloud SDK and its IM
 * service can't be had here): for a group-type URI it lists the groups cached in
 * {@link RongUserInfoManager}; a tap opens that group's conversation.
 */
public class SubConversationListFragment extends Fragment {

    private LinearLayout list;
    private Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        show();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        show();
    }

    private void show() {
        if (list == null || uri == null) {
            return;
        }
        list.removeAllViews();
        if (!Conversation.ConversationType.GROUP.getName().equals(uri.getQueryParameter("type"))) {
            return;
        }
        for (final Group group : RongUserInfoManager.getInstance().getGroups().values()) {
            TextView row = new TextView(list.getContext());
            row.setText(group.getName());
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startConversation(v.getContext(), Conversation.ConversationType.GROUP, group.getId(), group.getName());
                }
            });
            list.addView(row);
        }
    }
}
