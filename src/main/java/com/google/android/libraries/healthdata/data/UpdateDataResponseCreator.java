/*
 * Reads an UpdateDataResponse from a safe parcel by skipping every field up to the object's end,
 * so a parcel that carries fields still decodes to an empty response.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Skips any field, since the response has none. */
public class UpdateDataResponseCreator implements Parcelable.Creator<UpdateDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public UpdateDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Each skip advances by the size in the header, so the loop moves forward until it reaches
      // end.
      SafeParcelReader.skipUnknownField(parcel, header);
    }
    // Fails unless skipping landed exactly on the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new UpdateDataResponse();
  }

  @Override
  public UpdateDataResponse[] newArray(int size) {
    return new UpdateDataResponse[size];
  }
}
