/*
 * Holds the result of an aggregated read as three lists: cumulative, statistical and count data.
 * The Builder collects items of each kind in its own DataCollector, and build passes the three
 * collected lists to the constructor, which keeps read-only views of them. Unlike the request,
 * nothing is required, so build has no precondition. writeToParcel, equals, hashCode and toString
 * all cover the same three lists.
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

/** Container for holding a read response of cumulative, statistical and count aggregated data. */
public final class ReadAggregatedDataResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ReadAggregatedDataResponse> CREATOR =
      new ReadAggregatedDataResponseCreator();

  private final List<CumulativeData> cumulativeDataList;

  private final List<StatisticalData> statisticalDataList;
  private final List<CountData> countDataList;

  ReadAggregatedDataResponse(
      List<CumulativeData> cumulativeDataList,
      List<StatisticalData> statisticalDataList,
      List<CountData> countDataList) {
    // The views block changes through the getters but still reflect the lists the builder
    // produced.
    this.cumulativeDataList = Collections.unmodifiableList(cumulativeDataList);
    this.statisticalDataList = Collections.unmodifiableList(statisticalDataList);
    this.countDataList = Collections.unmodifiableList(countDataList);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadAggregatedDataResponse)) {
      return false;
    }
    ReadAggregatedDataResponse that = (ReadAggregatedDataResponse) o;
    // Each list is compared with List.equals, so responses match only when every kind holds equal
    // items in the same order.
    return Objects.equals(
            this.cumulativeDataList, that.cumulativeDataList)
        && Objects.equals(
            this.statisticalDataList, that.statisticalDataList)
        && Objects.equals(
            this.countDataList, that.countDataList);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[] {this.cumulativeDataList, this.statisticalDataList, this.countDataList});
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one line per kind, where each item is followed by ", ". For
    // example, one count item x and no other data gives
    // "ReadAggregatedDataResponse\nCumulativeData: []\nStatisticalData: []\nCountData: [x, ]".
    StringBuilder stringBuilder = new StringBuilder(this.getClass().getSimpleName());
    stringBuilder.append("\nCumulativeData: [");
    this.cumulativeDataList.stream().forEach(data -> stringBuilder.append(data).append(", "));
    stringBuilder.append("]\nStatisticalData: [");
    this.statisticalDataList.stream().forEach(data -> stringBuilder.append(data).append(", "));
    stringBuilder.append("]\nCountData: [");
    this.countDataList.stream().forEach(data -> stringBuilder.append(data).append(", "));
    return stringBuilder.append("]").toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The three lists are written as typed lists under ids 1 to 3, and the header token closes the
    // object after the last one.
    int token = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeTypedList(out, 1, this.getCumulativeDataList(), false);
    SafeParcelWriter.writeTypedList(out, 2, this.getStatisticalDataList(), false);
    SafeParcelWriter.writeTypedList(out, 3, this.getCountDataList(), false);
    SafeParcelWriter.finishObjectHeader(out, token);
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<CountData> getCountDataList() {
    return countDataList;
  }

  public List<CumulativeData> getCumulativeDataList() {
    return cumulativeDataList;
  }

  public List<StatisticalData> getStatisticalDataList() {
    return statisticalDataList;
  }

  /** Builder class for {@code ReadAggregatedDataResponse}s. */
  public static final class Builder {
    private final DataCollector<CumulativeData> cumulativeData = new DataCollector<>();

    private final DataCollector<StatisticalData> statisticalData = new DataCollector<>();
    private final DataCollector<CountData> countData = new DataCollector<>();

    /**
     * Returns this builder so several items can be added in one chain.
     */
    public Builder addCountData(CountData countData) {
      this.countData.add(countData);
      return this;
    }

    public Builder addCumulativeData(CumulativeData cumulativeData) {
      this.cumulativeData.add(cumulativeData);
      return this;
    }

    public Builder addStatisticalData(StatisticalData statisticalData) {
      this.statisticalData.add(statisticalData);
      return this;
    }

    /**
     * No checks are made: whatever each collector holds becomes the list for its kind.
     */
    public ReadAggregatedDataResponse build() {
      return new ReadAggregatedDataResponse(
          this.cumulativeData.build(),
          this.statisticalData.build(),
          this.countData.build());
    }
  }
}
