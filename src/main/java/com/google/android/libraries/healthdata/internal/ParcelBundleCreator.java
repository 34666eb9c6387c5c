/*
 * Rebuilds a ParcelBundle by reading field headers until the end recorded in the object header.
 * Columns and rows are taken from fields 1 and 2.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads the columns (id 1) and rows (id 2) that {@link ParcelBundle#writeToParcel} writes. */
public final class ParcelBundleCreator implements Parcelable.Creator<ParcelBundle> {

  @Override
  public ParcelBundle createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // If a field is absent, the table gets an empty array instead of null, so getCount still
    // works.
    String[] columns = new String[0];
    ContentValues[] rows = new ContentValues[0];
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          columns = SafeParcelReader.createStringArray(parcel, header);
          break;
        case 2:
          rows = SafeParcelReader.createTypedArray(parcel, header, ContentValues.CREATOR);
          break;
        default:
          // Unknown field ids are stepped over by their recorded length.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Throws if reading did not stop exactly at the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The new table starts open, whatever the state of the table that was written.
    return new ParcelBundle(columns, rows);
  }

  @Override
  public ParcelBundle[] newArray(int size) {
    return new ParcelBundle[size];
  }
}
