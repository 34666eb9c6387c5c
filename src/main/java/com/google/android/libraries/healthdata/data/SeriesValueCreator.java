/*
 * Rebuilds a SeriesValue from a safe-parcel. It walks the tagged fields until it reaches the
 * object's end position, keeps the last value seen for each known id, and then hands the four
 * collected values to the SeriesValue constructor in id order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 4 written by {@link SeriesValue#writeToParcel}, in any order; any other id
 * is skipped, so a parcel with extra fields still decodes.
 */
public class SeriesValueCreator implements Parcelable.Creator<SeriesValue> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SeriesValue createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    Long time = null;
    // Unlike the name and the time, the two bundles default to empty bundles rather than null, so
    // a parcel without field 3 or 4 still gives the constructor non-null bundles.
    Bundle longValues = new Bundle();
    Bundle doubleValues = new Bundle();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // If an id appears twice, the later read overwrites the earlier one, so the last occurrence
      // wins.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          time = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 3:
          longValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 4:
          doubleValues = SafeParcelReader.createBundle(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SeriesValue(dataTypeName, time, longValues, doubleValues);
  }

  @Override
  public SeriesValue[] newArray(int size) {
    // Every element of the new array starts as null.
    return new SeriesValue[size];
  }
}
