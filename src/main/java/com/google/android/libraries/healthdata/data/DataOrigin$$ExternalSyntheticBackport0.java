package com.google.android.libraries.healthdata.data;

public final class DataOrigin$$ExternalSyntheticBackport0 {
  /**
   * Null-safe equality: both null or identical gives true, otherwise a.equals(b) decides.
   */
  public static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
