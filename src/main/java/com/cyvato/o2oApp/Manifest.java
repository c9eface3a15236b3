/*
 * Holds one permission string constant, C2D_MESSAGE, named under this package.
 */
package com.cyvato.o2oApp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cyvato.o2oApp.permission.C2D_MESSAGE";
  }
}
