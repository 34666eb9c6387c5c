package com.google.android.libraries.healthdata.device;

/** Null-safe equality check used by GetDeviceResponse. */
public final class GetDeviceResponseEquals {

  /** Returns whether the two objects are equal, treating two nulls as equal. */
  public static boolean areEqual(Object originalDevice, Object otherDevice) {
    // Identical references, both null included, are equal. Otherwise a null on the left is
    // unequal.
    if (originalDevice != otherDevice) {
      if (originalDevice == null || !originalDevice.equals(otherDevice)) {
        return false;
      }
    }
    return true;
  }
}
