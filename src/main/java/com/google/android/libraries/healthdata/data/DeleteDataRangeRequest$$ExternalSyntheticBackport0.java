package com.google.android.libraries.healthdata.data;

public final class DeleteDataRangeRequest$$ExternalSyntheticBackport0 {
  /**
   * Null-safe equality: true for two nulls or the same object, otherwise a.equals(b).
   */
  public static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
