/*
 * Rebuilds a ReadSeriesDataResponse from a parcel written by its writeToParcel. It collects the
 * list under field id 1 and passes it to the package-private constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field id 1; other ids are skipped. */
public class ReadSeriesDataResponseCreator implements Parcelable.Creator<ReadSeriesDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSeriesDataResponse createFromParcel(Parcel parcel) {
    // An absent list reads as an empty list.
    List<SeriesDataSet> seriesDataSets = new ArrayList<>();
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each case consumes a whole field, so the position reaches end, and a repeated id 1 keeps the
    // last list read.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          seriesDataSets = SafeParcelReader.createTypedList(parcel, header, SeriesDataSet.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // A parcel with no field 1 gives a response with an empty list.
    return new ReadSeriesDataResponse(seriesDataSets);
  }

  @Override
  public ReadSeriesDataResponse[] newArray(int size) {
    return new ReadSeriesDataResponse[size];
  }
}
