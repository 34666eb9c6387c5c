/*
 * Rebuilds a SeriesData from a safe-parcel with twelve known field ids. It reads the object's end
 * from the header, fills a local variable for each id it meets, skips unknown ids and checks that
 * it stopped at the end. It then calls the constructor, whose parameter order differs from the
 * ids. Unlike SampleDataCreator, the values default to a null ParcelBundle rather than an empty
 * bundle.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

/**
 * Reads field ids 1 to 12 written by {@link SeriesData#writeToParcel}, in any order; any other id
 * is skipped, so a parcel with extra fields still decodes.
 *
 * <p>The parcel constructor takes its parameters in a different order from the field ids, so each
 * field is matched to its parameter by id, not by position.
 */
public class SeriesDataCreator implements Parcelable.Creator<SeriesData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SeriesData createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String dataTypeName = null;
    String uid = null;
    DataOrigin dataOrigin = null;
    Integer zoneOffsetSeconds = null;
    // Missing update, start and end times arrive as 0, the same as a real value of 0.
    long updateTime = 0;
    long startTime = 0;
    long endTime = 0;
    // Null when id 8 is absent; the constructor is then given no values bundle.
    ParcelBundle values = null;
    // The min, max and avg aggregates from ids 9 to 11 stay null when they are not in the parcel.
    AggregatedValue min = null;
    AggregatedValue max = null;
    AggregatedValue avg = null;
    String originSampleUid = null;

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
          // Boxed, so an absent zone offset stays null instead of 0.
          zoneOffsetSeconds = SafeParcelReader.readIntegerObject(parcel, header);
          break;
        case 5:
          updateTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 6:
          startTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 7:
          endTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 8:
          values = SafeParcelReader.createParcelable(parcel, header, ParcelBundle.CREATOR);
          break;
        case 9:
          min = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        case 10:
          max = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        case 11:
          avg = SafeParcelReader.createParcelable(parcel, header, AggregatedValue.CREATOR);
          break;
        case 12:
          originSampleUid = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // originSampleUid from id 12 is the third argument and zoneOffsetSeconds from id 4 is the
    // fifth, following the constructor's signature rather than the id order.
    return new SeriesData(
        dataTypeName,
        uid,
        originSampleUid,
        dataOrigin,
        zoneOffsetSeconds,
        updateTime,
        startTime,
        endTime,
        values,
        min,
        max,
        avg);
  }

  @Override
  public SeriesData[] newArray(int size) {
    return new SeriesData[size];
  }
}
