package com.google.android.libraries.healthdata.data;

/** A {@link DataType} whose values add up over time, aggregated as a total. */
public interface CumulativeDataType extends DataType {}
