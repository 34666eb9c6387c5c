/*
 * Holds a set of sample read specs and the single TimeSpec they share, and carries them across a
 * parcel. Callers assemble one through Builder. Its build checks that a TimeSpec is present and,
 * for an open-ended one, hands the specs to ReadDataRequest's limit check before calling the
 * package-private constructor. writeToParcel stores the specs as field 1 and the TimeSpec as field
 * 2. ReadSampleDataRequestCreator reads them back through the same constructor, without the
 * builder checks.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Represents a batch of {@link SampleReadSpec} queries over one {@link TimeSpec}. */
public final class ReadSampleDataRequest extends AbstractSafeParcelable {

  /** Creator required for class implementing {@link Parcelable}. */
  public static final Parcelable.Creator<ReadSampleDataRequest> CREATOR =
      new ReadSampleDataRequestCreator();

  private final List<SampleReadSpec> sampleReadSpecs;
  /**
   * Non-null when built through Builder, but null when the object comes from a parcel without
   * field 2.
   */
  private final TimeSpec timeSpec;

  ReadSampleDataRequest(List<SampleReadSpec> sampleReadSpecs, TimeSpec timeSpec) {
    // A read-only view, not a copy, so the given list must not be changed afterwards.
    this.sampleReadSpecs = Collections.unmodifiableList(sampleReadSpecs);
    this.timeSpec = timeSpec;
  }

  /** Creates new {@link ReadSampleDataRequest.Builder}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReadSampleDataRequest)) {
      return false;
    }
    ReadSampleDataRequest thatObject = (ReadSampleDataRequest) obj;
    // List equality compares elements in order, so the same specs added in a different order make
    // unequal requests.
    return Objects.equals(this.sampleReadSpecs, thatObject.sampleReadSpecs)
        && Objects.equals(this.timeSpec, thatObject.timeSpec);
  }

  /** List of {@link SampleReadSpec} objects. */
  public List<SampleReadSpec> getSampleReadSpecs() {
    return sampleReadSpecs;
  }

  /** Returns a time spec to read data with in the time interval specified. */
  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal requests always have equal hash
    // codes.
    return Arrays.hashCode(new Object[] {sampleReadSpecs, timeSpec});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // Ids 1 and 2 match the cases read in ReadSampleDataRequestCreator.
    SafeParcelWriter.writeTypedList(dest, 1, getSampleReadSpecs(), /* writeNull= */ false);
    // With writeNull false, a null TimeSpec writes no field, and the creator then leaves it null
    // on the other side.
    SafeParcelWriter.writeParcelable(dest, 2, getTimeSpec(), flags, /* writeNull= */ false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /** Builder class for {@link ReadSampleDataRequest}. */
  public static final class Builder {

    private final DataCollector<SampleReadSpec> sampleSpecs = new DataCollector<>();
    private TimeSpec timeSpec;

    /** Adds a {@link SampleReadSpec} object to the request. */
    public Builder addSampleReadSpec(SampleReadSpec spec) {
      sampleSpecs.add(spec);
      return this;
    }

    /** Sets {@link TimeSpec} objects that is used to read data in the given time intervals. */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      // A later call replaces the earlier value, and passing null makes build fail.
      this.timeSpec = timeSpec;
      return this;
    }

    /** Builds {@link ReadSampleDataRequest}. */
    public ReadSampleDataRequest build() {
      // This check must come before isOpenEnded, which would otherwise be called on null.
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");

      ImmutableList<SampleReadSpec> specs = sampleSpecs.build();

      // With an open-ended TimeSpec, every read spec must cap its results, as in ReadDataRequest.
      if (timeSpec.isOpenEnded()) {
        ReadDataRequest.Builder.requireLimitOrPageSize(specs);
      }

      return new ReadSampleDataRequest(specs, timeSpec);
    }
  }
}
