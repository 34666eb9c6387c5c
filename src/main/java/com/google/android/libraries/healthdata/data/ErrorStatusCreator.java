/*
 * Rebuilds an ErrorStatus from a parcel by walking its tagged fields up to the object's end, then
 * passes the decoded code, message and resolution intent to the constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field ids 1 to 3 in any order; other ids are skipped. */
public class ErrorStatusCreator implements Parcelable.Creator<ErrorStatus> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ErrorStatus createFromParcel(Parcel parcel) {
    // Any field missing from the parcel keeps these defaults: code 0, no message and no resolution
    // intent.
    int errorCode = 0;
    String errorMessage = null;
    PendingIntent resolutionIntent = null;
    // validateObjectHeader gives the position where this object's data ends, and the loop keeps
    // reading headers until the parcel reaches it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          errorCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          errorMessage = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          resolutionIntent =
              SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // This check runs after the loop, so a mismatch between the bytes consumed and the declared
    // end is caught before the object is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ErrorStatus(errorCode, errorMessage, resolutionIntent);
  }

  @Override
  public ErrorStatus[] newArray(int size) {
    return new ErrorStatus[size];
  }
}
