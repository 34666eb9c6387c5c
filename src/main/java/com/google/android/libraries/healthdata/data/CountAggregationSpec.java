/*
 * Describes a request to count data of one type, optionally from one origin. The parcel
 * constructor, called by CountAggregationSpecCreator, takes all four values and resolves the type
 * from its name, so only a decoded spec can carry a true flag. writeToParcel and that creator must
 * agree on the ids, and equals and hashCode cover the same four fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/** Asks for the number of data of a {@link DataType}, optionally from one {@link DataOrigin}. */
public final class CountAggregationSpec extends AbstractSafeParcelable {
  public static final Parcelable.Creator<CountAggregationSpec> CREATOR =
      new CountAggregationSpecCreator();

  private final DataType dataType;
  private final DataOrigin dataOrigin;
  // Parcelled as ids 3 and 4; the builder has no setters for them and leaves both false.
  private final boolean firstFlag;
  private final boolean secondFlag;

  private CountAggregationSpec(Builder builder) {
    this.dataType = builder.dataType;
    this.dataOrigin = builder.dataOrigin;
    this.firstFlag = false;
    this.secondFlag = false;
  }

  /** Parcel constructor taking the values written by writeToParcel, in id order. */
  CountAggregationSpec(
      String dataTypeName, DataOrigin dataOrigin, boolean firstFlag, boolean secondFlag) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataTypeName);
    this.dataOrigin = dataOrigin;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
  }

  /** Returns a builder for the {@code dataType}. */
  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  /** The {@link DataType} to count. */
  public DataType getDataType() {
    return dataType;
  }

  /** The {@link DataOrigin} to count data from, or null if none was set. */
  public DataOrigin getDataOrigin() {
    return dataOrigin;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CountAggregationSpec)) {
      return false;
    }
    CountAggregationSpec that = (CountAggregationSpec) o;
    // Flags are compared too, so a decoded spec with a true flag differs from a built one with the
    // same type and origin.
    return this.firstFlag == that.firstFlag
        && this.secondFlag == that.secondFlag
        && CountAggregationSpecEquality.areEqual(this.dataType, that.dataType)
        && CountAggregationSpecEquality.areEqual(this.dataOrigin, that.dataOrigin);
  }

  @Override
  public int hashCode() {
    // Uses the same four values as equals, with the flags boxed, so equal specs hash alike.
    return Arrays.hashCode(new Object[] {dataType, dataOrigin, firstFlag, secondFlag});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 to 4 must match what CountAggregationSpecCreator reads.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // dataType is dereferenced here, so a spec needs a type before it can be written.
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    // With the last argument false, a null origin writes no field at all, and the creator then
    // keeps its default of null.
    SafeParcelWriter.writeParcelable(dest, 2, dataOrigin, flags, false);
    SafeParcelWriter.writeBoolean(dest, 3, firstFlag);
    SafeParcelWriter.writeBoolean(dest, 4, secondFlag);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link CountAggregationSpec}. */
  public static final class Builder {
    private final DataType dataType;
    private DataOrigin dataOrigin;

    /**
     * Package-private, so callers start from CountAggregationSpec.builder.
     */
    Builder(DataType dataType) {
      this.dataType = dataType;
    }

    /** Counts only data of this origin. */
    public Builder setDataOrigin(DataOrigin dataOrigin) {
      // A later call replaces the origin, and passing null clears it.
      this.dataOrigin = dataOrigin;
      return this;
    }

    public CountAggregationSpec build() {
      return new CountAggregationSpec(this);
    }
  }
}
