/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.zendatia.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zendatia.app.permission.JPUSH_MESSAGE";
  }
}
