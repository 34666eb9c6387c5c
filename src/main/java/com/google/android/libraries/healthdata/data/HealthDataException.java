package com.google.android.libraries.healthdata.data;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import java.util.Objects;

/** {@link Exception} extension that contains information about the failure. */
public class HealthDataException extends Exception {
  private final ErrorStatus status;

  public HealthDataException(ErrorStatus status) {
    // The message is "code: message". A null status fails here.
    super(status.getErrorCode() + ": " + status.getErrorMessage());
    this.status = status;
  }

  /** Get the error code for the failure. */
  public int getErrorCode() {
    return status.getErrorCode();
  }

  /** Get the error message describing the failure. */
  public String getErrorMessage() {
    return status.getErrorMessage();
  }

  /**
   * Get a {@link PendingIntent} to start an Activity to resolve the error, if available.
   *
   * <p>To initiate the resolution activity, apps can call {@link
   * HealthDataException#startResolutionForResult(Activity, int)}.
   *
   * <p>Note: Not all HealthDataExceptions will have an corresponding resolution intent. Clients
   * should check if this value is non-null before calling {@link
   * HealthDataException#startResolutionForResult(Activity, int)}.
   */
  public PendingIntent getResolutionIntent() {
    return status.getResolutionIntent();
  }

  /** Returns true if an intent to resolve the error is available. */
  public boolean hasResolution() {
    // A resolution exists exactly when the status carries a non-null intent.
    return status.getResolutionIntent() != null;
  }

  /**
   * Starts an Activity from an application in an attempt to resolve this exception.
   *
   * <p>If the exception has a non-null {@link PendingIntent} to be able to resolve itself, this
   * method will start the PendingIntent, allowing the Activity to display UI and guide the user
   * through the resolution of the exception. The caller can then expect to get a call to its
   * {@link android.app.Activity#onActivityResult} which returns the result of the resolution.
   * On failure, a {@link IntentSender.SendIntentException} will be thrown.
   *
   * @param activity The activity in the application to be used to start the resolution activity.
   * @param requestCode An identifier used to identify this request request in callbacks received
   *     in {@link android.app.Activity#onActivityResult}
   * @throws IntentSender.SendIntentException Thrown if the resolution activity could not be started
   *     for some reason.
   */
  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    // Without a resolution this returns quietly. It neither throws nor starts anything.
    if (!hasResolution()) {
      return;
    }
    // The intent is read again rather than reused from hasResolution. requireNonNull makes a null
    // second read fail loudly.
    PendingIntent pendingIntent = status.getResolutionIntent();
    // No fill-in intent is given and no intent flags are changed.
    activity.startIntentSenderForResult(
        Objects.requireNonNull(pendingIntent).getIntentSender(),
        requestCode,
        /* fillInIntent= */ null,
        /* flagsMask= */ 0,
        /* flagsValues= */ 0,
        /* extraFlags= */ 0);
  }
}
