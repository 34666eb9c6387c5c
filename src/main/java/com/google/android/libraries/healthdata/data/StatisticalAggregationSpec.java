/*
 * Describes a request to aggregate a statistical data type, optionally limited to one DataOrigin,
 * and sends it across processes as a safe-parcel. Callers build it through Builder, and the
 * private constructor copies the builder's two fields. StatisticalAggregationSpecCreator uses the
 * package-private constructor instead, which turns the parcelled type name back into a type
 * through DataTypeHelper. Equality and hashing use both fields, so a spec that names an origin
 * never equals one that doesn't.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.Objects;

/**
 * Asks for the minimum, maximum and average of a {@link StatisticalDataType}, optionally from one
 * {@link DataOrigin}.
 *
 * @param <T> the {@link StatisticalDataType} type.
 */
public final class StatisticalAggregationSpec<T extends StatisticalDataType>
    extends AbstractSafeParcelable {
  /**
   * Decodes exactly what writeToParcel encodes; the two must agree on field ids.
   */
  public static final Parcelable.Creator<StatisticalAggregationSpec> CREATOR =
      new StatisticalAggregationSpecCreator();

  private final T dataType;
  private final DataOrigin dataOrigin;

  private StatisticalAggregationSpec(Builder<T> builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
  }

  /** Parcel constructor; the type is resolved from its name. */
  @SuppressWarnings("unchecked")
  StatisticalAggregationSpec(String dataTypeName, DataOrigin dataOrigin) {
    // Because of erasure this cast to T checks nothing at runtime, so a type that does not match T
    // only fails later, where it is used as T.
    this.dataType = (T) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.dataOrigin = dataOrigin;
  }

  /** Returns a builder for the {@code dataType}. */
  public static <T extends StatisticalDataType> Builder<T> builder(T dataType) {
    return new Builder<>(dataType);
  }

  /** The {@link StatisticalDataType} to aggregate. */
  public T getDataType() {
    return dataType;
  }

  /** The {@link DataOrigin} to aggregate data from, or null if none was set. */
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StatisticalAggregationSpec)) {
      return false;
    }
    StatisticalAggregationSpec<?> that = (StatisticalAggregationSpec<?>) o;
    return Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.dataOrigin, that.dataOrigin);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, and a null origin is allowed.
    return Arrays.hashCode(new Object[] {dataType, dataOrigin});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 and 2 must match what StatisticalAggregationSpecCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Only the type's name is written, and the reader maps it back to a type object; a null
    // dataType throws here.
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // With writeNull false, a null origin is left out of the parcel entirely, and the reader then
    // keeps its null default.
    SafeParcelWriter.writeParcelable(dest, 2, dataOrigin, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link StatisticalAggregationSpec}. */
  public static final class Builder<T extends StatisticalDataType> {
    private final T dataType;
    /**
     * Stays null unless setDataOrigin is called; getDataOrigin then returns null.
     */
    private DataOrigin dataOrigin;

    Builder(T dataType) {
      this.dataType = dataType;
    }

    /** Aggregates only data of this origin. */
    public Builder<T> setDataOrigin(DataOrigin dataOrigin) {
      this.dataOrigin = dataOrigin;
      return this;
    }

    public StatisticalAggregationSpec<T> build() {
      return new StatisticalAggregationSpec<>(this);
    }
  }
}
