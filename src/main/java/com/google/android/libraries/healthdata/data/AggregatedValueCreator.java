/*
 * Rebuilds an AggregatedValue from a SafeParcel-encoded parcel. It reads field headers until the
 * object's end, keeps the long and double value bundles and the type name, and hands them to the
 * AggregatedValue constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 3 written by {@link AggregatedValue#writeToParcel}, in any order; any other
 * id is skipped, so a parcel with extra fields still decodes.
 */
public class AggregatedValueCreator implements Parcelable.Creator<AggregatedValue> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public AggregatedValue createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    Bundle longValues = new Bundle();
    // Absent value fields become empty bundles rather than null, while a missing type name stays
    // null.
    Bundle doubleValues = new Bundle();
    String dataTypeName = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A repeated id overwrites the earlier value, so the last occurrence wins.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          longValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 2:
          doubleValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 3:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Skipping moves the position past the field, so the loop still advances toward the end.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AggregatedValue(longValues, doubleValues, dataTypeName);
  }

  @Override
  public AggregatedValue[] newArray(int size) {
    return new AggregatedValue[size];
  }
}
