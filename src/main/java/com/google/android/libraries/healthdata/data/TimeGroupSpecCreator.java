/*
 * Rebuilds a TimeGroupSpec from a safe parcel by reading tagged fields up to the object's end
 * position, then passing them to the package-private constructor in the order startTime, endTime,
 * standardDuration.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field ids 1 to 3 in any order; other ids are skipped. */
public class TimeGroupSpecCreator implements Parcelable.Creator<TimeGroupSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public TimeGroupSpec createFromParcel(Parcel parcel) {
    Long startTime = null;
    Long endTime = null;
    // Absent fields keep these defaults: null bounds and a duration code of 0.
    int standardDuration = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each pass reads one header, whose field id picks the case and whose size lets the reader
    // consume or skip exactly that field.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          startTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 2:
          endTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 3:
          standardDuration = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails unless reading stopped exactly at the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new TimeGroupSpec(startTime, endTime, standardDuration);
  }

  @Override
  public TimeGroupSpec[] newArray(int size) {
    return new TimeGroupSpec[size];
  }
}
