/*
 * Rebuilds an UpdateDataRequest from a safe parcel by reading three typed lists, of SampleData,
 * IntervalData and SeriesData, each element decoded by its type's own CREATOR. Each list starts as
 * an empty ArrayList and is replaced only when its field id appears. Reading runs up to the end
 * position that the object header gives, then the three lists go to the constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 3 written by {@link UpdateDataRequest#writeToParcel}, in any order; any
 * other id is skipped, so a parcel with extra fields still decodes.
 */
public class UpdateDataRequestCreator implements Parcelable.Creator<UpdateDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public UpdateDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    ArrayList<SampleData> sampleDataList = new ArrayList<>();
    ArrayList<IntervalData> intervalDataList = new ArrayList<>();
    ArrayList<SeriesData> seriesDataList = new ArrayList<>();

    // Fields may arrive in any order, and each header gives both the id and the size used to read
    // or skip that field.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // A repeated id replaces the list read before it rather than adding to it; the same
          // holds for ids 2 and 3.
          sampleDataList = SafeParcelReader.createTypedList(parcel, header, SampleData.CREATOR);
          break;
        case 2:
          intervalDataList = SafeParcelReader.createTypedList(parcel, header, IntervalData.CREATOR);
          break;
        case 3:
          seriesDataList = SafeParcelReader.createTypedList(parcel, header, SeriesData.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The lists are passed in the same order as field ids 1 to 3.
    return new UpdateDataRequest(sampleDataList, intervalDataList, seriesDataList);
  }

  @Override
  public UpdateDataRequest[] newArray(int size) {
    return new UpdateDataRequest[size];
  }
}
