/*
 * Base of the read spec builders: setters store query options in package-private fields that a
 * subclass's getBuiltInstance copies. Each setter returns getThis so chains keep the subclass
 * type. Unset options keep Java defaults: 0 for limit, page size and ordering, and null for token
 * and origin.
 */
package com.google.android.libraries.healthdata.data;

/**
 * Base of the read spec builders.
 *
 * @param <B> Builder type.
 * @param <T> The {@link DataType} type.
 * @param <S> The {@link ReadSpec} type.
 */
abstract class AbstractReadSpecBuilder<
    B extends AbstractReadSpecBuilder<B, T, S>, T extends DataType, S extends ReadSpec<T>> {
  final T dataType;
  int limit;
  int pageSize;
  String pageToken;
  DataOrigin dataOrigin;
  int ordering;

  AbstractReadSpecBuilder(T dataType) {
    this.dataType = dataType;
  }

  /** Caps the number of data read; 0 means no limit. */
  public B setLimit(int limit) {
    this.limit = limit;
    return getThis();
  }

  /** Sets how many data one page holds; 0 means no paging. */
  public B setPageSize(int pageSize) {
    this.pageSize = pageSize;
    return getThis();
  }

  /** Sets the token of the page to read. */
  public B setPageToken(String pageToken) {
    this.pageToken = pageToken;
    return getThis();
  }

  /** Reads only data of this origin. */
  public B setDataOrigin(DataOrigin dataOrigin) {
    this.dataOrigin = dataOrigin;
    return getThis();
  }

  /** Sets the order of the data read. */
  public B setOrdering(int ordering) {
    this.ordering = ordering;
    return getThis();
  }

  /**
   * Unlike AbstractDataBuilder.build, there are no checks here; any combination of options is
   * passed on.
   */
  public S build() {
    return getBuiltInstance();
  }

  protected abstract S getBuiltInstance();

  protected abstract B getThis();
}
