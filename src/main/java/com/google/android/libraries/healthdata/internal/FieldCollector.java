package com.google.android.libraries.healthdata.internal;

/** Collects the fields of a data type, or their names, in the order they are declared. */
public final class FieldCollector<E> extends DataCollector<E> {}
