/*
 * Drives the health platform module end to end under Robolectric. It installs the provider on the
 * test application, writes three days of interval data through the HealthDataService client, then
 * builds the module from its React package and calls isEnabled, authorize and readTotalSteps. The
 * read sees only what insertThreeDays wrote before it. Each call gets a PromiseImpl that prints
 * whichever outcome arrives.
 */
import static org.mockito.Mockito.mockStatic;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.libraries.healthdata.HealthDataService;
import com.google.android.libraries.healthdata.data.DoubleField;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataType;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
import com.google.android.libraries.healthdata.data.LongField;
import com.velrezo.healthplatform.HealthPlatformModule;
import com.velrezo.healthplatform.HealthPlatformPackage;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.HealthDataProviderStandIn;

/**
 * Runs the module as the app would: Robolectric stands for Android, the provider stand-in for the
 * device and the provider app, and this class does React Native's part. It inserts three days of
 * steps, active time and distance, then prints what the module's three methods resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  private static final Instant START = Instant.parse("2026-12-01T00:00:00Z");

  @Test
  public void run() throws Exception {
    Application application = RuntimeEnvironment.getApplication();
    HealthDataProviderStandIn.install(application);
    insertThreeDays(application);

    // The static mock lasts only for this block, so the module must be built and called inside it.
    // Meanwhile Arguments.createArray and createMap return plain JavaOnlyArray and JavaOnlyMap
    // objects, which need no native runtime.
    try (MockedStatic<Arguments> arguments = mockStatic(Arguments.class)) {
      arguments.when(Arguments::createArray).thenAnswer(invocation -> new JavaOnlyArray());
      arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
      // get(0) takes the package's first native module; if another module came first, the cast
      // would throw ClassCastException.
      HealthPlatformModule module =
          (HealthPlatformModule)
              new HealthPlatformPackage()
                  .createNativeModules(new ReactApplicationContext(application))
                  .get(0);

      module.isEnabled(print("isEnabled"));
      module.authorize(print("authorize"));
      // The bounds are Instant.toString strings three days apart, so they cover all nine
      // intervals. The inserted steps add up to 5000 + 6000 + 7000 = 18000.
      module.readTotalSteps(
          START.toString(), START.plus(Duration.ofDays(3)).toString(), print("readTotalSteps"));
    }
  }

  /** Day d: 4000 + 1000 d steps, 20 d minutes and 30 seconds of activity, 2.5 d km. */
  private static void insertThreeDays(Application application) throws Exception {
    InsertDataRequest.Builder request = InsertDataRequest.builder();
    for (int day = 1; day <= 3; day++) {
      Instant start = START.plus(Duration.ofDays(day - 1)).plus(Duration.ofHours(8));
      // The long literals send steps and active time to setLongValues, and the double sends
      // distance to setDoubleValues. Day 2 gives 6000 steps, 2 * 20 * 60000 + 30000 = 2,430,000 ms
      // and 5000.0.
      request
          .addIntervalData(interval(IntervalDataTypes.STEPS, start, 4000L + 1000L * day))
          .addIntervalData(
              interval(IntervalDataTypes.ACTIVE_TIME, start, day * 20L * 60000L + 30000L))
          .addIntervalData(interval(IntervalDataTypes.DISTANCE, start, 2500.0 * day));
    }
    // get() waits for the insert to finish, so the data exist before the module reads them.
    HealthDataService.getClient(application).insertData(request.build()).get();
  }

  /**
   * Builds a one-hour interval whose single value goes in the field named like its type. A
   * non-Long value is cast to Double, and a field of the other kind throws ClassCastException.
   */
  private static IntervalData interval(IntervalDataType type, Instant start, Object value) {
    IntervalData.Builder data =
        IntervalData.builder(type).setStartTime(start).setEndTime(start.plus(Duration.ofHours(1)));
    return value instanceof Long
        ? data.setLongValues(Map.of((LongField) type.getFieldFromName(type.getName()), (Long) value))
            .build()
        : data.setDoubleValues(
                Map.of((DoubleField) type.getFieldFromName(type.getName()), (Double) value))
            .build();
  }

  /**
   * Prints only the first argument each callback receives, prefixed with the method name.
   */
  private static Promise print(String method) {
    return new PromiseImpl(
        resolved -> System.out.println(method + " resolved: " + resolved[0]),
        rejected -> System.out.println(method + " rejected: " + rejected[0]));
  }
}
