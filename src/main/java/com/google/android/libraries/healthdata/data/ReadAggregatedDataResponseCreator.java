/*
 * Decodes a ReadAggregatedDataResponse from a parcel. It reads three typed lists of aggregation
 * results, one each for cumulative, statistical and count data, and passes them to the constructor
 * in id order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 3 written by {@link ReadAggregatedDataResponse#writeToParcel}, in any
 * order; any other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadAggregatedDataResponseCreator
    implements Parcelable.Creator<ReadAggregatedDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAggregatedDataResponse createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<CumulativeData> cumulativeDataList = new ArrayList<>();
    // Empty lists are the defaults, so a response carrying only some kinds of result still gives
    // the constructor non-null lists for the rest.
    ArrayList<StatisticalData> statisticalDataList = new ArrayList<>();
    ArrayList<CountData> countDataList = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Each id maps to the CREATOR of its element class. A repeated id replaces the whole earlier
      // list instead of appending to it.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          cumulativeDataList =
              SafeParcelReader.createTypedList(parcel, header, CumulativeData.CREATOR);
          break;
        case 2:
          statisticalDataList =
              SafeParcelReader.createTypedList(parcel, header, StatisticalData.CREATOR);
          break;
        case 3:
          countDataList = SafeParcelReader.createTypedList(parcel, header, CountData.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The argument order matches ids 1, 2 and 3.
    return new ReadAggregatedDataResponse(cumulativeDataList, statisticalDataList, countDataList);
  }

  @Override
  public ReadAggregatedDataResponse[] newArray(int size) {
    return new ReadAggregatedDataResponse[size];
  }
}
