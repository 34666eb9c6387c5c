/*
 * Exercises HealthPlatformModule as HealthPlatformPackage builds it, on Robolectric, against an
 * in-memory provider that setUp installs fresh for every test. setUp installs the provider and
 * opens the static mock of Arguments before any module call, so the module's arrays and maps come
 * back as JavaOnlyArray and JavaOnlyMap that the test can read. tearDown closes that mock, because
 * Mockito refuses a second static mock of the same class on a thread while one is still open. Each
 * test drives a module method through resolve or reject, which hand it a mock Promise and capture
 * what it settled with.
 */
package com.velrezo.healthplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.libraries.healthdata.HealthDataService;
import com.google.android.libraries.healthdata.data.DoubleField;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataType;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
import com.google.android.libraries.healthdata.data.LongField;

import java.time.DateTimeException;
import java.time.Instant;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import provider.HealthDataProviderStandIn;

/** The module's methods, from HealthPlatformPackage, with the test doing React Native's part. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlatformModuleTest {
  /**
   * Midnight UTC on the first day. The readTotalSteps ranges and the expected "date" strings below
   * are this instant written out, and DAY_1.plusSeconds(86400) is midnight of the next day.
   */
  private static final Instant DAY_1 = Instant.parse("2026-12-01T00:00:00Z");

  private final Application application = RuntimeEnvironment.getApplication();
  private HealthDataProviderStandIn provider;
  private MockedStatic<Arguments> arguments;
  private HealthPlatformModule module;

  @Before
  public void setUp() {
    // A new provider for each test means an empty store and no refusals carried over from an
    // earlier test.
    provider = HealthDataProviderStandIn.install(application);
    // Arguments' native arrays cannot load on a JVM; the host hands in the Java ones.
    arguments = mockStatic(Arguments.class);
    // thenAnswer rather than thenReturn, so every createArray or createMap call gets a new object;
    // a single returned instance would be shared by every entry.
    arguments.when(Arguments::createArray).thenAnswer(invocation -> new JavaOnlyArray());
    arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
    // Takes the first module in the package's list, so the cast fails if HealthPlatformModule is
    // no longer first.
    module =
        (HealthPlatformModule)
            new HealthPlatformPackage()
                .createNativeModules(new ReactApplicationContext(application))
                .get(0);
  }

  @After
  public void tearDown() {
    arguments.close();
  }

  @Test
  public void isEnabled_onlyOnSamsungWithTheProvider() {
    // Both conditions hold after setUp: the manufacturer that install set and the provider package
    // it installed.
    assertEquals(true, resolve(module::isEnabled));

    shadowOf(application.getPackageManager()).removePackage(HealthDataProviderStandIn.PACKAGE);
    // Removing only the package is enough to make the result false, with the manufacturer
    // unchanged.
    assertEquals(false, resolve(module::isEnabled));

    ShadowBuild.setManufacturer("Google");
    assertEquals(false, resolve(module::isEnabled));
  }

  @Test
  public void authorize_trueWhenAllReadPermissionsAreGranted() {
    // The provider grants every permission it is asked for unless that permission was refused, so
    // with no refusals all read permissions come back granted.
    assertEquals(true, resolve(module::authorize));
  }

  @Test
  public void authorize_falseOnAPartialGrant() {
    // Refuses only one read permission and leaves the rest granted, so a false result shows that
    // one missing permission is enough.
    provider.refuse(HealthPlatformModuleKt.readPermission(IntervalDataTypes.DISTANCE));

    assertEquals(false, resolve(module::authorize));
  }

  @Test
  public void readTotalSteps_givesOneEntryPerDay() throws Exception {
    // Writes through the library's own client from the same application, so the data lands in the
    // per-package store that the module reads. get() waits for the insert to finish before the
    // read starts.
    HealthDataService.getClient(application)
        .insertData(
            InsertDataRequest.builder()
                .addIntervalData(interval(IntervalDataTypes.STEPS, DAY_1, 1200L))
                .addIntervalData(interval(IntervalDataTypes.STEPS, DAY_1.plusSeconds(7200), 34L))
                .addIntervalData(interval(IntervalDataTypes.ACTIVE_TIME, DAY_1, 150000L))
                .addIntervalData(interval(IntervalDataTypes.DISTANCE, DAY_1, 1609.344))
                .addIntervalData(interval(IntervalDataTypes.STEPS, DAY_1.plusSeconds(86400), 5L))
                .build())
            .get();

    JavaOnlyArray days =
        (JavaOnlyArray)
            resolve(p -> module.readTotalSteps("2026-12-01T00:00:00Z", "2026-12-03T00:00:00Z", p));

    // The range runs from 1 to 3 December with the end exclusive, which gives entries for the 1st
    // and the 2nd only.
    assertEquals(2, days.size());
    ReadableMap first = days.getMap(0);
    assertEquals("2026-12-01T00:00:00Z", first.getString("date"));
    assertEquals(1234, first.getInt("steps"));
    assertEquals(2, first.getInt("minutes"));
    assertEquals(1.0, first.getDouble("distance"), 0);
    assertEquals(5, days.getMap(1).getInt("steps"));
    // The second day has steps but no active-time or distance data, yet it still gets an entry,
    // with minutes 0.
    assertEquals(0, days.getMap(1).getInt("minutes"));
    // A range whose start equals its end covers no day, so the array is empty rather than holding
    // one entry.
    assertEquals(
        0,
        ((JavaOnlyArray)
                resolve(p -> module.readTotalSteps(
                    "2026-12-01T00:00:00Z", "2026-12-01T00:00:00Z", p)))
            .size());
  }

  @Test
  public void readTotalSteps_rejectsADateThatIsNotIso8601() {
    // A date with no time or offset must be rejected. Any DateTimeException subclass passes the
    // check, including the DateTimeParseException that java.time parsers throw.
    assertTrue(
        reject(p -> module.readTotalSteps("2026-12-01", "2026-12-03T00:00:00Z", p))
            instanceof DateTimeException);
  }

  @Test
  public void readTotalSteps_rejectsWithTheCauseOfAFailedLibraryCall() {
    // Makes Robolectric fail every bindService for the provider's action, so the library call
    // fails and the promise must be rejected with an IllegalStateException.
    shadowOf(application).declareActionUnbindable(HealthDataProviderStandIn.ACTION);

    assertTrue(
        reject(p -> module.readTotalSteps("2026-12-01T00:00:00Z", "2026-12-03T00:00:00Z", p))
            instanceof IllegalStateException);
  }

  /**
   * Runs the call on a mock Promise and returns the value it was resolved with. verify demands
   * exactly one resolve by the time the call returns, so a call that settles later, or one that
   * rejects, fails the test here.
   */
  private static Object resolve(java.util.function.Consumer<Promise> call) {
    Promise promise = mock(Promise.class);
    call.accept(promise);
    ArgumentCaptor<Object> result = ArgumentCaptor.forClass(Object.class);
    verify(promise).resolve(result.capture());
    return result.getValue();
  }

  /**
   * The failure counterpart: it requires exactly one reject, with a Throwable, and no resolve at
   * all.
   */
  private static Throwable reject(java.util.function.Consumer<Promise> call) {
    Promise promise = mock(Promise.class);
    call.accept(promise);
    ArgumentCaptor<Throwable> error = ArgumentCaptor.forClass(Throwable.class);
    verify(promise).reject(error.capture());
    verify(promise, never()).resolve(any());
    return error.getValue();
  }

  /**
   * Builds a one-minute interval from start, with the value stored in the field named after the
   * type. The value must be a Long for a long-valued type and a Double otherwise; any other class,
   * an Integer included, ends in a ClassCastException.
   */
  private static IntervalData interval(IntervalDataType type, Instant start, Object value) {
    IntervalData.Builder data =
        IntervalData.builder(type).setStartTime(start).setEndTime(start.plusSeconds(60));
    if (value instanceof Long) {
      return data.setLongValues(Map.of((LongField) type.getFieldFromName(type.getName()), (Long) value))
          .build();
    }
    return data.setDoubleValues(
            Map.of((DoubleField) type.getFieldFromName(type.getName()), (Double) value))
        .build();
  }
}
