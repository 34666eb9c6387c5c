package com.google.android.libraries.healthdata.data;

/** Helper class for managing {@link DataType} objects. */
public final class DataTypeHelper {
  /**
   * Returns the interval, sample or series data type identified by the given name.
   *
   * @throws IllegalArgumentException if no data type has the given name
   */
  public static DataType dataTypeFromName(String name) {
    // Checks interval, then sample, then series types; the first family knowing the name wins, so
    // a name shared by families resolves to the interval type.
    if (IntervalDataTypes.hasName(name)) {
      return IntervalDataTypes.fromName(name);
    }
    if (SampleDataTypes.hasName(name)) {
      return SampleDataTypes.fromName(name);
    }
    if (SeriesDataTypes.hasName(name)) {
      return SeriesDataTypes.fromName(name);
    }
    throw new IllegalArgumentException("Unknown data type name " + name);
  }

  private DataTypeHelper() {}
}
