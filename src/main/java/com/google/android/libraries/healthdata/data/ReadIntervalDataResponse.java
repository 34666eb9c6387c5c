/*
 * Carries the interval data sets of a read result, built through Builder or rebuilt from a parcel
 * by ReadIntervalDataResponseCreator. Both routes end in the package-private constructor, which
 * wraps the list read-only. writeToParcel stores that list as field 1, the only field the creator
 * reads.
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

/** Response holding a list of {@link IntervalDataSet}s. */
public final class ReadIntervalDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadIntervalDataResponse> CREATOR =
      new ReadIntervalDataResponseCreator();

  private final List<IntervalDataSet> intervalDataSets;

  /**
   * Package-private, so outside code gets instances through Builder or the parcel creator.
   */
  ReadIntervalDataResponse(List<IntervalDataSet> intervalDataSets) {
    // A read-only view, not a copy, so the given list must not be changed afterwards.
    this.intervalDataSets = Collections.unmodifiableList(intervalDataSets);
  }

  /** Creates new {@link ReadIntervalDataResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadIntervalDataResponse)) {
      return false;
    }
    ReadIntervalDataResponse thatObject = (ReadIntervalDataResponse) obj;
    // Equal only when both lists hold equal data sets in the same order.
    return Objects.equals(this.intervalDataSets, thatObject.intervalDataSets);
  }

  /** List of {@link IntervalDataSet} objects. */
  public List<IntervalDataSet> getIntervalDataSets() {
    return intervalDataSets;
  }

  @Override
  public int hashCode() {
    // Hashes the one field that equals compares, so equal responses share a hash code.
    return Arrays.hashCode(new Object[] {intervalDataSets});
  }

  @Override
  public String toString() {
    // Every element, the last included, is followed by ", ", as in ReadDataResponse.
    StringBuilder builder = new StringBuilder(getClass().getSimpleName());
    builder.append("\nIntervalDataSets: [");
    // With data sets A and B this gives the class name, a line break, then IntervalDataSets: [A,
    // B, ]. With no data sets the brackets are empty.
    intervalDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));
    builder.append("]");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Id 1 matches the case read in ReadIntervalDataResponseCreator.
    SafeParcelWriter.writeTypedList(dest, 1, getIntervalDataSets(), false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadIntervalDataResponse}. */
  public static final class Builder {

    private final DataCollector<IntervalDataSet> intervalDataSets = new DataCollector<>();

    /** Adds {@link IntervalDataSet} object to the response. */
    public Builder addIntervalDataSet(IntervalDataSet dataSet) {
      intervalDataSets.add(dataSet);
      return this;
    }

    /** Builds {@link ReadIntervalDataResponse}. */
    public ReadIntervalDataResponse build() {
      // Always constructs a new response around the list the collector builds.
      return new ReadIntervalDataResponse(intervalDataSets.build());
    }
  }
}
