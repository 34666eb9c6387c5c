/*
 * Carries an error code, a message and an optional PendingIntent. Instances come from the create
 * factories, or from ErrorStatusCreator when read from a parcel. The three final fields together
 * define equals, hashCode and toString. writeToParcel stores them under field ids 1 to 3 inside an
 * object header.
 */
package com.google.android.libraries.healthdata.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/** Describes a failure: an error code, a message and an optional resolution intent. */
public final class ErrorStatus extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ErrorStatus> CREATOR = new ErrorStatusCreator();

  private final int errorCode;
  private final String errorMessage;
  /**
   * Null when created by the two-argument create.
   */
  private final PendingIntent resolutionIntent;

  /** Used by the factories and by the parcel creator. */
  ErrorStatus(int errorCode, String errorMessage, PendingIntent resolutionIntent) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.resolutionIntent = resolutionIntent;
  }

  /** Creates an {@link ErrorStatus} without a resolution intent. */
  public static ErrorStatus create(int errorCode, String errorMessage) {
    return new ErrorStatus(errorCode, errorMessage, null);
  }

  /** Creates an {@link ErrorStatus} with the given resolution intent. */
  public static ErrorStatus create(
      int errorCode, String errorMessage, PendingIntent resolutionIntent) {
    return new ErrorStatus(errorCode, errorMessage, resolutionIntent);
  }

  /** Returns the error code. */
  public int getErrorCode() {
    return errorCode;
  }

  /** Returns the message describing the error. */
  public String getErrorMessage() {
    return errorMessage;
  }

  /** Returns an intent to resolve the error, or null if there is none. */
  public PendingIntent getResolutionIntent() {
    return resolutionIntent;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ErrorStatus)) {
      return false;
    }
    ErrorStatus that = (ErrorStatus) obj;
    // Message and intent use a null-safe helper, so two statuses with null messages compare equal.
    return this.errorCode == that.errorCode
        && ErrorStatusEquality.areEqual(this.errorMessage, that.errorMessage)
        && ErrorStatusEquality.areEqual(this.resolutionIntent, that.resolutionIntent);
  }

  @Override
  public int hashCode() {
    // The int is boxed into the array; equal code, message and intent give equal hashes, matching
    // equals.
    return Arrays.hashCode(new Object[] {errorCode, errorMessage, resolutionIntent});
  }

  @Override
  public String toString() {
    // Example: code 7 with message "Timeout" and no intent gives "ErrorStatus 7: Timeout".
    return getClass().getSimpleName()
        + " "
        + errorCode
        + ": "
        + errorMessage
        + (resolutionIntent != null ? " (has resolution)" : "");
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Ids 1 to 3 match the cases read in ErrorStatusCreator. A null intent writes nothing.
    SafeParcelWriter.writeInt(dest, 1, errorCode);
    SafeParcelWriter.writeString(dest, 2, errorMessage, false);
    SafeParcelWriter.writeParcelable(dest, 3, resolutionIntent, flags, false);
    // Must run after all fields so the header covers them; the reader stops at the end this
    // records.
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
