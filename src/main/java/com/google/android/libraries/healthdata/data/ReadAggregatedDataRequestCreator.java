/*
 * Decodes a ReadAggregatedDataRequest from a parcel. It reads three typed lists of aggregation
 * specs (cumulative, statistical and count), each with its own CREATOR, plus a TimeSpec, and
 * passes them to the constructor in id order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 4 written by {@link ReadAggregatedDataRequest#writeToParcel}, in any order;
 * any other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadAggregatedDataRequestCreator
    implements Parcelable.Creator<ReadAggregatedDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAggregatedDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<CumulativeAggregationSpec> cumulativeAggregationSpecs = new ArrayList<>();
    // Each spec list starts empty, so a request that asks for only one kind of aggregation still
    // passes non-null lists for the other two. A present field replaces the default with the
    // decoded list.
    ArrayList<StatisticalAggregationSpec> statisticalAggregationSpecs = new ArrayList<>();
    ArrayList<CountAggregationSpec> countAggregationSpecs = new ArrayList<>();
    // The TimeSpec alone defaults to null, so a parcel missing field 4 builds a request with no
    // time spec.
    TimeSpec timeSpec = null;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Each list is decoded with the CREATOR of its element class, so pairing an id with the
      // wrong CREATOR would misread the elements.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          cumulativeAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, header, CumulativeAggregationSpec.CREATOR);
          break;
        case 2:
          statisticalAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, header, StatisticalAggregationSpec.CREATOR);
          break;
        case 3:
          countAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, header, CountAggregationSpec.CREATOR);
          break;
        case 4:
          timeSpec = SafeParcelReader.createParcelable(parcel, header, TimeSpec.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The arguments follow ids 1 to 4 in order.
    return new ReadAggregatedDataRequest(
        cumulativeAggregationSpecs,
        statisticalAggregationSpecs,
        countAggregationSpecs,
        timeSpec);
  }

  @Override
  public ReadAggregatedDataRequest[] newArray(int size) {
    return new ReadAggregatedDataRequest[size];
  }
}
