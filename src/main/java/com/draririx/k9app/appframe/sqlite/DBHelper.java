/*
 * SQLiteOpenHelper whose schema comes from the parsed XML config. That config supplies the
 * database version, the table name, the create statement and versioned upgrade scripts. Bean-based
 * operations read and write rows through a ConfigCore, which must be supplied with setmConfigCore
 * before they run. Each operation opens the writable database itself. Most close it afterwards;
 * onInsert, onDelete(property, value) and the create and upgrade path do not.
 */
package com.draririx.k9app.appframe.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.app.frame.utilstool.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private XmlNode mXmlNode=null;
    private ConfigCore mConfigCore=null;
    private String mTableName;
    private XmlNode mUpdateNode=null;

    DBHelper(Context context, String name,XmlNode xmlNode){
        // The version is parsed from the element text, so non-numeric text makes the constructor
        // throw NumberFormatException.
        super(context,name,null,Integer.valueOf(xmlNode.getText("sqliteconfig.table_current_version")));
        mXmlNode=xmlNode;
        mTableName=mXmlNode.getText("sqliteconfig.tablename");
        // onCreate and onUpgrade both need this node, and onCreate also needs at least one child
        // in it.
        mUpdateNode=mXmlNode.getXmlNode("sqliteconfig.table_update");
    }

    void setmConfigCore(ConfigCore mConfigCore) {
        this.mConfigCore = mConfigCore;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // After creating the table, the upgrade scripts are replayed from the first listed version
        // to the current one. A fresh install thus ends with the same schema as an upgraded one.
        db.execSQL(mXmlNode.getText("sqliteconfig.table_create"));

        // For example, if the first update block is version 1 and the current version is 3, the
        // blocks for versions 1 and 2 run.
        int updateVersion =Integer.valueOf(mUpdateNode.getChildNode(0).getAttrValue("version")).intValue();
        int currentVersion=Integer.valueOf(mXmlNode.getText("sqliteconfig.table_current_version")).intValue();

        onUpgrade(db, updateVersion, currentVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A block tagged v migrates from v to v+1. Upgrading from 2 to 4 runs blocks 2 and 3, and
        // a version with no block is skipped.
        for(int i=oldVersion;i<newVersion;i++){
            onUpdateExexSql(db,i);
        }
    }

    private void onUpdateExexSql(SQLiteDatabase db,int curVersion){

        int count=mUpdateNode.getChildCount();
        for (int i=0;i<count;i++){
            XmlNode child =mUpdateNode.getChildNode(i);
            // Only the first block with this version runs, because of the return below; later
            // duplicates are ignored.
            if (Integer.valueOf(child.getAttrValue("version")).intValue() == curVersion) {

                int insideCount = child.getChildCount();
                for (int j = 0; j < insideCount; j++) {
                    String insideSql = child.getChildNode(j).getText();
                    // Children without text are skipped instead of passed to execSQL.
                    if (insideSql != null)
                        db.execSQL(insideSql);
                }
                return;
            }
        }
    }

    void onInsert(String sql){
        SQLiteDatabase db = this.getWritableDatabase();
        if(sql!=null)
            db.execSQL(sql);
    }

    void onInsert(Object o){
        SQLiteDatabase db = this.getWritableDatabase();
        // Each configured property is read through its getter and stored as a string under its
        // column name.
        List<ConfigCore.PropertyMap> list = mConfigCore.getmPropertyRows();
        ContentValues cv=new ContentValues();
        for(ConfigCore.PropertyMap n:list){
            String value=mConfigCore.getProperty(o,n.property);
            cv.put(n.sqliteKey, value);
        }
        db.insert(mTableName, null, cv);
    }

    void onDelete(String property,String value){
        SQLiteDatabase db = this.getWritableDatabase();
        // The column name comes from the property mapping and is concatenated into the SQL; only
        // the value is bound.
        db.execSQL("delete from "+mTableName+" where "+mConfigCore.getSqliteKey(property)+"=?", new Object[]{value});
    }

    void onDelete(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Assumes the create statement defines an _id column.
        db.execSQL("delete from "+mTableName+" where _id=?", new Object[]{id});
        db.close();
    }

    void onDeleteTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE "+mTableName);
        db.close();
    }

    void onUpdate(String field,String value,String idField,String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // field and idField are inserted into the SQL text as column names; only value and id are
        // bound as arguments.
        db.execSQL("update "+mTableName+" set "+field+"=? where "+idField+"=?", new Object[]{value, id});
        db.close();
    }

    void onUpdate(Object o,String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        List<ConfigCore.PropertyMap> list = mConfigCore.getmPropertyRows();
        for(ConfigCore.PropertyMap n:list){
            cv.put(n.sqliteKey,mConfigCore.getProperty(o,n.property));
        }
        String whereClause = "_id=?";
        String[] whereArgs = {id};
        db.update(mTableName,cv,whereClause,whereArgs);
        db.close();
    }

    List<Object> onRawQuery(String col,String[] value){
        List<Object> arrayList=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // col is appended directly after the table name, so it must hold the whole clause, e.g.
        // "where name=?", with value supplying the ? arguments in order.
        Cursor cursor = db.rawQuery("select * from "+mTableName+" "+col, value);
        if(cursor == null)
            return arrayList;
        while(cursor.moveToNext()){
            Object o=mConfigCore.getBeanObject();
            List<ConfigCore.PropertyMap> mPropertyRows=mConfigCore.getmPropertyRows();
            // column 0 is _id, bean properties start at column 1
            for(int i=0;i<mPropertyRows.size();i++){
                String val=cursor.getString(i+1);
                // The value is read by position but stored by column name, so the table's column
                // order after _id must match the XML property order.
                mConfigCore.setProperty(o,mPropertyRows.get(i).sqliteKey, val);
            }
            arrayList.add(o);
        }
        cursor.close();
        db.close();
        return  arrayList;
    }

    List<Object> onQuery(){
        List<Object> arrayList=new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Null columns and criteria select every column of every row.
        Cursor cursor = db.query(mTableName,null,null,null,null,null,null);
        if(cursor==null)
            return arrayList;
        while(cursor.moveToNext()){
            Object o=mConfigCore.getBeanObject();
            List<ConfigCore.PropertyMap> mPropertyRows=mConfigCore.getmPropertyRows();
            // column 0 is _id, bean properties start at column 1
            for(int i=0;i<mPropertyRows.size();i++){
                String value=cursor.getString(i+1);
                mConfigCore.setProperty(o,mPropertyRows.get(i).sqliteKey, value);
            }
            arrayList.add(o);
        }
        cursor.close();
        db.close();
        return  arrayList;
    }

    public boolean insertStatementBatch(List<Object> list) {
        String insertStatementString;
        SQLiteStatement insertStatement;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The whole batch runs in one transaction with one compiled statement that is rebound
            // for each object.
            db.beginTransaction();
            List<ConfigCore.PropertyMap> mPropertyRows = mConfigCore.getmPropertyRows();
            StringBuffer sql=new StringBuffer();
            StringBuffer val=new StringBuffer();
            val.append(" VALUES(");
            sql.append("INSERT INTO  ");
            sql.append(mTableName);
            sql.append("(");
            // For columns name and age this builds "INSERT INTO  t(name,age) VALUES(?,?)".
            for(int i=0;i<mPropertyRows.size();i++){
                sql.append(mPropertyRows.get(i).sqliteKey);
                val.append("?");
                if(i!=mPropertyRows.size()-1){
                    sql.append(",");
                    val.append(",");
                }
            }
            sql.append(")");
            val.append(")");

            insertStatementString = sql.append(val).toString();
            insertStatement = db
                    .compileStatement(insertStatementString);

            for (Object o : list) {
                for (int i=0;i<mPropertyRows.size();i++) {
                    ConfigCore.PropertyMap n=mPropertyRows.get(i);
                    String value = mConfigCore.getProperty(o,n.property);
                    // Bind positions are 1-based. A null property value makes bindString throw,
                    // which skips setTransactionSuccessful and rolls back the whole batch.
                    insertStatement.bindString(i+1,value);
                }
                insertStatement.executeInsert();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on both paths; without the success mark set, endTransaction rolls back every
            // row of the batch.
            db.endTransaction();
            db.close();
        }

        return false;
    }

}
