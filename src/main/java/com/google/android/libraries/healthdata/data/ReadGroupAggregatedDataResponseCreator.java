/*
 * Rebuilds a ReadGroupAggregatedDataResponse from a parcel. It walks the fields until the object's
 * end position and assigns each recognised list as it meets it. Android's parcel code calls
 * createFromParcel for a single object and newArray when it needs a typed array.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 3 written by {@link ReadGroupAggregatedDataResponse#writeToParcel}, in any
 * order; any other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadGroupAggregatedDataResponseCreator
    implements Parcelable.Creator<ReadGroupAggregatedDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadGroupAggregatedDataResponse createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<CumulativeDataSet> cumulativeDataSets = new ArrayList<>();
    ArrayList<StatisticalDataSet> statisticalDataSets = new ArrayList<>();
    ArrayList<CountDataSet> countDataSets = new ArrayList<>();

    // Each pass reads one field header, and the matching case consumes that whole field, so the
    // position moves on toward end.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // If the same id appears twice, the later list replaces the earlier one.
          cumulativeDataSets =
              SafeParcelReader.createTypedList(parcel, header, CumulativeDataSet.CREATOR);
          break;
        case 2:
          statisticalDataSets =
              SafeParcelReader.createTypedList(parcel, header, StatisticalDataSet.CREATOR);
          break;
        case 3:
          countDataSets = SafeParcelReader.createTypedList(parcel, header, CountDataSet.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Any field not found in the parcel leaves its empty default list in place.
    return new ReadGroupAggregatedDataResponse(
        cumulativeDataSets,
        statisticalDataSets,
        countDataSets);
  }

  @Override
  public ReadGroupAggregatedDataResponse[] newArray(int size) {
    // Returns an array of the given size with every slot null, as the Parcelable.Creator contract
    // expects.
    return new ReadGroupAggregatedDataResponse[size];
  }
}
