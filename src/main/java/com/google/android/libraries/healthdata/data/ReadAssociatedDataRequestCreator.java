/*
 * Decodes a ReadAssociatedDataRequest from a parcel and passes its parts to the constructor in id
 * order. It holds the uid and type name of a source record, then six string lists naming interval,
 * sample, cumulative, statistical, count and series data types.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads field ids 1 to 8 written by {@link ReadAssociatedDataRequest#writeToParcel}, in any order;
 * any other id is skipped, so a parcel with extra fields still decodes.
 */
public class ReadAssociatedDataRequestCreator
    implements Parcelable.Creator<ReadAssociatedDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAssociatedDataRequest createFromParcel(Parcel parcel) {
    // Returns the end position of this object; fields are read until the parcel gets there.
    int end = SafeParcelReader.validateObjectHeader(parcel);

    // Defaults used when a field is absent from the parcel.
    String sourceDataUid = null;
    // Both identifiers of the source record default to null when their field is absent.
    String sourceDataType = null;
    // The six type-name lists start empty, and each present field replaces its list with the one
    // read by createStringList.
    ArrayList<String> intervalDataTypes = new ArrayList<>();
    ArrayList<String> sampleDataTypes = new ArrayList<>();
    ArrayList<String> cumulativeDataTypes = new ArrayList<>();
    ArrayList<String> statisticalDataTypes = new ArrayList<>();
    ArrayList<String> countDataTypes = new ArrayList<>();
    ArrayList<String> seriesDataTypes = new ArrayList<>();

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Ids 3 to 8 are all string lists of the same Java type, so this id-to-variable mapping is
      // the only thing that keeps, for example, sample types (id 4) out of the interval list (id
      // 3).
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sourceDataUid = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          sourceDataType = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          intervalDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        case 4:
          sampleDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        case 5:
          cumulativeDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        case 6:
          statisticalDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        case 7:
          countDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        case 8:
          seriesDataTypes = SafeParcelReader.createStringList(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    // Throws if reading went past the declared end of the object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The arguments follow ids 1 to 8 in order. The six string lists share the type
    // ArrayList<String>, so swapping two of them here would still compile and would silently mix
    // up the kinds.
    return new ReadAssociatedDataRequest(
        sourceDataUid,
        sourceDataType,
        intervalDataTypes,
        sampleDataTypes,
        cumulativeDataTypes,
        statisticalDataTypes,
        countDataTypes,
        seriesDataTypes);
  }

  @Override
  public ReadAssociatedDataRequest[] newArray(int size) {
    return new ReadAssociatedDataRequest[size];
  }
}
