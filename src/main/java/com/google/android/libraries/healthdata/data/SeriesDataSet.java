/*
 * Groups SeriesData entries of one series data type together with a time range, given as instants,
 * local date-times or both, and an optional page token. The Builder gets the data type, time spec
 * and entry list from AbstractDataSetBuilder and only adds the page token; the first constructor
 * copies these and wraps the entries in an unmodifiable view. The second constructor takes the
 * values writeToParcel writes: instants as epoch milliseconds, local date-times as strings and the
 * entries as a typed list. Equality and hashing use all seven fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SeriesDataSet extends AbstractSafeParcelable implements DataSet<SeriesDataType, SeriesData> {

    public static final Parcelable.Creator<SeriesDataSet> CREATOR = new SeriesDataSetCreator();
    private final List<SeriesData> data;
    private final SeriesDataType dataType;
    /**
     * Any of the four times may be null; toString and writeToParcel both handle null for each one.
     */
    private final LocalDateTime endLocalDateTime, startLocalDateTime;
    private final Instant endTime, startTime;
    /**
     * Null unless set on the builder or present in the parcel.
     */
    private final String pageToken;

    /**
     * Only the page token is held here; data type, time spec and the list of entries are fields of
     * AbstractDataSetBuilder.
     */
    public static final class Builder extends AbstractDataSetBuilder<Builder, SeriesData, SeriesDataSet, SeriesDataType> {

        private String pageToken;

        Builder(SeriesDataType seriesDataType) {
            super(seriesDataType);
        }

        @Override
        protected final SeriesDataSet getBuiltInstance() {
            // Creates the data set from the builder's current state.
            return new SeriesDataSet(this);
        }

        /**
         * Returns this typed as the concrete Builder, the usual self-type pattern that lets the
         * generic base's setters keep chaining.
         */
        protected final Builder getThis() {
            return this;
        }

        public final Builder setPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }
    }

    /**
     * Times come from the builder's time spec; the built entry list is wrapped in an unmodifiable
     * view.
     */
    SeriesDataSet(Builder builder) {
        this.dataType = builder.dataType;
        this.startTime = builder.timeSpec.getStartTime();
        this.endTime = builder.timeSpec.getEndTime();
        this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
        this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
        this.pageToken = builder.pageToken;
        this.data = Collections.unmodifiableList(builder.dataBuilder.build());
    }

    public static Builder builder(SeriesDataType seriesDataType) {
        return new Builder(seriesDataType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesDataSet)) {
            return false;
        }
        SeriesDataSet seriesDataSet = (SeriesDataSet) obj;
        // Entries are compared as lists, so the same series in a different order are not equal.
        return SeriesDataSetEquality.areEqual(this.startTime, seriesDataSet.startTime) && SeriesDataSetEquality.areEqual(this.endTime, seriesDataSet.endTime) && SeriesDataSetEquality.areEqual(this.dataType, seriesDataSet.dataType) && SeriesDataSetEquality.areEqual(this.startLocalDateTime, seriesDataSet.startLocalDateTime) && SeriesDataSetEquality.areEqual(this.endLocalDateTime, seriesDataSet.endLocalDateTime) && SeriesDataSetEquality.areEqual(this.pageToken, seriesDataSet.pageToken) && SeriesDataSetEquality.areEqual(this.data, seriesDataSet.data);
    }

    @Override
    public final List<SeriesData> getData() {
        // The list is unmodifiable; add or remove calls throw UnsupportedOperationException.
        return this.data;
    }

    @Override
    public final SeriesDataType getDataType() {
        return this.dataType;
    }

    @Override
    public final LocalDateTime getEndLocalDateTime() {
        return this.endLocalDateTime;
    }

    @Override
    public final Instant getEndTime() {
        return this.endTime;
    }

    public final String getPageToken() {
        return this.pageToken;
    }

    @Override
    public final LocalDateTime getStartLocalDateTime() {
        return this.startLocalDateTime;
    }

    @Override
    public final Instant getStartTime() {
        return this.startTime;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.dataType, this.startTime, this.endTime, this.startLocalDateTime, this.endLocalDateTime, this.pageToken, this.data});
    }

    @Override
    public final String toString() {
        // Example: "SeriesDataSet <start> - <end> [<short1>, <short2>, ]", with each entry shown
        // by toShortString.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append(" ");
        Object start = getStartTime();
        // Falls back to the local date-time when no instant is stored; when both are null, "null"
        // is printed.
        if (start == null) {
            start = getStartLocalDateTime();
        }
        sb.append(start);
        sb.append(" - ");
        Object end = getEndTime();
        if (end == null) {
            end = getEndLocalDateTime();
        }
        sb.append(end);
        sb.append(" [");
        // Each series is followed by ", ", so the result ends with a trailing separator.
        data.forEach(seriesData -> sb.append(seriesData.toShortString()).append(", "));
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers must match the order of the second constructor's parameters.
        SafeParcelWriter.writeString(parcel, 1, this.dataType.getName(), false);
        Instant start = this.startTime;
        // The instants travel as epoch milliseconds or null.
        SafeParcelWriter.writeLongObject(parcel, 2, start != null ? Long.valueOf(start.toEpochMilli()) : null, false);
        Instant end = this.endTime;
        SafeParcelWriter.writeLongObject(parcel, 3, end != null ? Long.valueOf(end.toEpochMilli()) : null, false);
        SafeParcelWriter.writeString(parcel, 4, getPageToken(), false);
        // Each SeriesData is written through its own writeToParcel.
        SafeParcelWriter.writeTypedList(parcel, 5, getData(), false);
        LocalDateTime startLocal = this.startLocalDateTime;
        // Local date-times travel as their toString form, which TimeConverter.toLocalDateTime
        // reads back.
        SafeParcelWriter.writeString(parcel, 6, startLocal != null ? startLocal.toString() : null, false);
        LocalDateTime endLocal = this.endLocalDateTime;
        SafeParcelWriter.writeString(parcel, 7, endLocal != null ? endLocal.toString() : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Rebuilds a data set from parcel fields; each time argument may be null and is converted by
     * TimeConverter.
     */
    SeriesDataSet(String dataTypeName, Long startTimeMillis, Long endTimeMillis, String startLocalDateTime, String endLocalDateTime, String pageToken, List<SeriesData> list) {
        this.dataType = SeriesDataTypes.fromName(dataTypeName);
        this.startTime = TimeConverter.toInstant(startTimeMillis);
        this.endTime = TimeConverter.toInstant(endTimeMillis);
        this.startLocalDateTime = TimeConverter.toLocalDateTime(startLocalDateTime);
        this.endLocalDateTime = TimeConverter.toLocalDateTime(endLocalDateTime);
        this.pageToken = pageToken;
        // Wraps the given list without copying it, so the list passed in must not be changed
        // afterwards.
        this.data = Collections.unmodifiableList(list);
    }
}
