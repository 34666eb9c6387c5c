/*
 * Wraps the device to register so it can cross a binder call as a SafeParcelable. Callers make one
 * through builder(), setDevice and build, and build refuses a missing device. The receiving side
 * rebuilds it through CREATOR, which reads back field 1 that writeToParcel wrote. Equality and
 * hashing depend only on the device.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.Objects;

/** Request object that holds the {@link Device} to register. */
public final class RegisterDeviceRequest extends AbstractSafeParcelable {
  /**
   * Android looks up this creator when unparcelling, so it must read the same field ids that
   * writeToParcel writes.
   */
  public static final Parcelable.Creator<RegisterDeviceRequest> CREATOR =
      new RegisterDeviceRequestCreator();

  private final Device device;

  /** Package-private. Builder.build rejects a null device before calling this. */
  RegisterDeviceRequest(Device device) {
    this.device = device;
  }

  /** Creates a new {@link RegisterDeviceRequest.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the {@link Device} to register. */
  public Device getDevice() {
    return device;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RegisterDeviceRequest)) {
      return false;
    }
    RegisterDeviceRequest request = (RegisterDeviceRequest) o;
    // Two requests are equal exactly when RegisterDeviceRequestEquals.areEqual accepts their two
    // devices.
    return RegisterDeviceRequestEquals.areEqual(device, request.device);
  }

  @Override
  public int hashCode() {
    // A null device hashes to 0. A request unparcelled without field 1 holds a null device.
    return Objects.hashCode(device);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader reserves a length slot that finishObjectHeader fills in, so a reader knows
    // where this object ends.
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 must match what RegisterDeviceRequestCreator reads. The flags are passed on to the
    // device's own write.
    SafeParcelWriter.writeParcelable(dest, 1, device, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** A builder of {@link RegisterDeviceRequest}. */
  public static final class Builder {
    /**
     * Null until setDevice is called. build checks it.
     */
    private Device device;

    /** Private, so builder() is the only way to get a Builder. */
    private Builder() {}

    /** Sets the {@link Device} to register. It's a required field. */
    public Builder setDevice(Device device) {
      this.device = device;
      return this;
    }

    /** Builds {@link RegisterDeviceRequest}. */
    public RegisterDeviceRequest build() {
      // Throws IllegalStateException when setDevice was never called or was given null, so no
      // request is built without a device.
      Preconditions.checkState(device != null, "Device must be set");
      return new RegisterDeviceRequest(device);
    }
  }
}
