/*
 * Holds a request to aggregate health data: three lists of aggregation specs, one per kind
 * (cumulative, statistical and count), plus the TimeSpec that bounds them. The Builder gathers
 * specs in one DataCollector per kind along with a time spec. build hands the collected lists to
 * the constructor, which keeps read-only views of them. writeToParcel sends the three lists and
 * the time spec under ids 1 to 4, and equals and hashCode cover the same four values.
 */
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
import java.util.Objects;

/**
 * Container for representing a read request for aggregated data, given by aggregation specs and
 * filtered by a {@link TimeSpec}.
 */
public final class ReadAggregatedDataRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ReadAggregatedDataRequest> CREATOR =
      new ReadAggregatedDataRequestCreator();

  private final List<CumulativeAggregationSpec> cumulativeAggregationSpecs;
  private final List<StatisticalAggregationSpec> statisticalAggregationSpecs;
  private final List<CountAggregationSpec> countAggregationSpecs;
  private final TimeSpec timeSpec;

  ReadAggregatedDataRequest(
      List<CumulativeAggregationSpec> cumulativeAggregationSpecs,
      List<StatisticalAggregationSpec> statisticalAggregationSpecs,
      List<CountAggregationSpec> countAggregationSpecs,
      TimeSpec timeSpec) {
    // Read-only views stop callers of the getters from adding or removing specs, though they still
    // reflect the lists passed in.
    this.cumulativeAggregationSpecs = Collections.unmodifiableList(cumulativeAggregationSpecs);
    this.statisticalAggregationSpecs = Collections.unmodifiableList(statisticalAggregationSpecs);
    this.countAggregationSpecs = Collections.unmodifiableList(countAggregationSpecs);
    this.timeSpec = timeSpec;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadAggregatedDataRequest)) {
      return false;
    }
    ReadAggregatedDataRequest that = (ReadAggregatedDataRequest) o;
    // Lists compare with List.equals, element by element and in order, so two requests match only
    // when each list holds equal specs in the same positions.
    return Objects.equals(
            this.cumulativeAggregationSpecs, that.cumulativeAggregationSpecs)
        && Objects.equals(
            this.statisticalAggregationSpecs, that.statisticalAggregationSpecs)
        && Objects.equals(
            this.countAggregationSpecs, that.countAggregationSpecs)
        && Objects.equals(this.timeSpec, that.timeSpec);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[] {
          this.cumulativeAggregationSpecs,
          this.statisticalAggregationSpecs,
          this.countAggregationSpecs,
          this.timeSpec
        });
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Each list is written as a typed list under its own id and the time spec as a parcelable
    // under id 4. The header token closes the object after all four are written.
    int token = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeTypedList(out, 1, this.getCumulativeAggregationSpecs(), false);
    SafeParcelWriter.writeTypedList(out, 2, this.getStatisticalAggregationSpecs(), false);
    SafeParcelWriter.writeTypedList(out, 3, this.getCountAggregationSpecs(), false);
    SafeParcelWriter.writeParcelable(out, 4, this.getTimeSpec(), flags, false);
    SafeParcelWriter.finishObjectHeader(out, token);
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<CountAggregationSpec> getCountAggregationSpecs() {
    return countAggregationSpecs;
  }

  public List<CumulativeAggregationSpec> getCumulativeAggregationSpecs() {
    return cumulativeAggregationSpecs;
  }

  public List<StatisticalAggregationSpec> getStatisticalAggregationSpecs() {
    return statisticalAggregationSpecs;
  }

  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  /** A builder to help create {@link ReadAggregatedDataRequest}s. */
  public static final class Builder {
    private final DataCollector<CumulativeAggregationSpec> cumulativeAggregationSpecs =
        new DataCollector<>();

    private final DataCollector<StatisticalAggregationSpec> statisticalAggregationSpecs =
        new DataCollector<>();
    private final DataCollector<CountAggregationSpec> countAggregationSpecs = new DataCollector<>();

    /**
     * Stays null until setTimeSpec is called; build refuses to run while it is null.
     */
    private TimeSpec timeSpec;

    /**
     * Returns this builder so calls can chain, for example
     * builder().addCountAggregationSpec(a).setTimeSpec(t).build().
     */
    public Builder addCountAggregationSpec(CountAggregationSpec countAggregationSpec) {
      countAggregationSpecs.add(countAggregationSpec);
      return this;
    }

    public Builder addCumulativeAggregationSpec(
        CumulativeAggregationSpec cumulativeAggregationSpec) {
      cumulativeAggregationSpecs.add(cumulativeAggregationSpec);
      return this;
    }

    public Builder addStatisticalAggregationSpec(
        StatisticalAggregationSpec statisticalAggregationSpec) {
      statisticalAggregationSpecs.add(statisticalAggregationSpec);
      return this;
    }

    public ReadAggregatedDataRequest build() {
      // Only the time spec is required. If it is unset, checkState fails with the message below
      // and no request is created; the spec lists are not checked here.
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");
      return new ReadAggregatedDataRequest(
          cumulativeAggregationSpecs.build(),
          statisticalAggregationSpecs.build(),
          countAggregationSpecs.build(),
          timeSpec);
    }

    /**
     * Each call replaces any earlier value, and passing null makes a later build fail the
     * time-spec check.
     */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      this.timeSpec = timeSpec;
      return this;
    }
  }
}
