/*
 * Represents a list of StatisticalData for one data type over a time span. Each of the span's four
 * time values, two instants and two local date-times, may be null. Builder relies on
 * AbstractDataSetBuilder for the time spec and the data list, and the private constructor copies
 * the spec's four values and wraps the built list. StatisticalDataSetCreator decodes field ids 1
 * to 6 into the package-private constructor, which converts the times through TimeConverter and
 * unpacks the list from a ParcelBundle.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelBundle;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A {@link DataSet} holding a collection of {@link StatisticalData} captured over a particular
 * time span.
 *
 * @see StatisticalDataType
 */
public final class StatisticalDataSet extends AbstractSafeParcelable
    implements DataSet<StatisticalDataType, StatisticalData> {
  public static final Parcelable.Creator<StatisticalDataSet> CREATOR =
      new StatisticalDataSetCreator();

  private final StatisticalDataType dataType;
  private final List<StatisticalData> data;

  private final Instant startTime;
  private final Instant endTime;
  /**
   * Kept alongside the instants, and equals compares both, so two sets with the same instants but
   * different local times are not equal.
   */
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  private StatisticalDataSet(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    // getData returns this wrapper, so callers cannot add or remove elements through it.
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  /** Parcel constructor taking the values written by writeToParcel, in id order. */
  StatisticalDataSet(
      String dataTypeName,
      Long startTimeMillis,
      Long endTimeMillis,
      String startLocalDateTimeString,
      String endLocalDateTimeString,
      ParcelBundle data) {
    // The cast throws ClassCastException if the name resolves to a type that is not statistical.
    this.dataType = (StatisticalDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTimeMillis);
    this.endTime = TimeConverter.toInstant(endTimeMillis);
    // Parses the ISO text that writeToParcel wrote; a missing field stays null.
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTimeString);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTimeString);
    // Each element is rebuilt with StatisticalData.CREATOR; this list is not wrapped here as it is
    // on the builder path.
    this.data = ParcelableListHelper.fromParcelBundle(data, StatisticalData.CREATOR);
  }

  @Override
  public List<StatisticalData> getData() {
    return data;
  }

  @Override
  public StatisticalDataType getDataType() {
    return dataType;
  }

  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  @Override
  public Instant getEndTime() {
    return endTime;
  }

  @Override
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  @Override
  public Instant getStartTime() {
    return startTime;
  }

  /** Creates and returns a {@link Builder} for a {@link StatisticalDataSet}. */
  public static Builder builder(StatisticalDataType dataType) {
    return new Builder(dataType);
  }

  /** Builder class for {@link StatisticalDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<
          Builder, StatisticalData, StatisticalDataSet, StatisticalDataType> {
    private Builder(StatisticalDataType dataType) {
      super(dataType);
    }

    @Override
    protected StatisticalDataSet getBuiltInstance() {
      return new StatisticalDataSet(this);
    }

    @Override
    protected Builder getThis() {
      return this;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof StatisticalDataSet)) {
      return false;
    }
    StatisticalDataSet that = (StatisticalDataSet) obj;
    // Compares all six fields, and hashCode uses the same six.
    return Objects.equals(this.startTime, that.startTime)
        && Objects.equals(this.endTime, that.endTime)
        && Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.startLocalDateTime, that.startLocalDateTime)
        && Objects.equals(this.endLocalDateTime, that.endLocalDateTime)
        && Objects.equals(this.data, that.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, data);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(getClass().getSimpleName());
    stringBuilder.append(" ");
    // Prefers the instant and falls back to the local date-time when there is none.
    if (getStartTime() != null) {
      stringBuilder.append(getStartTime());
    } else {
      stringBuilder.append(getStartLocalDateTime());
    }
    stringBuilder.append(" - ");
    if (getEndTime() != null) {
      stringBuilder.append(getEndTime());
    } else {
      stringBuilder.append(getEndLocalDateTime());
    }
    stringBuilder.append(" [");
    // Every element is followed by ", ", including the last, so two items print as "[a, b, ]".
    data.stream().forEach(datum -> stringBuilder.append(datum.toString()).append(", "));
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 6 must match what StatisticalDataSetCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // A null instant is omitted because writeNull is false, and the reader keeps its null default.
    SafeParcelWriter.writeLongObject(
        dest, 2, startTime != null ? startTime.toEpochMilli() : null, false);
    SafeParcelWriter.writeLongObject(
        dest, 3, endTime != null ? endTime.toEpochMilli() : null, false);
    // Local date-times travel as their ISO-8601 text and are parsed back on read.
    SafeParcelWriter.writeString(
        dest, 4, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(
        dest, 5, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    // The whole list goes into one ParcelBundle written as field 6, with
    // PARCELABLE_WRITE_RETURN_VALUE added to the caller's flags.
    SafeParcelWriter.writeParcelable(
        dest,
        6,
        ParcelableListHelper.toParcelBundle(data),
        flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE,
        false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
