/*
 * Carries the sample data sets of a read result, built through Builder or rebuilt from a parcel by
 * ReadSampleDataResponseCreator. Both routes end in the package-private constructor, which wraps
 * the list read-only. writeToParcel stores that list as field 1, the only field the creator reads.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Response holding a list of {@link SampleDataSet}s. */
public final class ReadSampleDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadSampleDataResponse> CREATOR =
      new ReadSampleDataResponseCreator();

  private final List<SampleDataSet> sampleDataSets;

  /**
   * Package-private, so outside code gets instances through Builder or the parcel creator.
   */
  ReadSampleDataResponse(List<SampleDataSet> sampleDataSets) {
    // A read-only view, not a copy, so the given list must not be changed afterwards.
    this.sampleDataSets = Collections.unmodifiableList(sampleDataSets);
  }

  /** Creates new {@link ReadSampleDataResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadSampleDataResponse)) {
      return false;
    }
    ReadSampleDataResponse thatObject = (ReadSampleDataResponse) obj;
    // Equal only when both lists hold equal data sets in the same order.
    return Objects.equals(this.sampleDataSets, thatObject.sampleDataSets);
  }

  /** List of {@link SampleDataSet} objects. */
  public List<SampleDataSet> getSampleDataSets() {
    return sampleDataSets;
  }

  @Override
  public int hashCode() {
    // Hashes the one field that equals compares, so equal responses share a hash code.
    return Arrays.hashCode(new Object[] {sampleDataSets});
  }

  @Override
  public String toString() {
    // Every element, the last included, is followed by ", ", as in ReadDataResponse.
    StringBuilder builder = new StringBuilder(getClass().getSimpleName());
    builder.append("\nSampleDataSets: [");
    // With data sets A and B this gives the class name, a line break, then SampleDataSets: [A, B,
    // ]. With no data sets the brackets are empty.
    sampleDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));
    builder.append("]");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Id 1 matches the case read in ReadSampleDataResponseCreator.
    SafeParcelWriter.writeTypedList(dest, 1, getSampleDataSets(), false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadSampleDataResponse}. */
  public static final class Builder {

    private final DataCollector<SampleDataSet> sampleDataSets = new DataCollector<>();

    /** Adds {@link SampleDataSet} object to the response. */
    public Builder addSampleDataSet(SampleDataSet dataSet) {
      sampleDataSets.add(dataSet);
      return this;
    }

    /** Builds {@link ReadSampleDataResponse}. */
    public ReadSampleDataResponse build() {
      // Always constructs a new response around the list the collector builds.
      return new ReadSampleDataResponse(sampleDataSets.build());
    }
  }
}
