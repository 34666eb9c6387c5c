/*
 * Rebuilds a DeleteDataRangeRequest from a safe-parcel by reading tagged fields until the object's
 * end. Id 1 is the TimeSpec, id 2 the list of data type names, and id 3 the all-types flag; any
 * other id is skipped.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public class DeleteDataRangeRequestCreator implements Parcelable.Creator<DeleteDataRangeRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataRangeRequest createFromParcel(Parcel parcel) {
    return createFromParcelInternal(parcel);
  }

  private static DeleteDataRangeRequest createFromParcelInternal(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // A field missing from the parcel keeps this default and is passed unchanged to the
    // constructor, which runs none of the builder's checks.
    TimeSpec timeSpec = null;
    ArrayList<String> dataTypeNames = null;
    boolean deleteAllDataTypes = false;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          timeSpec = SafeParcelReader.createParcelable(parcel, header, TimeSpec.CREATOR);
          break;
        case 2:
          dataTypeNames = SafeParcelReader.createStringList(parcel, header);
          break;
        case 3:
          deleteAllDataTypes = SafeParcelReader.readBoolean(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Confirms that reading stopped exactly at the object's declared end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DeleteDataRangeRequest(timeSpec, dataTypeNames, deleteAllDataTypes);
  }

  @Override
  public DeleteDataRangeRequest[] newArray(int size) {
    return new DeleteDataRangeRequest[size];
  }
}
