/*
 * Declares an empty final class in this package with no fields or methods.
 */
package com.google.android.libraries.healthdata.data;

public final class RequestContext$$ExternalSyntheticBackport0 {
}
