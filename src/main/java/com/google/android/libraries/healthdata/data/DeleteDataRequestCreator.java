/*
 * Rebuilds a DeleteDataRequest from a safe-parcel stream. It reads the object header for its end,
 * then loops over field headers until that end, keeping field 1 as a Bundle and skipping other
 * ids.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field id 1 written by {@link DeleteDataRequest#writeToParcel}, in any order; any other id
 * is skipped, so a parcel with extra fields still decodes.
 */
public class DeleteDataRequestCreator implements Parcelable.Creator<DeleteDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    Bundle uidsByType = new Bundle();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // Replaces the empty default; a repeated id 1 keeps only the last bundle.
          uidsByType = SafeParcelReader.createBundle(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Without field 1, the constructor receives the empty Bundle made above rather than null.
    return new DeleteDataRequest(uidsByType);
  }

  @Override
  public DeleteDataRequest[] newArray(int size) {
    return new DeleteDataRequest[size];
  }
}
