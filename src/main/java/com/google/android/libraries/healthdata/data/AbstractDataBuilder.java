/*
 * Base of the raw data builders: it holds the data type and the shared fields that a subclass's
 * getBuiltInstance reads. Field values pass through one ValueBuilder together with that type.
 * Setters return getThis so chains keep the subclass type; uid and zone offset can each be set
 * once, and build validates the values before creating the instance.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * A builder for {@link RawData}.
 *
 * @param <B> Builder type.
 * @param <D> The {@link RawData} type.
 * @param <T> The {@link DataType} type.
 */
public abstract class AbstractDataBuilder<
    B extends AbstractDataBuilder<B, D, T>, D extends RawData<T>, T extends DataType> {

  final T dataType;
  /**
   * Collects values across all set*Values calls, so several maps given to one builder add up.
   */
  final ValueBuilder fieldValueSetterHelper = new ValueBuilder();
  String uid;
  // The origin defaults to DataOrigin.all() and the update time to Instant.EPOCH, so neither has to
  // be set.
  DataOrigin dataOrigin = DataOrigin.all();
  ZoneOffset zoneOffset;
  Instant updateTime = Instant.EPOCH;

  AbstractDataBuilder(T dataType) {
    this.dataType = dataType;
  }

  /** Sets the UID, once; it cannot be null or empty. */
  public B setUid(String uid) {
    // The read-only check runs first, so a second call fails on state even with a bad argument. A
    // rejected argument leaves uid null, so a later valid call still works.
    Preconditions.checkState(this.uid == null, "UID is read only");
    Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
    this.uid = uid;
    return getThis();
  }

  /**
   * Unlike uid, the origin can be replaced any number of times and is not checked for null.
   */
  public B setDataOrigin(DataOrigin dataOrigin) {
    this.dataOrigin = dataOrigin;
    return getThis();
  }

  /** Sets the zone offset, once; it cannot be null. */
  public B setZoneOffset(ZoneOffset zoneOffset) {
    Preconditions.checkState(this.zoneOffset == null, "ZoneOffset is read-only");
    Preconditions.checkArgument(zoneOffset != null, "ZoneOffset cannot be null");
    this.zoneOffset = zoneOffset;
    return getThis();
  }

  /** Sets values of long fields of the data type. */
  public B setLongValues(Map<LongField, Long> values) {
    // Each entry is passed on with the data type; an empty map changes nothing.
    values.forEach((field, value) -> fieldValueSetterHelper.putLongField(dataType, field, value));
    return getThis();
  }

  /** Sets values of double fields of the data type. */
  public B setDoubleValues(Map<DoubleField, Double> values) {
    values.forEach((field, value) -> fieldValueSetterHelper.putDoubleField(dataType, field, value));
    return getThis();
  }

  /** Sets values of enum fields of the data type. */
  public B setEnumValues(Map<EnumField, String> values) {
    values.forEach((field, value) -> fieldValueSetterHelper.putEnumField(dataType, field, value));
    return getThis();
  }

  /** Sets values of string fields of the data type. */
  public B setStringValues(Map<StringField, String> values) {
    values.forEach((field, value) -> fieldValueSetterHelper.putStringField(dataType, field, value));
    return getThis();
  }

  /** @throws IllegalStateException if a required field has no value */
  public D build() {
    // Validation comes first, so getBuiltInstance never runs while a required field is missing.
    fieldValueSetterHelper.validate(dataType);
    return getBuiltInstance();
  }

  protected abstract D getBuiltInstance();

  protected abstract B getThis();
}
