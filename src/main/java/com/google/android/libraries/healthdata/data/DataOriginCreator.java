/*
 * Rebuilds a DataOrigin from a safe-parcel stream. It reads the object header for the end
 * position, loops over field headers, and switches on field id to fill the two strings before
 * calling the constructor. Field order does not matter and unknown ids are skipped. An absent
 * field leaves its string null.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 2 written by {@link DataOrigin#writeToParcel}, in any order; any other id
 * is skipped, so a parcel with extra fields still decodes.
 */
public class DataOriginCreator implements Parcelable.Creator<DataOrigin> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataOrigin createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String applicationId = null;
    String deviceId = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A repeated id keeps the last value read.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          applicationId = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          deviceId = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DataOrigin(applicationId, deviceId);
  }

  @Override
  public DataOrigin[] newArray(int size) {
    return new DataOrigin[size];
  }
}
