/*
 * Opens the local database temp.db at version 1 and, when the file is first created, makes six
 * tables of the same shape: an autoincrement id and a varchar(200) name. SearchView picks one
 * table by its type string and stores Base64-encoded search texts in name.
 */
package com.draririx.searchview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static String name = "temp.db"; //数据库名称
    private static Integer version = 1; //数据库版本

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so editing these
        // statements leaves installed databases unchanged unless the version is raised.
        db.execSQL("create table post(id integer primary key autoincrement,name varchar(200))");
        db.execSQL("create table searchtype(id integer primary key autoincrement,name varchar(200))");
        db.execSQL("create table searchenc(id integer primary key autoincrement,name varchar(200))");
        db.execSQL("create table searchinfo(id integer primary key autoincrement,name varchar(200))");
        db.execSQL("create table searchvideo(id integer primary key autoincrement,name varchar(200))");
        db.execSQL("create table searchshortvideo(id integer primary key autoincrement,name varchar(200))");
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
