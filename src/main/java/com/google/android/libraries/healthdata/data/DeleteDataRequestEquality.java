/*
 * Supplies a null-safe static equality helper, with the identity check taken first as an early
 * exit.
 */
package com.google.android.libraries.healthdata.data;

public final class DeleteDataRequestEquality {
    /**
     * Two nulls, or the same reference, are equal.
     */
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        // A null against a non-null is unequal. Otherwise a.equals(b) decides.
        return a != null && a.equals(b);
    }
}
