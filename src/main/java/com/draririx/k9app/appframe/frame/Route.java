/*
 * Navigates by code: an activity code resolves through RouteParseXml to a class plus optional view
 * path, a fragment code to a fragment instance, and an unmapped code shows a toast.
 */
package com.draririx.k9app.appframe.frame;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class Route {

    public static void startActivity(Context context, Intent intent,String code) {
        Class _classname = RouteParseXml.getInstance().getRouteActivity(code);
        if (_classname != null) {
            intent.setClass(context,_classname);

            String _activityView = RouteParseXml.getInstance().getRouteViewPath(code);
            if (_activityView != null) {
                // The view path is passed to the started activity as the "ui_view" extra.
                intent.putExtra("ui_view",_activityView);
            }
            context.startActivity(intent);
        } else {
            if (context != null) {
                Toast.makeText(context,"组件没有配置到路由表",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static Fragment getModuleFragment(Context context, String code) {
        // Each code maps to one pre-built instance, so repeated calls return the same Fragment
        // object.
        Fragment fragment = RouteParseXml.getInstance().getFragment(code);
        if (context != null) {
            if (fragment == null) {
                Toast.makeText(context,"Fragment组件没有配置到路由表",Toast.LENGTH_SHORT).show();
                // An empty placeholder is returned only when a context is given; with a null
                // context an unmapped code yields null.
                fragment = new Fragment();
            }
        }
        return fragment;
    }
}
