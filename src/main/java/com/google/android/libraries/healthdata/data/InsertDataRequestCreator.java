/*
 * Decodes an InsertDataRequest from a parcel and hands the three parts to the constructor in id
 * order. Sample and interval data arrive as ParcelBundle objects, and series data arrives as a
 * typed list of SeriesData.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 3 written by {@link InsertDataRequest#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class InsertDataRequestCreator implements Parcelable.Creator<InsertDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public InsertDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ParcelBundle sampleData = null;
    ParcelBundle intervalData = null;
    // This starts as an empty list rather than null, so a request without field 3 still has a
    // usable series list. A present field 3 replaces it with the decoded list.
    ArrayList<SeriesData> seriesData = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // If an id appears twice, the later value overwrites the earlier one, because each case
      // simply reassigns its variable.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sampleData = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 2:
          intervalData = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 3:
          seriesData = SafeParcelReader.createTypedList(parcel, header, SeriesData.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The arguments follow field ids 1, 2 and 3 in order.
    return new InsertDataRequest(sampleData, intervalData, seriesData);
  }

  @Override
  public InsertDataRequest[] newArray(int size) {
    return new InsertDataRequest[size];
  }
}
