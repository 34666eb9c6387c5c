/*
 * Immutable single reading of a series data type at one instant, holding long and double field
 * values in FieldMaps. Builder collects the values through ValueBuilder, truncates the time to
 * milliseconds and checks the time and the required fields before constructing. writeToParcel
 * sends the type name, the epoch millis and two bundles. The parcel constructor turns these back
 * into the type, an Instant and the maps. Getters read the maps through DataValueHelper, and the
 * single-value getters first check that the type's field is of the requested kind.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Objects;

/** One value of a {@link SeriesDataType} at one point in time. */
public final class SeriesValue extends AbstractSafeParcelable implements NumericValueHolder {
  public static final Parcelable.Creator<SeriesValue> CREATOR = new SeriesValueCreator();

  private final SeriesDataType dataType;
  private final Instant time;
  private final FieldMap<LongField, Long> longValues;
  private final FieldMap<DoubleField, Double> doubleValues;

  /**
   * Stores the maps as given, without copying; both the builder and the parcel path hand in maps
   * built just for this value.
   */
  private SeriesValue(
      SeriesDataType dataType,
      Instant time,
      FieldMap<LongField, Long> longValues,
      FieldMap<DoubleField, Double> doubleValues) {
    this.dataType = dataType;
    this.time = time;
    this.longValues = longValues;
    this.doubleValues = doubleValues;
  }

  /** Parcel constructor; both bundles are decoded against the type resolved from its name. */
  SeriesValue(String dataTypeName, Long timeMillis, Bundle longValues, Bundle doubleValues) {
    // The name is looked up three times; an unregistered name throws IllegalArgumentException on
    // the first call.
    this(
        SeriesDataTypes.fromName(dataTypeName),
        TimeConverter.toInstant(timeMillis),
        DataValueHelper.longValuesFromBundle(SeriesDataTypes.fromName(dataTypeName), longValues),
        DataValueHelper.doubleValuesFromBundle(
            SeriesDataTypes.fromName(dataTypeName), doubleValues));
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(SeriesDataType dataType) {
    return new Builder(dataType);
  }

  /** The time of this value in epoch milliseconds; {@link SeriesData} keys its values by it. */
  long getTimeMillis() {
    // Exact, because the builder truncates to milliseconds; for example, 12:00:00.123456789
    // becomes 12:00:00.123, which is 123 ms past the minute.
    return time.toEpochMilli();
  }

  /** The {@link SeriesDataType} of this value. */
  @Override
  public SeriesDataType getDataType() {
    return dataType;
  }

  /** The time of this value. */
  public Instant getTime() {
    return time;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
    // Chooses the map by the field's class; a field that is neither a LongField nor a DoubleField
    // is reported as not set.
    if (field instanceof LongField) {
      return longValues.containsKey(field);
    } else if (field instanceof DoubleField) {
      return doubleValues.containsKey(field);
    }
    return false;
  }

  @Override
  public Long getLongValue() {
    // Checks the field type first, so calling this on a double-valued type fails before any map
    // lookup.
    DataTypeChecker.checkFieldType(dataType, LongField.class);
    return DataValueHelper.singleLongValue(longValues);
  }

  @Override
  public Double getDoubleValue() {
    // The type's field must be a DoubleField, or the checker rejects the call.
    DataTypeChecker.checkFieldType(dataType, DoubleField.class);
    return DataValueHelper.singleDoubleValue(doubleValues);
  }

  @Override
  public Long getLongValue(LongField field) {
    // No type check here; the lookup goes straight to the long map for the given field.
    return DataValueHelper.getLongFieldValue(longValues, field);
  }

  @Override
  public Double getDoubleValue(DoubleField field) {
    return DataValueHelper.getDoubleFieldValue(doubleValues, field);
  }

  @Override
  public Map<LongField, Long> getLongValues() {
    // Returns the stored map itself, not a copy.
    return longValues;
  }

  @Override
  public Map<DoubleField, Double> getDoubleValues() {
    return doubleValues;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SeriesValue)) {
      return false;
    }
    SeriesValue that = (SeriesValue) o;
    // Compares the type, time and both maps; hashCode uses the same four fields, so change them
    // together.
    return Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.time, that.time)
        && Objects.equals(this.longValues, that.longValues)
        && Objects.equals(this.doubleValues, that.doubleValues);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataType, time, longValues, doubleValues);
  }

  @Override
  public String toString() {
    // For example, the time followed by the formatted numeric values, separated by one space.
    return time + " " + DataValueHelper.formatNumericValues(this);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 4 must match what SeriesValueCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // A null time is written as a null Long; a value from build() always has a time.
    SafeParcelWriter.writeLongObject(dest, 2, time != null ? time.toEpochMilli() : null, false);
    // The maps are turned into bundles here and turned back against the type in the parcel
    // constructor.
    SafeParcelWriter.writeBundle(dest, 3, DataValueHelper.toLongBundle(longValues), false);
    SafeParcelWriter.writeBundle(dest, 4, DataValueHelper.toDoubleBundle(doubleValues), false);
    // Fills in the object's size so the creator can find where the value ends.
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** A {@link SeriesValue} builder. */
  public static final class Builder {
    private final SeriesDataType dataType;
    private final ValueBuilder valueBuilder;
    /**
     * Null until setTime is called; build() refuses to finish without it.
     */
    private Instant time;

    Builder(SeriesDataType dataType) {
      this.dataType = dataType;
      this.valueBuilder = new ValueBuilder();
    }

    /** Sets the time of the value, truncated to milliseconds. */
    public Builder setTime(Instant time) {
      // Truncation keeps the parcelled epoch millis equal to this Instant, so a value keeps the
      // same time after a parcel round trip.
      this.time = time.truncatedTo(ChronoUnit.MILLIS);
      return this;
    }

    /** Sets the value of a type with a single {@link LongField}. */
    public Builder setLongValue(long longValue) {
      // ValueBuilder finds the type's single long field; which fields it accepts depends on
      // dataType.
      valueBuilder.putLongValue(dataType, longValue);
      return this;
    }

    /** Sets the value of a type with a single {@link DoubleField}. */
    public Builder setDoubleValue(double doubleValue) {
      valueBuilder.putDoubleValue(dataType, doubleValue);
      return this;
    }

    /** Sets the value of the given {@link LongField}. */
    public Builder setLongValue(LongField field, long longValue) {
      // The field is given together with dataType, so ValueBuilder can check it against that type.
      valueBuilder.putLongField(dataType, field, longValue);
      return this;
    }

    /** Sets the value of the given {@link DoubleField}. */
    public Builder setDoubleValue(DoubleField field, double doubleValue) {
      valueBuilder.putDoubleField(dataType, field, doubleValue);
      return this;
    }

    /** Fails unless the time and every required field are set. */
    public SeriesValue build() {
      // Checks the time first, so a missing time is reported before any missing field.
      Preconditions.checkState(time != null, "time must be set");
      // Throws if a required field of the type was never set.
      valueBuilder.validate(dataType);
      return new SeriesValue(
          dataType, time, valueBuilder.buildLongValues(), valueBuilder.buildDoubleValues());
    }
  }
}
