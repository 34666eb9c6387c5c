/*
 * Holds the calling package name of a request as a parcelable value. It is built through Builder
 * or the create shortcut. It compares and hashes on that single string and writes it as
 * safe-parcel field 1.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Objects;

public class RequestContext extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RequestContext> CREATOR = new RequestContextCreator();
    private final String callingPackage;

    public static final class Builder {
        private String callingPackage;

        /**
         * Nothing is checked here, so a context with a null calling package can be built.
         */
        public RequestContext build() {
            return new RequestContext(this.callingPackage);
        }

        public Builder setCallingPackage(String callingPackage) {
            this.callingPackage = callingPackage;
            return this;
        }
    }

    RequestContext(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    /**
     * Shortcut for builder().setCallingPackage(...).build() that adds no validation of its own.
     */
    public static RequestContext create(String callingPackage) {
        return builder().setCallingPackage(callingPackage).build();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RequestContext) {
            // Objects.equals lets two contexts that both have a null package compare equal, while
            // hashCode gives both the same value.
            return Objects.equals(this.callingPackage, ((RequestContext) obj).callingPackage);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.callingPackage);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // This is the only field. With the last argument false, a null package is left out of the
        // parcel instead of being written as an explicit null.
        SafeParcelWriter.writeString(parcel, 1, getCallingPackage(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCallingPackage() {
        return this.callingPackage;
    }
}
