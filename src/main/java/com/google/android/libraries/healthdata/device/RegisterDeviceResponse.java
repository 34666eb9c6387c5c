/*
 * Carries back to the client the uid that the health service gave a newly registered device, as a
 * SafeParcelable. The service side makes one with builder(), setDeviceUid and build, and build
 * refuses a missing uid. writeToParcel stores the uid as field 1, and
 * RegisterDeviceResponseCreator reads it back through CREATOR. Equality and hashing compare only
 * the uid string.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;

import java.util.Objects;

/** Response object that holds the uid given to the registered {@link Device}. */
public final class RegisterDeviceResponse extends AbstractSafeParcelable {
  /**
   * Must read the same field id that writeToParcel writes.
   */
  public static final Parcelable.Creator<RegisterDeviceResponse> CREATOR =
      new RegisterDeviceResponseCreator();

  private final String deviceUid;

  /** Package-private. Builder.build rejects a null or empty uid before calling this. */
  RegisterDeviceResponse(String deviceUid) {
    this.deviceUid = deviceUid;
  }

  /** Creates a new {@link RegisterDeviceResponse.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the uid given to the registered {@link Device}. */
  public String getDeviceUid() {
    return deviceUid;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RegisterDeviceResponse)) {
      return false;
    }
    RegisterDeviceResponse that = (RegisterDeviceResponse) o;
    // Objects.equals treats two null uids as equal. A response unparcelled without field 1 has a
    // null uid.
    return Objects.equals(deviceUid, that.deviceUid);
  }

  @Override
  public int hashCode() {
    // A null uid hashes to 0.
    return Objects.hashCode(deviceUid);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The offset returned here is where finishObjectHeader later writes the object's total length.
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 must match what RegisterDeviceResponseCreator reads.
    SafeParcelWriter.writeString(dest, 1, getDeviceUid(), false);
    // Fills in the length reserved by beginObjectHeader. The reader uses that length as its end
    // position.
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** A builder of {@link RegisterDeviceResponse}. */
  public static final class Builder {
    /**
     * Stays null until setDeviceUid is called.
     */
    private String deviceUid;

    /** Private, so builder() is the only way to get a Builder. */
    private Builder() {}

    /** Sets the uid given to the registered {@link Device}. It's a required field. */
    public Builder setDeviceUid(String deviceUid) {
      this.deviceUid = deviceUid;
      return this;
    }

    /** Builds {@link RegisterDeviceResponse}. */
    public RegisterDeviceResponse build() {
      // checkState throws IllegalStateException with this message when the uid check fails, so
      // build never returns a response without a uid.
      Preconditions.checkState(!Strings.isNullOrEmpty(deviceUid), "Device UID must be set");
      return new RegisterDeviceResponse(deviceUid);
    }
  }
}
