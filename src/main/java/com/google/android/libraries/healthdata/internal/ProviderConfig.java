/*
 * Immutable holder of the three strings ProviderHealthDataClient needs to reach one provider.
 */
package com.google.android.libraries.healthdata.internal;

/** The provider app whose health service a client binds to. */
public final class ProviderConfig {
  /**
   * ProviderHealthDataClient puts this in the message of its connection errors.
   */
  private final String name;
  /**
   * Set as the package of the bind intent, which limits the bind to that app's service.
   */
  private final String providerPackageName;
  /**
   * The intent action that the provider's service must handle for the bind to resolve.
   */
  private final String healthServiceActionName;

  public ProviderConfig(String name, String providerPackageName, String healthServiceActionName) {
    this.name = name;
    this.providerPackageName = providerPackageName;
    this.healthServiceActionName = healthServiceActionName;
  }

  public String getName() {
    return name;
  }

  public String getProviderPackageName() {
    return providerPackageName;
  }

  public String getHealthServiceActionName() {
    return healthServiceActionName;
  }
}
