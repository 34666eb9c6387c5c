package com.google.android.libraries.healthdata.data;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;

import java.util.Objects;

/**
 * A wrapper class defining the originator of a {@link Data} object, given by an application ID
 * and a device ID.
 */
public final class DataOrigin extends AbstractSafeParcelable {
  /** Data originator is this Android device. */
  public static final String LOCAL_DEVICE = "_local_device";

  /** Data from all applications. */
  public static final String ALL_APPLICATIONS = "_all_applications";

  /** Data from all devices. */
  public static final String ALL_DEVICES = "_all_devices";

  /** Data from the platform. */
  public static final String PLATFORM = "_platform";

  public static final Creator<DataOrigin> CREATOR = new DataOriginCreator();

  private final String applicationId;

  private final String deviceId;

  /**
   * Performs no checks; from() validates both ids, while the Builder passes its values straight
   * through.
   */
  DataOrigin(String applicationId, String deviceId) {
    this.applicationId = applicationId;
    this.deviceId = deviceId;
  }

  /** Returns a {@link DataOrigin} instance for all applications and all devices. */
  public static DataOrigin all() {
    return DataOrigin.from(ALL_APPLICATIONS, ALL_DEVICES);
  }

  /** Builds a {@link DataOrigin} instance for an application ID and a data origin device ID. */
  public static DataOrigin from(String applicationId, String deviceId) {
    // Null and "" are rejected for both ids, so every factory below yields two non-empty ids, and
    // fromApp(null) or fromDevice("") throws.
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(applicationId), "Application ID can't be null or empty");
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(deviceId), "Device ID can't be null or empty");

    return new DataOrigin(applicationId, deviceId);
  }

  /** Builds a {@link DataOrigin} instance from an application ID. */
  public static DataOrigin fromApp(String applicationId) {
    return DataOrigin.from(applicationId, ALL_DEVICES);
  }

  /** Builds a {@link DataOrigin} instance from a device ID. */
  public static DataOrigin fromDevice(String deviceId) {
    return DataOrigin.from(ALL_APPLICATIONS, deviceId);
  }

  /** Returns a {@link DataOrigin} instance for data from the platform. */
  public static DataOrigin fromPlatform() {
    // Platform data is identified by the PLATFORM application id paired with all devices.
    return DataOrigin.from(PLATFORM, ALL_DEVICES);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DataOrigin)) {
      return false;
    }
    DataOrigin that = (DataOrigin) o;
    // Both ids take part; hashCode uses the same pair.
    return Objects.equals(this.applicationId, that.applicationId)
        && Objects.equals(this.deviceId, that.deviceId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(applicationId, deviceId);
  }

  @Override
  public String toString() {
    // Two lines, for example "Application ID: _platform\nDevice ID: _all_devices".
    return "Application ID: " + applicationId + "\n" + "Device ID: " + deviceId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 holds the application id and field 2 the device id; the creator reads them by these
    // ids.
    SafeParcelWriter.writeString(dest, 1, getApplicationId(), false);
    SafeParcelWriter.writeString(dest, 2, getDeviceId(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Creates and returns a new {@link Builder} for a {@link DataOrigin}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Builder class for {@link DataOrigin}. */
  public static final class Builder {
    /**
     * These defaults match all(), so an untouched builder builds an origin equal to
     * DataOrigin.all().
     */
    private String applicationId = ALL_APPLICATIONS;
    private String deviceId = ALL_DEVICES;

    /**
     * Builds a {@link DataOrigin} with the application ID and device ID set in this {@link
     * Builder}.
     */
    public DataOrigin build() {
      return new DataOrigin(applicationId, deviceId);
    }

    /**
     * Sets the application ID. The value will be set to {@link DataOrigin#ALL_APPLICATIONS} if
     * not specified.
     */
    public Builder setApplicationId(String applicationId) {
      // Unlike from(), this setter accepts null or empty ids.
      this.applicationId = applicationId;
      return this;
    }

    /**
     * Sets the device ID. The value will be set to {@link DataOrigin#ALL_DEVICES} if not specified.
     */
    public Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }
  }

  /**
   * Returns the ID of the application that produced the {@link Data} associated with this {@link
   * DataOrigin}, or {@link #ALL_APPLICATIONS}, if data is requested from all applications.
   */
  public String getApplicationId() {
    return applicationId;
  }

  /**
   * Returns the ID of the device that produced the {@link Data} associated with this {@link
   * DataOrigin}, or {@link #ALL_DEVICES}, if data is requested from all devices.
   */
  public String getDeviceId() {
    return deviceId;
  }
}
