/*
 * Decodes a StatisticalAggregationSpec from a safe-parcel. It reads tagged fields up to the
 * object's end, then passes the type name and the origin to the spec's package-private
 * constructor, which resolves the name to a type.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 and 2 written by {@link StatisticalAggregationSpec#writeToParcel}, in any
 * order; any other id is skipped, so a parcel with extra fields still decodes.
 */
public class StatisticalAggregationSpecCreator
    implements Parcelable.Creator<StatisticalAggregationSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public StatisticalAggregationSpec createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    DataOrigin dataOrigin = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          // Decoded with DataOrigin's own creator; if field 2 is absent the origin stays null, the
          // same as a spec built without setDataOrigin.
          dataOrigin = SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // A missing field 1 leaves the name null, and that null is passed on to DataTypeHelper as it
    // is.
    return new StatisticalAggregationSpec<>(dataTypeName, dataOrigin);
  }

  @Override
  public StatisticalAggregationSpec[] newArray(int size) {
    // Every element of the new array starts as null.
    return new StatisticalAggregationSpec[size];
  }
}
