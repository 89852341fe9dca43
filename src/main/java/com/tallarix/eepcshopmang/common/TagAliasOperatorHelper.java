package com.tallarix.eepcshopmang.common;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签和别名操作。应用只在退出登录时清除(action 4):清除别名或全部标签。
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_CLEAN = 4;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || tagAliasBean.action != ACTION_CLEAN) {
            return;
        }
        if (tagAliasBean.isAliasAction) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            JPushInterface.cleanTags(context, sequence);
        }
    }

    /**
     * 操作:类型、标签、是否为别名操作
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}
