/*
 * Holds how many data of a type fall in a time range. The builder truncates both bounds to
 * milliseconds and checks that start is not after end. writeToParcel sends the bounds as epoch
 * milliseconds, and CountDataCreator passes them back to the parcel constructor. Equality and
 * hashing use the type, both bounds and the count.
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

/** The number of data of a {@link DataType} within a time range. */
public final class CountData extends AbstractSafeParcelable implements AggregatedData<DataType> {
  public static final Parcelable.Creator<CountData> CREATOR = new CountDataCreator();

  private final DataType dataType;
  private final Instant startTime;
  private final Instant endTime;
  private final long count;

  /**
   * The builder's build has already checked the bounds.
   */
  private CountData(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.count = builder.count;
  }

  /** Parcel constructor taking the values written by writeToParcel, in id order. */
  CountData(String dataTypeName, Long startTimeMillis, Long endTimeMillis, long count) {
    // The type is resolved from its parcelled name rather than parcelled itself.
    this.dataType = DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTimeMillis);
    this.endTime = TimeConverter.toInstant(endTimeMillis);
    this.count = count;
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public DataType getDataType() {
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
    // Depends on the zone at call time: a start at 08:00Z reads as 10:00 in a UTC+2 zone, so
    // results differ across devices.
    return startTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The end time in the system default zone. */
  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endTime.atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  /** The number of data in the time range. */
  public long getCount() {
    return count;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CountData)) {
      return false;
    }
    CountData that = (CountData) o;
    // The primitive count is compared first, before the object fields.
    return this.count == that.count
        && CountDataEquality.areEqual(this.dataType, that.dataType)
        && CountDataEquality.areEqual(this.startTime, that.startTime)
        && CountDataEquality.areEqual(this.endTime, that.endTime);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {dataType, startTime, endTime, count});
  }

  @Override
  public String toString() {
    // Produces the type name, both instants and the count, as "name start - end count: 5".
    return dataType.getName() + " " + startTime + " - " + endTime + " count: " + count;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 4 must match what CountDataCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // A null start writes no field, since the last argument is false; the creator then leaves it
    // null.
    SafeParcelWriter.writeLongObject(
        dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(
        dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // Written as a primitive, so a missing field reads back as 0.
    SafeParcelWriter.writeLong(dest, 4, count);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link CountData}. */
  public static final class Builder {
    private final DataType dataType;
    private Instant startTime;
    private Instant endTime;
    private long count;

    Builder(DataType dataType) {
      this.dataType = dataType;
    }

    /** Sets the start of the time range, truncated to milliseconds. */
    public Builder setStartTime(Instant startTime) {
      // Truncating here lets the bound survive the millisecond parcel round trip: 09:00:00.123456Z
      // becomes 09:00:00.123Z, so the decoded copy stays equal. A null argument throws
      // NullPointerException.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the end of the time range, truncated to milliseconds. */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the number of data. */
    public Builder setCount(long count) {
      // There is no range check, so zero or negative counts are accepted.
      this.count = count;
      return this;
    }

    /** Fails unless start and end are set and start is not after end. */
    public CountData build() {
      // Checks run in order: start set, end set, then the order of the bounds. Equal bounds pass,
      // giving an empty range.
      Preconditions.checkState(startTime != null, "startTime must be set");
      Preconditions.checkState(endTime != null, "endTime must be set");
      Preconditions.checkState(
          !startTime.isAfter(endTime), "startTime must be earlier or equal to endTime");
      return new CountData(this);
    }
  }
}
