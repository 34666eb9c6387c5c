/*
 * Null-safe equality helper that matches java.util.Objects.equals, for example returning false for
 * areEqual("x", null).
 */
package com.google.android.libraries.healthdata.data;

public final class SampleDataEquality {
    /**
     * True for the same reference or both null. Otherwise defers to first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        if (first == second) {
            return true;
        }
        return first != null && first.equals(second);
    }
}
