package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;
import com.google.android.libraries.healthdata.internal.ParcelBundle;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A {@link DataSet} that is made up of {@link SampleData} objects.
 *
 * <p>See {@link Builder} for instructions on how to create SampleDataSet objects.
 */
public final class SampleDataSet extends AbstractSafeParcelable
    implements DataSet<SampleDataType, SampleData> {

  public static final Parcelable.Creator<SampleDataSet> CREATOR = new SampleDataSetCreator();
  private final SampleDataType dataType;
  private final Instant startTime;
  private final Instant endTime;
  private final LocalDateTime startLocalDateTime;
  private final LocalDateTime endLocalDateTime;
  private final String pageToken;
  private final List<SampleData> data;

  /** Builder for class {@link SampleDataSet}. */
  public static final class Builder
      extends AbstractDataSetBuilder<Builder, SampleData, SampleDataSet, SampleDataType> {
    private String pageToken;

    /**
     * Package-private, so outside code creates builders through builder(dataType).
     */
    Builder(SampleDataType dataType) {
      super(dataType);
    }

    @Override
    protected Builder getThis() {
      return this;
    }

    @Override
    protected SampleDataSet getBuiltInstance() {
      return new SampleDataSet(this);
    }

    public Builder setPageToken(String pageToken) {
      this.pageToken = pageToken;
      return this;
    }
  }

  /**
   * Creates a builder for class {@link SampleDataSet} and sets its data type to {@code dataType}.
   */
  public static Builder builder(SampleDataType dataType) {
    return new Builder(dataType);
  }

  /** @param builder contains the params for this SampleDataSet. */
  private SampleDataSet(Builder builder) {
    dataType = builder.dataType;
    startTime = builder.timeSpec.getStartTime();
    endTime = builder.timeSpec.getEndTime();
    startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
    endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
    pageToken = builder.pageToken;
    // Callers of getData get a list that rejects modification.
    data = Collections.unmodifiableList(builder.dataBuilder.build());
  }

  /** The {@link SampleDataType} of this {@link SampleDataSet}. */
  @Override
  public SampleDataType getDataType() {
    return dataType;
  }

  /**
   * Returns true if another object is an instance of class {@link SampleDataSet} and all of its
   * params are equal to the params of this {@link SampleDataSet}.
   *
   * @param otherObject the object to be compared with this {@link SampleDataSet}
   */
  @Override
  public boolean equals(Object otherObject) {
    if (this == otherObject) {
      return true;
    }

    if (!(otherObject instanceof SampleDataSet)) {
      return false;
    }

    SampleDataSet o = (SampleDataSet) otherObject;
    return Objects.equals(startTime, o.startTime)
        && Objects.equals(endTime, o.endTime)
        && Objects.equals(dataType, o.dataType)
        && Objects.equals(startLocalDateTime, o.startLocalDateTime)
        && Objects.equals(endLocalDateTime, o.endLocalDateTime)
        && Objects.equals(pageToken, o.pageToken)
        && Objects.equals(data, o.data);
  }

  /** Returns a hash code value for the {@link SampleDataSet}. */
  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so a new field must be added to both.
    return Arrays.hashCode(new Object[] {dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, pageToken, data});
  }

  /** Returns a string representation of the {@link SampleDataSet}. */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append(" ");

    // The Instant bound is shown when it is present, otherwise the local bound; if both are null,
    // StringBuilder appends "null".
    if (getStartTime() != null) {
      builder.append(getStartTime());
    } else {
      builder.append(getStartLocalDateTime());
    }

    builder.append(" - ");

    if (getEndTime() != null) {
      builder.append(getEndTime());
    } else {
      builder.append(getEndLocalDateTime());
    }

    builder.append(" [");
    // Entries are appended back to back with no separator, using each entry's toString.
    data.stream().forEach(builder::append);
    return builder.append("]").toString();
  }

  /** Gets the start time of the {@link SampleDataSet}. */
  @Override
  public Instant getStartTime() {
    return startTime;
  }

  /** Gets the end time of the {@link SampleDataSet}. */
  @Override
  public Instant getEndTime() {
    return endTime;
  }

  /** Gets the start {@link LocalDateTime} of the {@link SampleDataSet}. */
  @Override
  public LocalDateTime getStartLocalDateTime() {
    return startLocalDateTime;
  }

  /** Gets the end {@link LocalDateTime} of the {@link SampleDataSet}. */
  @Override
  public LocalDateTime getEndLocalDateTime() {
    return endLocalDateTime;
  }

  /** The page token of the {@link SampleDataSet}. */
  public String getPageToken() {
    return pageToken;
  }

  /** The list of {@link SampleData} in the {@link SampleDataSet}. */
  @Override
  public List<SampleData> getData() {
    return data;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nested parcelables are written with the return-value flag set.
    int parcelableFlags = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int headerStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field IDs 1 to 7 form the wire format that the parcel constructor reads back, so changing an
    // ID or its value type breaks reading. With keepNull false, a null value is left out of the
    // parcel entirely. The data type is written only as its name, so it must not be null here.
    SafeParcelWriter.writeString(dest, /* fieldId= */ 1, dataType.getName(), /* keepNull= */ false);
    // Instants are written as epoch milliseconds, so sub-millisecond detail is dropped: an instant
    // 1.0000005 seconds after the epoch comes back as 1000 ms. toEpochMilli throws
    // ArithmeticException for an instant outside the long millisecond range.
    SafeParcelWriter.writeLongObject(dest, /* fieldId= */ 2, startTime != null ? startTime.toEpochMilli() : null, /* keepNull= */ false);
    SafeParcelWriter.writeLongObject(dest, /* fieldId= */ 3, endTime != null ? endTime.toEpochMilli() : null, /* keepNull= */ false);
    SafeParcelWriter.writeString(dest, /* fieldId= */ 4, getPageToken(), /* keepNull= */ false);
    SafeParcelWriter.writeParcelable(dest, /* fieldId= */ 5, ParcelableListHelper.toParcelBundle(data), parcelableFlags, /* keepNull= */ false);
    // Local date-times are written as their ISO text from toString.
    SafeParcelWriter.writeString(dest, /* fieldId= */ 6, startLocalDateTime != null ? startLocalDateTime.toString() : null, /* keepNull= */ false);
    SafeParcelWriter.writeString(dest, /* fieldId= */ 7, endLocalDateTime != null ? endLocalDateTime.toString() : null, /* keepNull= */ false);
    SafeParcelWriter.finishObjectHeader(dest, headerStart);
  }

  /** Creates a {@link SampleDataSet} from its parcelled values. */
  SampleDataSet(
      String dataTypeName,
      Long startTime,
      Long endTime,
      String startLocalDateTime,
      String endLocalDateTime,
      String pageToken,
      ParcelBundle parcelBundle) {
    // Throws IllegalArgumentException if the name is not registered in SampleDataTypes, so any
    // type that is written must be listed there to be read back.
    this.dataType = SampleDataTypes.fromName(dataTypeName);
    this.startTime = TimeConverter.toInstant(startTime);
    this.endTime = TimeConverter.toInstant(endTime);
    this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTime);
    this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTime);
    this.pageToken = pageToken;
    this.data = ParcelableListHelper.fromParcelBundle(parcelBundle, SampleData.CREATOR);
  }
}
