/*
 * Provides a static equality helper that treats two nulls as equal.
 */
package com.google.android.libraries.healthdata.data;

public final class DeleteDataRangeRequestEquality {
  /**
   * Null-safe equality: true for two nulls or the same object, otherwise a.equals(b).
   */
  public static boolean areEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
