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
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          deviceUid = SafeParcelReader.createString(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new GetDeviceRequest(deviceUid);
  }

  @Override
  public GetDeviceRequest[] newArray(int i) {
    return new GetDeviceRequest[i];
  }
}
