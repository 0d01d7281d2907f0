/*
 * Static facade that keeps one proxy per XML configuration resource id and forwards each operation
 * to it. initSqliteConfig passes the resource's XML parser to SqliteCore, stores the returned
 * proxy and also returns it. Every other method looks the proxy up by the same id, so it must be
 * called first. An unregistered or cleared id makes the lookup return null and the call throw
 * NullPointerException.
 */
package com.draririx.k9app.appframe.sqlite;

import android.content.Context;
import android.util.ArrayMap;

import java.util.List;

public class Sqlite {

    /**
     * Registering the same resource id again replaces the earlier proxy.
     */
    private static ArrayMap<Integer,SqlitePorxy> mMap =new ArrayMap<>();

    //初始化数据库
    public static SqlitePorxy initSqliteConfig(Context context,String dataName, int xmlResid){
        SqliteCore softManager = new SqliteCore();
        SqlitePorxy sqlight=softManager.initSqliteConfig(context,dataName,context.getResources().getXml(xmlResid));
        mMap.put(xmlResid,sqlight);
        return sqlight;
    }

    /**
     * After clearing, each resource must be registered again before use.
     */
    public static void clearMap(){
        mMap.clear();
    }
    public static void onInsert(int xmlResid,String sql){
        mMap.get(xmlResid).onInsert(sql);
    }
    public static void onInsert(int xmlResid,Object o){
        mMap.get(xmlResid).onInsert(o);
    }

    public static boolean insertStatementBatch(int xmlResid,List<Object> list){
        return mMap.get(xmlResid).insertStatementBatch(list);
    }

    public static void onDelete(int xmlResid,String property,String value){
        mMap.get(xmlResid).onDelete(property,value);
    }
    public static void onDelete(int xmlResid,String id){
        mMap.get(xmlResid).onDelete(id);
    }
    public static void onUpdate(int xmlResid,String field,String value,String idField,String id){
        mMap.get(xmlResid).onUpdate(field,value,idField,id);
    }
    public static void onUpdate(int xmlResid,Object o,String id){
        mMap.get(xmlResid).onUpdate(o,id);
    }
    /**
     * conditio is the SQL clause after the table name, and col supplies its bind arguments, not
     * column names.
     */
    public static List<Object>  onRawQuery(int xmlResid,String conditio,String[] col){
        return mMap.get(xmlResid).onRawQuery(conditio,col);
    }
    public static List<Object> onQuery(int xmlResid){
        return mMap.get(xmlResid).onQuery();
    }

}
