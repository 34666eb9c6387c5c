package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelBundle;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Container with a set of {@link CountData}.
 *
 * <p>Holds a set of {@link CountData} objects, all with a single DataType, within the time ranges
 * defined in the time spec.
 */
public final class CountDataSet extends AbstractSafeParcelable
    implements DataSet<DataType, CountData> {
  /**
   * build() throws unless the builder's TimeSpec is not open-ended. Each addData call throws when
   * the CountData has a different data type.
   */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  private final DataType dataType;

  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;

  private final List<CountData> data;
  public static final Parcelable.Creator<CountDataSet> CREATOR =
      new CountDataSetCreator();

  /** @return {@link DataType} of the {@link DataSet} */
  @Override
  public DataType getDataType() {
    return this.dataType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CountDataSet)) {
      return false;
    }
    // Compares all six fields null-safely, including the data list in order, so the same data in a
    // different order is not equal.
    CountDataSet other = (CountDataSet) o;
    return CountDataSetEquality.areEqual(startTime, other.startTime)
        && CountDataSetEquality.areEqual(endTime, other.endTime)
        && CountDataSetEquality.areEqual(dataType, other.dataType)
        && CountDataSetEquality.areEqual(startLocalDateTime, other.startLocalDateTime)
        && CountDataSetEquality.areEqual(endLocalDateTime, other.endLocalDateTime)
        && CountDataSetEquality.areEqual(data, other.data);
  }

  /** @return {@link CountData}s collected in the {@link DataSet} */
  @Override
  public List<CountData> getData() {
    return data;
  }

  /** @return end {@link Instant} of the time span in the time spec */
  @Override
  public Instant getEndTime() {
    return endTime;
  }

  /** @return end {@link LocalDateTime} of the time span in the time spec */
  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, keeping the two consistent.
    return Arrays.hashCode(
        new Object[] {
          this.dataType, this.startTime, this.endTime, this.startLocalDateTime, this.endLocalDateTime, this.data
        });
  }

  /** @return start {@link Instant} of the time span in the time spec */
  @Override
  public Instant getStartTime() {
    return this.startTime;
  }

  /** @return start {@link LocalDateTime} of the time span in the time spec */
  @Override
  public LocalDateTime getStartLocalDateTime() {
    return this.startLocalDateTime;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getSimpleName());
    // The Instant is printed when it is set, otherwise the LocalDateTime. If neither is set,
    // "null" is printed.
    sb.append(" ").append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    sb.append(" - ").append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    sb.append(" [");
    // Each element is followed by a space, so a non-empty list prints a space before "]".
    data.stream().forEach(datum -> sb.append(datum).append(" "));
    return sb.append("]").toString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Bit 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. It is added to the flags passed to the
    // nested data list.
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(out);
    // Each id from 1 to 6 is written unless its value is null. Instants travel as epoch millis,
    // which drops sub-millisecond precision: 1.5 ms past the epoch comes back as 1 ms.
    SafeParcelWriter.writeString(out, 1 /* fieldId */, this.dataType.getName(), /* writeNull= */ false);
    SafeParcelWriter.writeLongObject(
        out,
        2 /* fieldId */,
        this.startTime == null ? null : this.startTime.toEpochMilli(),
        /* writeNull= */ false);
    SafeParcelWriter.writeLongObject(
        out,
        3 /* fieldId */,
        this.endTime == null ? null : this.endTime.toEpochMilli(),
        /* writeNull= */ false);
    // Local date-times travel as their toString text, and the parcel constructor parses that text
    // back with TimeConverter.
    SafeParcelWriter.writeString(
        out,
        4 /* fieldId */,
        this.startLocalDateTime == null ? null : this.startLocalDateTime.toString(),
        /* writeNull= */ false);
    SafeParcelWriter.writeString(
        out,
        5 /* fieldId */,
        this.endLocalDateTime == null ? null : this.endLocalDateTime.toString(),
        /* writeNull= */ false);
    SafeParcelWriter.writeParcelable(
        out,
        6 /* fieldId */,
        ParcelableListHelper.toParcelBundle(this.data),
        flags,
        /* writeNull= */ false);
    SafeParcelWriter.finishObjectHeader(out, start);
  }

  /**
   * Reads the TimeSpec that build() assigned just before, so it must not be called before build().
   */
  CountDataSet(Builder builder) {
    this.dataType = builder.dataType;

    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();

    // getData returns this read-only view directly.
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  /**
   * The reverse of writeToParcel: millis become Instants, strings become LocalDateTimes, and the
   * bundle becomes a list of CountData.
   */
  CountDataSet(
      String dataName,
      Long startEpochMilli,
      Long endEpochMilli,
      String startLocalDateTimeString,
      String endLocalDateTimeString,
      ParcelBundle countDatasBundle) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataName);

    this.startTime = TimeConverter.toInstant(startEpochMilli);
    this.endTime = TimeConverter.toInstant(endEpochMilli);
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTimeString);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTimeString);

    this.data = ParcelableListHelper.fromParcelBundle(countDatasBundle, CountData.CREATOR);
  }

  /** The builder for the {@link CountDataSet} */
  public static final class Builder
      extends AbstractDataSetBuilder<Builder, CountData, CountDataSet, DataType> {
    Builder(DataType dataType) {
      super(dataType);
    }

    /** @return built {@link CountDataSet} */
    @Override
    protected CountDataSet getBuiltInstance() {
      return new CountDataSet(this);
    }

    @Override
    protected Builder getThis() {
      return this;
    }
  }
}
