/*
 * Null-safe comparison helper; for example, areEqual(null, null) is true and areEqual("a", null)
 * is false.
 */
package com.google.android.libraries.healthdata.data;

public final class RequestContextEquality {
    /**
     * True for the same reference or both null. Otherwise defers to obj.equals(obj2).
     */
    public static boolean areEqual(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        return obj != null && obj.equals(obj2);
    }
}
