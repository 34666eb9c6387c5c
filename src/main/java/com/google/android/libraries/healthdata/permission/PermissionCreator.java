/*
 * Rebuilds a Permission from the layout that Permission.writeToParcel produces. The header gives
 * the end position, and fields are read until that end. Field 1 is the data type name, field 2 is
 * the access kind, and unknown ids are skipped.
 */
package com.google.android.libraries.healthdata.permission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.data.DataTypeHelper;

/** Reads field ids 1 and 2 in any order, and any other id is skipped. */
public class PermissionCreator implements Parcelable.Creator<Permission> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public Permission createFromParcel(Parcel parcel) {
    // Stays null, and accessType stays 0, when the matching field is absent. The null name is then
    // passed on to dataTypeFromName.
    String dataTypeName = null;
    int accessType = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          accessType = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading stopped anywhere other than the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Resolves the name back to the single DataType instance; an unknown name throws here.
    return new Permission(DataTypeHelper.dataTypeFromName(dataTypeName), accessType);
  }

  @Override
  public Permission[] newArray(int size) {
    return new Permission[size];
  }
}
