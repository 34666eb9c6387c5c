/*
 * Holds one aggregation result: a statistical data type, a start and end time, and optional
 * minimum, maximum and average values. Instances come either from Builder or from
 * StatisticalDataCreator. Builder truncates times to milliseconds and checks that the range is set
 * and ordered and that each value has the builder's type. StatisticalDataCreator goes through the
 * package-private constructor. writeToParcel and the creator must agree on field ids 1 to 6. Times
 * travel as epoch milliseconds, which is why the builder truncation matters for equal round trips.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

/** The minimum, maximum and average of a {@link StatisticalDataType} within a time range. */
public final class StatisticalData extends AbstractSafeParcelable
    implements AggregatedData<StatisticalDataType> {
  /**
   * Decodes what writeToParcel encodes.
   */
  public static final Parcelable.Creator<StatisticalData> CREATOR = new StatisticalDataCreator();

  private final StatisticalDataType dataType;
  private final Instant startTime;
  private final Instant endTime;
  private final AggregatedValue min;
  private final AggregatedValue max;
  private final AggregatedValue avg;

  private StatisticalData(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.min = builder.min;
    this.max = builder.max;
    this.avg = builder.avg;
  }

  /** Parcel constructor taking the values written by writeToParcel, in id order. */
  StatisticalData(
      String dataTypeName,
      Long startTimeMillis,
      Long endTimeMillis,
      AggregatedValue min,
      AggregatedValue max,
      AggregatedValue avg) {
    // The cast throws ClassCastException if the name resolves to a type that is not statistical.
    this.dataType = (StatisticalDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    // The parcel path skips the builder's checks, so a time missing from the parcel is left null
    // here.
    this.startTime = TimeConverter.toInstant(startTimeMillis);
    this.endTime = TimeConverter.toInstant(endTimeMillis);
    this.min = min;
    this.max = max;
    this.avg = avg;
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(StatisticalDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public StatisticalDataType getDataType() {
    return dataType;
  }

  @Override
  public Instant getStartTime() {
    return startTime;
  }

  @Override
  public Instant getEndTime() {
    return endTime;
  }

  /** The start time in the system default zone. */
  @Override
  public LocalDateTime getStartLocalDateTime() {
    // Converted on every call, so the result follows whatever the default zone is at that moment.
    return startTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The end time in the system default zone. */
  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The minimum over the time range, or null if none was set. */
  public AggregatedValue getMin() {
    return min;
  }

  /** The maximum over the time range, or null if none was set. */
  public AggregatedValue getMax() {
    return max;
  }

  /** The average over the time range, or null if none was set. */
  public AggregatedValue getAvg() {
    return avg;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatisticalData)) {
      return false;
    }
    StatisticalData that = (StatisticalData) o;
    // Compares all six fields, and hashCode uses the same six, so equal objects hash alike.
    return Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.min, that.min)
        && Objects.equals(this.max, that.max)
        && Objects.equals(this.avg, that.avg);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataType, startTime, endTime, min, max, avg);
  }

  @Override
  public String toString() {
    // Unset min, max or avg values print as "null" through string concatenation; a null dataType
    // throws.
    return dataType.getName()
        + " "
        + startTime
        + " - "
        + endTime
        + " (min: "
        + min
        + ", max: "
        + max
        + ", avg: "
        + avg
        + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 6 must match what StatisticalDataCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // Writes toEpochMilli, so any precision below a millisecond would be lost; a null time is
    // omitted because writeNull is false.
    SafeParcelWriter.writeLongObject(
        dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(
        dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // Each of min, max and avg is optional, and a null one is left out of the parcel, so the
    // reader keeps null.
    SafeParcelWriter.writeParcelable(dest, 4, min, flags, false);
    SafeParcelWriter.writeParcelable(dest, 5, max, flags, false);
    SafeParcelWriter.writeParcelable(dest, 6, avg, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link StatisticalData}. */
  public static final class Builder {
    private final StatisticalDataType dataType;
    private Instant startTime;
    private Instant endTime;
    private AggregatedValue min;
    private AggregatedValue max;
    private AggregatedValue avg;

    Builder(StatisticalDataType dataType) {
      this.dataType = dataType;
    }

    /** Sets the start of the time range, truncated to milliseconds. */
    public Builder setStartTime(Instant startTime) {
      // Example: an Instant 1.5 ms after the epoch becomes exactly 1 ms, the same value that
      // toEpochMilli writes, so a parcel round trip still compares equal. A null argument throws
      // here.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the end of the time range, truncated to milliseconds. */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the minimum; its data type must be the builder's. */
    public Builder setMin(AggregatedValue min) {
      // The check runs before the assignment, so a rejected value leaves the previous one in
      // place.
      checkDataType(min);
      this.min = min;
      return this;
    }

    /** Sets the maximum; its data type must be the builder's. */
    public Builder setMax(AggregatedValue max) {
      checkDataType(max);
      this.max = max;
      return this;
    }

    /** Sets the average; its data type must be the builder's. */
    public Builder setAvg(AggregatedValue avg) {
      checkDataType(avg);
      this.avg = avg;
      return this;
    }

    /** Fails unless start and end are set and start is not after end. */
    public StatisticalData build() {
      Preconditions.checkState(startTime != null, "startTime must be set");
      Preconditions.checkState(endTime != null, "endTime must be set");
      // Equal start and end pass; a start even one millisecond after the end fails.
      Preconditions.checkState(
          !startTime.isAfter(endTime), "startTime must be earlier or equal to endTime");
      return new StatisticalData(this);
    }

    private void checkDataType(AggregatedValue value) {
      // A null value throws before the comparison, because getDataType is called on it; the two %s
      // slots receive the builder's type name and the value's type name.
      Preconditions.checkArgument(
          value.getDataType().equals(dataType),
          "DataTypes mismatch between StatisticalData(%s) and AggregatedValue(%s)",
          dataType.getName(),
          value.getDataType().getName());
    }
  }
}
