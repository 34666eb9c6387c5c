/*
 * Holds a time range plus an int duration code for grouping, built through Builder and carried
 * across processes as a safe parcel. Builder.build checks that both bounds are set and in order
 * before the private constructor copies the builder's fields. writeToParcel sends the bounds as
 * epoch milliseconds, and TimeGroupSpecCreator reads them back into the package-private
 * constructor. Instants are truncated to milliseconds when set, so toEpochMilli loses nothing when
 * the object is parcelled.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Objects;

/** A time range split into groups of a standard duration, given as an int code. */
public final class TimeGroupSpec extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<TimeGroupSpec> CREATOR = new TimeGroupSpecCreator();

  /**
   * When built through Builder, both bounds are non-null and start is not after end.
   */
  private final Instant startTime;
  private final Instant endTime;
  /**
   * Stored as given with no range check; 0 is the value both the builder and the creator hold when
   * nothing sets it.
   */
  private final int standardDuration;

  private TimeGroupSpec(Builder builder) {
    this.startTime = builder.startTime;
    this.endTime = builder.endTime;
    this.standardDuration = builder.standardDuration;
  }

  /** Receives the parcelled fields in id order. */
  TimeGroupSpec(Long startTime, Long endTime, int standardDuration) {
    // Called by TimeGroupSpecCreator with the epoch-millisecond Longs that writeToParcel wrote.
    this.startTime = TimeConverter.toInstant(startTime);
    this.endTime = TimeConverter.toInstant(endTime);
    this.standardDuration = standardDuration;
  }

  /** Creates new {@link TimeGroupSpec.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the start of the range. */
  public Instant getStartTime() {
    return startTime;
  }

  /** Returns the end of the range. */
  public Instant getEndTime() {
    return endTime;
  }

  /** Returns the code of the duration of each group. */
  public int getStandardDuration() {
    return standardDuration;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TimeGroupSpec)) {
      return false;
    }
    TimeGroupSpec that = (TimeGroupSpec) obj;
    // Objects.equals lets two null bounds match, which can happen for objects read from a parcel.
    return this.standardDuration == that.standardDuration
        && Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime);
  }

  @Override
  public int hashCode() {
    // Combines the same three values that equals compares, boxing standardDuration, so equal
    // objects hash alike.
    return Arrays.hashCode(new Object[] {startTime, endTime, standardDuration});
  }

  @Override
  public String toString() {
    return getClass().getSimpleName()
        + " "
        + startTime
        + " - "
        + endTime
        + " standardDuration: "
        + standardDuration;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The returned position is where finishObjectHeader later writes the object's length, so every
    // field write must sit between these two calls.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Ids 1 to 3 match the cases read in TimeGroupSpecCreator.
    SafeParcelWriter.writeLongObject(
        dest, 1, startTime == null ? null : startTime.toEpochMilli(), false);
    // With false as the last argument, a null value writes no field at all, and the creator then
    // keeps its null default.
    SafeParcelWriter.writeLongObject(
        dest, 2, endTime == null ? null : endTime.toEpochMilli(), false);
    SafeParcelWriter.writeInt(dest, 3, standardDuration);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder class for {@link TimeGroupSpec}. */
  public static final class Builder {
    private Instant startTime;
    private Instant endTime;
    private int standardDuration;

    /** Sets the start of the range, truncated to milliseconds. */
    public Builder setStartTime(Instant startTime) {
      // Truncation drops sub-millisecond digits, for example 10.0000015 seconds becomes 10.000, so
      // the later toEpochMilli is exact; null stays null so build can report it.
      this.startTime = startTime == null ? null : startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the end of the range, truncated to milliseconds. */
    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime == null ? null : endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the code of the duration of each group. */
    public Builder setStandardDuration(int standardDuration) {
      this.standardDuration = standardDuration;
      return this;
    }

    /** Builds {@link TimeGroupSpec}. */
    public TimeGroupSpec build() {
      // Each check goes through Preconditions.checkState, so a missing or reversed bound fails at
      // build time and no object is created.
      Preconditions.checkState(startTime != null, "Start time must be set");
      Preconditions.checkState(endTime != null, "End time must be set");
      // Equal start and end pass, giving a zero-length range; a start one millisecond after the
      // end fails.
      Preconditions.checkState(
          !startTime.isAfter(endTime), "Start time must not be after end time");
      return new TimeGroupSpec(this);
    }
  }
}
