/*
 * Rebuilds a GetDevicesResponse from a safe parcel whose field 1 is a typed list of devices, each
 * decoded by Device.CREATOR, which is a DeviceCreator. Reading runs up to the object's end, and
 * the resulting list goes to GetDevicesResponse's constructor.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field id 1 as a typed list of {@link Device}, and any other id is skipped. */
public class GetDevicesResponseCreator implements Parcelable.Creator<GetDevicesResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public GetDevicesResponse createFromParcel(Parcel parcel) {
    // An absent field leaves an empty list rather than null.
    List<Device> devices = new ArrayList<>();
    // Returns the end position of this object, which the loop below reads up to.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // The list read replaces the empty default, and a repeated id 1 replaces the earlier
          // list rather than appending to it.
          devices = SafeParcelReader.createTypedList(parcel, header, Device.CREATOR);
          break;
        default:
          // Any other id is passed over using the size in its header.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new GetDevicesResponse(devices);
  }

  @Override
  public GetDevicesResponse[] newArray(int size) {
    return new GetDevicesResponse[size];
  }
}
