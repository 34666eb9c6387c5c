/*
 * Rebuilds a DataChangeNotificationRequest from the layout its writeToParcel produces. The object
 * header gives the end position, and field headers are read until that end. Field 1 becomes the
 * name list, and other ids are skipped.
 */
package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field id 1 as a list of data type names, and any other id is skipped. */
public class DataChangeNotificationRequestCreator
    implements Parcelable.Creator<DataChangeNotificationRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataChangeNotificationRequest createFromParcel(Parcel parcel) {
    // An absent field leaves an empty list rather than null.
    List<String> dataTypeNames = new ArrayList<>();
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeNames = SafeParcelReader.createStringList(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading stopped anywhere other than the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // There is no empty-list check here, unlike Builder.build, so a parcel without field 1 yields
    // a request with no names.
    return new DataChangeNotificationRequest(dataTypeNames);
  }

  @Override
  public DataChangeNotificationRequest[] newArray(int size) {
    return new DataChangeNotificationRequest[size];
  }
}
