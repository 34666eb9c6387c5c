package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;
import com.google.android.libraries.healthdata.internal.FieldSet;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * {@link Field} definition for values of enum type.
 *
 * <p>StringDef is always used for enum definitions. Use the {@code <E extends Annotation>}
 * constructor parameter to specify which StringDef and hence which enum type is allowed.
 */
public final class EnumField implements Field {

  private final String name;

  private final Set<String> allowedValues;
  private final Class<? extends Annotation> enumClass;

  private final boolean required;
  private final boolean readOnly;

  /**
   * <p>StringDef is always used for enum definitions. Use the {@code <E extends Annotation>}
   * constructor parameter to specify which StringDef and hence which enum type is allowed.
   */
  <E extends Annotation> EnumField(String name, Class<E> enumClass, boolean required,
      boolean readOnly) {
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(name),
        "Field name can not be null or empty");
    this.name = name;
    // Only constants declared on the annotation class count. Annotation members are methods, not
    // fields. The type filter accepts String and its supertypes.
    this.allowedValues =
        FieldSet.unmodifiableSet(
            Arrays.stream(enumClass.getDeclaredFields())
                .filter(field -> field.getType().isAssignableFrom(String.class))
                .map(
                    field -> {
                      try {
                        // get(null) reads a static value; constants on an annotation interface are
                        // implicitly static. A null constant fails here.
                        return Objects.requireNonNull((String) field.get(null));
                      } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                      }
                    })
                .collect(Collectors.toSet()));
    // An annotation with no string constants would leave no allowed values, so it is rejected.
    Preconditions.checkArgument(
        !this.allowedValues.isEmpty(),
        "Enum class %s must be annotated with @StringDef and define at least 1 allowed constant"
            + " String",
        enumClass);
    this.enumClass = enumClass;
    this.required = required;
    this.readOnly = readOnly;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    // For example "Read only Required EnumField name (MyDef)", or "Optional EnumField name
    // (MyDef)".
    if (readOnly) {
      stringBuilder.append("Read only ");
    }

    if (required) {
      stringBuilder.append("Required ");
    } else {
      stringBuilder.append("Optional ");
    }

    stringBuilder.append(this.getClass().getSimpleName()).append(" ").append(name);
    stringBuilder.append(" (").append(enumClass.getSimpleName()).append(")");
    return stringBuilder.toString();
  }

  public Set<String> getAllowedValues() {
    return allowedValues;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }

  @Override
  public boolean isRequired() {
    return required;
  }
}
