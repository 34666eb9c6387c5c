/*
 * Holds one time series of a single series data type: values keyed by their epoch-millisecond
 * time, a start and end time, an update time, an optional zone offset, identifiers, an origin and
 * optional min, max and avg aggregates. Instances come either from the nested Builder, which
 * checks data types and ranges and widens the time range to cover every value, or from the second
 * constructor, which takes the same values writeToParcel writes. toBuilder turns an instance back
 * into a builder so a changed copy can be built. Equality and hashing cover all twelve fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.libraries.healthdata.internal.ParcelableListHelper;
import com.google.android.libraries.healthdata.internal.ParcelBundle;
import com.google.android.libraries.healthdata.internal.Preconditions;
import com.google.android.libraries.healthdata.internal.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public final class SeriesData extends AbstractSafeParcelable implements RawData<SeriesDataType>, AggregatedData<SeriesDataType> {

    /**
     * Parcelable creator Android uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<SeriesData> CREATOR = new SeriesDataCreator();
    private final AggregatedValue avg;
    private final DataOrigin dataOrigin;
    private final SeriesDataType dataType;
    private final Instant endTime;
    /**
     * Both are null unless set; the builder accepts each only once and only when non-empty.
     */
    private final String uid, originSampleUid;
    private final AggregatedValue max;
    private final AggregatedValue min;
    private final Instant startTime;
    /**
     * Defaults to Instant.EPOCH when the builder never sets it.
     */
    private final Instant updateTime;
    /**
     * Null when no offset was set; getZoneOffset then falls back to the system default zone.
     */
    private final ZoneOffset zoneOffset;
    /**
     * Keyed by each value's time in epoch milliseconds. Both the builder and the parcel constructor
     * keep the keys in ascending order.
     */
    private final ImmutableSortedMap<Long, SeriesValue> values;

    /**
     * Collects fields for one SeriesData of a fixed data type. Setters truncate instants to
     * milliseconds, which matches the millisecond keys of the values and the millisecond times
     * written to the parcel.
     */
    public static final class Builder {

        private AggregatedValue avg;
        private Instant endTime;
        private String uid, originSampleUid;
        private AggregatedValue max;
        private AggregatedValue min;
        private Instant startTime;
        private final SeriesDataType dataType;
        private DataOrigin dataOrigin;
        private Instant updateTime;
        private ZoneOffset zoneOffset;
        /**
         * Sorted by time; a value added at a millisecond that already has one replaces it.
         */
        private final TreeMap<Long, SeriesValue> values;

        /**
         * Start and end stay null here, so build needs them set explicitly or derived from added
         * values; origin and update time get defaults.
         */
        Builder(SeriesDataType seriesDataType) {
            TreeMap<Long, SeriesValue> treeMap = new TreeMap<>();
            values = treeMap;
            dataOrigin = DataOrigin.all();
            updateTime = Instant.EPOCH;
            dataType = seriesDataType;
        }

        /**
         * Checks that each double and long value of the aggregate lies within its field's range.
         * Nothing on this builder is changed here.
         */
        private static final void checkAggregateInRange(AggregatedValue value) {
            for (DoubleField doubleField : value.getDoubleValues().keySet()) {
                ValueRangeChecker.checkInRange(doubleField, value.getDoubleValue(doubleField));
            }
            for (LongField longField : value.getLongValues().keySet()) {
                ValueRangeChecker.checkInRange(longField, value.getLongValue(longField));
            }
        }

        public Builder addValue(SeriesValue seriesValue) {
            // Rejects a value of another data type; the null check on dataType only affects the
            // message text.
            Preconditions.checkArgument(seriesValue.getDataType().equals(dataType), "DataTypes mismatch between SeriesData(%s) and SeriesValue(%s)", dataType == null ? "" : dataType.getName(), seriesValue.getDataType().getName());
            values.put(seriesValue.getTimeMillis(), seriesValue);
            return this;
        }

        public Builder addValues(List<SeriesValue> list) {
            // Each value goes through addValue, so a mismatch partway through leaves the earlier
            // values already added.
            for (SeriesValue seriesValue : list) {
                addValue(seriesValue);
            }
            return this;
        }

        public SeriesData build() {
            // Widen the time range so that it covers every added value.
            if (!values.isEmpty()) {
                Instant currentStart = startTime;
                // Example: with startTime 1000 and values at 500 and 2000, startTime becomes 500;
                // with startTime 400 it stays.
                if (currentStart == null || values.firstKey().longValue() < currentStart.toEpochMilli()) {
                    startTime = Instant.ofEpochMilli(values.firstKey().longValue());
                }
                Instant currentEnd = endTime;
                // The end is set one millisecond past the last value so that value lies before
                // endTime. Example: endTime 2000 and a last value at 2000 gives 2001; endTime 3000
                // stays unchanged, so the range only ever widens.
                if (currentEnd == null || values.lastKey().longValue() >= currentEnd.toEpochMilli()) {
                    endTime = Instant.ofEpochMilli(values.lastKey().longValue() + 1);
                }
            }
            // With no values and no explicit times these checks fail; equal start and end pass.
            Preconditions.checkState(startTime != null, "startTime must be set");
            Preconditions.checkState(endTime != null, "endTime must be set");
            Preconditions.checkState(!startTime.isAfter(endTime), "startTime must be earlier or equal to endTime");
            return new SeriesData(this);
        }

        /**
         * A type mismatch or out-of-range field fails before assignment, leaving any earlier avg
         * in place; setMin and setMax follow the same steps.
         */
        public Builder setAvg(AggregatedValue aggregatedValue) {
            Preconditions.checkArgument(aggregatedValue.getDataType().equals(dataType), "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)", dataType.getName(), aggregatedValue.getDataType().getName());
            checkAggregateInRange(aggregatedValue);
            avg = aggregatedValue;
            return this;
        }

        /**
         * Replaces the DataOrigin.all() default set in the constructor.
         */
        public Builder setDataOrigin(DataOrigin dataOrigin) {
            this.dataOrigin = dataOrigin;
            return this;
        }

        public Builder setEndTime(Instant instant) {
            // Example: 12:00:00.123456 becomes 12:00:00.123.
            this.endTime = instant.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }

        public Builder setMax(AggregatedValue aggregatedValue) {
            Preconditions.checkArgument(aggregatedValue.getDataType().equals(dataType), "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)", dataType.getName(), aggregatedValue.getDataType().getName());
            checkAggregateInRange(aggregatedValue);
            max = aggregatedValue;
            return this;
        }

        public Builder setMin(AggregatedValue aggregatedValue) {
            Preconditions.checkArgument(aggregatedValue.getDataType().equals(dataType), "DataTypes mismatch between SeriesData(%s) and AggregatedValue(%s)", dataType.getName(), aggregatedValue.getDataType().getName());
            checkAggregateInRange(aggregatedValue);
            min = aggregatedValue;
            return this;
        }

        public Builder setOriginSampleUid(String originSampleUid) {
            // Set-once: a second call fails even when it passes the same value.
            Preconditions.checkState(this.originSampleUid == null, "Origin sample UID is read only");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(originSampleUid), "Origin sample UID cannot be null or empty");
            this.originSampleUid = originSampleUid;
            return this;
        }

        public Builder setStartTime(Instant instant) {
            this.startTime = instant.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }

        /**
         * Set-once like the origin sample UID, and must be non-empty.
         */
        public Builder setUid(String uid) {
            Preconditions.checkState(this.uid == null, "UID is read only");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
            this.uid = uid;
            return this;
        }

        public Builder setUpdatedTime(Instant instant) {
            this.updateTime = instant.truncatedTo(ChronoUnit.MILLIS);
            return this;
        }

        /**
         * Set-once and non-null; leaving it unset makes getZoneOffset use the system default.
         */
        public Builder setZoneOffset(ZoneOffset zoneOffset) {
            Preconditions.checkState(this.zoneOffset == null, "ZoneOffset is read-only");
            Preconditions.checkArgument(zoneOffset != null, "ZoneOffset cannot be null");
            this.zoneOffset = zoneOffset;
            return this;
        }
    }

    /**
     * The builder's TreeMap is copied into an immutable sorted map, so later changes to the
     * builder do not reach this instance; aggregates are shared by reference.
     */
    SeriesData(Builder builder) {
        dataType = builder.dataType;
        this.uid = builder.uid;
        this.originSampleUid = builder.originSampleUid;
        dataOrigin = builder.dataOrigin;
        zoneOffset = builder.zoneOffset;
        updateTime = builder.updateTime;
        startTime = builder.startTime;
        endTime = builder.endTime;
        values = ImmutableSortedMap.copyOf(builder.values);
        min = builder.min;
        max = builder.max;
        avg = builder.avg;
    }

    public static Builder builder(SeriesDataType seriesDataType) {
        return new Builder(seriesDataType);
    }

    /**
     * Each present aggregate is followed by ", " so callers can append the next part directly;
     * with no aggregates the result is empty.
     */
    private final String summarizeAggregates() {
        StringBuilder sb = new StringBuilder();
        AggregatedValue avgValue = this.avg;
        if (avgValue != null) {
            sb.append("avg: ");
            sb.append(avgValue);
            sb.append(", ");
        }
        AggregatedValue minValue = this.min;
        if (minValue != null) {
            sb.append("min: ");
            sb.append(minValue);
            sb.append(", ");
        }
        AggregatedValue maxValue = this.max;
        if (maxValue != null) {
            sb.append("max: ");
            sb.append(maxValue);
            sb.append(", ");
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesData)) {
            return false;
        }
        SeriesData seriesData = (SeriesData) obj;
        // areEqual treats two nulls as equal; values are compared as maps of time to value.
        return SeriesDataEquality.areEqual(this.updateTime, seriesData.updateTime) && SeriesDataEquality.areEqual(this.startTime, seriesData.startTime) && SeriesDataEquality.areEqual(this.endTime, seriesData.endTime) && SeriesDataEquality.areEqual(this.dataType, seriesData.dataType) && SeriesDataEquality.areEqual(this.uid, seriesData.uid) && SeriesDataEquality.areEqual(this.originSampleUid, seriesData.originSampleUid) && SeriesDataEquality.areEqual(this.dataOrigin, seriesData.dataOrigin) && SeriesDataEquality.areEqual(this.zoneOffset, seriesData.zoneOffset) && SeriesDataEquality.areEqual(this.values, seriesData.values) && SeriesDataEquality.areEqual(this.min, seriesData.min) && SeriesDataEquality.areEqual(this.max, seriesData.max) && SeriesDataEquality.areEqual(this.avg, seriesData.avg);
    }

    @Override
    public final LocalDateTime getEndLocalDateTime() {
        // Goes through getZoneOffset, so with no stored offset the result depends on the system
        // zone at call time.
        return this.endTime.atZone(getZoneOffset()).toLocalDateTime();
    }

    public final ZonedDateTime getEndZonedDateTime() {
        return getEndTime().atZone(getZoneOffset());
    }

    @Override
    public final LocalDateTime getStartLocalDateTime() {
        return this.startTime.atZone(getZoneOffset()).toLocalDateTime();
    }

    public final ZonedDateTime getStartZonedDateTime() {
        return getStartTime().atZone(getZoneOffset());
    }

    /**
     * Returns a fresh immutable list in ascending time order.
     */
    public final List<SeriesValue> getValues() {
        return ImmutableList.copyOf(values.values());
    }

  @Override
  public ZoneOffset getZoneOffset() {
    // The fallback is the system default zone's offset at the current instant, not at startTime or
    // endTime, so across a daylight-saving change two calls can give different offsets.
    return zoneOffset == null ? ZoneId.systemDefault().getRules().getOffset(Instant.now()) : zoneOffset;
  }

    @Override
    public final int hashCode() {
        // Uses the same twelve fields as equals, so equal instances hash alike.
        return Arrays.hashCode(new Object[]{this.dataType, this.uid, this.originSampleUid, this.dataOrigin, this.zoneOffset, this.updateTime, this.startTime, this.endTime, this.values, this.min, this.max, this.avg});
    }

    /**
     * Each set-once setter is called at most once on a fresh builder, so its read-only check
     * passes; values are copied straight into the map, skipping the type check they already
     * passed.
     */
    public final Builder toBuilder() {
        Builder builder = builder(getDataType());
        builder.setStartTime(getStartTime());
        builder.setEndTime(getEndTime());
        builder.setDataOrigin(getDataOrigin());
        builder.setUpdatedTime(getUpdateTime());
        builder.values.putAll(this.values);
        // UIDs are copied only when present because their setters reject null and empty strings.
        if (this.uid != null) {
            builder.setUid(getUid());
        }
        String originSampleUid = this.originSampleUid;
        if (originSampleUid != null) {
            builder.setOriginSampleUid(originSampleUid);
        }
        // Only a stored offset is copied, so a system-default fallback is not fixed into the copy.
        if (this.zoneOffset != null) {
            builder.setZoneOffset(getZoneOffset());
        }
        // Passing through setMin reruns the type and range checks on the aggregate.
        if (this.min != null) {
            AggregatedValue minValue = getMin();
            Objects.requireNonNull(minValue);
            builder.setMin(minValue);
        }
        if (this.max != null) {
            AggregatedValue maxValue = getMax();
            Objects.requireNonNull(maxValue);
            builder.setMax(maxValue);
        }
        if (this.avg != null) {
            AggregatedValue avgValue = getAvg();
            Objects.requireNonNull(avgValue);
            builder.setAvg(avgValue);
        }
        return builder;
    }

    public final String toShortString() {
        // Example: "<type name>(min: <min>, 3 value(s))", or "<type name>(0 value(s))" with no
        // aggregates or values.
        return this.dataType.getName() + "(" + summarizeAggregates() + this.values.size() + " value(s))";
    }

    @Override
    public final String toString() {
        // Format: "<type name> <start> - <end> <offset> (<aggregates>values: [<v1>, <v2>])"; the
        // offset is the fallback one when none is stored.
        StringBuilder sb = new StringBuilder(this.dataType.getName());
        sb.append(" ");
        sb.append(getStartTime());
        sb.append(" - ");
        sb.append(getEndTime());
        sb.append(" ");
        sb.append(getZoneOffset());
        sb.append(" (");
        sb.append(summarizeAggregates());
        sb.append("values: [");
        this.values.forEach((time, value) -> sb.append(value).append(", "));
        // Drop the trailing ", " after the last value.
        if (!this.values.isEmpty()) {
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append("])");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Nested parcelables are written with PARCELABLE_WRITE_RETURN_VALUE set.
        int childFlags = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers must match what the second constructor expects; fields 5 to 7 are always
        // written, since the three times are never null after build.
        SafeParcelWriter.writeString(parcel, 1, this.dataType.getName(), false);
        SafeParcelWriter.writeString(parcel, 2, getUid(), false);
        SafeParcelWriter.writeParcelable(parcel, 3, getDataOrigin(), childFlags, false);
        ZoneOffset offset = this.zoneOffset;
        // The offset travels as total seconds, e.g. +02:00 as 7200, or null when none is stored.
        SafeParcelWriter.writeIntegerObject(parcel, 4, offset != null ? Integer.valueOf(offset.getTotalSeconds()) : null, false);
        SafeParcelWriter.writeLongObject(parcel, 5, this.updateTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject(parcel, 6, this.startTime.toEpochMilli(), false);
        SafeParcelWriter.writeLongObject(parcel, 7, this.endTime.toEpochMilli(), false);
        // The values are written in ascending time order inside a ParcelBundle; the second
        // constructor reads them back with SeriesValue.CREATOR.
        SafeParcelWriter.writeParcelable(parcel, 8, ParcelableListHelper.toParcelBundle(this.values.values()), childFlags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, getMin(), childFlags, false);
        SafeParcelWriter.writeParcelable(parcel, 10, getMax(), childFlags, false);
        SafeParcelWriter.writeParcelable(parcel, 11, getAvg(), childFlags, false);
        // Field 12 comes last, after the aggregates, though the constructor takes it third.
        SafeParcelWriter.writeString(parcel, 12, getOriginSampleUid(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Rebuilds an instance from parcel fields without the builder's checks; times are in epoch
     * milliseconds and the zone offset in seconds.
     */
    SeriesData(String dataTypeName, String uid, String originSampleUid, DataOrigin dataOrigin, Integer zoneOffsetSeconds, long updateTimeMillis, long startTimeMillis, long endTimeMillis, ParcelBundle valuesBundle, AggregatedValue min, AggregatedValue max, AggregatedValue avg) {
        this.dataType = SeriesDataTypes.fromName(dataTypeName);
        this.uid = uid;
        this.originSampleUid = originSampleUid;
        this.dataOrigin = dataOrigin;
        // A null offset stays null so getZoneOffset can fall back to the system default.
        this.zoneOffset = zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(zoneOffsetSeconds.intValue());
        this.updateTime = TimeConverter.toInstant(updateTimeMillis);
        this.startTime = TimeConverter.toInstant(startTimeMillis);
        this.endTime = TimeConverter.toInstant(endTimeMillis);
        ImmutableSortedMap<Long, SeriesValue> parsedValues = null;
        // A missing bundle gives an empty map instead of null.
        if (valuesBundle == null) {
            parsedValues = ImmutableSortedMap.of();
        } else {
            // The bundle must still be open to be read.
            Preconditions.checkState(!valuesBundle.isClosed());
            List<SeriesValue> seriesValues = ParcelableListHelper.fromParcelBundle(valuesBundle, SeriesValue.CREATOR);
            // Unlike the builder's TreeMap, Guava's builder fails on build when two values share a
            // millisecond instead of keeping the later one.
            ImmutableSortedMap.Builder<Long, SeriesValue> mapBuilder = ImmutableSortedMap.naturalOrder();
            for (SeriesValue seriesValue : seriesValues) {
                mapBuilder.put(seriesValue.getTimeMillis(), seriesValue);
            }
            parsedValues = mapBuilder.build();
        }
        this.values = parsedValues;
        this.min = min;
        this.max = max;
        this.avg = avg;
    }

    /**
     * Null when no average was set; getMin and getMax behave alike.
     */
    public final AggregatedValue getAvg() {
        return this.avg;
    }

    @Override
    public final DataOrigin getDataOrigin() {
        return this.dataOrigin;
    }

    @Override
    public final SeriesDataType getDataType() {
        return this.dataType;
    }

    @Override
    public final Instant getEndTime() {
        return this.endTime;
    }

    public final AggregatedValue getMax() {
        return this.max;
    }

    public final AggregatedValue getMin() {
        return this.min;
    }

    /**
     * Null unless set on the builder or present in the parcel.
     */
    public final String getOriginSampleUid() {
        return this.originSampleUid;
    }

    @Override
    public final Instant getStartTime() {
        return this.startTime;
    }

    @Override
    public final String getUid() {
        return this.uid;
    }

    /**
     * Instant.EPOCH when the builder never set an update time.
     */
    @Override
    public final Instant getUpdateTime() {
        return this.updateTime;
    }
}
