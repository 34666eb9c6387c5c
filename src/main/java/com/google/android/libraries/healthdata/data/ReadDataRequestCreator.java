/*
 * Decodes a ReadDataRequest from a parcel. It reads typed lists of sample, interval and series
 * read specs plus one TimeSpec for the request, then builds the request with the time spec moved
 * to the last argument.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 4 written by {@link ReadDataRequest#writeToParcel}, in any order; any other
 * id is skipped, so a parcel with extra fields still decodes.
 *
 * <p>The parcel constructor takes its parameters in a different order from the field ids, so each
 * field is matched to its parameter by id, not by position.
 */
public class ReadDataRequestCreator implements Parcelable.Creator<ReadDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<SampleReadSpec> sampleReadSpecs = new ArrayList<>();
    ArrayList<IntervalReadSpec> intervalReadSpecs = new ArrayList<>();
    // The TimeSpec alone defaults to null. The spec lists default to empty and are replaced when
    // their field is present, and a repeated id keeps its last value.
    TimeSpec timeSpec = null;
    ArrayList<SeriesReadSpec> seriesReadSpecs = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // Each read-spec list uses its own element CREATOR, so sample, interval and series specs
          // come back as their own classes.
          sampleReadSpecs =
              SafeParcelReader.createTypedList(parcel, header, SampleReadSpec.CREATOR);
          break;
        case 2:
          intervalReadSpecs =
              SafeParcelReader.createTypedList(parcel, header, IntervalReadSpec.CREATOR);
          break;
        case 3:
          // The TimeSpec is a single nested object read with TimeSpec.CREATOR, unlike the three
          // list fields around it.
          timeSpec = SafeParcelReader.createParcelable(parcel, header, TimeSpec.CREATOR);
          break;
        case 4:
          seriesReadSpecs =
              SafeParcelReader.createTypedList(parcel, header, SeriesReadSpec.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The order is ids 1, 2, 4, 3: the series read specs (id 4) go third and the TimeSpec (id 3)
    // goes last.
    return new ReadDataRequest(sampleReadSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec);
  }

  @Override
  public ReadDataRequest[] newArray(int size) {
    return new ReadDataRequest[size];
  }
}
