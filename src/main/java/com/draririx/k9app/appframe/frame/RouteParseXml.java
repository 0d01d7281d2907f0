/*
 * Builds routing tables from an XML document: a lazily created singleton parses the tree in
 * initRouteXml, mapping each activity entry's code to its loaded class and optional view path, and
 * each fragment entry's code to one instance created up front. The get methods only read these
 * maps, so they return null before initRouteXml has run, and for a null or unknown code.
 */
package com.draririx.k9app.appframe.frame;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;

import org.xmlpull.v1.XmlPullParser;

public class RouteParseXml {

    private XmlNode mXmlNode = null;
    private static RouteParseXml mAouteXml = null;
    private ArrayMap<String,Class<?>> mAouteActivity = null;
    private ArrayMap<String,Fragment> mAouteFragment = null;

    private ArrayMap<String,String> mAouteView = null;

    private RouteParseXml() {
        mAouteActivity = new ArrayMap<>();
        mAouteView = new ArrayMap<>();
        mAouteFragment = new ArrayMap<>();
    }

    public static RouteParseXml getInstance() {
        if (mAouteXml == null) {
            synchronized (RouteParseXml.class) {
                if (mAouteXml == null) {
                    mAouteXml = new RouteParseXml();
                }
            }
        }
        return mAouteXml;
    }

    /**
     * Calling this again adds to or overwrites the existing maps; nothing is cleared first.
     */
    public void initRouteXml(XmlPullParser pullParser) {
        mXmlNode = XmlParser.parse(pullParser);

        if (mXmlNode != null) {
            // Each child supplies classpath, code and optional viewpath attributes; a later entry
            // with the same code replaces an earlier one.
            XmlNode _activityNode = mXmlNode.getChildNode("activitylist");
            int childCount = _activityNode.getChildCount();
            for (int i = 0; i < childCount; i++){
                XmlNode _node = _activityNode.getChildNode(i);
                String _classname = _node.getAttrValue("classpath");
                String _code = _node.getAttrValue("code");
                try {
                    // A class that fails to load is logged and skipped, but its view path is still
                    // recorded below.
                    mAouteActivity.put(_code,Class.forName(_classname));
                } catch (Exception e) {
                    e.printStackTrace();
                    ZFrameLog.d("initRouteXml NoClassDefFoundError");
                }
                String _viewPath = _node.getAttrValue("viewpath");
                if (_viewPath != null) {
                    mAouteView.put(_code,_viewPath);
                }
            }

            XmlNode _fragmentNode = mXmlNode.getChildNode("fragmentlist");
            // Fragment entries are read from the fragmentlist child only after every activity
            // entry is processed.
            initFragment(_fragmentNode);
        }
    }

    private void initFragment(XmlNode node) {

        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++){
            XmlNode _node = node.getChildNode(i);
            String _classname = _node.getAttrValue("classpath");
            String _code = _node.getAttrValue("code");
            try {
                // Each fragment is instantiated once here through its no-argument constructor, and
                // that single instance is what getFragment returns on every call.
                Fragment _proxy = (Fragment)Class.forName(_classname).newInstance();
                mAouteFragment.put(_code,_proxy);
            } catch (Exception e) {
                e.printStackTrace();
                ZFrameLog.d("initRouteXml NoClassDefFoundError");
            }
        }
    }

    public Class getRouteActivity(String code) {
        if (code != null) {
            return mAouteActivity.get(code);
        }
        return null;
    }

    public String getRouteViewPath(String code) {
        if (code != null) {
            return mAouteView.get(code);
        }
        return null;
    }

    public Fragment getFragment(String code) {
        if (code != null) {
            return mAouteFragment.get(code);
        }
        return null;
    }
}
