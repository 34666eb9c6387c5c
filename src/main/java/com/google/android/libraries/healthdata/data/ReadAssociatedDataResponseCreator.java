/*
 * Decodes a ReadAssociatedDataResponse from a parcel and passes its parts in id order. It holds a
 * start and end time, then six typed lists: interval and sample data sets, cumulative, statistical
 * and count results, and series data sets, each decoded with its element's CREATOR.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 8 written by {@link ReadAssociatedDataResponse#writeToParcel}, in any
 * order; any other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadAssociatedDataResponseCreator
    implements Parcelable.Creator<ReadAssociatedDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAssociatedDataResponse createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    long startTime = 0;
    // The times are primitive longs, so a response missing field 1 or 2 reports 0 for that time,
    // which cannot be told apart from a written 0.
    long endTime = 0;
    // The list fields default to empty, so any missing kinds still reach the constructor as
    // non-null lists.
    ArrayList<IntervalDataSet> intervalDataSets = new ArrayList<>();
    ArrayList<SampleDataSet> sampleDataSets = new ArrayList<>();
    ArrayList<CumulativeData> cumulativeData = new ArrayList<>();
    ArrayList<StatisticalData> statisticalData = new ArrayList<>();
    ArrayList<CountData> countData = new ArrayList<>();
    ArrayList<SeriesDataSet> seriesDataSets = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Ids 1 and 2 are read as longs and ids 3 to 8 as typed lists. A repeated id replaces the
      // earlier value or the whole earlier list.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          startTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 2:
          endTime = SafeParcelReader.readLong(parcel, header);
          break;
        case 3:
          intervalDataSets =
              SafeParcelReader.createTypedList(parcel, header, IntervalDataSet.CREATOR);
          break;
        case 4:
          sampleDataSets = SafeParcelReader.createTypedList(parcel, header, SampleDataSet.CREATOR);
          break;
        case 5:
          // Ids 5, 6 and 7 carry individual results, while ids 3, 4 and 8 carry data sets. Each id
          // uses its own CREATOR, so its elements are rebuilt as the right class.
          cumulativeData = SafeParcelReader.createTypedList(parcel, header, CumulativeData.CREATOR);
          break;
        case 6:
          statisticalData =
              SafeParcelReader.createTypedList(parcel, header, StatisticalData.CREATOR);
          break;
        case 7:
          countData = SafeParcelReader.createTypedList(parcel, header, CountData.CREATOR);
          break;
        case 8:
          seriesDataSets = SafeParcelReader.createTypedList(parcel, header, SeriesDataSet.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The argument order matches ids 1 to 8 exactly.
    return new ReadAssociatedDataResponse(
        startTime,
        endTime,
        intervalDataSets,
        sampleDataSets,
        cumulativeData,
        statisticalData,
        countData,
        seriesDataSets);
  }

  @Override
  public ReadAssociatedDataResponse[] newArray(int size) {
    return new ReadAssociatedDataResponse[size];
  }
}
