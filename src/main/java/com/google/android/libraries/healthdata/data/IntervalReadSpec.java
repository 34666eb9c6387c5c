/*
 * Describes a query for interval data: the type to read, a result limit, page size and token, a
 * data origin and an ordering. A spec is made either from a Builder, whose collected values the
 * package-private constructor copies, or from a parcel, where the data type arrives as its name
 * and is looked up again. writeToParcel is the writing half of that round trip. All fields are
 * final, so a spec never changes after construction.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.Objects;

/** Read spec for {@code IntervalDataType}s. */
public final class IntervalReadSpec extends AbstractSafeParcelable
    implements ReadSpec<IntervalDataType> {
  public static final Parcelable.Creator<IntervalReadSpec> CREATOR = new IntervalReadSpecCreator();

  private final IntervalDataType dataType;
  private final int limit;
  private final int pageSize;
  private final String pageToken;
  private final DataOrigin dataOrigin;
  private final int ordering;

  /**
   * Copies the builder's collected values as they are; nothing is checked here, so any validation
   * has to happen in the builder before this runs.
   */
  IntervalReadSpec(
      Builder builder) {
    this.dataType = builder.dataType;
    this.limit = builder.limit;
    this.pageSize = builder.pageSize;
    this.pageToken = builder.pageToken;
    this.dataOrigin = builder.dataOrigin;
    this.ordering = builder.ordering;
  }

  public static Builder builder(IntervalDataType dataType) {
    return new Builder(dataType);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IntervalReadSpec)) {
      return false;
    }
    IntervalReadSpec that = (IntervalReadSpec) o;
    // All six fields take part, and hashCode hashes the same six values, so two equal specs always
    // give the same hash.
    return this.limit == that.limit
        && this.pageSize == that.pageSize
        && this.ordering == that.ordering
        && Objects.equals(this.dataType, that.dataType)
        && Objects.equals(this.pageToken, that.pageToken)
        && Objects.equals(this.dataOrigin, that.dataOrigin);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(
        new Object[] {
          this.dataType, this.limit, this.pageSize, this.pageToken, this.dataOrigin, this.ordering
        });
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The token from beginObjectHeader must be passed to finishObjectHeader once every field is
    // written. The data type goes out as its name under id 1 rather than as an object, so the
    // reading side has to turn it back into a type.
    int token = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(
        out,
        1,
        this.dataType.getName(),
        false);
    SafeParcelWriter.writeInt(out, 2, this.getLimit());
    SafeParcelWriter.writeInt(out, 3, this.getPageSize());
    SafeParcelWriter.writeString(out, 4, this.getPageToken(), false);
    SafeParcelWriter.writeParcelable(out, 5, this.getDataOrigin(), flags, false);
    SafeParcelWriter.writeInt(out, 6, this.getOrdering());
    SafeParcelWriter.finishObjectHeader(out, token);
  }

  /**
   * Parcel-side constructor whose parameters follow ids 1 to 6; the type name is resolved back to
   * its IntervalDataType through IntervalDataTypes.fromName.
   */
  IntervalReadSpec(
      String dataTypeName,
      int limit,
      int pageSize,
      String pageToken,
      DataOrigin dataOrigin,
      int ordering) {
    this.dataType = IntervalDataTypes.fromName(dataTypeName);
    this.limit = limit;
    this.pageSize = pageSize;
    this.pageToken = pageToken;
    this.dataOrigin = dataOrigin;
    this.ordering = ordering;
  }

  @Override
  public DataOrigin getDataOrigin() {
    return this.dataOrigin;
  }

  @Override
  public IntervalDataType getDataType() {
    return this.dataType;
  }

  @Override
  public int getLimit() {
    return this.limit;
  }

  @Override
  public int getOrdering() {
    return this.ordering;
  }

  @Override
  public int getPageSize() {
    return this.pageSize;
  }

  @Override
  public String getPageToken() {
    return this.pageToken;
  }

  /** Builder class for {@code IntervalReadSpec}s. */
  public static final class Builder
      extends AbstractReadSpecBuilder<Builder, IntervalDataType, IntervalReadSpec> {
    Builder(
        IntervalDataType dataType) {
      super(dataType);
    }

    @Override
    protected IntervalReadSpec getBuiltInstance() {
      // Hands the builder itself to the constructor, which reads the collected values straight
      // from it.
      return new IntervalReadSpec(this);
    }

    /**
     * Gives the generic base, declared with Builder as its self type, a way to return this
     * concrete builder.
     */
    protected Builder getThis() {
      return this;
    }
  }
}
