package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.Objects;

/** Response object that holds a {@link Device}. */
public final class GetDeviceResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<GetDeviceResponse> CREATOR = new GetDeviceResponseCreator();

  private final Device device;

  /**
   * Package-private. Builder.build rejects a null device before calling this.
   */
  GetDeviceResponse(Device device) {
    this.device = device;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GetDeviceResponse)) {
      return false;
    }

    GetDeviceResponse response = (GetDeviceResponse) o;
    return GetDeviceResponseEquals.areEqual(device, response.device);
  }

  @Override
  public int hashCode() {
    // Gives 0 for a null device, matching areEqual, which treats two nulls as equal.
    return Objects.hashCode(device);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field number 1 must match what CREATOR reads. The flags are passed on to the device's own
    // write.
    SafeParcelWriter.writeParcelable(dest, 1, device, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** Creates a new {@link GetDeviceResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the returned {@link Device}. */
  public Device getDevice() {
    return device;
  }

  /** A builder of {@link GetDeviceResponse}. */
  public static final class Builder {
    private Device device;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {}

    /** Sets the returned {@link Device}. It's a required field of a {@link GetDeviceResponse}. */
    public Builder setDevice(Device device) {
      this.device = device;
      return this;
    }

    /** Builds {@link GetDeviceResponse}. */
    public GetDeviceResponse build() {
      // The device is required: this check is false when setDevice was never called or was given
      // null.
      Preconditions.checkState(device != null, "Device must be set");
      return new GetDeviceResponse(device);
    }
  }
}
