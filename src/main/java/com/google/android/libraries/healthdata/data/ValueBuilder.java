/*
 * Collects typed field values for one data item and hands them out as FieldMaps. Every put first
 * checks, through checkFieldOf, that the field is the very object its DataType holds under that
 * name, then checks the value (range for numbers, allowed set for enums), and then stores it in
 * the map for its kind. validate sees only the values put so far, so it belongs after the last put
 * and before the build methods copy each map into a FieldMap.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the field values of one piece of data. Each value is checked against its data type as
 * it is put; a value put again for the same field replaces the earlier one.
 */
final class ValueBuilder {
  /**
   * LinkedHashMap keeps first-put order; putting a field again replaces its value but keeps the
   * field's original position.
   */
  private final Map<LongField, Long> longValues = new LinkedHashMap<>();
  private final Map<DoubleField, Double> doubleValues = new LinkedHashMap<>();
  private final Map<EnumField, String> enumValues = new LinkedHashMap<>();
  private final Map<StringField, String> stringValues = new LinkedHashMap<>();

  /** Sets the value of a type that holds a single {@link LongField}. */
  void putLongValue(DataType dataType, long value) {
    // Looks up the type's field through DataTypeChecker.checkFieldType, then runs the same checks
    // as putLongField.
    putLongField(dataType, DataTypeChecker.checkFieldType(dataType, LongField.class), value);
  }

  /** Sets the value of a type that holds a single {@link DoubleField}. */
  void putDoubleValue(DataType dataType, double value) {
    putDoubleField(dataType, DataTypeChecker.checkFieldType(dataType, DoubleField.class), value);
  }

  void putLongField(DataType dataType, LongField field, long value) {
    // Runs before the range check, so a field of another type fails for that reason even when its
    // value is also out of range.
    checkFieldOf(dataType, field);
    // The long is boxed here, so the null test in ValueRangeChecker never fails on this path.
    ValueRangeChecker.checkInRange(field, value);
    longValues.put(field, value);
  }

  void putDoubleField(DataType dataType, DoubleField field, double value) {
    checkFieldOf(dataType, field);
    ValueRangeChecker.checkInRange(field, value);
    doubleValues.put(field, value);
  }

  void putEnumField(DataType dataType, EnumField field, String value) {
    checkFieldOf(dataType, field);
    // The value must be one of the field's allowed strings; otherwise checkArgument fails and
    // nothing is stored.
    Preconditions.checkArgument(
        field.getAllowedValues().contains(value), "%s is not allowed for %s", value, field);
    enumValues.put(field, value);
  }

  void putStringField(DataType dataType, StringField field, String value) {
    checkFieldOf(dataType, field);
    // Only the field is checked here; any string value is stored.
    stringValues.put(field, value);
  }

  /** @throws IllegalStateException if a required field of the type has no value */
  void validate(DataType dataType) {
    // A required field counts as set when any of the four maps holds it, whatever its kind.
    for (Field field : dataType.getRequiredFields()) {
      if (!longValues.containsKey(field)
          && !doubleValues.containsKey(field)
          && !enumValues.containsKey(field)
          && !stringValues.containsKey(field)) {
        throw new IllegalStateException("Required field " + field.getName() + " is not set");
      }
    }
  }

  FieldMap<LongField, Long> buildLongValues() {
    return toFieldMap(longValues);
  }

  FieldMap<DoubleField, Double> buildDoubleValues() {
    return toFieldMap(doubleValues);
  }

  FieldMap<EnumField, String> buildEnumValues() {
    return toFieldMap(enumValues);
  }

  FieldMap<StringField, String> buildStringValues() {
    return toFieldMap(stringValues);
  }

  private static void checkFieldOf(DataType dataType, Field field) {
    // Compares by identity, so the field must be the same object the type returns for that name;
    // an equal-looking field from another type fails.
    Preconditions.checkArgument(
        dataType.getFieldFromName(field.getName()) == field,
        "%s is not a field of %s",
        field,
        dataType.getName());
  }

  private static <F, V> FieldMap<F, V> toFieldMap(Map<F, V> values) {
    FieldValueMapBuilder<F, V> builder = new FieldValueMapBuilder<>();
    // Entries reach the builder in each map's insertion order.
    values.forEach(builder::put);
    return builder.build();
  }
}
