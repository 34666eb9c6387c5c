/*
 * Static factory for immutable sets that keep the order of the given elements.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/** Immutable sets that keep the order of the given elements. */
public final class FieldSet {

  public static <E> Set<E> unmodifiableSet(Collection<? extends E> elements) {
    // A duplicate keeps only its first position. A null element throws NullPointerException.
    return ImmutableSet.copyOf(elements);
  }

  private FieldSet() {}
}
