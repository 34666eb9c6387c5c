package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.Collections;
import java.util.List;

/** Data class that contains a data change type and uids. */
public final class DataChange extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DataChange> CREATOR = new DataChangeCreator();

  private final List<String> uids;
  private final int dataChangeType;

  DataChange(List<String> uids, int dataChangeType) {
    // Wraps rather than copies, so getUids cannot change it. A null list throws
    // NullPointerException.
    this.uids = Collections.unmodifiableList(uids);
    this.dataChangeType = dataChangeType;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int objectStart = SafeParcelWriter.beginObjectHeader(dest);
    // Field 1 holds the uids and field 2 the type. CREATOR must read back this same layout.
    SafeParcelWriter.writeStringList(dest, 1, getUids(), false);
    SafeParcelWriter.writeInt(dest, 2, getDataChangeType());
    SafeParcelWriter.finishObjectHeader(dest, objectStart);
  }

  /** Creates a new {@link DataChange.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns the type of the data change.
   */
  public int getDataChangeType() {
    return dataChangeType;
  }

  /**
   * Returns the unmodifiable list of uids of the data change.
   */
  public List<String> getUids() {
    return uids;
  }

  /** A builder of {@link DataChange}. */
  public static final class Builder {
    private final DataCollector<String> uidBuilder = new DataCollector<>();
    /**
     * Stays 0 when setDataChangeType is never called. build checks neither the type nor the uids.
     */
    private int dataChangeType;

    /** Adds to the internal list of the {@link DataChange}. */
    public Builder addUid(String uid) {
      uidBuilder.add(uid);
      return this;
    }

    /** Sets data change type. */
    public Builder setDataChangeType(int dataChangeType) {
      this.dataChangeType = dataChangeType;
      return this;
    }

    /** Builds {@link DataChange}. */
    public DataChange build() {
      return new DataChange(uidBuilder.build(), dataChangeType);
    }
  }
}
