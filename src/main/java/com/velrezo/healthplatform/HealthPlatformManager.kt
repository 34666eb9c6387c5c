package com.velrezo.healthplatform

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.google.android.libraries.healthdata.HealthDataService
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest
import com.google.android.libraries.healthdata.data.TimeGroupSpec
import com.google.android.libraries.healthdata.permission.Permission
import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.Instant

val HEALTH_PLATFORM_APK = "com.samsung.android.service.health"
val METERS_TO_MILES = 0.000621371
val MILLISECONDS_TO_MINUTES = 60000

class HealthPlatformManager(private val context: Context) {

    // Data types the app needs access to on the Health Platform
    private val allRequiredDataTypes: Set<DataType> = setOf<DataType>(
        IntervalDataTypes.STEPS,
        IntervalDataTypes.ACTIVE_TIME,
        IntervalDataTypes.DISTANCE
    )


    // Derived permissions from required data types

    private val readPermissions by lazy {
        allRequiredDataTypes.map { dataType ->
            readPermission(dataType)
        }.toSet()
    }

    private val writePermissions by lazy {
        allRequiredDataTypes.map { dataType ->
            writePermission(dataType)
        }.toSet()
    }
    /**
     * Returns whether the health tracking using Health Platform is enabled on the device.
     *
     * @return A boolean indicating whether health tracking is enabled.
     */
    fun isEnabled(): Boolean {
        // The package check runs only on devices where the API is supported.
        if (!HealthDataService.isHealthDataApiSupported()) {

            return false
        }

        return try {
            context.packageManager.getPackageInfo(HEALTH_PLATFORM_APK, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {

            false
        }
    }

    /**
     * Requests the read permissions for health tracking on the Health Platform.
     *
     * @return A boolean indicating whether the permissions were granted.
     */
    fun authorize(): Boolean {
        return requestAndCheckPermissions(readPermissions)
    }

    /**
     * Returns the aggregated steps, active minutes and distance within a specified time range using the Health Platform.
     *
     * @param startTime The start date of the requested time range in ISO string format.
     * @param endTime The end date of the requested time range in ISO string format.
     * @return A list of maps containing the aggregated values for each time group.
     */
    fun readTotalSteps(startTime: String, endTime: String): WritableArray {

        // This prompts only when a read permission is missing.
        requestAndCheckPermissions(readPermissions)

        // Instant.parse accepts only ISO-8601 instants with an offset or a trailing Z, and throws
        // DateTimeParseException on anything else.
        val startInstant = Instant.parse(startTime)
        val endInstant = Instant.parse(endTime)

        val request = ReadTimeGroupAggregatedDataRequest.builder()
            .setTimeGroupSpec(
                TimeGroupSpec.builder()
                    .setStartTime(startInstant)
                    .setEndTime(endInstant)
                    // Standard duration code 4 of the health data library
                    .setStandardDuration(4)
                    .build(),
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build(),

            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.ACTIVE_TIME).build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.DISTANCE).build()
            )
            .build()


        // get() blocks the calling thread until the library answers. A failed read surfaces as an
        // exception.
        val response =
            HealthDataService.getClient(context)
            .readTimeGroupAggregatedData(request)
            .get()


        val result = response.cumulativeDataSets

        var index = 0

        val results = Arguments.createArray()

        // Each group of the steps data set yields one result entry. No groups gives an empty
        // array.
        for (data in result[0].data) {
            // A group with no total counts as zero rather than being skipped.
            val steps = data.total?.longValue ?: 0L
            val startStepTime = data.startTime

            // Active time and distance are read at the steps index. This relies on the data sets
            // coming back in the order their specs were added, each with at least as many groups
            // as steps.
            val activeTime = result[1].data[index].total?.longValue ?: 0L

            val distance = result[2].data[index].total?.doubleValue ?: 0.0

            val value = Arguments.createMap()

            val mileDistance = distance * METERS_TO_MILES

            val distanceDecimalFormat = DecimalFormat("#.##")
            distanceDecimalFormat.roundingMode = RoundingMode.HALF_UP
            val distanceFormated = distanceDecimalFormat.format(mileDistance)

            val distanceFinal = distanceFormated.replace(",",".").toDouble()

            // Dividing by 60000 turns milliseconds into minutes. FLOOR below then drops the
            // fraction, so 150000 ms becomes 2.5 and then 2.
            val activeMinuteTime = activeTime / MILLISECONDS_TO_MINUTES.toDouble()

            val decimalFormat = DecimalFormat("#")
            decimalFormat.roundingMode = RoundingMode.FLOOR

            val activityStepTimeFormated = decimalFormat.format(activeMinuteTime)

            val minutes = activityStepTimeFormated.toInt()

            value.putString("date", startStepTime.toString())
            value.putDouble("distance", distanceFinal)
            value.putInt("minutes", minutes)
            value.putInt("steps", steps.toInt())

            results.pushMap(value)

            index += 1
        }
        return results
    }

    private fun requestAndCheckPermissions(permissions: Set<Permission>): Boolean {
        if (hasPermissions(permissions)) {
            return true
        }
        
        val futureResult = HealthDataService.getClient(context).requestPermissions(permissions)
        // A partial grant returns false.
        return futureResult.get().containsAll(permissions)
    }

    private fun hasPermissions(permissions: Set<Permission>): Boolean {

        val futureGrantedPermissions =
            HealthDataService.getClient(context).getGrantedPermissions(permissions)

        return futureGrantedPermissions.get().containsAll(permissions)
    }


}
