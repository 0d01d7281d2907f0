/*
 * Holds custom permission name strings, each prefixed with the app's package name, inside a nested
 * permission class.
 */
package com.draririx.k9app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.draririx.k9app.permission.C2D_MESSAGE";

    public static final String MESSAGE="com.draririx.k9app.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE="com.draririx.k9app.permission.MIPUSH_RECEIVE";
  }
}
