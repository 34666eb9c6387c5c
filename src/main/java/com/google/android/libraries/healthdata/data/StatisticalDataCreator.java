/*
 * Decodes a StatisticalData from a safe-parcel. It reads tagged fields up to the object's end,
 * keeps the raw name, the millisecond times and the three values, and passes them to the
 * package-private constructor, which resolves the type and converts the times.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 6 written by {@link StatisticalData#writeToParcel}, in any order; any other
 * id is skipped, so a parcel with extra fields still decodes.
 */
public class StatisticalDataCreator implements Parcelable.Creator<StatisticalData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public StatisticalData createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    Long startTime = null;
    Long endTime = null;
    AggregatedValue min = null;
    AggregatedValue max = null;
    AggregatedValue avg = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          // Times stay as epoch-millisecond Longs here; the constructor converts them through
          // TimeConverter, with null staying null.
          startTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 3:
          endTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 4:
          // min, max and avg all use AggregatedValue's creator, and an absent id leaves that value
          // null, the same as an unset builder value.
          min = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        case 5:
          max = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        case 6:
          avg = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // This constructor runs none of the builder's checks, so a missing time or an inverted range
    // is accepted exactly as read.
    return new StatisticalData(dataTypeName, startTime, endTime, min, max, avg);
  }

  @Override
  public StatisticalData[] newArray(int size) {
    return new StatisticalData[size];
  }
}
