/*
 * Wraps Guava's Iterables.getOnlyElement so callers read the sole element of a collection through
 * one static helper, and the class has no instances.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.Iterables;

/** Reads the only element of a collection. */
public final class SingleElements {

  /**
   * Returns the only element; an empty collection throws NoSuchElementException and a larger one
   * IllegalArgumentException.
   */
  public static <T> T getOnly(Iterable<T> elements) {
    return Iterables.getOnlyElement(elements);
  }

  private SingleElements() {}
}
