/*
 * Collects key-value pairs in an ImmutableMap.Builder and wraps the finished map in a FieldMap.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.ImmutableMap;

/** Builds a {@link FieldMap}; a key put twice makes build() throw IllegalArgumentException. */
public final class FieldValueMapBuilder<K, V> {
  private final ImmutableMap.Builder<K, V> builder = ImmutableMap.builder();

  public FieldValueMapBuilder<K, V> put(K key, V value) {
    // A null key or value throws NullPointerException here, not in build.
    builder.put(key, value);
    return this;
  }

  public FieldMap<K, V> build() {
    // buildOrThrow keeps the entries in the order they were put.
    return new FieldMap<>(builder.buildOrThrow());
  }
}
