/*
 * Decodes an IntervalReadSpec from a parcel and passes its parts to the constructor in id order.
 * The parts are a type name, a limit, a page size, a page token, a data origin and an ordering
 * code.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 6 written by {@link IntervalReadSpec#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class IntervalReadSpecCreator implements Parcelable.Creator<IntervalReadSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public IntervalReadSpec createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    // limit, pageSize and ordering are plain ints, so an absent field reads as 0, and the
    // constructor cannot tell it from an explicit 0.
    int limit = 0;
    int pageSize = 0;
    String pageToken = null;
    // dataOrigin is decoded as a nested object with DataOrigin.CREATOR and stays null when field 5
    // is missing.
    DataOrigin dataOrigin = null;
    int ordering = 0;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A repeated id keeps its last value, because each case reassigns its variable.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          limit = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          pageSize = SafeParcelReader.readInt(parcel, header);
          break;
        case 4:
          pageToken = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          dataOrigin = SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
          break;
        case 6:
          ordering = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The arguments follow ids 1 to 6 in order, unlike the interval data creators, where the order
    // differs.
    return new IntervalReadSpec(dataTypeName, limit, pageSize, pageToken, dataOrigin, ordering);
  }

  @Override
  public IntervalReadSpec[] newArray(int size) {
    return new IntervalReadSpec[size];
  }
}
