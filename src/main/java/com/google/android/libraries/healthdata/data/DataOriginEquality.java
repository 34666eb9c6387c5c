/*
 * Supplies a static equality helper that accepts null on either side.
 */
package com.google.android.libraries.healthdata.data;

public final class DataOriginEquality {
  /**
   * Null-safe equality: both null or identical gives true, otherwise a.equals(b) decides.
   */
  public static boolean areEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
