package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Request to update sample, interval and series data.
 *
 * <p>A single request built with {@link Builder} holds at most 1000 data points in all, where
 * each value of a {@link SeriesData} counts as one data point.
 */
public final class UpdateDataRequest extends AbstractSafeParcelable {
  /**
   * CREATOR rebuilds a request from a parcel, so it must read field numbers 1, 2 and 3 as the
   * sample, interval and series lists that writeToParcel writes.
   */
  public static final Parcelable.Creator<UpdateDataRequest> CREATOR = new UpdateDataRequestCreator();

  private final List<SampleData> sampleDataList;
  private final List<IntervalData> intervalDataList;
  private final List<SeriesData> seriesDataList;

  UpdateDataRequest(
          List<SampleData> sampleDataList,
          List<IntervalData> intervalDataList,
          List<SeriesData> seriesDataList) {
    // Wraps rather than copies, so the getters hand out lists that reject changes. A null argument
    // throws NullPointerException here.
    this.sampleDataList = Collections.unmodifiableList(sampleDataList);
    this.intervalDataList = Collections.unmodifiableList(intervalDataList);
    this.seriesDataList = Collections.unmodifiableList(seriesDataList);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof UpdateDataRequest)) {
      return false;
    }

    UpdateDataRequest request = (UpdateDataRequest) o;
    // Unmodifiable wrappers compare by contents, so requests built from equal lists are equal,
    // which keeps equals in step with hashCode.
    return UpdateDataRequestEquals.areEqual(sampleDataList, request.sampleDataList)
            && UpdateDataRequestEquals.areEqual(intervalDataList, request.intervalDataList)
            && UpdateDataRequestEquals.areEqual(seriesDataList, request.seriesDataList);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {sampleDataList, intervalDataList, seriesDataList});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field numbers are part of the parcel format: renumbering breaks reading on the receiving
    // side.
    SafeParcelWriter.writeTypedList(dest, 1, sampleDataList, false);
    SafeParcelWriter.writeTypedList(dest, 2, intervalDataList, false);
    SafeParcelWriter.writeTypedList(dest, 3, seriesDataList, false);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** Creates a new {@link UpdateDataRequest.Builder} object. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns the unmodifiable list of the {@link IntervalData} objects to be updated.
   */
  public List<IntervalData> getIntervalDataList() {
    return intervalDataList;
  }

  /**
   * Returns the unmodifiable list of the {@link SampleData} objects to be updated.
   */
  public List<SampleData> getSampleDataList() {
    return sampleDataList;
  }

  /**
   * Returns the unmodifiable list of the {@link SeriesData} objects to be updated.
   */
  public List<SeriesData> getSeriesDataList() {
    return seriesDataList;
  }

  /** A builder of {@link com.google.android.libraries.healthdata.data.UpdateDataRequest} */
  public static final class Builder {
    private final DataCollector<SampleData> sampleDataBuilder = new DataCollector<>();
    private final DataCollector<IntervalData> intervalDataBuilder = new DataCollector<>();
    private final DataCollector<SeriesData> seriesDataBuilder = new DataCollector<>();
    /**
     * One budget covers all three lists. Samples and intervals cost 1 each, and a series costs its
     * value count. Example: after 990 samples, 10 remain. A 10-value series fits and leaves 0, but
     * an 11-value series does not.
     */
    private int remainingDataLimit = 1000;

    /** Adds an {@link IntervalData} to the internal list of the {@link UpdateDataRequest}. */
    public Builder addIntervalData(IntervalData intervalData) {
      // The check runs before the add and the decrement. At 0 remaining, no further sample or
      // interval passes.
      Preconditions.checkState(
          remainingDataLimit > 0, "Data limit reached for a single UpdateDataRequest");
      intervalDataBuilder.add(intervalData);
      remainingDataLimit--;
      return this;
    }

    /** Adds an {@link SampleData} to the internal list of the {@link UpdateDataRequest}. */
    public Builder addSampleData(SampleData sampleData) {
      Preconditions.checkState(
          remainingDataLimit > 0, "Data limit reached for a single UpdateDataRequest");
      sampleDataBuilder.add(sampleData);
      remainingDataLimit--;
      return this;
    }

    /** Adds an {@link SeriesData} to the internal list of the {@link UpdateDataRequest}. */
    public Builder addSeriesData(SeriesData seriesData) {
      // A series with no values passes even at 0 remaining and costs nothing. A null series throws
      // NullPointerException from getValues.
      Preconditions.checkState(
          remainingDataLimit >= seriesData.getValues().size(),
          "Data limit reached for a single UpdateDataRequest");
      seriesDataBuilder.add(seriesData);
      remainingDataLimit -= seriesData.getValues().size();
      return this;
    }

    /** Builds {@link UpdateDataRequest}. */
    public UpdateDataRequest build() {
      return new UpdateDataRequest(
          sampleDataBuilder.build(), intervalDataBuilder.build(), seriesDataBuilder.build());
    }
  }
}
