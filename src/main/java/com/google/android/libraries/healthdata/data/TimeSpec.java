/*
 * Holds a time range whose bounds are either absolute Instants or zone-less LocalDateTimes, never
 * both, and either bound may be absent. Builder.build enforces the one-form rule and the ordering
 * before the private constructor copies its fields. writeToParcel sends Instants as epoch
 * milliseconds and local times as their ISO-8601 strings, and TimeSpecCreator reads them back into
 * the package-private constructor. isOpenEnded and toString treat each bound as one value, using
 * whichever form is present.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Objects;

/**
 * A time range given either as {@link Instant}s or as {@link LocalDateTime}s. The unused pair is
 * null, and either bound may be missing.
 */
public final class TimeSpec extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<TimeSpec> CREATOR = new TimeSpecCreator();

  /**
   * When built through Builder, both Instants are null whenever a LocalDateTime bound is set.
   */
  private final Instant startTime;
  private final Instant endTime;
  /**
   * Local bounds carry no zone and are kept exactly as given, not truncated like the Instant pair.
   */
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  /**
   * Copies the builder's fields unchanged; build has already checked them.
   */
  private TimeSpec(Builder builder) {
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.startLocalDateTime = builder.startLocalDateTime;
    this.endLocalDateTime = builder.endLocalDateTime;
  }

  /** Receives the parcelled fields in id order; absent fields arrive as null. */
  TimeSpec(Long startTime, Long endTime, String startLocalDateTime, String endLocalDateTime) {
    // Called by TimeSpecCreator with the epoch milliseconds and LocalDateTime strings that
    // writeToParcel wrote.
    this.startTime = TimeConverter.toInstant(startTime);
    this.endTime = TimeConverter.toInstant(endTime);
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTime);
  }

  /** Creates new {@link TimeSpec.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the start {@link Instant}, or null. */
  public Instant getStartTime() {
    return startTime;
  }

  /** Returns the end {@link Instant}, or null. */
  public Instant getEndTime() {
    return endTime;
  }

  /** Returns the start {@link LocalDateTime}, or null. */
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  /** Returns the end {@link LocalDateTime}, or null. */
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  /** Returns true when the start or the end is missing, in both forms. */
  public boolean isOpenEnded() {
    // Example: only startTime set gives true, since endTime and endLocalDateTime are both null;
    // both local bounds set gives false.
    return (startTime == null && startLocalDateTime == null)
        || (endTime == null && endLocalDateTime == null);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TimeSpec)) {
      return false;
    }
    TimeSpec that = (TimeSpec) obj;
    // All four fields take part, so an Instant range and a LocalDateTime range naming the same
    // moments are never equal.
    return Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime);
  }

  @Override
  public int hashCode() {
    // Combines the same four fields that equals compares, nulls included.
    return Arrays.hashCode(
        new Object[] {startTime, endTime, startLocalDateTime, endLocalDateTime});
  }

  @Override
  public String toString() {
    // Falls back to the local times when no Instant is held, for example "TimeSpec a - b".
    return getClass().getSimpleName()
        + " "
        + (startTime != null ? startTime : startLocalDateTime)
        + " - "
        + (endTime != null ? endTime : endLocalDateTime);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Every field write must fall between this call and finishObjectHeader, which fills in the
    // object's length at the returned position.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Ids 1 to 4 match the cases read in TimeSpecCreator. A null bound writes nothing for its id.
    SafeParcelWriter.writeLongObject(
        dest, 1, startTime == null ? null : startTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(
        dest, 2, endTime == null ? null : endTime.toEpochMilli(), false);
    // LocalDateTime.toString gives ISO-8601 text including any fractional seconds, so a local
    // bound keeps its full precision through the parcel.
    SafeParcelWriter.writeString(
        dest, 3, startLocalDateTime == null ? null : startLocalDateTime.toString(), false);
    SafeParcelWriter.writeString(
        dest, 4, endLocalDateTime == null ? null : endLocalDateTime.toString(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder class for {@link TimeSpec}. */
  public static final class Builder {
    private Instant startTime;
    private Instant endTime;
    private LocalDateTime startLocalDateTime;
    private LocalDateTime endLocalDateTime;

    /** Sets the start {@link Instant}, truncated to milliseconds. */
    public Builder setStartTime(Instant startTime) {
      // Truncating to milliseconds keeps the value exact through toEpochMilli in writeToParcel;
      // null is kept so a bound can stay open.
      this.startTime = startTime == null ? null : startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the end {@link Instant}, truncated to milliseconds. */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime == null ? null : endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the start {@link LocalDateTime}. */
    public Builder setStartLocalDateTime(LocalDateTime startLocalDateTime) {
      // Stored without truncation, since local bounds travel as strings rather than as
      // milliseconds.
      this.startLocalDateTime = startLocalDateTime;
      return this;
    }

    /** Sets the end {@link LocalDateTime}. */
    public Builder setEndLocalDateTime(LocalDateTime endLocalDateTime) {
      this.endLocalDateTime = endLocalDateTime;
      return this;
    }

    /** Builds {@link TimeSpec}. */
    public TimeSpec build() {
      // A form counts as used when either of its bounds is set, so a start Instant together with
      // an end LocalDateTime is rejected too.
      boolean hasInstant = startTime != null || endTime != null;
      boolean hasLocalDateTime = startLocalDateTime != null || endLocalDateTime != null;
      Preconditions.checkState(
          !(hasInstant && hasLocalDateTime), "TimeSpec cannot mix Instant and LocalDateTime");
      // Only checked when both bounds of the same form are set; equal bounds are allowed.
      boolean ordered =
          (startTime == null || endTime == null || !startTime.isAfter(endTime))
              && (startLocalDateTime == null
                  || endLocalDateTime == null
                  || !startLocalDateTime.isAfter(endLocalDateTime));
      // Example: a start of 10:00 and an end of 09:00 in the same form fail here, while a start of
      // 10:00 with no end passes, since one bound alone has nothing to compare.
      Preconditions.checkState(ordered, "Start time must not be after end time");
      // All four bounds null passes both checks and gives a range open at both ends.
      return new TimeSpec(this);
    }
  }
}
