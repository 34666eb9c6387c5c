/*
 * Holds the names of the data types a caller wants change notifications for, and carries them
 * across processes as a safe parcel. The Builder collects names from DataType objects, and build
 * rejects an empty set before the package-private constructor wraps the list read-only.
 * DataChangeNotificationRequestCreator reverses writeToParcel by reading field 1 back into that
 * same constructor. Only names are stored and parcelled; getDataTypes turns them into DataType
 * objects through DataTypeHelper when it is called.
 */
package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.DataTypeHelper;
import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/** Request to be notified when data of the given data types changes. */
public final class DataChangeNotificationRequest extends AbstractSafeParcelable {
  /**
   * The platform uses this to rebuild instances from the field that writeToParcel writes.
   */
  public static final Parcelable.Creator<DataChangeNotificationRequest> CREATOR =
      new DataChangeNotificationRequestCreator();

  /** Names of the data types to watch. */
  private final List<String> dataTypeNames;

  /** Used by both the builder and the parcel creator; the name list is wrapped read-only. */
  DataChangeNotificationRequest(List<String> dataTypeNames) {
    // The wrapper is a view and not a copy, so the caller's list must not change afterwards.
    this.dataTypeNames = Collections.unmodifiableList(dataTypeNames);
  }

  /** Creates a new {@link DataChangeNotificationRequest.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the data types whose changes are to be notified. */
  public List<DataType> getDataTypes() {
    // Resolves the names on every call into a new list; an unknown name throws
    // IllegalArgumentException here rather than at construction.
    return dataTypeNames.stream().map(DataTypeHelper::dataTypeFromName).collect(Collectors.toList());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DataChangeNotificationRequest)) {
      return false;
    }
    DataChangeNotificationRequest request = (DataChangeNotificationRequest) o;
    // Two requests are compared only by their name lists.
    return DataChangeNotificationRequestEquals.areEqual(dataTypeNames, request.dataTypeNames);
  }

  @Override
  public int hashCode() {
    // Hashes the name list, so the order of the names affects the result.
    return Objects.hashCode(dataTypeNames);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 must match what DataChangeNotificationRequestCreator reads.
    SafeParcelWriter.writeStringList(dest, 1, dataTypeNames, false);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** A builder of {@link DataChangeNotificationRequest}. */
  public static final class Builder {
    /**
     * Names build up here until build turns them into the request's list.
     */
    private final DataCollector<String> dataTypeNames = new DataCollector<>();

    /** Private, so builder() is the only way to get a Builder. */
    private Builder() {}

    /** Adds a data type whose changes are to be notified. */
    public Builder addDataType(DataType dataType) {
      // Only the name is kept; a null dataType throws NullPointerException.
      dataTypeNames.add(dataType.getName());
      return this;
    }

    /** Builds {@link DataChangeNotificationRequest}. At least one data type is required. */
    public DataChangeNotificationRequest build() {
      List<String> names = dataTypeNames.build();
      // A failed check throws, so build never returns a request without data types. The parcel
      // creator does not make this check.
      Preconditions.checkState(!names.isEmpty(), "DataType must be specified");
      return new DataChangeNotificationRequest(names);
    }
  }
}
