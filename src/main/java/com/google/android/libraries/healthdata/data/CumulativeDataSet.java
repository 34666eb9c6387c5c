/*
 * An immutable, parcelable set of cumulative data points for one data type, bounded by a start and
 * end time held both as Instants and as LocalDateTimes. Instances come from the Builder, whose
 * base class calls getBuiltInstance, or from the package-private constructor that reads back the
 * six fields written by writeToParcel. Both paths fill the same six fields, and equals and
 * hashCode cover all of them, so a set that is parceled and then rebuilt with the same values
 * compares equal.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A {@link DataSet} wrapper class holding a collection of {@link CumulativeData} data points
 * captured over a particular time span.
 *
 * @see CumulativeDataType
 */
public final class CumulativeDataSet
    extends AbstractSafeParcelable
    implements DataSet<CumulativeDataType, CumulativeData> {
  public static final Creator<CumulativeDataSet> CREATOR = new CumulativeDataSetCreator();
  private final CumulativeDataType dataType;
  private final List<CumulativeData> data;

  /**
   * Either the instant pair or the local pair may be null; toString and writeToParcel both check
   * for null before using these values.
   */
  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  private CumulativeDataSet(Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    // The builder's list is wrapped read-only, so callers of getData cannot add or remove points.
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  @Override
  public List<CumulativeData> getData() {
    return data;
  }

  @Override
  public CumulativeDataType getDataType() {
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

  /** Creates and returns a {@link Builder} for a {@link CumulativeDataSet}. */
  public static Builder builder(CumulativeDataType dataType) {
    return new Builder(dataType);
  }

  /** Builder class for {@link CumulativeDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<
          Builder, CumulativeData, CumulativeDataSet, CumulativeDataType> {
    private Builder(CumulativeDataType dataType) {
      super(dataType);
    }

    @Override
    protected CumulativeDataSet getBuiltInstance() {
      return new CumulativeDataSet(this);
    }

    /**
     * Returns the concrete builder type, which is the first type argument given to the generic
     * base class.
     */
    protected Builder getThis() {
      return this;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CumulativeDataSet)) {
      return false;
    }
    CumulativeDataSet that = (CumulativeDataSet) obj;
    // The data lists are compared with List.equals, so two sets with the same points in a
    // different order are not equal.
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

    // Each bound prints its Instant if one is set and otherwise its LocalDateTime, which prints as
    // null when both are absent.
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
    // Every datum is followed by ", ", including the last, so two points a and b print as "[a, b,
    // ]".
    data.stream()
        .forEach(
            datum -> {
              stringBuilder.append(datum.toString()).append(", ");
            });
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 6 follow the order of the package-private constructor's parameters; the
    // reading side must use the same ids.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // Instants are written as epoch milliseconds and local times as ISO strings; an absent bound
    // is passed as null.
    SafeParcelWriter.writeLongObject(
        dest,
        2,
        startTime != null ? startTime.toEpochMilli() : null,
        false);
    SafeParcelWriter.writeLongObject(
        dest,
        3,
        endTime != null ? endTime.toEpochMilli() : null,
        false);
    SafeParcelWriter.writeString(
        dest, 4, startLocalDateTime != null ? startLocalDateTime.toString() : null, false);
    SafeParcelWriter.writeString(
        dest, 5, endLocalDateTime != null ? endLocalDateTime.toString() : null, false);
    // The point list travels as a ParcelBundle; PARCELABLE_WRITE_RETURN_VALUE is added to the
    // caller's flags.
    SafeParcelWriter.writeParcelable(
        dest,
        6,
        ParcelableListHelper.toParcelBundle(data),
        flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE,
        false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  CumulativeDataSet(
      String dataTypeName,
      Long startTimeMillis,
      Long endTimeMillis,
      String startLocalDateTimeString,
      String endLocalDateTimeString,
      ParcelBundle data) {
    // DataTypeHelper throws IllegalArgumentException for an unknown name; a name that resolves to
    // a non-cumulative type fails the cast with ClassCastException.
    this.dataType = (CumulativeDataType) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTimeMillis);
    this.endTime = TimeConverter.toInstant(endTimeMillis);
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTimeString);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTimeString);
    this.data = ParcelableListHelper.fromParcelBundle(data, CumulativeData.CREATOR);
  }
}
