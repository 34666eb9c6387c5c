/*
 * Static registry of the known series data types, built once when the class loads. fromName and
 * hasName look types up by name, which is how parcelled specs and values restore their type.
 * CorrespondingTypes maps each sample type to its series counterpart; for now HEART_RATE maps to
 * HEART_RATE_SERIES.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.FieldMap;
import com.google.android.libraries.healthdata.internal.FieldValueMapBuilder;

import java.util.Map;

/** Registry of every {@link SeriesDataType}. */
public final class SeriesDataTypes {
  public static final DataType.HeartRateSeriesDataType HEART_RATE_SERIES =
      new DataType.HeartRateSeriesDataType();

  /**
   * Built once at class load. A type that is not put here cannot be restored by fromName, so every
   * new series type must be registered.
   */
  private static final FieldMap<String, SeriesDataType> byName =
      new FieldValueMapBuilder<String, SeriesDataType>()
          .put(HEART_RATE_SERIES.getName(), HEART_RATE_SERIES)
          .build();

  /** @throws IllegalArgumentException if no series type has the name */
  public static SeriesDataType fromName(String name) {
    // For example, the name of HEART_RATE_SERIES returns that same instance, while any
    // unregistered name falls through to the exception.
    SeriesDataType dataType = byName.get(name);
    if (dataType == null) {
      throw new IllegalArgumentException("No SeriesDataType named " + name);
    }
    return dataType;
  }

  /**
   * A check that never throws, unlike fromName.
   */
  static boolean hasName(String name) {
    return byName.containsKey(name);
  }

  /** The series type of each sample type that has one. */
  static final class CorrespondingTypes {
    /**
     * Refers to SampleDataTypes.HEART_RATE, so loading this nested class also loads
     * SampleDataTypes.
     */
    private static final Map<SampleDataType, SeriesDataType> bySampleType =
        new FieldValueMapBuilder<SampleDataType, SeriesDataType>()
            .put(SampleDataTypes.HEART_RATE, HEART_RATE_SERIES)
            .build();

    static Map<SampleDataType, SeriesDataType> bySampleType() {
      return bySampleType;
    }

    /**
     * Private constructor: the class only holds the static map.
     */
    private CorrespondingTypes() {}
  }

  /**
   * No instances; all members are static.
   */
  private SeriesDataTypes() {}
}
