/*
 * Declares a single int constant, _all, fixed at zero.
 */
package com.norderex.mthremote;

public class BR {
  public final static int _all = 0;
}
