/*
 * Pairs one DataType with an access kind and carries the pair across processes as a safe parcel.
 * Both create and PermissionCreator go through the unchecked constructor. writeToParcel sends the
 * type as its name in field 1 and the access kind in field 2, and PermissionCreator turns the name
 * back into a DataType. Equality and hashing use both values, and toString prints the type's name
 * instead of the object.
 */
package com.google.android.libraries.healthdata.permission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.data.DataType;

import java.util.Objects;

/** A permission to read or write data of one {@link DataType}. */
public final class Permission extends AbstractSafeParcelable {
  /**
   * The platform uses this to rebuild instances written by writeToParcel.
   */
  public static final Parcelable.Creator<Permission> CREATOR = new PermissionCreator();

  private final DataType dataType;
  @AccessType private final int accessType;

  /** Performs no checks; create and the creator pass their values straight through. */
  Permission(DataType dataType, @AccessType int accessType) {
    this.dataType = dataType;
    this.accessType = accessType;
  }

  /** Creates a {@link Permission} for the given data type and access type. */
  public static Permission create(DataType dataType, @AccessType int accessType) {
    return new Permission(dataType, accessType);
  }

  /** Returns the data type this permission applies to. */
  public DataType getDataType() {
    return dataType;
  }

  /** Returns the kind of access this permission grants. */
  @AccessType
  public int getAccessType() {
    return accessType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Permission)) {
      return false;
    }
    Permission that = (Permission) o;
    // Data types are single instances found by name, so equals matches a parcelled copy too.
    return Objects.equals(this.dataType, that.dataType) && this.accessType == that.accessType;
  }

  @Override
  public int hashCode() {
    // Hashes the same two values that equals compares.
    return Objects.hash(dataType, accessType);
  }

  @Override
  public String toString() {
    // A null dataType prints as null here instead of throwing.
    return "Permission{dataType=" + (dataType == null ? null : dataType.getName())
        + ", accessType=" + accessType
        + "}";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // The data type travels as its name; PermissionCreator resolves it back to the instance.
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    SafeParcelWriter.writeInt(dest, 2, accessType);
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** Kinds of access a {@link Permission} may grant. */
  public @interface AccessType {
    /**
     * PermissionCreator falls back to 0 when field 2 is absent, and 0 matches neither constant.
     */
    int READ = 1;
    int WRITE = 2;
  }
}
