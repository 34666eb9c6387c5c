/*
 * Holds the data sets returned by a read, grouped into sample, interval and series lists, and
 * carries them across a Parcel. The nested Builder gathers each kind in its own DataCollector as
 * add calls arrive, then passes the three built lists to the package-private constructor, which
 * wraps them read-only. equals, hashCode and toString all work on those same three lists.
 * writeToParcel emits them as numbered SafeParcel fields between one begin and one finish header
 * call.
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

/**
 * Response holding lists of {@link SampleDataSet}s, {@link IntervalDataSet}s and
 * {@link SeriesDataSet}s.
 */
public final class ReadDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadDataResponse> CREATOR = new ReadDataResponseCreator();

  /**
   * The fields are declared in a different order from the constructor parameters and parcel
   * fields, so only the names tie each list to its parameter and field number.
   */
  private final List<SampleDataSet> sampleDataSets;
  private final List<SeriesDataSet> seriesDataSets;
  private final List<IntervalDataSet> intervalDataSets;

  ReadDataResponse(
      List<SampleDataSet> sampleDataSets,
      List<IntervalDataSet> intervalDataSets,
      List<SeriesDataSet> seriesDataSets) {
    // Collections.unmodifiableList throws NullPointerException on a null argument, so every list
    // field is non-null after construction, and callers of the getters cannot add or remove
    // elements.
    this.sampleDataSets = Collections.unmodifiableList(sampleDataSets);
    this.intervalDataSets = Collections.unmodifiableList(intervalDataSets);
    this.seriesDataSets = Collections.unmodifiableList(seriesDataSets);
  }

  /** Creates new {@link ReadDataResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadDataResponse)) {
      return false;
    }
    ReadDataResponse thatObject = (ReadDataResponse) obj;
    // List equality goes element by element and depends on order, so two responses holding the
    // same data sets added in a different order are not equal.
    return Objects.equals(this.sampleDataSets, thatObject.sampleDataSets)
        && Objects.equals(this.intervalDataSets, thatObject.intervalDataSets)
        && Objects.equals(this.seriesDataSets, thatObject.seriesDataSets);
  }

  /** List of {@link IntervalDataSet} objects. */
  public List<IntervalDataSet> getIntervalDataSets() {
    return intervalDataSets;
  }

  /** List of {@link SampleDataSet} objects. */
  public List<SampleDataSet> getSampleDataSets() {
    return sampleDataSets;
  }

  /** List of {@link SeriesDataSet} objects. */
  public List<SeriesDataSet> getSeriesDataSets() {
    return seriesDataSets;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the three lists that equals compares, so equal responses always get equal
    // hash codes.
    return Arrays.hashCode(new Object[] {sampleDataSets, intervalDataSets, seriesDataSets});
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(getClass().getSimpleName());

    builder.append("\nSampleDataSets: [");
    // Every element is followed by ", ", including the last. Two sample sets a and b render as
    // "SampleDataSets: [a, b, ]", and an empty list renders as "[]".
    sampleDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]\nIntervalDataSets: [");
    intervalDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]\nSeriesDataSets: [");
    seriesDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]");

    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The returned position marks the object header, and finishObjectHeader uses it at the end to
    // record the total written size, so every field write must sit between the two calls.
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Field numbers 1, 2 and 3 identify the sample, interval and series lists in the parcel, and
    // renumbering them changes the parcel layout. The false argument is writeNull, which would
    // skip a null list, although the constructor already rules out null.
    SafeParcelWriter.writeTypedList(
        dest, 1, getSampleDataSets(), false);
    SafeParcelWriter.writeTypedList(
        dest, 2, getIntervalDataSets(), false);
    SafeParcelWriter.writeTypedList(
        dest, 3, getSeriesDataSets(), false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadDataResponse}. */
  public static final class Builder {

    /**
     * Each collector keeps its data sets in the order of the add calls, and that is the order the
     * built response exposes and compares.
     */
    private final DataCollector<SampleDataSet> sampleDataSets = new DataCollector<>();
    private final DataCollector<IntervalDataSet> intervalDataSets = new DataCollector<>();
    private final DataCollector<SeriesDataSet> seriesDataSets = new DataCollector<>();

    /** Adds {@link IntervalDataSet} object to the response. */
    public Builder addIntervalDataSet(IntervalDataSet dataSet) {
      intervalDataSets.add(dataSet);
      return this;
    }

    /** Adds {@link SampleDataSet} object to the response. */
    public Builder addSampleDataSet(SampleDataSet dataSet) {
      sampleDataSets.add(dataSet);
      return this;
    }

    /** Adds {@link SeriesDataSet} object to the response. */
    public Builder addSeriesDataSet(SeriesDataSet dataSet) {
      seriesDataSets.add(dataSet);
      return this;
    }

    /** Builds {@link ReadDataResponse}. */
    public ReadDataResponse build() {
      // Unlike the request builder, nothing is checked here, so build can be called without any
      // add call.
      return new ReadDataResponse(
          sampleDataSets.build(), intervalDataSets.build(), seriesDataSets.build());
    }
  }
}
