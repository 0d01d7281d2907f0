/*
 * Runtime method annotation listing protocol XML resource ids, which PresenterManager reads from a
 * view's receivePresentPro method.
 */
package com.app.frame.cld_appframe.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PresenterPro {
	/**
	 * 协议 XML 资源 ID
	 */
	int[] value();
}
