/*
 * Holds the app's custom permission names as string constants, each prefixed with the application
 * id, so code can refer to them without retyping the literals.
 */
package com.zenvetia.staffapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zenvetia.staffapp.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.zenvetia.staffapp.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.zenvetia.staffapp.permission.MIPUSH_RECEIVE";
  }
}
