package com.google.android.libraries.healthdata.data;

/** A {@link DataType} aggregated as its minimum, maximum and average. */
public interface StatisticalDataType extends DataType {}
