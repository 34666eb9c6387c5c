/*
 * Rebuilds a TimeSpec from a safe parcel by reading two epoch-millisecond Longs and two local
 * date-time strings by field id up to the object's end, then passing all four to TimeSpec's
 * package-private constructor, which converts them.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field ids 1 to 4 in any order; other ids are skipped. */
public class TimeSpecCreator implements Parcelable.Creator<TimeSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public TimeSpec createFromParcel(Parcel parcel) {
    // Absent fields stay null.
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // Returns the end position of this object, which bounds the loop below.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // An id outside 1 to 4 is skipped by the size in its header, so a parcel with extra fields
      // still decodes.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          startTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 2:
          endTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 3:
          // These strings are the toString output that TimeSpec.writeToParcel wrote.
          startLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          endLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails unless the fields read ended exactly at the declared end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new TimeSpec(startTime, endTime, startLocalDateTime, endLocalDateTime);
  }

  @Override
  public TimeSpec[] newArray(int size) {
    return new TimeSpec[size];
  }
}
