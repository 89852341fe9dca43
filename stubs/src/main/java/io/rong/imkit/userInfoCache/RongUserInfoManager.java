package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RongCloud IMKit's RongUserInfoManager (the RongCloud SDK and its IM service can't
 * be had here): the in-memory cache of the users and groups the app has told the kit about; one
 * not cached is asked of the app's provider.
 */
public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    final Map<String, UserInfo> users = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    public RongIM.UserInfoProvider userInfoProvider;
    public RongIM.GroupInfoProvider groupInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    public void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo user = users.get(userId);
        if (user == null && userInfoProvider != null) {
            user = userInfoProvider.getUserInfo(userId);
            if (user != null) {
                setUserInfo(user);
            }
        }
        return user;
    }

    public Group getGroupInfo(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                setGroupInfo(group);
            }
        }
        return group;
    }

    public Map<String, Group> getGroups() {
        return groups;
    }

    /**
     * Forgets every cached user and group (at logout).
     */
    public void uninit() {
        users.clear();
        groups.clear();
    }
}
