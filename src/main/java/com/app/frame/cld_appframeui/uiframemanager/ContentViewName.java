/*
 * Runtime annotation naming a BaseView's layout resource; the manager resolves it with
 * getIdentifier only when ContentViewId is -1.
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
 * 第一种写法，String类型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentViewName {
	String value();
}
