/*
 * Rebuilds a CumulativeDataSet from a safe-parcel stream. It reads the object header for its end
 * position, then loops over field headers, switching on field id until that end. Absent fields
 * stay null and extra ids are skipped. The six values go straight to the constructor in id order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

/**
 * Reads field ids 1 to 6 written by {@link CumulativeDataSet#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class CumulativeDataSetCreator implements Parcelable.Creator<CumulativeDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeDataSet createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    // Boxed, so a missing time is null, not 0.
    Long startTime = null;
    Long endTime = null;
    // The local date-times travel as strings, and this creator does not parse them.
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // Stays null if id 6 is absent; no empty default is substituted, unlike the Bundle in
    // DeleteDataRequestCreator.
    ParcelBundle data = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // If an id repeats, the later value replaces the earlier one.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          startTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 3:
          endTime = SafeParcelReader.readLongObject(parcel, header);
          break;
        case 4:
          startLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          endLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        case 6:
          data = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Argument order follows field ids 1 to 6.
    return new CumulativeDataSet(
        dataTypeName,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        data);
  }

  @Override
  public CumulativeDataSet[] newArray(int size) {
    return new CumulativeDataSet[size];
  }
}
