/*
 * Rebuilds a SampleDataSet from a safe-parcel with seven known field ids. It bounds the read by
 * the object header's end and stores each known field by id while skipping unknown ones. It then
 * checks the end and passes the values to the constructor in its own parameter order. Every
 * default is null, including the data bundle.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

/**
 * Reads field ids 1 to 7 written by {@link SampleDataSet#writeToParcel}, in any order; any other
 * id is skipped, so a parcel with extra fields still decodes.
 *
 * <p>The parcel constructor takes its parameters in a different order from the field ids, so each
 * field is matched to its parameter by id, not by position.
 */
public class SampleDataSetCreator implements Parcelable.Creator<SampleDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SampleDataSet createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    // Boxed Longs, so an absent start or end time stays null rather than becoming 0.
    Long startTime = null;
    Long endTime = null;
    String pageToken = null;
    // Null when id 5 is absent, so the SampleDataSet constructor may receive null data.
    ParcelBundle data = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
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
          pageToken = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          data = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 6:
          startLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        case 7:
          endLocalDateTime = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The local date-time strings from ids 6 and 7 come before the page token from id 4, which
    // follows the constructor's signature rather than the parcel's order.
    return new SampleDataSet(
        dataTypeName,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        pageToken,
        data);
  }

  @Override
  public SampleDataSet[] newArray(int size) {
    return new SampleDataSet[size];
  }
}
