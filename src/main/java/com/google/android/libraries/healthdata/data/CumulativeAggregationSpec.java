/*
 * Describes a request to total one cumulative data type, optionally from one origin. The type
 * parameter carries the caller's type through builder, build and getDataType. The parcel
 * constructor, called by CumulativeAggregationSpecCreator, resolves the type from its name.
 * writeToParcel and that creator must agree on ids 1 and 2.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * Asks for the total of a {@link CumulativeDataType}, optionally from one {@link DataOrigin}.
 *
 * @param <T> the {@link CumulativeDataType} type.
 */
public final class CumulativeAggregationSpec<T extends CumulativeDataType>
    extends AbstractSafeParcelable {
  /**
   * Raw type, since the creator cannot know T.
   */
  public static final Parcelable.Creator<CumulativeAggregationSpec> CREATOR =
      new CumulativeAggregationSpecCreator();

  private final T dataType;
  private final DataOrigin dataOrigin;

  private CumulativeAggregationSpec(Builder<T> builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
  }

  /** Parcel constructor; the type is resolved from its name. */
  @SuppressWarnings("unchecked")
  CumulativeAggregationSpec(String dataTypeName, DataOrigin dataOrigin) {
    // The cast is to T's erasure, CumulativeDataType, so a name that resolves to a non-cumulative
    // type throws ClassCastException here rather than later.
    this.dataType = (T) DataTypeHelper.dataTypeFromName(dataTypeName);
    this.dataOrigin = dataOrigin;
  }

  /** Returns a builder for the {@code dataType}. */
  public static <T extends CumulativeDataType> Builder<T> builder(T dataType) {
    // T is inferred from the argument, so getDataType later returns the caller's own type.
    return new Builder<>(dataType);
  }

  /** The {@link CumulativeDataType} to total. */
  public T getDataType() {
    return dataType;
  }

  /** The {@link DataOrigin} to total data from, or null if none was set. */
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CumulativeAggregationSpec)) {
      return false;
    }
    CumulativeAggregationSpec<?> that = (CumulativeAggregationSpec<?>) o;
    // T is erased, so specs compare by type and origin alone.
    return CumulativeAggregationSpecEquality.areEqual(this.dataType, that.dataType)
        && CumulativeAggregationSpecEquality.areEqual(this.dataOrigin, that.dataOrigin);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {dataType, dataOrigin});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 and 2 must match what CumulativeAggregationSpecCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // dataType is dereferenced, so a spec needs a type before it can be written.
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // A null origin writes no field, and the creator then keeps its default of null.
    SafeParcelWriter.writeParcelable(dest, 2, dataOrigin, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link CumulativeAggregationSpec}. */
  public static final class Builder<T extends CumulativeDataType> {
    private final T dataType;
    private DataOrigin dataOrigin;

    Builder(T dataType) {
      this.dataType = dataType;
    }

    /** Totals only data of this origin. */
    public Builder<T> setDataOrigin(DataOrigin dataOrigin) {
      this.dataOrigin = dataOrigin;
      return this;
    }

    public CumulativeAggregationSpec<T> build() {
      return new CumulativeAggregationSpec<>(this);
    }
  }
}
