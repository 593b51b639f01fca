/*
 * Exposes one permission name as a constant nested under a permission class.
 */
package com.renrevo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.mhs.mobile.permission.C2D_MESSAGE";
  }
}
