/*
 * Runtime annotation giving a BaseView class its layout resource id; the value -1 makes the
 * manager look up ContentViewName instead.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ContentView注入
 * 
 * 第二种写法 int 类型注入
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentViewId {
	int value();
}
