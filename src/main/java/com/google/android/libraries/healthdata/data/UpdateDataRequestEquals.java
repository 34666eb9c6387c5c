package com.google.android.libraries.healthdata.data;

/** Null-safe equality check used by UpdateDataRequest. */
public final class UpdateDataRequestEquals {

  /** Returns whether the two objects are equal, treating two nulls as equal. */
  public static boolean areEqual(Object originalList, Object otherList) {
    // The same reference, including two nulls, is equal. A null against a non-null is unequal.
    if (originalList != otherList) {
      if (originalList == null || !originalList.equals(otherList)) {
        return false;
      }
    }
    return true;
  }
}
