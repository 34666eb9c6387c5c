package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.List;
import java.util.Objects;

/** Response object that holds a list of {@link Device}s. */
public final class GetDevicesResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<GetDevicesResponse> CREATOR = new GetDevicesResponseCreator();

  private final List<Device> devices;

  GetDevicesResponse(List<Device> devices) {
    // Stored as given, without a wrapper, so getDevices returns this same list object.
    this.devices = devices;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GetDevicesResponse)) {
      return false;
    }

    GetDevicesResponse response = (GetDevicesResponse) o;
    return GetDevicesResponseEquals.areEqual(devices, response.devices);
  }

  @Override
  public int hashCode() {
    // Hashes the list itself and gives 0 when it is null, so equal lists give equal hashes,
    // matching equals.
    return Objects.hashCode(devices);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Written as field 1 through getDevices, so CREATOR must read field 1 as a typed list of
    // Device.
    SafeParcelWriter.writeTypedList(dest, 1, getDevices(), false);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** Creates a new {@link GetDevicesResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the returned {@link Device}s. */
  public List<Device> getDevices() {
    return devices;
  }

  /** A builder of {@link GetDevicesResponse}. */
  public static final class Builder {
    private final DataCollector<Device> deviceBuilder = new DataCollector<>();

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {}

    /**
     * Adds a {@link Device} to the internal {@link GetDevicesResponse} list.
     */
    public Builder addDevice(Device device) {
      deviceBuilder.add(device);
      return this;
    }

    /**
     * Adds a list of {@link Device} to the internal {@link GetDevicesResponse} list.
     */
    public Builder addDevices(List<Device> devices) {
      // Feeds the same builder as addDevice, so both kinds of call end up in one list.
      deviceBuilder.addAll(devices);
      return this;
    }

    /** Builds {@link GetDevicesResponse}. */
    public GetDevicesResponse build() {
      return new GetDevicesResponse(deviceBuilder.build());
    }
  }
}
