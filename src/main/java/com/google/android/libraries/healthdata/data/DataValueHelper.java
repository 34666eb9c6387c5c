package com.google.android.libraries.healthdata.data;

import android.os.Bundle;

import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;
import com.google.android.libraries.healthdata.internal.SingleElements;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Utility class to convert field-value maps, such as {@code FieldMap<DoubleField, Double>}, to
 * and from other forms like {@link Bundle}s, single values and strings.
 */
public final class DataValueHelper {

  /**
   * Transforms a map that is keyed by a {@link Field} to a map that is keyed by the field's {@link
   * Field#getName() name}.
   */
  public static <F extends Field, T> Map<String, T> transformValueMapToStringKey(
      Map<F, T> valueMap) {
    // Collectors.toMap throws IllegalStateException if two fields share a name and
    // NullPointerException on a null value.
    return valueMap.entrySet().stream()
        .collect(Collectors.toMap(entry -> entry.getKey().getName(), Map.Entry::getValue));
  }

  /**
   * Gets a single {@link Double} value from a {@link DoubleField}.
   *
   * @throws IllegalArgumentException if there is no field matching the requested name
   */
  static double getDoubleFieldValue(Map<DoubleField, Double> valueMap, DoubleField field) {
    // A missing key and a key mapped to null are both reported as a missing field.
    Double value = valueMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException("DoubleField " + field.getName() + " does not exist");
    }
    return value.doubleValue();
  }

  /** Gets the value from a single-valued data point associated with the provided {@code valueMap}. */
  static double singleDoubleValue(Map<DoubleField, Double> valueMap) {
    // Meant for maps holding one value; what happens for any other size is decided by
    // SingleElements.getOnly.
    return SingleElements.getOnly(valueMap.values()).doubleValue();
  }

  /**
   * Gets a single {@link Long} value from a {@link LongField}.
   *
   * @throws IllegalArgumentException if there is no field matching the requested name
   */
  static long getLongFieldValue(Map<LongField, Long> valueMap, LongField field) {
    Long value = valueMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException("LongField " + field.getName() + " does not exist");
    }
    return value.longValue();
  }

  /** Gets the value from a single-valued data point associated with the provided {@code valueMap}. */
  static long singleLongValue(Map<LongField, Long> valueMap) {
    return SingleElements.getOnly(valueMap.values()).longValue();
  }

  /** Converts a {@code FieldValueMap<DoubleField, Double>} to be a {@link Bundle}. */
  static Bundle toDoubleBundle(Map<DoubleField, Double> valueMap) {
    // Keys become field names, so reading the bundle back needs the same data type to map names to
    // fields again.
    Bundle bundle = new Bundle(valueMap.size());
    for (DoubleField field : valueMap.keySet()) {
      // Unboxing throws NullPointerException if a field maps to null.
      bundle.putDouble(field.getName(), valueMap.get(field));
    }
    return bundle;
  }

  /** Converts a {@code FieldValueMap<EnumField, String>} to be a {@link Bundle}. */
  static Bundle toEnumBundle(Map<EnumField, String> valueMap) {
    Bundle bundle = new Bundle(valueMap.size());
    for (EnumField field : valueMap.keySet()) {
      bundle.putString(field.getName(), valueMap.get(field));
    }
    return bundle;
  }

  /** Converts a {@code FieldValueMap<LongField, Long>} to be a {@link Bundle}. */
  static Bundle toLongBundle(Map<LongField, Long> valueMap) {
    Bundle bundle = new Bundle(valueMap.size());
    for (LongField field : valueMap.keySet()) {
      bundle.putLong(field.getName(), valueMap.get(field));
    }
    return bundle;
  }

  /** Converts a {@code FieldValueMap<StringField, String>} to be a {@link Bundle}. */
  static Bundle toStringBundle(Map<StringField, String> valueMap) {
    Bundle bundle = new Bundle(valueMap.size());
    for (StringField field : valueMap.keySet()) {
      bundle.putString(field.getName(), valueMap.get(field));
    }
    return bundle;
  }

  /**
   * Converts a {@link Bundle} keyed by field names to a map that associates the fields of the
   * given data type with the values.
   */
  static FieldMap<DoubleField, Double> doubleValuesFromBundle(DataType dataType, Bundle bundle) {
    FieldValueMapBuilder<DoubleField, Double> doubleValues = new FieldValueMapBuilder<>();
    // Each key must name a field of dataType, and the cast throws ClassCastException if that field
    // is not a DoubleField.
    for (String key : bundle.keySet()) {
      // Bundle.getDouble returns 0.0 for a value stored under another type, so such entries read
      // back as zero.
      doubleValues.put((DoubleField) dataType.getFieldFromName(key), bundle.getDouble(key));
    }
    return doubleValues.build();
  }

  /** This is the enum string form of {@link #doubleValuesFromBundle}. */
  static FieldMap<EnumField, String> enumValuesFromBundle(DataType dataType, Bundle bundle) {
    FieldValueMapBuilder<EnumField, String> enumValues =
        new FieldValueMapBuilder<>();
    for (String key : bundle.keySet()) {
      // Bundle.getString gives null for a value of another type; requireNonNull turns that into
      // NullPointerException instead of a null map value.
      enumValues.put(
          (EnumField) dataType.getFieldFromName(key), Objects.requireNonNull(bundle.getString(key)));
    }
    return enumValues.build();
  }

  /** This is the {@link Long} variant of {@link #doubleValuesFromBundle}. */
  static FieldMap<LongField, Long> longValuesFromBundle(DataType dataType, Bundle bundle) {
    FieldValueMapBuilder<LongField, Long> longValues = new FieldValueMapBuilder<>();
    for (String key : bundle.keySet()) {
      // Bundle.getLong returns 0 for a value stored under another type.
      longValues.put((LongField) dataType.getFieldFromName(key), bundle.getLong(key));
    }
    return longValues.build();
  }

  /** This is the {@link String} variant of {@link #doubleValuesFromBundle}. */
  static FieldMap<StringField, String> stringValuesFromBundle(DataType dataType, Bundle bundle) {
    FieldValueMapBuilder<StringField, String> stringValues =
        new FieldValueMapBuilder<>();
    for (String key : bundle.keySet()) {
      stringValues.put(
          (StringField) dataType.getFieldFromName(key), Objects.requireNonNull(bundle.getString(key)));
    }
    return stringValues.build();
  }

  /**
   * Gets a single {@link String} value from a {@link EnumField}.
   *
   * @throws IllegalArgumentException of there is no field matching the requested name
   */
  static String getEnumFieldValue(Map<EnumField, String> valueMap, EnumField field) {
    String value = valueMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException("EnumField " + field.getName() + " does not exist");
    }
    return value;
  }

  /** Gets the value from a single-valued data point associated with the provided {@code valueMap}. */
  static String singleEnumValue(Map<EnumField, String> valueMap) {
    return SingleElements.getOnly(valueMap.values());
  }

  /** Gets the value from a single-valued data point associated with the provided {@code valueMap}. */
  static String singleStringValue(Map<StringField, String> valueMap) {
    return SingleElements.getOnly(valueMap.values());
  }

  /**
   * Gets a single {@link String} value from a {@link StringField}.
   *
   * @throws IllegalArgumentException if there is no field matching the requested name
   */
  static String getStringFieldValue(Map<StringField, String> valueMap, StringField field) {
    String value = valueMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException("StringField " + field.getName() + " does not exist");
    }
    return value;
  }

  /**
   * Formats the long and double values of a {@link NumericValueHolder} as a string, for example
   * {@code "(STEPS = 60, SPEED = 120.0)"}.
   */
  static String formatNumericValues(NumericValueHolder data) {
    final Map<LongField, Long> longValues = data.getLongValues();
    final Map<DoubleField, Double> doubleValues = data.getDoubleValues();

    // Long fields are written first, then double fields, each as "name = value, ".
    StringBuilder builder = new StringBuilder("(");
    longValues.forEach(
        (k, v) ->
            builder.append(k.getName()).append(" = ").append(v.longValue()).append(", "));
    // For longs {STEPS=60} and doubles {SPEED=120.0} the text here is "(STEPS = 60, SPEED = 120.0,
    // " before the trim below.
    doubleValues.forEach(
        (k, v) ->
            builder.append(k.getName()).append(" = ").append(v.doubleValue()).append(", "));

    // Remove last ", " before adding ")", if any value was written
    if (builder.length() > 1) {
      builder.delete(builder.length() - 2, builder.length());
    }
    return builder.append(")").toString();
  }

  private DataValueHelper() {}
}
