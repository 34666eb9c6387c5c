/*
 * Holds one static, case-insensitive string comparison for device properties.
 */
package com.google.android.libraries.healthdata.internal;

/** Device checks. */
public final class DeviceUtils {

  /** Whether a device property such as Build.MANUFACTURER equals the expected value, ignoring case. */
  public static boolean matches(String value, String expected) {
    // A null value never matches, even when expected is also null.
    return value != null && value.equalsIgnoreCase(expected);
  }

  private DeviceUtils() {}
}
