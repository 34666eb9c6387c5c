/*
 * Rebuilds a RegisterDeviceRequest on the receiving side of a binder call by reading the fields
 * that RegisterDeviceRequest.writeToParcel wrote.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field id 1, and any other id is skipped. */
public class RegisterDeviceRequestCreator implements Parcelable.Creator<RegisterDeviceRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public RegisterDeviceRequest createFromParcel(Parcel parcel) {
    // An absent field leaves the device null.
    Device device = null;
    // Returns the parcel position where this object ends. The loop reads field headers until it
    // reaches that position.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          device = SafeParcelReader.createParcelable(parcel, header, Device.CREATOR);
          break;
        default:
          // The header records the field's length, so an unknown field is stepped over without
          // losing track of the fields after it.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading did not stop exactly at the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // This calls the constructor directly, so the builder's non-null check is not applied here.
    return new RegisterDeviceRequest(device);
  }

  @Override
  public RegisterDeviceRequest[] newArray(int size) {
    return new RegisterDeviceRequest[size];
  }
}
