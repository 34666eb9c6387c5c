package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/** Represents an interval of time in data. */
public final class IntervalData extends AbstractSafeParcelable
    implements RawData<IntervalDataType>, NumericValueHolder, StringValueHolder, EnumValueHolder {

  /**
   * Unparcels instances written by writeToParcel. IntervalDataSet also uses it to rebuild its list
   * of IntervalData.
   */
  public static final Parcelable.Creator<IntervalData> CREATOR =
      new IntervalDataCreator();

  private final IntervalDataType dataType;

  private final String uid;
  private final DataOrigin dataOrigin;
  private final Instant updateTime;
  private final Instant startTime;
  private final Instant endTime;
  private final ZoneOffset zoneOffset;
  private final FieldMap<LongField, Long> longValues;
  private final FieldMap<DoubleField, Double> doubleValues;
  private final FieldMap<EnumField, String> enumValues;
  private final FieldMap<StringField, String> stringValues;

  /**
   * Only reached through Builder.getBuiltInstance, so start and end are set, truncated to
   * milliseconds and strictly ordered.
   */
  IntervalData(IntervalData.Builder builder) {
    this.dataType = builder.dataType;
    this.uid = builder.uid;
    this.dataOrigin = builder.dataOrigin;
    this.zoneOffset = builder.zoneOffset;
    this.updateTime = builder.updateTime;
    this.startTime = Builder.startTimeOf(builder);
    this.endTime = Builder.endTimeOf(builder);
    this.longValues = builder.fieldValueSetterHelper.buildLongValues();
    this.doubleValues = builder.fieldValueSetterHelper.buildDoubleValues();
    this.enumValues = builder.fieldValueSetterHelper.buildEnumValues();
    this.stringValues = builder.fieldValueSetterHelper.buildStringValues();
  }

  public static IntervalData.Builder builder(IntervalDataType dataType) {
    return new IntervalData.Builder(dataType);
  }

  /**
   * Returns "" for a field with no value, so toString lists only set fields. Each listed field
   * ends with ", ", which toString trims from the last one.
   */
  private final String formatField(com.google.android.libraries.healthdata.data.Field field) {
    if (!isFieldSet(field)){
      return "";
    }
    String res = field.getName() + " = ";
    if (field instanceof LongField) {
      res += longValues.get(field);
    } else if (field instanceof DoubleField) {
      res += doubleValues.get(field);
    } else if (field instanceof EnumField) {
      res += enumValues.get(field);
    } else if (field instanceof StringField) {
      res += stringValues.get(field);
    }
    return res + ", ";
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof IntervalData)) {
      return false;
    }
    IntervalData otherData = (IntervalData) obj;
    // Compares the stored zoneOffset, not getZoneOffset(). An instance read without an offset
    // never equals one with an explicit offset, even if that offset matches the system one.
    return (false
        || (Objects.equals(this.updateTime, otherData.updateTime)
                && Objects.equals(this.startTime, otherData.startTime)
                && Objects.equals(this.endTime, otherData.endTime)
                && Objects.equals(this.dataType, otherData.dataType)
                && Objects.equals(this.uid, otherData.uid)
                && Objects.equals(this.dataOrigin, otherData.dataOrigin)
                && Objects.equals(this.zoneOffset, otherData.zoneOffset)
                && Objects.equals(this.longValues, otherData.longValues)
                && Objects.equals(this.doubleValues, otherData.doubleValues)
                && Objects.equals(this.enumValues, otherData.enumValues)
                && Objects.equals(this.stringValues, otherData.stringValues))
        && true);
  }

  @Override
  public Double getDoubleValue() {
    // Rejects a data type whose fields are not DoubleFields before reading the single value.
    DataTypeChecker.checkFieldType(getDataType(), DoubleField.class);
    return DataValueHelper.singleDoubleValue(doubleValues);
  }

  /**
   * Gets the {@link LocalDateTime} when the {@link IntervalData} ends, using the {@link ZoneOffset}
   * of this {@link IntervalData}. If the {@link IntervalData} was read without a {@link ZoneOffset}
   * then the current {@link ZoneId}'s offset at the time of the call will be used.
   */
  public LocalDateTime getEndLocalDateTime() {
    // The result can differ between calls when no offset is stored, for example across a
    // daylight-saving change.
    return getEndTime().atZone(getZoneOffset()).toLocalDateTime();
  }

  /**
   * Gets the {@link ZonedDateTime} when the {@link IntervalData} ends, using the {@link
   * ZoneOffset} of this {@link IntervalData}. If the {@link IntervalData} was read without a {@link
   * ZoneOffset} then the current {@link ZoneId}'s offset at the time of the call will be used.
   */
  public ZonedDateTime getEndZonedDateTime() {
    return getEndTime().atZone(getZoneOffset());
  }

  @Override
  public String getEnumValue() {
    // Rejects a data type whose fields are not EnumFields before reading the single value.
    DataTypeChecker.checkFieldType(getDataType(), EnumField.class);
    return DataValueHelper.singleEnumValue(enumValues);
  }

  @Override
  public Long getLongValue() {
    // Rejects a data type whose fields are not LongFields before reading the single value.
    DataTypeChecker.checkFieldType(getDataType(), LongField.class);
    return DataValueHelper.singleLongValue(longValues);
  }

  /**
   * Gets the {@link LocalDateTime} when the {@link IntervalData} starts, using the {@link
   * ZoneOffset} of this {@link IntervalData}. If the {@link IntervalData} was read without a {@link
   * ZoneOffset} then the current {@link ZoneId}'s offset at the time of the call will be used.
   */
  public LocalDateTime getStartLocalDateTime() {
    return getStartTime().atZone(getZoneOffset()).toLocalDateTime();
  }

  /**
   * Gets the {@link ZonedDateTime} when the {@link IntervalData} starts, using the {@link
   * ZoneOffset} of this {@link IntervalData}. If the {@link IntervalData} was read without a {@link
   * ZoneOffset} then the current {@link ZoneId}'s offset at the time of the call will be used.
   */
  public ZonedDateTime getStartZonedDateTime() {
    return getStartTime().atZone(getZoneOffset());
  }

  @Override
  public String getStringValue() {
    // Rejects a data type whose fields are not StringFields before reading the single value.
    DataTypeChecker.checkFieldType(getDataType(), StringField.class);
    return DataValueHelper.singleStringValue(stringValues);
  }

  /**
   * Returns the {@code ZoneOffset} for this interval data. If {@code ZoneOffset} was not provided,
   * we use the current {@link ZoneId}'s offset at the time when called.
   */
  @Override
  public ZoneOffset getZoneOffset() {
    // The fallback is computed on every call and is never stored, so a null offset stays null for
    // equals, hashCode, toBuilder and writeToParcel.
    return zoneOffset == null ? ZoneId.systemDefault().getRules().getOffset(Instant.now()) : zoneOffset;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, including the raw zoneOffset, to stay consistent with it.
    return Arrays.hashCode(new Object[] {
        dataType, uid, dataOrigin, updateTime, startTime, endTime, zoneOffset,
        longValues, doubleValues, enumValues, stringValues });
  }

  @Override
  public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
    if (field instanceof LongField) {
      // A field of a kind not handled here is reported as unset.
      return longValues.containsKey(field);
    }
    else if (field instanceof DoubleField) {
      return doubleValues.containsKey(field);
    }
    else if (field instanceof EnumField) {
      return enumValues.containsKey(field);
    }
    else if (field instanceof StringField) {
      return stringValues.containsKey(field);
    } else {
      return false;
    }
  }

  /**
   * Copies the times, origin and all value maps.
   */
  public IntervalData.Builder toBuilder() {
    IntervalData.Builder builder = builder(
      getDataType())
      .setStartTime(getStartTime())
      .setEndTime(getEndTime())
      .setDataOrigin(
        getDataOrigin())
      .setDoubleValues(
        getDoubleValues())
      .setLongValues(
        getLongValues())
      .setEnumValues(
        getEnumValues())
      .setStringValues(
        getStringValues());
    builder.updateTime = updateTime;

    // uid and zoneOffset are passed on only when present. Reading the zoneOffset field rather than
    // getZoneOffset() keeps a missing offset missing instead of fixing it to the current system
    // offset.
    if(uid != null) {
      builder.setUid(getUid());
    }

    if (zoneOffset != null) {
      builder.setZoneOffset(zoneOffset);
    }

    return builder;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(dataType.getName());
    sb.append(" ");
    sb.append(getStartTime());
    sb.append(" - ");
    sb.append(getEndTime());
    sb.append(" ");
    // Shows the system offset when none is stored.
    sb.append(getZoneOffset());
    sb.append(" (");
    IntervalDataType dataType = getDataType();
    dataType.getRequiredFields().stream().forEach((field) -> sb.append(formatField(field)));
    dataType.getOptionalFields().stream().forEach((field) -> sb.append(formatField(field)));
    //Remove trailing delimiter(,)
    sb.delete(sb.length() - 2, sb.length());
    sb.append(")");
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 11 must match what IntervalDataCreator reads and the parcel constructor below
    // takes.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    String dataTypeName = dataType.getName();
    SafeParcelWriter.writeString(dest, 1, dataTypeName, false);
    SafeParcelWriter.writeString(dest, 2, getUid(), false);
    SafeParcelWriter.writeParcelable(dest, 3, getDataOrigin(), flags, false);
    SafeParcelWriter.writeLongObject(dest, 4, updateTime.toEpochMilli(), false);
    // Times travel as epoch milliseconds. The builder already truncates start and end to
    // milliseconds, so they survive the round trip unchanged.
    SafeParcelWriter.writeLongObject(dest, 5, startTime.toEpochMilli(), false);
    SafeParcelWriter.writeLongObject(dest, 6, endTime.toEpochMilli(), false);
    Bundle longValuesBundle = DataValueHelper.toLongBundle(longValues);
    SafeParcelWriter.writeBundle(dest, 7, longValuesBundle, false);
    Bundle doubleValuesBundle = DataValueHelper.toDoubleBundle(doubleValues);
    SafeParcelWriter.writeBundle(dest, 8, doubleValuesBundle, false);
    Bundle enumValuesBundle = DataValueHelper.toEnumBundle(enumValues);
    SafeParcelWriter.writeBundle(dest, 9, enumValuesBundle, false);
    Bundle stringValuesBundle = DataValueHelper.toStringBundle(stringValues);
    SafeParcelWriter.writeBundle(dest, 10, stringValuesBundle, false);

    // A missing offset is written as null so the reader keeps "no offset" rather than a fixed
    // value.
    Integer zoneOffsetSeconds = null;
    if (zoneOffset != null) {
      zoneOffsetSeconds = zoneOffset.getTotalSeconds();
    }
    SafeParcelWriter.writeIntegerObject(dest, 11, zoneOffsetSeconds, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public Double getDoubleValue(DoubleField field) {
    return DataValueHelper.getDoubleFieldValue(doubleValues, field);
  }

  @Override
  public String getEnumValue(EnumField field) {
    return DataValueHelper.getEnumFieldValue(enumValues, field);
  }

  @Override
  public Long getLongValue(LongField field) {
    return DataValueHelper.getLongFieldValue(longValues, field);
  }

  @Override
  public String getStringValue(StringField field) {
    return DataValueHelper.getStringFieldValue(stringValues, field);
  }

  /**
   * Parcel constructor. fromName throws IllegalArgumentException for an unknown type name, so an
   * unregistered type cannot be read back.
   */
  IntervalData(
      String dataTypeName,
      String uid,
      DataOrigin dataOrigin,
      Integer zoneOffsetSeconds,
      long updateTime,
      long startTime,
      long endTime,
      Bundle longValues,
      Bundle doubleValues,
      Bundle enumValues,
      Bundle stringValues) {
    this.dataType = IntervalDataTypes.fromName(dataTypeName);
    this.uid = uid;
    this.dataOrigin = dataOrigin;
    // ZoneOffset.ofTotalSeconds throws DateTimeException outside ±18 hours (±64800 seconds).
    this.zoneOffset = zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds.intValue());
    this.updateTime = TimeConverter.toInstant(updateTime);
    this.startTime = TimeConverter.toInstant(startTime);
    this.endTime = TimeConverter.toInstant(endTime);
    this.longValues = DataValueHelper.longValuesFromBundle(IntervalDataTypes.fromName(dataTypeName), longValues);
    this.doubleValues = DataValueHelper.doubleValuesFromBundle(IntervalDataTypes.fromName(dataTypeName), doubleValues);
    this.enumValues = DataValueHelper.enumValuesFromBundle(IntervalDataTypes.fromName(dataTypeName), enumValues);
    this.stringValues = DataValueHelper.stringValuesFromBundle(IntervalDataTypes.fromName(dataTypeName), stringValues);
  }

  @Override
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  @Override
  public IntervalDataType getDataType() {
    return dataType;
  }

  @Override
  public Map<DoubleField, Double> getDoubleValues() {
    return doubleValues;
  }

  public Instant getEndTime() {
    return endTime;
  }

  @Override
  public Map<EnumField, String> getEnumValues() {
    return enumValues;
  }

  @Override
  public Map<LongField, Long> getLongValues() {
    return longValues;
  }

  public Instant getStartTime() {
    return startTime;
  }

  @Override
  public Map<StringField, String> getStringValues() {
    return stringValues;
  }

  @Override
  public String getUid() {
    return uid;
  }

  @Override
  public Instant getUpdateTime() {
    return updateTime;
  }

  /** Builder for {@link IntervalData}. */
  public static final class Builder extends AbstractDataBuilder<IntervalData.Builder,IntervalData, IntervalDataType> {
    private Instant startTime;
    private Instant endTime;

    Builder(IntervalDataType dataType) {
      super(dataType);
    }

    protected Builder getThis() {
      return this;
    }

    /**
     * Sets the {@link Instant} of when the {@link IntervalData} ends.
     *
     * @param endTime The {@link Instant} of when the {@link IntervalData} ends.
     * @return The builder that's being configured.
     */
    public IntervalData.Builder setEndTime(Instant endTime) {
      // Truncating to milliseconds matches the parcel encoding. For example, 12:00:00.123456789Z
      // becomes 12:00:00.123Z.
      this.endTime = endTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /**
     * Sets the {@link Instant} of when the {@link IntervalData} starts.
     *
     * @param startTime The {@link Instant} of when the {@link IntervalData} starts.
     * @return The builder that's being configured.
     */
    public IntervalData.Builder setStartTime(Instant startTime) {
      // Truncating to milliseconds matches the parcel encoding. For example, 12:00:00.123456789Z
      // becomes 12:00:00.123Z.
      this.startTime = startTime.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    @Override
    protected IntervalData getBuiltInstance() {
      Preconditions.checkArgument(startTime != null, "startTime must be set");
      Preconditions.checkArgument(endTime != null, "endTime must be set");
      // Strict ordering: equal times are rejected. The check runs after truncation, so start .1231
      // ms and end .1239 ms both become .123 and fail.
      Preconditions.checkArgument(startTime.isBefore(endTime),
          "startTime must be earlier than endTime");
      return new IntervalData(this);
    }

    /**
     * Read by the IntervalData constructor to copy the builder's start time.
     */
    static Instant startTimeOf(IntervalData.Builder builder) {
      return builder.startTime;
    }

    /**
     * Read by the IntervalData constructor to copy the builder's end time.
     */
    static Instant endTimeOf(IntervalData.Builder builder) {
      return builder.endTime;
    }

  }
}
