/*
 * Gathers sample, interval and series records into one parcelable insert request. Callers fill a
 * Builder, whose three add methods draw on a single shared budget of 100000 items, and then call
 * build, which wraps each collected list as unmodifiable. A second, package-private constructor
 * rebuilds a request from parceled values. The field ids 1 to 3 that writeToParcel writes match
 * that constructor's parameter order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;
import com.google.android.libraries.healthdata.internal.ParcelBundle;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Request to insert data built using the builder {@link InsertDataRequest.Builder}.
 */
public final class InsertDataRequest extends AbstractSafeParcelable {
  /** A builder for {@link InsertDataRequest}. */
  public static final class Builder {

    private final DataCollector<SampleData> sampleData;
    private final DataCollector<IntervalData> intervalData;
    private final DataCollector<SeriesData> seriesData;

    /**
     * A budget shared by all three kinds of data. A sample or interval costs one, and a series
     * costs its number of values. After 99990 samples, a series of 20 values is rejected (10 <
     * 20), but one of 10 values brings the budget to 0.
     */
    private int remainingLimit = 100000;

    public Builder() {
      sampleData = new DataCollector<>();
      intervalData = new DataCollector<>();
      seriesData = new DataCollector<>();
    }

    /** Adds {@link IntervalData} to the request. */
    public Builder addIntervalData(IntervalData interval) {
      // The check runs before the add, so a rejected call leaves the collector and the budget
      // unchanged.
      Preconditions.checkState(
          remainingLimit > 0, "Data limit reached for a single InsertDataRequest");
      intervalData.add(interval);
      remainingLimit--;
      return this;
    }

    /** Adds {@link SampleData} to the request. */
    public Builder addSampleData(SampleData sample) {
      Preconditions.checkState(
          remainingLimit > 0, "Data limit reached for a single InsertDataRequest");
      sampleData.add(sample);
      remainingLimit--;
      return this;
    }

    /** Adds {@link SeriesData} to the request. */
    public Builder addSeriesData(SeriesData series) {
      // A series with no values passes even when the budget is 0, since 0 >= 0, and it costs
      // nothing.
      Preconditions.checkState(
          remainingLimit >= series.getValues().size(), "Data limit reached for a single InsertDataRequest");
      seriesData.add(series);
      remainingLimit -= series.getValues().size();
      return this;
    }

    /** Creates and returns a {@link InsertDataRequest}. */
    public InsertDataRequest build() {
      return new InsertDataRequest(this);
    }
  }

  /**
   * Rebuilds a request from parceled values: samples and intervals are decoded from tables with
   * their CREATORs, while series arrive as a ready list.
   */
  InsertDataRequest(
      ParcelBundle sampleData,
      ParcelBundle intervalData,
      List<SeriesData> seriesData) {
    this.sampleData =
        ParcelableListHelper.fromParcelBundle(sampleData, SampleData.CREATOR);
    this.intervalData =
        ParcelableListHelper.fromParcelBundle(intervalData, IntervalData.CREATOR);
    this.seriesData = Collections.unmodifiableList(seriesData);
  }

  public static final Parcelable.Creator<InsertDataRequest> CREATOR = new InsertDataRequestCreator();

  private final List<SampleData> sampleData;
  private final List<IntervalData> intervalData;
  private final List<SeriesData> seriesData;

  /**
   * Each getter returns these unmodifiable lists directly.
   */
  private InsertDataRequest(Builder builder) {
    this.sampleData = Collections.unmodifiableList(builder.sampleData.build());
    this.intervalData =
        Collections.unmodifiableList(builder.intervalData.build());
    this.seriesData = Collections.unmodifiableList(builder.seriesData.build());
  }

  /** Creates and returns a new builder. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns a list of {@link IntervalData} to be inserted in storage. */
  public List<IntervalData> getIntervalDataList() {
    return intervalData;
  }

  /** Returns a list of {@link SampleData} to be inserted in storage. */
  public List<SampleData> getSampleDataList() {
    return sampleData;
  }

  /** Returns a list of {@link SeriesData} to be inserted in storage. */
  public List<SeriesData> getSeriesDataList() {
    return seriesData;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof InsertDataRequest)) {
      return false;
    }
    InsertDataRequest other = (InsertDataRequest) obj;
    return Objects.equals(sampleData, other.sampleData)
        && Objects.equals(intervalData, other.intervalData)
        && Objects.equals(seriesData, other.seriesData);
  }

  @Override
  public int hashCode() {
    // Hashes the same three lists that equals compares, so equal requests hash alike.
    return Arrays.hashCode(new Object[] {sampleData, intervalData, seriesData});
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The widened flags reach the sample and interval writes, but not the series list write.
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Samples and intervals are packed as ParcelBundle tables. Series, at id 3, are written as a
    // typed list instead.
    SafeParcelWriter.writeParcelable(
        parcel, 1, ParcelableListHelper.toParcelBundle(sampleData), flags, false);
    SafeParcelWriter.writeParcelable(
        parcel, 2, ParcelableListHelper.toParcelBundle(intervalData), flags, false);
    SafeParcelWriter.writeTypedList(
        parcel, 3, getSeriesDataList(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
