/*
 * Rebuilds a GetDeviceRequest from a safe parcel by reading field 1 as the uid up to the object's
 * end and passing it straight to the package-private constructor.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field id 1, and any other id is skipped. */
public class GetDeviceRequestCreator implements Parcelable.Creator<GetDeviceRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public GetDeviceRequest createFromParcel(Parcel parcel) {
    // An absent field leaves the uid null.
    String deviceUid = null;
    // Returns the object's end position, which the loop reads up to.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // A repeated id 1 overwrites the uid read before it.
          deviceUid = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Any other id is passed over using the size in its header.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new GetDeviceRequest(deviceUid);
  }

  @Override
  public GetDeviceRequest[] newArray(int size) {
    return new GetDeviceRequest[size];
  }
}
