/*
 * Finds a type's lone field by counting required plus optional fields. checkFieldType then casts
 * that field to the requested class or throws.
 */
package com.google.android.libraries.healthdata.data;

import java.util.List;

/** Checks a data type before one of its values is read or set without naming the field. */
final class DataTypeChecker {

  /**
   * Returns the type's only field.
   *
   * @throws IllegalStateException unless the type holds exactly one field, of the given class
   */
  static <F extends Field> F checkFieldType(DataType dataType, Class<F> fieldClass) {
    Field field = singleField(dataType);
    // A null from singleField also fails isInstance, so a type with zero or two fields ends here
    // too.
    if (!fieldClass.isInstance(field)) {
      throw new IllegalStateException(
          dataType.getName() + " does not hold a single " + fieldClass.getSimpleName());
    }
    return fieldClass.cast(field);
  }

  /** The only field of the type, or null if it holds more or none. */
  static Field singleField(DataType dataType) {
    List<Field> required = dataType.getRequiredFields();
    List<Field> optional = dataType.getOptionalFields();
    if (required.size() + optional.size() != 1) {
      return null;
    }
    // With a total of exactly 1, only one list is non-empty, so this picks whichever holds the
    // field.
    return required.isEmpty() ? optional.get(0) : required.get(0);
  }

  private DataTypeChecker() {}
}
