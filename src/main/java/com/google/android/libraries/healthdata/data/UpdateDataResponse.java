/*
 * Represents a successful update that carries no data. Every instance equals every other, and
 * equals and hashCode agree on this. The parcel form is an empty object header, which
 * UpdateDataResponseCreator reads back into a new instance.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Response to a successful request; it carries no fields. */
public final class UpdateDataResponse extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<UpdateDataResponse> CREATOR = new UpdateDataResponseCreator();

  /**
   * From outside the package, instances come only through Builder.
   */
  UpdateDataResponse() {}

  /** Creates new {@link UpdateDataResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Any two responses are equal, as there are no fields to compare. */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof UpdateDataResponse;
  }

  @Override
  public int hashCode() {
    // A constant hash gives every instance the same hash, which matches equals treating all
    // instances as equal.
    return UpdateDataResponse.class.hashCode();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the object header is written.
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Nothing is written between the two calls, so the header closes an object with no fields
    // inside.
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link UpdateDataResponse}. */
  public static final class Builder {

    /** Builds {@link UpdateDataResponse}. */
    public UpdateDataResponse build() {
      // Takes no settings; each call returns a new instance that is equal to every other one.
      return new UpdateDataResponse();
    }
  }
}
