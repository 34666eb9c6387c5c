/*
 * Describes a data type by its name and fields. The constructor keeps the fields in order, builds
 * a parallel list of their names, and splits the fields into required and optional lists.
 * getFieldFromName maps a name to a field through the index the two lists share.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldCollector;

import java.util.Arrays;
import java.util.List;

/** Holds the name and the fields of a {@link DataType}. Each type is a single instance. */
public abstract class AbstractDataType implements DataType {
  private final String name;
  private final List<Field> fields;
  private final List<String> fieldNames;
  private final List<Field> requiredFields;
  private final List<Field> optionalFields;

  AbstractDataType(String name, Field... fields) {
    this.name = name;
    // A fixed-size view of the argument array, kept in argument order, which the name list
    // mirrors.
    this.fields = Arrays.asList(fields);
    FieldCollector<String> nameCollector = new FieldCollector<>();
    FieldCollector<Field> requiredCollector = new FieldCollector<>();
    FieldCollector<Field> optionalCollector = new FieldCollector<>();
    this.fields.forEach(
        field -> {
          nameCollector.add(field.getName());
          // isRequired alone decides which collector receives the field.
          if (field.isRequired()) {
            requiredCollector.add(field);
          } else {
            optionalCollector.add(field);
          }
        });
    this.fieldNames = nameCollector.build();
    this.requiredFields = requiredCollector.build();
    this.optionalFields = optionalCollector.build();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Field getFieldFromName(String fieldName) {
    // indexOf returns the first match, so with duplicate names the earlier field wins. For fields
    // (a, b), "b" gives index 1 and the second field.
    int index = fieldNames.indexOf(fieldName);
    if (index < 0) {
      throw new IllegalArgumentException("No field " + fieldName + " in " + name);
    }
    return fields.get(index);
  }

  @Override
  public List<Field> getRequiredFields() {
    return requiredFields;
  }

  @Override
  public List<Field> getOptionalFields() {
    return optionalFields;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(name).append(" (");
    // Each field is followed by ", "; the last one is removed below.
    fields.forEach(field -> sb.append(field).append(", "));
    // For fields x and y this leaves "name (x, y" before the closing parenthesis.
    sb.delete(sb.length() - 2, sb.length());
    return sb.append(")").toString();
  }
}
