package com.google.android.libraries.healthdata.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelBundle;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;
import com.google.android.libraries.healthdata.internal.DataCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Response object for a {@link InsertDataRequest}. Contains {@link IntervalData}, {@link
 * SampleData} and {@link SeriesData} UIDs.
 *
 * <p>Use {@link InsertDataResponse#getSampleUids()}, {@link InsertDataResponse#getIntervalUids},
 * and {@link InsertDataResponse#getSeriesUids} to retrieve inserted UIDs.
 */
public final class InsertDataResponse extends AbstractSafeParcelable {

  /** A Builder for {@link InsertDataResponse}. */
  public static final class Builder {
    private final DataCollector<String> sampleUids;
    private final DataCollector<String> intervalUids;
    private final DataCollector<String> seriesUids;

    public Builder() {
      sampleUids = new DataCollector<>();
      intervalUids = new DataCollector<>();
      seriesUids = new DataCollector<>();
    }

    /** Add sample UID to the response. */
    public Builder addSampleUid(String sampleUid) {
      // Each add checks its UID before storing it.
      Preconditions.checkArgument(
          !Strings.isNullOrEmpty(sampleUid), "Sample UID can not be null or empty");
      sampleUids.add(sampleUid);
      return this;
    }

    /** Add interval UID to the response. */
    public Builder addIntervalUid(String intervalUid) {
      Preconditions.checkArgument(
          !Strings.isNullOrEmpty(intervalUid), "Interval UID can not be null or empty");
      intervalUids.add(intervalUid);
      return this;
    }

    /** Add series UID to the response. */
    public Builder addSeriesUid(String seriesUid) {
      Preconditions.checkArgument(
          !Strings.isNullOrEmpty(seriesUid), "Series UID can not be null or empty");
      seriesUids.add(seriesUid);
      return this;
    }

    /** Creates and returns an {@link InsertDataResponse}. */
    public InsertDataResponse build() {
      return new InsertDataResponse(this);
    }
  }

  InsertDataResponse(
      ParcelBundle sampleUids,
      ParcelBundle intervalUids,
      ParcelBundle seriesUids) {
    this.sampleUids = readUids(sampleUids);
    this.intervalUids = readUids(intervalUids);
    this.seriesUids = readUids(seriesUids);
  }

  public static final Parcelable.Creator<InsertDataResponse> CREATOR = new InsertDataResponseCreator();

  private final List<String> sampleUids;
  private final List<String> intervalUids;
  private final List<String> seriesUids;

  private InsertDataResponse(Builder builder) {
    this.sampleUids = Collections.unmodifiableList(builder.sampleUids.build());
    this.intervalUids = Collections.unmodifiableList(builder.intervalUids.build());
    this.seriesUids = Collections.unmodifiableList(builder.seriesUids.build());
  }

  /** Reads the "uid" column of every row and closes the table. */
  private static List<String> readUids(ParcelBundle uidBundle) {
    // An absent table reads as an empty list.
    if (uidBundle == null) {
      return Collections.emptyList();
    }
    Preconditions.checkState(!uidBundle.isClosed());
    List<String> uids = new ArrayList<>(uidBundle.getCount());
    for (int i = 0; i < uidBundle.getCount(); ++i) {
      // Reads column "uid" of row i. The name must match the one toTable writes.
      uids.add(uidBundle.getString("uid", i, uidBundle.getWindowIndex(i)));
    }
    // The table is closed here, so the passed object is not usable afterwards.
    uidBundle.close();
    return Collections.unmodifiableList(uids);
  }

  /** Builds a single-column "uid" table from the given UIDs. */
  private static ParcelBundle toTable(List<String> uids) {
    // A single "uid" column. An empty list still produces a table with zero rows, which reads back
    // as an empty list.
    ParcelBundle.Builder builder = ParcelBundle.builder(new String[] {"uid"});
    for (String uid : uids) {
      ContentValues values = new ContentValues();
      values.put("uid", uid);
      builder.addRow(values);
    }
    return builder.build();
  }

  /** Creates and returns a new {@link Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the list of inserted interval UIDs. */
  public List<String> getIntervalUids() {
    return intervalUids;
  }

  /** Returns the list of inserted sample UIDs. */
  public List<String> getSampleUids() {
    return sampleUids;
  }

  /** Returns the list of inserted series UIDs. */
  public List<String> getSeriesUids() {
    return seriesUids;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof InsertDataResponse)) {
      return false;
    }
    InsertDataResponse other = (InsertDataResponse) obj;
    return Objects.equals(sampleUids, other.sampleUids)
        && Objects.equals(intervalUids, other.intervalUids)
        && Objects.equals(seriesUids, other.seriesUids);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {sampleUids, intervalUids, seriesUids});
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Field ids 1 to 3 hold sample, interval and series UIDs and must stay stable.
    SafeParcelWriter.writeParcelable(parcel, 1, toTable(sampleUids), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, toTable(intervalUids), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, toTable(seriesUids), flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
