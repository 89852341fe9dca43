package com.tallarix.eepcshopmang.model;

import com.tallarix.eepcshopmang.type.ActivityType;

/**
 * @description: 商家活动入口
 * A local row of the activity center, not the android.app.Activity.
 */
public class Activity {
    private ActivityType type;
    private int icon;                    //图标资源
    private String name;
    private String desc;
    private String duration;             //活动时长

    public Activity(ActivityType type, int icon, String name, String desc, String duration) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.duration = duration;
    }

    public ActivityType getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }
}
