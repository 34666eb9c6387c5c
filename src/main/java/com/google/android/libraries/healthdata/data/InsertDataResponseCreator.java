/*
 * Decodes an InsertDataResponse from a parcel. It reads three ParcelBundle fields, sampleUids,
 * intervalUids and seriesUids, in any order and passes them to the constructor by id.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

/**
 * Reads field ids 1 to 3 written by {@link InsertDataResponse#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class InsertDataResponseCreator implements Parcelable.Creator<InsertDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public InsertDataResponse createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ParcelBundle sampleUids = null;
    ParcelBundle intervalUids = null;
    // Unlike the request creator, every field here defaults to null, so a response missing id 3
    // has no series bundle at all rather than an empty one.
    ParcelBundle seriesUids = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A repeated id overwrites the earlier value. Unknown ids are stepped over using the size in
      // their header, so the next header is read from the right place.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sampleUids = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 2:
          intervalUids = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 3:
          seriesUids = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The argument order matches ids 1, 2 and 3.
    return new InsertDataResponse(sampleUids, intervalUids, seriesUids);
  }

  @Override
  public InsertDataResponse[] newArray(int size) {
    return new InsertDataResponse[size];
  }
}
