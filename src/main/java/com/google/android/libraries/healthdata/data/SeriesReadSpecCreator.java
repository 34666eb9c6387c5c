/*
 * Rebuilds a SeriesReadSpec from ids 1 to 6 written by its writeToParcel. It sets defaults, reads
 * the end position from the object header, fills known fields in a header loop and checks the end.
 * It then calls the parcel constructor in id order, and that constructor resolves the type name
 * through SeriesDataTypes.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads field ids 1 to 6 in any order; other ids are skipped. */
public class SeriesReadSpecCreator implements Parcelable.Creator<SeriesReadSpec> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SeriesReadSpec createFromParcel(Parcel parcel) {
    String dataTypeName = null;
    // Absent ints become 0, the same as a spec built with 0.
    int limit = 0;
    int pageSize = 0;
    String pageToken = null;
    DataOrigin dataOrigin = null;
    int ordering = 0;
    // Must run before the loop, because it supplies the end bound.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          limit = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          pageSize = SafeParcelReader.readInt(parcel, header);
          break;
        case 4:
          pageToken = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          dataOrigin = SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
          break;
        case 6:
          ordering = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          // Jumps by the field's declared size, so later fields stay aligned.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // An unknown or missing type name makes SeriesDataTypes.fromName throw here, after the whole
    // parcel has been read.
    return new SeriesReadSpec(dataTypeName, limit, pageSize, pageToken, dataOrigin, ordering);
  }

  @Override
  public SeriesReadSpec[] newArray(int size) {
    return new SeriesReadSpec[size];
  }
}
