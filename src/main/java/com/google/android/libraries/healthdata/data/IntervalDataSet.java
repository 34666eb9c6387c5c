/*
 * Holds an unmodifiable list of IntervalData records of one interval type, the time range they
 * were requested for, and an optional page token, and carries them across processes as a safe
 * parcel. An instance is made either by the Builder, whose inherited state supplies the type, a
 * time spec and the record builder, or by the parcel constructor, which rebuilds the same seven
 * fields from the ids 1 to 7 that writeToParcel emits. The range is held both as Instants and as
 * LocalDateTimes; either pair may be null, and writeToParcel and toString check each before use.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Represents a set of interval data within a certain time range. */
public final class IntervalDataSet extends AbstractSafeParcelable
    implements DataSet<IntervalDataType, IntervalData> {
  public static final Parcelable.Creator<IntervalDataSet> CREATOR =
      new IntervalDataSetCreator();
  private final IntervalDataType dataType;

  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;
  private final String pageToken;
  private final List<IntervalData> data;

  /**
   * The time bounds come from the builder's time spec. The built record list is wrapped
   * unmodifiable, so callers of getData cannot add or remove records.
   */
  IntervalDataSet(IntervalDataSet.Builder builder) {
    this.dataType = builder.dataType;
    this.startTime = builder.timeSpec.getStartTime();
    this.endTime = builder.timeSpec.getEndTime();
    this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    this.pageToken = Builder.pageTokenOf(builder);
    this.data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  public static IntervalDataSet.Builder builder(IntervalDataType dataType) {
    return new IntervalDataSet.Builder(dataType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof IntervalDataSet)) {
      return false;
    }
    IntervalDataSet otherDataSet = (IntervalDataSet) obj;
    // Compares all seven fields, so two sets holding the same records but different page tokens
    // are unequal; the list is compared element by element in order. The leading false and
    // trailing true do not change the result.
    return (false
        || (Objects.equals(this.startTime, otherDataSet.startTime)
                && Objects.equals(this.endTime, otherDataSet.endTime)
                && Objects.equals(this.dataType, otherDataSet.dataType)
                && Objects.equals(this.startLocalDateTime, otherDataSet.startLocalDateTime)
                && Objects.equals(this.endLocalDateTime, otherDataSet.endLocalDateTime)
                && Objects.equals(this.pageToken, otherDataSet.pageToken)
                && Objects.equals(this.data, otherDataSet.data))
        && true);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal sets always give equal hash
    // codes.
    return Arrays.hashCode(
        new Object[] {
          dataType, startTime, endTime, startLocalDateTime, endLocalDateTime,
          pageToken, data
        });
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
    sb.append(" ");
    // Prints the Instant bound when it is set and otherwise the local bound, giving text such as
    // "IntervalDataSet <start> - <end> [r1, r2, ]", where every record is followed by ", ".
    sb.append(getStartTime() != null ? getStartTime() : getStartLocalDateTime());
    sb.append(" - ");
    sb.append(getEndTime() != null ? getEndTime() : getEndLocalDateTime());
    sb.append(" [");
    data.stream().forEach((data) -> sb.append(data + ", "));
    sb.append("]");
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Adds PARCELABLE_WRITE_RETURN_VALUE to whatever flags the caller passed; the result goes only
    // to the nested record bundle written at id 5.
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(dest);
    String dataTypeName = dataType.getName();
    SafeParcelWriter.writeString(dest, 1, dataTypeName, false);
    // A null Instant is written as a null Long, so a reader can tell an unset bound from epoch
    // zero; a bound one second after the epoch is written as 1000.
    Long startTime = null;
    if (this.startTime != null) {
      startTime = this.startTime.toEpochMilli();
    }
    SafeParcelWriter.writeLongObject(dest, 2, startTime, false);
    Long endTime = null;
    if (this.endTime != null) {
      endTime = this.endTime.toEpochMilli();
    }
    SafeParcelWriter.writeLongObject(dest, 3, endTime, false);
    SafeParcelWriter.writeString(dest, 4, getPageToken(), false);
    // The record list is flattened into one ParcelBundle; the parcel constructor reads it back
    // with IntervalData.CREATOR.
    ParcelBundle dataBundle = ParcelableListHelper.toParcelBundle(data);
    SafeParcelWriter.writeParcelable(dest, 5, dataBundle, flags, false);
    // Local bounds travel as their LocalDateTime.toString text, and a null bound stays null.
    String startLocalDateTime = null;
    if (this.startLocalDateTime != null) {
      startLocalDateTime = this.startLocalDateTime.toString();
    }
    SafeParcelWriter.writeString(dest, 6, startLocalDateTime, false);
    String endLocalDateTime = null;
    if (this.endLocalDateTime != null) {
      endLocalDateTime = this.endLocalDateTime.toString();
    }
    SafeParcelWriter.writeString(dest, 7, endLocalDateTime, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public List<IntervalData> getData() {
    return data;
  }

  @Override
  public IntervalDataType getDataType() {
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

  public String getPageToken() {
    return pageToken;
  }

  @Override
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  @Override
  public Instant getStartTime() {
    return startTime;
  }

  /**
   * Parcel-side constructor. Its parameters come in a different order from the field ids. An
   * unknown type name makes IntervalDataTypes.fromName throw IllegalArgumentException.
   */
  IntervalDataSet(
      String dataTypeName,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      String pageToken,
      ParcelBundle data) {
    this.dataType = IntervalDataTypes.fromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTime);
    this.endTime = TimeConverter.toInstant(endTime);
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTime);
    this.pageToken = pageToken;
    this.data = ParcelableListHelper.fromParcelBundle(data, IntervalData.CREATOR);
  }

  /** Builder for {@link IntervalDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<
          IntervalDataSet.Builder, IntervalData, IntervalDataSet, IntervalDataType> {
    /**
     * Stays null unless setPageToken is called.
     */
    private String pageToken;

    Builder(IntervalDataType dataType) {
      super(dataType);
    }

    protected Builder getThis() {
      return this;
    }

    /** Sets the token to get the next page of data in the request in paged responses. */
    public Builder setPageToken(String pageToken) {
      this.pageToken = pageToken;
      return this;
    }

    @Override
    protected IntervalDataSet getBuiltInstance() {
      return new IntervalDataSet(this);
    }

    /**
     * Read by the IntervalDataSet constructor when copying the builder's state.
     */
    static String pageTokenOf(IntervalDataSet.Builder builder) {
      return builder.pageToken;
    }
  }
}
