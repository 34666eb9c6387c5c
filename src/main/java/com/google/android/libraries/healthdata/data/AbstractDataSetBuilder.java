package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.time.Instant;
import java.time.LocalDateTime;

/**
 * A builder for a {@link DataSet}.
 *
 * @param <B> Builder type.
 * @param <D> The {@link Data} type.
 * @param <S> The {@link DataSet} type.
 * @param <T> the {@link DataType} type.
 */
public abstract class AbstractDataSetBuilder<
    B extends AbstractDataSetBuilder<B, D, S, T>,
    D extends Data<T>,
    S extends DataSet<T, D>,
    T extends DataType> {

  protected final DataCollector<D> dataBuilder = new DataCollector<>();
  // The TimeSpec builder.
  private final TimeSpec.Builder timeSpecBuilder = TimeSpec.builder();
  protected final T dataType;
  protected TimeSpec timeSpec;

  protected AbstractDataSetBuilder(T dataType) {
    this.dataType = dataType;
  }

  /** @param data the {@link Data} to be added */
  public B addData(D data) {
    // Every added data must have the builder's data type, or IllegalArgumentException is thrown. A
    // null data throws before the check runs.
    Preconditions.checkArgument(
        data.getDataType().equals(dataType),
        "DataTypes mismatch between DataSet(%s) and Data(%s)",
        dataType == null ? "unset" : dataType.getName(),
        data.getDataType().getName());
    dataBuilder.add(data);
    return getThis();
  }

  /** @return built {@link S} */
  public S build() {
    // The TimeSpec is rebuilt on every build() call and stored in the protected field that
    // getBuiltInstance reads. It must therefore be assigned before getBuiltInstance is called.
    timeSpec = timeSpecBuilder.build();
    // An open-ended TimeSpec throws IllegalStateException here, before any DataSet is created.
    Preconditions.checkState(!timeSpec.isOpenEnded(), "Start or end time needs to be defined.");
    return getBuiltInstance();
  }

  /** @param localDateTime the end {@link LocalDateTime} timeSpec to set */
  public B setEndLocalDateTime(LocalDateTime localDateTime) {
    timeSpecBuilder.setEndLocalDateTime(localDateTime);
    return getThis();
  }

  /** @param endTime the end {@link Instant} timeSpec to set */
  public B setEndTime(Instant endTime) {
    timeSpecBuilder.setEndTime(endTime);
    return getThis();
  }

  /** @param localDateTime the start {@link LocalDateTime} timeSpec to set */
  public B setStartLocalDateTime(LocalDateTime localDateTime) {
    timeSpecBuilder.setStartLocalDateTime(localDateTime);
    return getThis();
  }

  /** @param startTime the start {@link Instant} timeSpec to set */
  public B setStartTime(Instant startTime) {
    timeSpecBuilder.setStartTime(startTime);
    return getThis();
  }

  /**
   * Called only from build(), after timeSpec has been assigned.
   */
  protected abstract S getBuiltInstance();

  /** All subclasses should be of type B. */
  protected abstract B getThis();
}
