package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Represents a batch of read queries to perform in a single request. */
public final class ReadDataRequest extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadDataRequest> CREATOR = new ReadDataRequestCreator();

  private final List<SampleReadSpec> sampleReadSpecs;
  private final List<IntervalReadSpec> intervalReadSpecs;
  private final List<SeriesReadSpec> seriesReadSpecs;
  private final TimeSpec timeSpec;

  ReadDataRequest(
      List<SampleReadSpec> sampleReadSpecs,
      List<IntervalReadSpec> intervalReadSpecs,
      List<SeriesReadSpec> seriesReadSpecs,
      TimeSpec timeSpec) {
    // Wrapping stops callers from changing the request through the getters. The wrapper is a view,
    // not a copy, so these lists must not be changed elsewhere after construction.
    this.sampleReadSpecs = Collections.unmodifiableList(sampleReadSpecs);
    this.intervalReadSpecs = Collections.unmodifiableList(intervalReadSpecs);
    this.seriesReadSpecs = Collections.unmodifiableList(seriesReadSpecs);
    this.timeSpec = timeSpec;
  }

  /** Creates new {@link ReadDataRequest.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Compares the same four fields that hashCode mixes, so equal requests always hash alike.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadDataRequest)) {
      return false;
    }
    ReadDataRequest thatObject = (ReadDataRequest) obj;
    return Objects.equals(this.sampleReadSpecs, thatObject.sampleReadSpecs)
        && Objects.equals(this.intervalReadSpecs, thatObject.intervalReadSpecs)
        && Objects.equals(this.seriesReadSpecs, thatObject.seriesReadSpecs)
        && Objects.equals(this.timeSpec, thatObject.timeSpec);
  }

  /** List of {@link IntervalReadSpec} objects. */
  public List<IntervalReadSpec> getIntervalReadSpecs() {
    return intervalReadSpecs;
  }

  /** List of {@link SampleReadSpec} objects. */
  public List<SampleReadSpec> getSampleReadSpecs() {
    return sampleReadSpecs;
  }

  /** List of {@link SeriesReadSpec} objects. */
  public List<SeriesReadSpec> getSeriesReadSpecs() {
    return seriesReadSpecs;
  }

  /** Returns a time spec to read data with in the time interval specified. */
  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[] {sampleReadSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // In the safe-parcel format each value is found by its field id, not by its position. Series
    // specs keep id 4 even though they are written after the time spec, and renumbering any id
    // changes what a reader decodes. With writeNull false, a null value writes nothing for its id.
    SafeParcelWriter.writeTypedList(
        dest, 1, getSampleReadSpecs(), /* writeNull= */ false);
    SafeParcelWriter.writeTypedList(
        dest, 2, getIntervalReadSpecs(), /* writeNull= */ false);
    SafeParcelWriter.writeParcelable(dest, 3, getTimeSpec(), flags, /* writeNull= */ false);
    SafeParcelWriter.writeTypedList(
        dest, 4, getSeriesReadSpecs(), /* writeNull= */ false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadDataRequest}. */
  public static final class Builder {

    private final DataCollector<SampleReadSpec> sampleSpecs = new DataCollector<>();
    private final DataCollector<IntervalReadSpec> intervalSpecs = new DataCollector<>();
    private final DataCollector<SeriesReadSpec> seriesSpecs = new DataCollector<>();
    private TimeSpec timeSpec;

    /** Adds a {@link SampleReadSpec} object to the request. */
    public Builder addSampleReadSpec(SampleReadSpec spec) {
      sampleSpecs.add(spec);
      return this;
    }

    /** Adds {@link IntervalReadSpec} object to the request. */
    public Builder addIntervalReadSpec(IntervalReadSpec spec) {
      intervalSpecs.add(spec);
      return this;
    }

    /** Adds {@link SeriesReadSpec} object to the request. */
    public Builder addSeriesReadSpec(SeriesReadSpec spec) {
      seriesSpecs.add(spec);
      return this;
    }

    /** Builds {@link ReadDataRequest}. */
    public ReadDataRequest build() {
      // A request with no TimeSpec is refused here, before the spec lists are taken.
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");

      ImmutableList<SampleReadSpec> samples = sampleSpecs.build();
      ImmutableList<IntervalReadSpec> intervals = intervalSpecs.build();
      ImmutableList<SeriesReadSpec> series = seriesSpecs.build();

      // With an open-ended TimeSpec, every read spec must cap its results. Closed ranges skip this
      // check, so a zero limit and a zero page size are both allowed there.
      if (timeSpec.isOpenEnded()) {
        requireLimitOrPageSize(samples);
        requireLimitOrPageSize(intervals);
        requireLimitOrPageSize(series);
      }

      return new ReadDataRequest(samples, intervals, series, timeSpec);
    }

    /** Sets {@link TimeSpec} objects that is used to read data in the given time intervals. */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      // Null is accepted here and caught in build. A later call replaces the earlier value.
      this.timeSpec = timeSpec;
      return this;
    }

    /** With an open-ended time spec, every read spec needs a limit or a page size. */
    static void requireLimitOrPageSize(ImmutableList<? extends ReadSpec<?>> specs) {
      // Zero counts as unset for both values. For example, limit 0 with page size 100 passes,
      // while limit 0 with page size 0 fails. An empty list passes.
      int n = specs.size();
      for (int i = 0; i < n; i++) {
        ReadSpec<?> spec = specs.get(i);
        Preconditions.checkState(
            spec.getLimit() != 0 || spec.getPageSize() != 0,
            "pageSize or limit must be set with open-ended TimeSpec");
      }
    }
  }
}
