/*
 * Rebuilds a Device from a safe parcel by reading field headers up to the object's end, filling
 * uid, manufacturer, model and type by id, and then passing them to Device's package-private
 * constructor.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field ids 1 to 4 in any order, and any other id is skipped. */
public class DeviceCreator implements Parcelable.Creator<Device> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public Device createFromParcel(Parcel parcel) {
    // Fields that are absent keep these defaults: null strings and a type of 0.
    String uid = null;
    String manufacturer = null;
    String model = null;
    int type = 0;
    // Gives the end position that stops the loop.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // A repeated id overwrites the value read before it, so the last occurrence wins.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          uid = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          manufacturer = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          model = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          type = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          // Skipping by the header's size keeps the position aligned, so a parcel with extra
          // fields still decodes.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails unless reading ended exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Device(uid, manufacturer, model, type);
  }

  @Override
  public Device[] newArray(int size) {
    return new Device[size];
  }
}
