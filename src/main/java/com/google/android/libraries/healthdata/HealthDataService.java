/*
 * Builds HealthDataClient instances that talk to a health provider app described by a
 * ProviderConfig of display name, package name and bind action. The one-argument getClient fixes
 * those three values and throws IllegalStateException unless both the manufacturer check and the
 * SDK check pass. The four-argument overload skips both checks. isHealthDataApiSupported lets
 * callers test the same two conditions before calling getClient.
 */
package com.google.android.libraries.healthdata;

import android.content.Context;
import android.os.Build;

import com.google.android.libraries.healthdata.internal.DeviceUtils;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.ProviderConfig;
import com.google.android.libraries.healthdata.internal.ProviderHealthDataClient;

/** Static methods to obtain a {@link HealthDataClient}. */
public final class HealthDataService {

  /** @return the {@link HealthDataClient} for the samsung health platform. */
  public static HealthDataClient getClient(Context context) {
    // The manufacturer is checked first, so a non-matching device on an old SDK gets the
    // manufacturer message.
    if (!isSamsungDevice()) {
      throw new IllegalStateException("Samsung provider not available on non samsung devices");
    }
    if (!isAndroidVersionSupported()) {
      throw new IllegalStateException(
          "Samsung provider not available on Android SDK version below 26.");
    }
    ProviderConfig providerConfig =
        new ProviderConfig(
            "Samsung",
            "com.samsung.android.service.health",
            "com.samsung.android.service.health.data.hsp.BIND");
    return new ProviderHealthDataClient(context, providerConfig);
  }

  public static boolean isHealthDataApiSupported() {
    return (isSamsungDevice() && isAndroidVersionSupported());
  }

  private static boolean isSamsungDevice() {
    return DeviceUtils.matches(Build.MANUFACTURER, "samsung");
  }

  public static HealthDataClient getClient(
      Context context, String name, String providerPackageName, String healthServiceActionName) {
    // Only the package name is checked; a null value throws from isEmpty here, and name and action
    // pass through as given.
    Preconditions.checkArgument(!providerPackageName.isEmpty());
    ProviderConfig providerConfig =
        new ProviderConfig(name, providerPackageName, healthServiceActionName);
    return new ProviderHealthDataClient(context, providerConfig);
  }

  private HealthDataService() {}

  private static boolean isAndroidVersionSupported() {
    // Build.VERSION_CODES.O is API level 26, the floor named in getClient's message.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
