package com.tallarix.eepcshopmang.db;

/**
 * 搜索历史(本地数据库表)
 */
public class SearchHistoryTable {
    private int id;
    private String title;
    private int type;
    private String searchtime;
    private String user;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchtime(String searchtime) {
        this.searchtime = searchtime;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
