/*
 * Treats a null string the same as an empty one.
 */
package com.google.android.libraries.healthdata.internal;

/** String checks. */
public final class Strings {

  public static boolean isNullOrEmpty(String string) {
    return string == null || string.isEmpty();
  }

  private Strings() {}
}
