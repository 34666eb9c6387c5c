/*
 * Describes a named string field of a data type, with required and read-only flags; it is created
 * only within the package and never changes.
 */
package com.google.android.libraries.healthdata.data;

/** {@link Field} definition for values of string type. */
public final class StringField implements Field {
  private final String name;
  private final boolean required;
  private final boolean readOnly;

  StringField(String name, boolean required, boolean readOnly) {
    this.name = name;
    this.required = required;
    this.readOnly = readOnly;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }

  @Override
  public String toString() {
    // Example: a required read-only field x prints as "Read only Required StringField x".
    return (readOnly ? "Read only " : "") + (required ? "Required " : "Optional ") + "StringField " + name;
  }
}
