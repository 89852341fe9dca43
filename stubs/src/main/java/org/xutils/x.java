package org.xutils;

import android.app.Application;

import org.xutils.view.ViewInjector;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xUtils3's entry class {@code x} (xUtils can't be had here): the view injector and
 * the SQLite databases, which live in the application set with {@link Ext#init}.
 */
public final class x {

    private static final ViewInjector VIEW = new ViewInjector();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        if (Ext.app == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        DbManager db = DBS.get(config.getDbName());
        if (db == null) {
            db = new DbManager(Ext.app, config);
            DBS.put(config.getDbName(), db);
        }
        return db;
    }

    public static class Ext {
        private static Application app;

        public static void init(Application app) {
            Ext.app = app;
        }
    }
}
