package com.google.android.libraries.healthdata.data;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A wrapper class defining a bulk deletion request for data of given data types within a {@link
 * TimeSpec}.
 */
public final class DeleteDataRangeRequest extends AbstractSafeParcelable {

  public static final Creator<DeleteDataRangeRequest> CREATOR =
      new DeleteDataRangeRequestCreator();
  /** The {@link TimeSpec} over which the data is to be deleted. */
  private final TimeSpec timeSpec;

  /** Names of the data types from which data is to be deleted. */
  private final List<String> dataTypeNames;

  /** Whether data of all data types is to be deleted. */
  private final boolean deleteAllDataTypes;

  /**
   * Used by both the builder and the parcel creator; the name list is wrapped read-only.
   */
  DeleteDataRangeRequest(
      TimeSpec timeSpec, List<String> dataTypeNames, boolean deleteAllDataTypes) {
    this.timeSpec = timeSpec;
    this.dataTypeNames = Collections.unmodifiableList(dataTypeNames);
    this.deleteAllDataTypes = deleteAllDataTypes;
  }

  /** Creates and returns a new {@link Builder} for a {@link DeleteDataRangeRequest}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DeleteDataRangeRequest)) {
      return false;
    }
    DeleteDataRangeRequest that = (DeleteDataRangeRequest) obj;
    // Compares names as an ordered list, so the same types added in a different order make unequal
    // requests.
    return Objects.equals(this.timeSpec, that.timeSpec)
        && this.deleteAllDataTypes == that.deleteAllDataTypes
        && Objects.equals(this.dataTypeNames, that.dataTypeNames);
  }

  /**
   * When true, the request covers every data type and the name list may be empty.
   */
  public boolean getDeleteAllDataTypes() {
    return deleteAllDataTypes;
  }

  /** Returns all data types from which data is to be deleted. */
  public List<DataType> getDataTypes() {
    // Resolves the names on every call into a new list; an unknown name throws
    // IllegalArgumentException here rather than at construction.
    return dataTypeNames.stream().map(DataTypeHelper::dataTypeFromName).collect(Collectors.toList());
  }

  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  @Override
  public int hashCode() {
    return Objects.hash(timeSpec, dataTypeNames, deleteAllDataTypes);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 to 3 match the cases read in DeleteDataRangeRequestCreator.
    SafeParcelWriter.writeParcelable(dest, 1, getTimeSpec(), flags, false);
    SafeParcelWriter.writeStringList(dest, 2, dataTypeNames, false);
    SafeParcelWriter.writeBoolean(dest, 3, getDeleteAllDataTypes());
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder class for {@link DeleteDataRangeRequest}. */
  public static final class Builder {
    private TimeSpec timeSpec;
    private final DataCollector<String> dataTypeNames = new DataCollector<>();
    private boolean deleteAllDataTypes = false;

    /** Adds a data type from which data is to be deleted. */
    public Builder addDataType(DataType dataType) {
      // Only the name is kept; a null dataType throws NullPointerException.
      dataTypeNames.add(dataType.getName());
      return this;
    }

    /** Creates a {@link DeleteDataRangeRequest} instance based on this builder. */
    public DeleteDataRangeRequest build() {
      // A time spec is required, plus either addAllDataTypes or at least one addDataType call.
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");
      Preconditions.checkState(
          deleteAllDataTypes || !dataTypeNames.build().isEmpty(),
          "DataType for deletion must be specified");

      return new DeleteDataRangeRequest(
          this.timeSpec, this.dataTypeNames.build(), this.deleteAllDataTypes);
    }

    /** Requests deletion of data of all data types. */
    public Builder addAllDataTypes() {
      // Names already added stay in the request alongside this flag.
      this.deleteAllDataTypes = true;
      return this;
    }

    /**
     * Sets the {@link TimeSpec} for this request. Data within the {@link TimeSpec} will be deleted.
     */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      this.timeSpec = timeSpec;
      return this;
    }
  }
}
