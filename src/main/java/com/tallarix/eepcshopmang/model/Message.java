package com.tallarix.eepcshopmang.model;

import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;

/**
 * @description: 消息
 * is_read: 0 未读, 1 已读. checked is UI state.
 */
public class Message {
    private String id;
    private String title;
    private String content;
    private String intime;
    private int is_read;
    private boolean checked;

    /**
     * intime formatted with Time.parseTime, or "" when there is none.
     */
    public String getIntimeName() {
        if (Text.isEmpty(intime))
            return "";
        return Time.parseTime(intime);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIntime() {
        return intime;
    }

    public int getIs_read() {
        return is_read;
    }

    public boolean isChecked() {
        return checked;
    }
}
