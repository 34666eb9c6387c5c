package com.google.android.libraries.healthdata.notification;

/** Null-safe equality check for two objects. */
public final class DataChangeNotificationRequestEquals {

  /** Returns whether the two objects are equal, treating two nulls as equal. */
  public static boolean areEqual(Object a, Object b) {
    // The same object or two nulls are equal. Otherwise a.equals(b) decides, and a null a is
    // unequal.
    if (a != b) {
      if (a == null || !a.equals(b)) {
        return false;
      }
    }
    return true;
  }
}
