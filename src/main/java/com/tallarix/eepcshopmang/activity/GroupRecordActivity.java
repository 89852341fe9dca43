package com.tallarix.eepcshopmang.activity;

/**
 * 我的群聊(会话列表右上角进入):同 GroupListActivity
 */
public class GroupRecordActivity extends GroupListActivity {
}
