package com.google.android.libraries.healthdata.data;

/**
 * This class is used by requests to compare their members for equality.
 */
public final class RequestFieldEquality {
    /**
     * True when both are null or the same object. Otherwise defers to a.equals(b), so null against
     * non-null is false.
     */
    public static boolean equal(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
