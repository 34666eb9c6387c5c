/*
 * Rebuilds a SampleData from a safe-parcel holding eleven known field ids. It finds the object's
 * end from its header, then reads fields one header at a time and sends each to its local variable
 * by id. It checks that it finished exactly at the end, then calls the constructor, whose
 * parameter order differs from the ids. Scalars default to null or 0, and the four value bundles
 * default to empty bundles, so absent fields never reach the constructor as null bundles.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field ids 1 to 11 written by {@link SampleData#writeToParcel}, in any order; any other id
 * is skipped, so a parcel with extra fields still decodes.
 *
 * <p>The parcel constructor takes its parameters in a different order from the field ids, so each
 * field is matched to its parameter by id, not by position.
 */
public class SampleDataCreator implements Parcelable.Creator<SampleData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SampleData createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    String uid = null;
    DataOrigin dataOrigin = null;
    // A missing update time or time arrives as 0, which cannot be told apart from a value that
    // really was 0.
    long updateTime = 0;
    long time = 0;
    // Empty bundles rather than null, so the constructor always gets a bundle for each of the
    // long, double, enum and string value groups.
    Bundle longValues = new Bundle();
    Bundle doubleValues = new Bundle();
    Bundle enumValues = new Bundle();
    Bundle stringValues = new Bundle();
    // Boxed so that an absent zone offset stays null instead of becoming 0.
    Integer zoneOffsetSeconds = null;
    String originSeriesUid = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          uid = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          dataOrigin = SafeParcelReader.createParcelable(parcel, header, DataOrigin.CREATOR);
          break;
        case 4:
          updateTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 5:
          time = SafeParcelReader.readLong(parcel, header);
          break;
        case 6:
          longValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 7:
          doubleValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 8:
          enumValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 9:
          stringValues = SafeParcelReader.createBundle(parcel, header);
          break;
        case 10:
          zoneOffsetSeconds = SafeParcelReader.readIntegerObject(parcel, header);
          break;
        case 11:
          originSeriesUid = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The origin series uid from id 11 comes third and the zone offset from id 10 comes fifth. Any
    // reordering of these arguments must follow the constructor's signature, not the id order.
    return new SampleData(
        dataTypeName,
        uid,
        originSeriesUid,
        dataOrigin,
        zoneOffsetSeconds,
        updateTime,
        time,
        longValues,
        doubleValues,
        enumValues,
        stringValues);
  }

  @Override
  public SampleData[] newArray(int size) {
    return new SampleData[size];
  }
}
