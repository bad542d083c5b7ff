/*
 * Permission name strings kept as constants in a nested permission class, so callers refer to them
 * by field rather than by repeating the literals.
 */
package com.elvinix.tagsay;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.elvinix.tagsay.permission.JPUSH_MESSAGE";
    public static final String tagsay = "getui.permission.GetuiService.com.unme.tagsay";
  }
}
