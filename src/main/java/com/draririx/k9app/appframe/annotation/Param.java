/*
 * Tags a type with a list of bundle key names; it is kept in class files only, not visible to
 * reflection at runtime.
 */
package com.draririx.k9app.appframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Param {
    String[] bundleKey();
}
