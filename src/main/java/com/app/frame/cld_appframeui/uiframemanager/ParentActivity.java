/*
 * Runtime annotation naming a BaseView's host Activity class; the manager acts on the view only
 * for the current Activity or "component_view".
 */
package com.app.frame.cld_appframeui.uiframemanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 每个BaseView所在的父Activity
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParentActivity {
	String value();
}
