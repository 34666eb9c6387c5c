/*
 * Reads back a DeleteDataResponse by consuming its object header and skipping every field within
 * it.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Skips any field, since the response has none. */
public class DeleteDataResponseCreator implements Parcelable.Creator<DeleteDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Skipping rather than rejecting lets a parcel with added fields still decode.
      SafeParcelReader.skipUnknownField(parcel, header);
    }
    // Confirms the loop stopped exactly at end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DeleteDataResponse();
  }

  @Override
  public DeleteDataResponse[] newArray(int size) {
    return new DeleteDataResponse[size];
  }
}
