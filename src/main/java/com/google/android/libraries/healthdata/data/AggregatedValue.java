/*
 * Holds the long and double field values of one aggregation result for a DataType and carries them
 * across processes as a safe parcel. Values come either from Builder, which collects them in a
 * ValueBuilder and validates them against the type on build, or from parceled Bundles decoded by
 * the package-private constructor. The getters return the two FieldMaps themselves. Equality and
 * hashing use only those maps.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.FieldMap;

import java.util.Map;
import java.util.Objects;

/** A container for {@link DataType} specific values from Aggregation result. */
public final class AggregatedValue extends AbstractSafeParcelable implements NumericValueHolder {
  public static final Parcelable.Creator<AggregatedValue> CREATOR =
      new AggregatedValueCreator();

  private final DataType dataType;

  private final FieldMap<LongField, Long> longValues;

  private final FieldMap<DoubleField, Double> doubleValues;

  AggregatedValue(
      Bundle longValues,
      Bundle doubleValues,
      String dataTypeName) {
    // Each argument resolves the type name again because the delegating this(...) call must be the
    // constructor's first statement. Each Bundle is then decoded against the resolved type.
    this(
        DataValueHelper.longValuesFromBundle(DataTypeHelper.dataTypeFromName(dataTypeName), longValues),
        DataValueHelper.doubleValuesFromBundle(DataTypeHelper.dataTypeFromName(dataTypeName), doubleValues),
        DataTypeHelper.dataTypeFromName(dataTypeName));
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AggregatedValue)) {
      return false;
    }
    AggregatedValue that = (AggregatedValue) o;
    // The data type is not compared. hashCode hashes the same two maps, so equal objects hash
    // equally.
    return Objects.equals(this.longValues, that.longValues)
        && Objects.equals(this.doubleValues, that.doubleValues);
  }

  @Override
  public Double getDoubleValue() {
    // The type's field kind is checked against DoubleField before singleDoubleValue reads the map.
    // getLongValue below does the same for LongField.
    DataTypeChecker.checkFieldType(dataType, DoubleField.class);
    return DataValueHelper.singleDoubleValue(doubleValues);
  }

  @Override
  public Long getLongValue() {
    DataTypeChecker.checkFieldType(dataType, LongField.class);
    return DataValueHelper.singleLongValue(longValues);
  }

  @Override
  public int hashCode() {
    return Objects.hash(longValues, doubleValues);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isFieldSet(com.google.android.libraries.healthdata.data.Field field) {
    // Only LongField and DoubleField values are ever stored, so a field of any other kind reports
    // not set.
    if (field instanceof LongField) {
      return longValues.containsKey((LongField) field);
    } else if (field instanceof DoubleField) {
      return doubleValues.containsKey((DoubleField) field);
    }
    return false;
  }

  @Override
  public String toString() {
    return DataValueHelper.formatNumericValues(this);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(out);
    // Ids 1 and 2 carry the long and double maps as Bundles, and id 3 carries the type name, in
    // the order the Bundle constructor takes them. With writeNull false, a null value is left out
    // rather than written.
    SafeParcelWriter.writeBundle(out, 1 /* fieldId */, DataValueHelper.toLongBundle(longValues), /* writeNull= */ false);
    SafeParcelWriter.writeBundle(out, 2 /* fieldId */, DataValueHelper.toDoubleBundle(doubleValues), /* writeNull= */ false);
    SafeParcelWriter.writeString(out, 3 /* fieldId */, dataType.getName(), /* writeNull= */ false);
    SafeParcelWriter.finishObjectHeader(out, start);
  }

  /** Returns the value of the given long {@code field}. */
  @Override
  public Long getLongValue(LongField field) {
    // Unlike the no-argument getLongValue, this skips the field-type check and looks the field up
    // directly.
    return DataValueHelper.getLongFieldValue(longValues, field);
  }

  /** Returns the value of the given double {@code field}. */
  @Override
  public Double getDoubleValue(DoubleField field) {
    return DataValueHelper.getDoubleFieldValue(doubleValues, field);
  }

  private AggregatedValue(
      FieldMap<LongField, Long> longValues,
      FieldMap<DoubleField, Double> doubleValues,
      DataType dataType) {
    this.longValues = longValues;
    this.doubleValues = doubleValues;
    this.dataType = dataType;
  }

  /** The {@link DataType} of this value. */
  @Override
  public DataType getDataType() {
    return dataType;
  }

  /** Returns the double fields and their set values. */
  @Override
  public Map<DoubleField, Double> getDoubleValues() {
    return doubleValues;
  }

  /** Returns the long fields and their set values. */
  @Override
  public Map<LongField, Long> getLongValues() {
    return longValues;
  }

  /** A {@linkplain AggregatedValue} builder. */
  public static final class Builder {

    private final DataType dataType;

    private final ValueBuilder valueBuilder;

    /**
     * The constructor is package-private, so callers outside the package use
     * AggregatedValue.builder.
     */
    Builder(DataType dataType) {
      valueBuilder = new ValueBuilder();
      this.dataType = dataType;
    }

    public AggregatedValue build() {
      // Validation runs against the data type before the maps are built, so every value set on the
      // builder is checked in one place.
      valueBuilder.validate(dataType);
      return new AggregatedValue(
          valueBuilder.buildLongValues(), valueBuilder.buildDoubleValues(), dataType);
    }

    /** Sets the aggregated double value. */
    public Builder setDoubleValue(double doubleValue) {
      // The no-field setters pass only the data type, leaving ValueBuilder to choose the field.
      // The overloads below name the field explicitly.
      valueBuilder.putDoubleValue(dataType, doubleValue);
      return this;
    }

    /** Sets the aggregated long value. */
    public Builder setLongValue(long longValue) {
      valueBuilder.putLongValue(dataType, longValue);
      return this;
    }

    /** Sets the aggregated double value for the given {@link DoubleField}. */
    public Builder setDoubleValue(DoubleField field, double doubleValue) {
      valueBuilder.putDoubleField(dataType, field, doubleValue);
      return this;
    }

    /** Sets the aggregated long value for the given {@link LongField}. */
    public Builder setLongValue(LongField field, long longValue) {
      valueBuilder.putLongField(dataType, field, longValue);
      return this;
    }
  }
}
