/*
 * Rebuilds a ReadSampleDataResponse from a parcel written by its writeToParcel. It collects the
 * list under field id 1 and passes it to the package-private constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field id 1; other ids are skipped. */
public class ReadSampleDataResponseCreator implements Parcelable.Creator<ReadSampleDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadSampleDataResponse createFromParcel(Parcel parcel) {
    // An absent list reads as an empty list.
    List<SampleDataSet> sampleDataSets = new ArrayList<>();
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each case consumes a whole field, so the position reaches end, and a repeated id 1 keeps the
    // last list read.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sampleDataSets = SafeParcelReader.createTypedList(parcel, header, SampleDataSet.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // A parcel with no field 1 gives a response with an empty list.
    return new ReadSampleDataResponse(sampleDataSets);
  }

  @Override
  public ReadSampleDataResponse[] newArray(int size) {
    return new ReadSampleDataResponse[size];
  }
}
