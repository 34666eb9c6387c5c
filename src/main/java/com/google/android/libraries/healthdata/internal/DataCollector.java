/*
 * Gathers elements into a growable list and hands out immutable snapshots through build. Later
 * adds never change a list that was already returned.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/** Collects elements in order; build() may be called any number of times. */
public class DataCollector<E> {
  private final List<E> elements = new ArrayList<>();

  public DataCollector<E> add(E element) {
    elements.add(element);
    return this;
  }

  public DataCollector<E> addAll(Iterable<? extends E> newElements) {
    for (E element : newElements) {
      elements.add(element);
    }
    return this;
  }

  /** Returns an immutable copy of what was added so far. */
  public ImmutableList<E> build() {
    // ImmutableList.copyOf throws NullPointerException if any added element was null.
    return ImmutableList.copyOf(elements);
  }
}
