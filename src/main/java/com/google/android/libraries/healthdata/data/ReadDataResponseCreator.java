/*
 * Decodes a ReadDataResponse from a parcel. It reads three typed lists of sample, interval and
 * series data sets, rebuilds each with its element class's CREATOR, and passes them to the
 * constructor in id order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 3 written by {@link ReadDataResponse#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadDataResponseCreator implements Parcelable.Creator<ReadDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadDataResponse createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<SampleDataSet> sampleDataSets = new ArrayList<>();
    ArrayList<IntervalDataSet> intervalDataSets = new ArrayList<>();
    // All three lists default to empty, so a response that carries only sample data sets still
    // gives non-null interval and series lists.
    ArrayList<SeriesDataSet> seriesDataSets = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Sample data sets are id 1 and interval data sets id 2 here, the reverse of the
      // interval-first order in ReadAssociatedDataResponseCreator (ids 3 and 4), so each creator
      // has to map by its own ids.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sampleDataSets = SafeParcelReader.createTypedList(parcel, header, SampleDataSet.CREATOR);
          break;
        case 2:
          intervalDataSets =
              SafeParcelReader.createTypedList(parcel, header, IntervalDataSet.CREATOR);
          break;
        case 3:
          seriesDataSets = SafeParcelReader.createTypedList(parcel, header, SeriesDataSet.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The argument order matches ids 1, 2 and 3.
    return new ReadDataResponse(sampleDataSets, intervalDataSets, seriesDataSets);
  }

  @Override
  public ReadDataResponse[] newArray(int size) {
    return new ReadDataResponse[size];
  }
}
