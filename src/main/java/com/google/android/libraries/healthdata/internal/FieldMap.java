/*
 * Read-only map whose every Map call goes through delegate() to an ImmutableMap, which keeps
 * insertion order and rejects changes.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;

/** An immutable map that keeps the order in which its entries were put. */
public final class FieldMap<K, V> extends ForwardingMap<K, V> {
  private final ImmutableMap<K, V> map;

  /**
   * Package-private, so code outside this package gets a FieldMap from FieldValueMapBuilder.build.
   */
  FieldMap(ImmutableMap<K, V> map) {
    this.map = map;
  }

  @Override
  protected Map<K, V> delegate() {
    return map;
  }

  public Collection<V> valueCollection() {
    // Returns the same values as values(), in insertion order.
    return map.values();
  }
}
