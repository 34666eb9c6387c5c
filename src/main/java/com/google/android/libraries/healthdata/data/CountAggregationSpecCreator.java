/*
 * Rebuilds a CountAggregationSpec from a safe parcel by reading field headers until the object's
 * end position. Ids 1 to 4 fill the name, data origin and two flags, and unknown ids are skipped.
 * An id missing from the parcel leaves its value null or false.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CountAggregationSpecCreator implements Parcelable.Creator<CountAggregationSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CountAggregationSpec createFromParcel(Parcel parcel) {
    DataOrigin dataOrigin = null;
    String name = null;
    boolean firstFlag = false;
    boolean secondFlag = false;
    // validateObjectHeader returns the end offset that bounds the loop.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          name = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          dataOrigin = SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
          break;
        case 3:
          firstFlag = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          secondFlag = SafeParcelReader.readBoolean(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // This checks that reading stopped exactly at that end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new CountAggregationSpec(name, dataOrigin, firstFlag, secondFlag);
  }

  @Override
  public CountAggregationSpec[] newArray(int size) {
    return new CountAggregationSpec[size];
  }
}
