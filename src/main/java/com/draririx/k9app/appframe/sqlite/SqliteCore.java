/*
 * Builds one database from an XML config in a fixed order. ConfigCore must parse first, because
 * DBHelper is created from its node. The helper then gets the same ConfigCore, and the returned
 * proxy wraps it.
 */
package com.draririx.k9app.appframe.sqlite;

import android.content.Context;
import android.content.res.XmlResourceParser;

/**
 * 由 sqliteconfig XML 建立数据库：ConfigCore 读表与 bean 的配置，DBHelper 建表与读写
 */
public class SqliteCore {

    public SqlitePorxy initSqliteConfig(Context context, String dataName, XmlResourceParser parser) {
        ConfigCore configCore = new ConfigCore();
        configCore.initConfig(parser);
        DBHelper dbHelper = new DBHelper(context, dataName, configCore.getmXmlNode());
        dbHelper.setmConfigCore(configCore);
        return new SqlitePorxy(dbHelper);
    }
}
