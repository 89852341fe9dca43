package com.tallarix.eepcshopmang.db;

import com.tallarix.eepcshopmang.app.BaseApplication;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 本地数据库配置
 */
public class XDBUtil {

    public static DbManager.DaoConfig getDaoConfig() {
        x.Ext.init(BaseApplication.app);
        return new DbManager.DaoConfig().setDbName("search_history.db");
    }
}
