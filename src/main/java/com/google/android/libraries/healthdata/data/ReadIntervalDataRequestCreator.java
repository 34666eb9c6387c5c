/*
 * Rebuilds a ReadIntervalDataRequest from a parcel written by its writeToParcel. It matches field
 * ids to the spec list and the TimeSpec and passes both to the package-private constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads field ids 1 and 2 in any order; other ids are skipped. */
public class ReadIntervalDataRequestCreator implements Parcelable.Creator<ReadIntervalDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadIntervalDataRequest createFromParcel(Parcel parcel) {
    // An absent list reads as an empty list; an absent time spec stays null.
    List<IntervalReadSpec> intervalReadSpecs = new ArrayList<>();
    TimeSpec timeSpec = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each case consumes one whole field, so the loop moves on to end, and a repeated id
    // overwrites the earlier value.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          intervalReadSpecs = SafeParcelReader.createTypedList(parcel, header, IntervalReadSpec.CREATOR);
          break;
        case 2:
          timeSpec = SafeParcelReader.createParcelable(parcel, header, TimeSpec.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The builder's checks do not run here, so a parcel lacking field 2 yields a request whose
    // TimeSpec is null.
    return new ReadIntervalDataRequest(intervalReadSpecs, timeSpec);
  }

  @Override
  public ReadIntervalDataRequest[] newArray(int size) {
    return new ReadIntervalDataRequest[size];
  }
}
