package com.google.android.libraries.healthdata.device;

/** Null-safe equality check used by GetDevicesResponse. */
public final class GetDevicesResponseEquals {

  /** Returns whether the two objects are equal, treating two nulls as equal. */
  public static boolean areEqual(Object devices, Object otherDevices) {
    // Identical references, both null included, are equal. Otherwise a null on the left is
    // unequal.
    if (devices != otherDevices) {
      if (devices == null || !devices.equals(otherDevices)) {
        return false;
      }
    }
    return true;
  }
}
