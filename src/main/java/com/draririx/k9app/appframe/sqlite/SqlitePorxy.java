/*
 * Thin front for one DBHelper. Every public method forwards its arguments unchanged and returns
 * DBHelper's result, so behaviour on null, duplicate or failing input is whatever DBHelper does.
 * The constructor is package-private, so callers outside this package obtain instances through
 * SqliteCore.initSqliteConfig rather than building one around their own helper.
 */
package com.draririx.k9app.appframe.sqlite;

import java.util.List;

/**
 * 一个数据库配置的操作入口，转交 DBHelper
 */
public class SqlitePorxy {
    private DBHelper mDBHelper;

    SqlitePorxy(DBHelper dbHelper) {
        this.mDBHelper = dbHelper;
    }

    public void onInsert(String sql) {
        mDBHelper.onInsert(sql);
    }

    public void onInsert(Object o) {
        mDBHelper.onInsert(o);
    }

    public boolean insertStatementBatch(List<Object> list) {
        return mDBHelper.insertStatementBatch(list);
    }

    public void onDelete(String property, String value) {
        mDBHelper.onDelete(property, value);
    }

    public void onDelete(String id) {
        mDBHelper.onDelete(id);
    }

    public void onUpdate(String field, String value, String idField, String id) {
        mDBHelper.onUpdate(field, value, idField, id);
    }

    public void onUpdate(Object o, String id) {
        mDBHelper.onUpdate(o, id);
    }

    /**
     * condition 接在 "select * from 表名 " 之后（自带 where），其中的 ? 依次取 args
     */
    public List<Object> onRawQuery(String condition, String[] args) {
        return mDBHelper.onRawQuery(condition, args);
    }

    public List<Object> onQuery() {
        return mDBHelper.onQuery();
    }
}
