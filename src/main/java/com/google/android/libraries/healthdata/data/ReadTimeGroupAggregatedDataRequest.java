/*
 * Describes a request for health data aggregated over time groups. It carries three read-only
 * lists of count, cumulative and statistical aggregation specs, plus one TimeGroupSpec. Callers
 * fill a Builder, whose build() refuses to run until a TimeGroupSpec is set. The built request is
 * sent across a parcel boundary through writeToParcel, and CREATOR is the factory for recreating
 * it. Equality and hashing cover all four values.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.DataCollector;
import com.google.android.libraries.healthdata.internal.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReadTimeGroupAggregatedDataRequest extends AbstractSafeParcelable {
    /**
     * Factory the Android parcel machinery uses to recreate requests from a Parcel, as the reading
     * side of writeToParcel.
     */
    public static final Parcelable.Creator<ReadTimeGroupAggregatedDataRequest> CREATOR = new ReadTimeGroupAggregatedDataRequestCreator();
    private final List<CountAggregationSpec> countSpecs;
    private final List<CumulativeAggregationSpec> cumulativeSpecs;
    private final List<StatisticalAggregationSpec> statisticalSpecs;
    private final TimeGroupSpec timeGroupSpec;

    /**
     * Accumulates specs through chained add calls, each appending to its own DataCollector, and
     * build() turns those collectors into the lists the request holds.
     */
    public static final class Builder {
        private final DataCollector<CumulativeAggregationSpec> cumulativeSpecs = new DataCollector<>();
        private final DataCollector<StatisticalAggregationSpec> statisticalSpecs = new DataCollector<>();
        private final DataCollector<CountAggregationSpec> countSpecs = new DataCollector<>();
        private TimeGroupSpec timeGroupSpec;

        public Builder addCountAggregationSpec(CountAggregationSpec countAggregationSpec) {
            this.countSpecs.add(countAggregationSpec);
            return this;
        }

        public Builder addCumulativeAggregationSpec(CumulativeAggregationSpec cumulativeAggregationSpec) {
            this.cumulativeSpecs.add(cumulativeAggregationSpec);
            return this;
        }

        public Builder addStatisticalAggregationSpec(StatisticalAggregationSpec statisticalAggregationSpec) {
            this.statisticalSpecs.add(statisticalAggregationSpec);
            return this;
        }

        /**
         * Fails with the checkState error if setTimeGroupSpec was never called or was last given
         * null, even though the message calls it TimeSpec.
         */
        public ReadTimeGroupAggregatedDataRequest build() {
            Preconditions.checkState(this.timeGroupSpec != null, "TimeSpec must be set");
            // The argument order here is cumulative, statistical, count, which matches the
            // constructor and not the order the fields are declared in.
            return new ReadTimeGroupAggregatedDataRequest(this.cumulativeSpecs.build(), this.statisticalSpecs.build(), this.countSpecs.build(), this.timeGroupSpec);
        }

        public Builder setTimeGroupSpec(TimeGroupSpec timeGroupSpec) {
            this.timeGroupSpec = timeGroupSpec;
            return this;
        }
    }

    /**
     * Wraps each list in an unmodifiable view, so callers cannot change a request through the
     * lists its getters return.
     */
    ReadTimeGroupAggregatedDataRequest(List<CumulativeAggregationSpec> cumulativeSpecs, List<StatisticalAggregationSpec> statisticalSpecs, List<CountAggregationSpec> countSpecs, TimeGroupSpec timeGroupSpec) {
        this.cumulativeSpecs = Collections.unmodifiableList(cumulativeSpecs);
        this.statisticalSpecs = Collections.unmodifiableList(statisticalSpecs);
        this.countSpecs = Collections.unmodifiableList(countSpecs);
        this.timeGroupSpec = timeGroupSpec;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadTimeGroupAggregatedDataRequest)) {
            return false;
        }
        ReadTimeGroupAggregatedDataRequest other = (ReadTimeGroupAggregatedDataRequest) obj;
        // All four values must match, and each comparison goes through the shared equality helper
        // instead of calling equals directly.
        return ReadTimeGroupAggregatedDataRequestEquality.areEqual(this.cumulativeSpecs, other.cumulativeSpecs) && ReadTimeGroupAggregatedDataRequestEquality.areEqual(this.statisticalSpecs, other.statisticalSpecs) && ReadTimeGroupAggregatedDataRequestEquality.areEqual(this.countSpecs, other.countSpecs) && ReadTimeGroupAggregatedDataRequestEquality.areEqual(this.timeGroupSpec, other.timeGroupSpec);
    }

    @Override
    public int hashCode() {
        // Combines the same four values that equals compares, so equal requests get equal hash
        // codes.
        return Arrays.hashCode(new Object[]{this.cumulativeSpecs, this.statisticalSpecs, this.countSpecs, this.timeGroupSpec});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs the header position returned here to back-fill the object's
        // length once every field has been written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 4 tag each value, and safe-parcel readers match values by these ids.
        // Renumbering a field would therefore break parcels written with the old ids.
        SafeParcelWriter.writeTypedList(parcel, 1, getCumulativeAggregationSpecs(), false);
        SafeParcelWriter.writeTypedList(parcel, 2, getStatisticalAggregationSpecs(), false);
        SafeParcelWriter.writeTypedList(parcel, 3, getCountAggregationSpecs(), false);
        SafeParcelWriter.writeParcelable(parcel, 4, getTimeGroupSpec(), flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<CountAggregationSpec> getCountAggregationSpecs() {
        return this.countSpecs;
    }

    public List<CumulativeAggregationSpec> getCumulativeAggregationSpecs() {
        return this.cumulativeSpecs;
    }

    public List<StatisticalAggregationSpec> getStatisticalAggregationSpecs() {
        return this.statisticalSpecs;
    }

    public TimeGroupSpec getTimeGroupSpec() {
        return this.timeGroupSpec;
    }
}
