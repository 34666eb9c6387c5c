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
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          dataTypeNames = SafeParcelReader.createStringList(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new DataChangeNotificationRequest(dataTypeNames);
  }

  @Override
  public DataChangeNotificationRequest[] newArray(int i) {
    return new DataChangeNotificationRequest[i];
  }
}
