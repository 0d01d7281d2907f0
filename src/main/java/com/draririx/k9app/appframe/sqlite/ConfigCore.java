/*
 * Reads an XML table configuration and binds it by reflection to a bean class, for use by the
 * SQLite helper. initConfig must run first. It loads the class named by table_bean's classname
 * attribute. It records each child node as a pair of property name (name attribute) and column
 * name (node text). It also maps each property to the public setter and getter whose names match
 * "set"/"get" plus the property, ignoring case. Later calls convert between column names, property
 * names and bean values through those maps. Before initConfig, or after it fails, they fall back
 * to "", -1 or null.
 */
package com.draririx.k9app.appframe.sqlite;

import android.util.ArrayMap;

import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigCore {

    private Class mClazz=null;
    /**
     * Kept in XML child order; DBHelper relies on this order for column positions in queries and
     * batch inserts.
     */
    private List<PropertyMap> mPropertyRows=null;
    /**
     * Keyed by the XML name attribute, not by the Java method name.
     */
    private ArrayMap<String,Method> mPropertySetMethods=null;
    private ArrayMap<String,Method> mPropertyGetMethods=null;
    private XmlNode mXmlNode=null;

    protected void  initConfig(XmlPullParser parser){
        mXmlNode = XmlParser.parse(parser);
        try {
            if (mXmlNode != null) {
                // The classname must be loadable on the app's class path; otherwise the exception
                // is caught below and the later fields stay null.
                mClazz=Class.forName(mXmlNode.getXmlNode("sqliteconfig.table_bean").getAttrValue("classname"));
                XmlNode propertyBeans=mXmlNode.getXmlNode("sqliteconfig.table_bean");
                List<XmlNode> propertyList=new ArrayList<>();
                for(int i=0;i<propertyBeans.getChildCount();i++){
                    propertyList.add(propertyBeans.getChildNode(i));
                }

                mPropertyRows=new ArrayList<>();

                for(XmlNode list: propertyList){
                    PropertyMap propertyMap=new PropertyMap();
                    propertyMap.property=list.getAttrValue("name");
                    propertyMap.sqliteKey=list.getText();
                    mPropertyRows.add(propertyMap);
                }

                // getMethods returns public methods only, including inherited ones, so non-public
                // accessors are never found.
                Method[] methods=mClazz.getMethods();

                mPropertySetMethods=new ArrayMap<>();
                mPropertyGetMethods=new ArrayMap<>();

                for(Method m :methods){
                    for(XmlNode list: propertyList){
                        // For example name="title" matches setTitle or settitle. If several
                        // methods match one property, such as overloads, the last one seen
                        // overwrites the map entry.
                        if(m.getName().equalsIgnoreCase("set"+list.getAttrValue("name"))){
                            mPropertySetMethods.put(list.getAttrValue("name"),m);
                            break;
                        }
                    }
                }

                for(Method m :methods){
                    for(XmlNode list: propertyList){
                        if(m.getName().equalsIgnoreCase("get"+list.getAttrValue("name"))){
                            mPropertyGetMethods.put(list.getAttrValue("name"),m);
                            break;
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected Object getBeanObject(){
        try {
            // Needs an accessible no-argument constructor; any failure yields null.
            return mClazz.newInstance();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One configured row: bean property name and its SQLite column name.
     */
    class PropertyMap{
        String property;
        String sqliteKey;
    }

    protected void setProperty(Object o,String sqliteKey,String value){
        try {
            if (mPropertyRows != null) {

                String property="";
                for (PropertyMap m : mPropertyRows) {
                    // The first row with this column name wins; duplicates later in the XML are
                    // ignored.
                    if (m.sqliteKey.equals(sqliteKey)) {
                        property=m.property;
                        break;
                    }
                }

                Method m=mPropertySetMethods.get(property);
                if(m!=null) {
                    m.setAccessible(true);
                    // The value is passed as a String, so the setter must take a String parameter.
                    // Otherwise invoke throws, the error is only printed, and the field stays
                    // unset.
                    m.invoke(o, value);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected String getProperty(Object o,String property){
        try {
            if (mPropertyGetMethods != null) {
                Method m=mPropertyGetMethods.get(property);
                if(m!=null) {
                    m.setAccessible(true);
                    // The getter result is cast to String. A non-String return type throws and is
                    // caught, giving "". A getter that returns null yields null, not "".
                    return (String)m.invoke(o);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    protected int getIntProperty(Object o,String property){
        try {
            if (mPropertyGetMethods != null) {
                Method m=mPropertyGetMethods.get(property);
                if(m!=null) {
                    m.setAccessible(true);
                    // A null from the getter fails on unboxing and, like a missing getter or a
                    // wrong type, ends in -1.
                    return (Integer) m.invoke(o);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Linear search; "" when no row matches or when initConfig never built the rows.
     */
    protected String getSqliteKey(String property){
        if(mPropertyRows!=null){
            for(PropertyMap n:mPropertyRows)
            {
                if(n.property.equals(property))
                    return n.sqliteKey;
            }
        }
        return "";
    }

    protected String getPropertyKey(String sqliteKey){
        if(mPropertyRows!=null){
            for(PropertyMap n:mPropertyRows)
            {
                if(n.sqliteKey.equals(sqliteKey))
                    return n.property;
            }
        }
        return "";
    }

    /**
     * Returns the internal list itself, so callers that modify it change the mapping used
     * everywhere.
     */
    protected List<PropertyMap> getmPropertyRows() {
        return mPropertyRows;
    }

    protected XmlNode getmXmlNode() {
        return mXmlNode;
    }
}
