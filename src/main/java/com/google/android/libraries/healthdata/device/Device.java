/*
 * Holds four descriptive values for a device and carries them across processes as a safe parcel.
 * Builder and DeviceCreator both lead to the one package-private constructor, which stores the
 * values unchecked, so a Device may hold null strings and a type of 0. writeToParcel writes ids 1
 * to 4 through the getters, and DeviceCreator reads the same ids back. equals and hashCode use all
 * four fields.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Objects;

/** Describes a device that produces health data: its uid, manufacturer, model and type. */
public final class Device extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Device> CREATOR = new DeviceCreator();

  /**
   * May be null, because neither the builder nor the creator requires it.
   */
  private final String uid;
  private final String manufacturer;
  private final String model;
  /**
   * An int code stored as given; it is 0 when nothing sets it.
   */
  private final int type;

  /** Performs no checks; the builder and the creator pass their values straight through. */
  Device(String uid, String manufacturer, String model, int type) {
    this.uid = uid;
    this.manufacturer = manufacturer;
    this.model = model;
    this.type = type;
  }

  /** Creates a new {@link Device.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the unique id of the device. */
  public String getUid() {
    return uid;
  }

  /** Returns the manufacturer of the device. */
  public String getManufacturer() {
    return manufacturer;
  }

  /** Returns the model of the device. */
  public String getModel() {
    return model;
  }

  /** Returns the type of the device. */
  public int getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Device)) {
      return false;
    }
    Device that = (Device) o;
    // Objects.equals lets null strings match, so two devices built with nothing set are equal.
    return Objects.equals(this.uid, that.uid)
        && Objects.equals(this.manufacturer, that.manufacturer)
        && Objects.equals(this.model, that.model)
        && this.type == that.type;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, with type boxed.
    return Objects.hash(uid, manufacturer, model, type);
  }

  @Override
  public String toString() {
    return "Device{uid=" + uid
        + ", manufacturer=" + manufacturer
        + ", model=" + model
        + ", type=" + type
        + "}";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The returned position is where finishObjectHeader writes the object's length once all fields
    // are written.
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 to 4 match the cases read in DeviceCreator.
    SafeParcelWriter.writeString(dest, 1, getUid(), false);
    // With false as the last argument, a null string writes no field, and DeviceCreator then keeps
    // its null default.
    SafeParcelWriter.writeString(dest, 2, getManufacturer(), false);
    SafeParcelWriter.writeString(dest, 3, getModel(), false);
    // The type is always written, even when it is 0.
    SafeParcelWriter.writeInt(dest, 4, getType());
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** A builder of {@link Device}. */
  public static final class Builder {
    private String uid;
    private String manufacturer;
    private String model;
    private int type;

    /** Private, so builder() is the only way to get a Builder. */
    private Builder() {}

    /** Sets the unique id of the device. */
    public Builder setUid(String uid) {
      this.uid = uid;
      return this;
    }

    /** Sets the manufacturer of the device. */
    public Builder setManufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    /** Sets the model of the device. */
    public Builder setModel(String model) {
      this.model = model;
      return this;
    }

    /** Sets the type of the device. */
    public Builder setType(int type) {
      this.type = type;
      return this;
    }

    /** Builds {@link Device}. No field is required, and unset ones stay null or 0. */
    public Device build() {
      // Repeated builds from one builder give separate devices that are equal to each other.
      return new Device(uid, manufacturer, model, type);
    }
  }
}
