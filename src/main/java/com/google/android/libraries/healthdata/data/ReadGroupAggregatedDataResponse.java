/*
 * Carries the results of an aggregated read as cumulative, statistical and count data-set lists,
 * built up step by step and sent across a Parcel. The nested Builder collects each kind through
 * its own DataCollector and hands the three built lists to the package-private constructor, which
 * wraps them read-only. equals and hashCode compare those lists in order, and toString prints each
 * one inside labelled brackets. writeToParcel writes them as SafeParcel fields 1 to 3 inside a
 * single object header.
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
 * Response holding lists of {@link CumulativeDataSet}s, {@link StatisticalDataSet}s and
 * {@link CountDataSet}s.
 */
public class ReadGroupAggregatedDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadGroupAggregatedDataResponse> CREATOR =
      new ReadGroupAggregatedDataResponseCreator();

  /**
   * These three lists are the whole state of the response, and equals, hashCode, toString and
   * writeToParcel all read exactly these fields.
   */
  private final List<CumulativeDataSet> cumulativeDataSets;
  private final List<StatisticalDataSet> statisticalDataSets;
  private final List<CountDataSet> countDataSets;

  ReadGroupAggregatedDataResponse(
      List<CumulativeDataSet> cumulativeDataSets,
      List<StatisticalDataSet> statisticalDataSets,
      List<CountDataSet> countDataSets) {
    // unmodifiableList throws NullPointerException on a null list, so none of these fields can be
    // null, and the getters hand out views that reject add and remove calls.
    this.cumulativeDataSets = Collections.unmodifiableList(cumulativeDataSets);
    this.statisticalDataSets = Collections.unmodifiableList(statisticalDataSets);
    this.countDataSets = Collections.unmodifiableList(countDataSets);
  }

  /** Creates a new builder for this class. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Returns false for null as well as for any object that is not this type.
    if (!(obj instanceof ReadGroupAggregatedDataResponse)) {
      return false;
    }
    ReadGroupAggregatedDataResponse thatObject = (ReadGroupAggregatedDataResponse) obj;
    // Each list comparison depends on order. Cumulative lists [x, y] and [y, x] make two responses
    // unequal even when the other two lists match.
    return Objects.equals(
            this.cumulativeDataSets, thatObject.cumulativeDataSets)
        && Objects.equals(
            this.statisticalDataSets, thatObject.statisticalDataSets)
        && Objects.equals(
            this.countDataSets, thatObject.countDataSets);
  }

  /** List of {@link CountDataSet} objects. */
  public List<CountDataSet> getCountDataSets() {
    return countDataSets;
  }

  /** List of {@link CumulativeDataSet} objects. */
  public List<CumulativeDataSet> getCumulativeDataSets() {
    return cumulativeDataSets;
  }

  /** List of {@link StatisticalDataSet} objects. */
  public List<StatisticalDataSet> getStatisticalDataSets() {
    return statisticalDataSets;
  }

  @Override
  public int hashCode() {
    // Uses the same three lists as equals, in a fixed order, which keeps hash codes consistent
    // with equality.
    return Arrays.hashCode(
        new Object[] {cumulativeDataSets, statisticalDataSets, countDataSets});
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(getClass().getSimpleName());

    builder.append("\nCumulativeDataSets: [");
    // A separator follows every element, including the last. Three cumulative sets p, q and r
    // print as "CumulativeDataSets: [p, q, r, ]", and an empty list prints as "[]".
    cumulativeDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]\nStatisticalDataSets: [");
    statisticalDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]\nCountDataSets: [");
    countDataSets.stream().forEach(dataSet -> builder.append(dataSet).append(", "));

    builder.append("]");

    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The header position must be kept until finishObjectHeader, which writes back the total size
    // of everything written after it, so every field belongs between these two calls.
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 is the cumulative list, 2 the statistical list and 3 the count list, and these
    // numbers fix the parcel layout. The false writeNull flag would omit a null list, but the
    // constructor makes null impossible.
    SafeParcelWriter.writeTypedList(
        dest, 1, getCumulativeDataSets(), false);
    SafeParcelWriter.writeTypedList(
        dest, 2, getStatisticalDataSets(), false);
    SafeParcelWriter.writeTypedList(
        dest, 3, getCountDataSets(), false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadGroupAggregatedDataResponse}. */
  public static final class Builder {

    /**
     * Each collector keeps its data sets in the order of the add calls, and that order carries
     * through to the getters, equals and the parcel.
     */
    private final DataCollector<CumulativeDataSet> cumulativeDataSets = new DataCollector<>();
    private final DataCollector<StatisticalDataSet> statisticalDataSets = new DataCollector<>();
    private final DataCollector<CountDataSet> countDataSets = new DataCollector<>();

    /** Adds {@link CountDataSet} object to the response. */
    public Builder addCountDataSet(CountDataSet dataSet) {
      countDataSets.add(dataSet);
      return this;
    }

    /** Adds {@link CumulativeDataSet} object to the response. */
    public Builder addCumulativeDataSet(CumulativeDataSet dataSet) {
      cumulativeDataSets.add(dataSet);
      return this;
    }

    /** Adds {@link StatisticalDataSet} object to the response. */
    public Builder addStatisticalDataSet(StatisticalDataSet dataSet) {
      statisticalDataSets.add(dataSet);
      return this;
    }

    /** Builds {@link ReadGroupAggregatedDataResponse}. */
    public ReadGroupAggregatedDataResponse build() {
      // No field is required, so calling build without any add call is allowed.
      return new ReadGroupAggregatedDataResponse(
          cumulativeDataSets.build(), statisticalDataSets.build(), countDataSets.build());
    }
  }
}
