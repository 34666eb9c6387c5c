/*
 * Carries the series data sets of a read result, built through Builder or rebuilt from a parcel by
 * ReadSeriesDataResponseCreator. Both routes end in the package-private constructor, which wraps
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

/** Response holding a list of {@link SeriesDataSet}s. */
public final class ReadSeriesDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadSeriesDataResponse> CREATOR =
      new ReadSeriesDataResponseCreator();

  private final List<SeriesDataSet> seriesDataSets;

  /**
   * Package-private, so outside code gets instances through Builder or the parcel creator.
   */
  ReadSeriesDataResponse(List<SeriesDataSet> seriesDataSets) {
    // A read-only view, not a copy, so the given list must not be changed afterwards.
    this.seriesDataSets = Collections.unmodifiableList(seriesDataSets);
  }

  /** Creates new {@link ReadSeriesDataResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadSeriesDataResponse)) {
      return false;
    }
    ReadSeriesDataResponse thatObject = (ReadSeriesDataResponse) obj;
    // Equal only when both lists hold equal data sets in the same order.
    return Objects.equals(this.seriesDataSets, thatObject.seriesDataSets);
  }

  /** List of {@link SeriesDataSet} objects. */
  public List<SeriesDataSet> getSeriesDataSets() {
    return seriesDataSets;
  }

  @Override
  public int hashCode() {
    // Hashes the one field that equals compares, so equal responses share a hash code.
    return Arrays.hashCode(new Object[] {seriesDataSets});
  }

  @Override
  public String toString() {
    // Every element, the last included, is followed by ", ", as in ReadDataResponse.
    StringBuilder builder = new StringBuilder(getClass().getSimpleName());
    builder.append("\nSeriesDataSets: [");
    // With data sets A and B this gives the class name, a line break, then SeriesDataSets: [A, B,
    // ]. With no data sets the brackets are empty.
    seriesDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));
    builder.append("]");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Id 1 matches the case read in ReadSeriesDataResponseCreator.
    SafeParcelWriter.writeTypedList(dest, 1, getSeriesDataSets(), false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadSeriesDataResponse}. */
  public static final class Builder {

    private final DataCollector<SeriesDataSet> seriesDataSets = new DataCollector<>();

    /** Adds {@link SeriesDataSet} object to the response. */
    public Builder addSeriesDataSet(SeriesDataSet dataSet) {
      seriesDataSets.add(dataSet);
      return this;
    }

    /** Builds {@link ReadSeriesDataResponse}. */
    public ReadSeriesDataResponse build() {
      // Always constructs a new response around the list the collector builds.
      return new ReadSeriesDataResponse(seriesDataSets.build());
    }
  }
}
