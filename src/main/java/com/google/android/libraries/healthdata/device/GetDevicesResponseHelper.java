package com.google.android.libraries.healthdata.device;

/**
 * Has no fields or methods beyond a public no-argument constructor.
 */
public final class GetDevicesResponseHelper {

  public GetDevicesResponseHelper () {}
}
