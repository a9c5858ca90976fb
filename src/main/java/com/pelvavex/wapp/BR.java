/*
 * Integer ids for binding variables; the mapper turns each back into its name.
 */
package com.pelvavex.wapp;

public class BR {
  public static final int _all = 0;

  public static final int listener = 1;
}
