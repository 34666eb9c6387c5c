/*
 * Offers a static helper so equality checks tolerate null fields on either side.
 */
package com.google.android.libraries.healthdata.data;

public final class CumulativeDataSetEquality {
  /**
   * Null-safe equality: true when both are null or the same object, otherwise the result of
   * a.equals(b).
   */
  public static boolean areEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
