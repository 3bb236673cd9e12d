package com.zenmelia.weisutong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission string is built from the package name, so it changes if the package is
     * renamed.
     */
    public static final String JPUSH_MESSAGE="com.zenmelia.weisutong.permission.JPUSH_MESSAGE";
  }
}
