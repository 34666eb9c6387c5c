/*
 * Holds the total of a cumulative type over a time range as an AggregatedValue. The builder
 * truncates the bounds to milliseconds, checks that start is not after end, and checks that the
 * total's type matches its own. writeToParcel sends the bounds as epoch milliseconds and the total
 * as a nested parcelable, which CumulativeDataCreator passes back to the parcel constructor.
 * Equality and hashing use the type, bounds and total.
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
import java.util.Arrays;

/** The total of a {@link CumulativeDataType} within a time range. */
public final class CumulativeData extends AbstractSafeParcelable
    implements AggregatedData<CumulativeDataType> {
  public static final Parcelable.Creator<CumulativeData> CREATOR = new CumulativeDataCreator();

  private final CumulativeDataType dataType;
  private final Instant startTime;
  private final Instant endTime;
  private final AggregatedValue total;

  private CumulativeData(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    // May be null, since build does not require a total.
    this.total = builder.total;
  }

  /** Parcel constructor taking the values written by writeToParcel, in id order. */
  CumulativeData(
      String dataTypeName, Long startTimeMillis, Long endTimeMillis, AggregatedValue total) {
    // A name resolving to a type that is not a CumulativeDataType throws ClassCastException here.
    this.dataType = (CumulativeDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTimeMillis);
    this.endTime = TimeConverter.toInstant(endTimeMillis);
    this.total = total;
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(CumulativeDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public CumulativeDataType getDataType() {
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
    // Depends on the zone at call time: 08:00Z reads as 03:00 in a UTC-5 zone.
    return startTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The end time in the system default zone. */
  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The total over the time range, or null if none was set. */
  public AggregatedValue getTotal() {
    return total;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CumulativeData)) {
      return false;
    }
    CumulativeData that = (CumulativeData) o;
    // A null total equals only another null total.
    return CumulativeDataEquality.areEqual(this.dataType, that.dataType)
        && CumulativeDataEquality.areEqual(this.startTime, that.startTime)
        && CumulativeDataEquality.areEqual(this.endTime, that.endTime)
        && CumulativeDataEquality.areEqual(this.total, that.total);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {dataType, startTime, endTime, total});
  }

  @Override
  public String toString() {
    // An unset total prints as "total: null".
    return dataType.getName() + " " + startTime + " - " + endTime + " total: " + total;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 4 must match what CumulativeDataCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // A null bound writes no field, because the last argument is false.
    SafeParcelWriter.writeLongObject(
        dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(
        dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // The total is nested as its own SafeParcel object; a null total writes nothing.
    SafeParcelWriter.writeParcelable(dest, 4, total, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link CumulativeData}. */
  public static final class Builder {
    private final CumulativeDataType dataType;
    private Instant startTime;
    private Instant endTime;
    private AggregatedValue total;

    Builder(CumulativeDataType dataType) {
      this.dataType = dataType;
    }

    /** Sets the start of the time range, truncated to milliseconds. */
    public Builder setStartTime(Instant startTime) {
      // Truncation keeps the decoded copy equal after the millisecond round trip: 12:00:00.999999Z
      // becomes 12:00:00.999Z. A null argument throws NullPointerException.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the end of the time range, truncated to milliseconds. */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the total; its data type must be the builder's. */
    public Builder setTotal(AggregatedValue total) {
      // The total's own type must equal the builder's, so a value of another type fails the
      // argument check. A null total throws NullPointerException before any check.
      Preconditions.checkArgument(
          total.getDataType().equals(dataType),
          "DataTypes mismatch between CumulativeData(%s) and AggregatedValue(%s)",
          dataType.getName(),
          total.getDataType().getName());
      this.total = total;
      return this;
    }

    /** Fails unless start and end are set and start is not after end. */
    public CumulativeData build() {
      // Checks start, end, then the order of the bounds. Equal bounds pass, and the total is not
      // required.
      Preconditions.checkState(startTime != null, "startTime must be set");
      Preconditions.checkState(endTime != null, "endTime must be set");
      Preconditions.checkState(
          !startTime.isAfter(endTime), "startTime must be earlier or equal to endTime");
      return new CumulativeData(this);
    }
  }
}
