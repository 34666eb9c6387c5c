/*
 * Rebuilds a DataChange from a safe-parcel stream. The object header gives the end position, and
 * field headers are then read until that end. Field 1 fills the uid list, field 2 sets the change
 * type, and any other id is skipped so its bytes are passed over.
 */
package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field ids 1 and 2 in any order, and any other id is skipped. */
public class DataChangeCreator implements Parcelable.Creator<DataChange> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataChange createFromParcel(Parcel parcel) {
    // Absent fields leave an empty uid list and a type of 0.
    List<String> uids = new ArrayList<>();
    int dataChangeType = 0;
    // The returned value is the absolute position where this object's fields stop, so the loop
    // never reads into data that follows it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // If field 1 appears twice, the later list replaces the earlier one.
          uids = SafeParcelReader.createStringList(parcel, header);
          break;
        case 2:
          dataChangeType = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading stopped anywhere other than the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DataChange(uids, dataChangeType);
  }

  @Override
  public DataChange[] newArray(int size) {
    return new DataChange[size];
  }
}
