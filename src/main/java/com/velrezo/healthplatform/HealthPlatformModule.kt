/*
 * Exposes health platform calls to React Native JavaScript and builds read and write Permission
 * values for a data type. Each bridge method passes one HealthPlatformManager call to settle.
 * settle turns the call's return value or thrown exception into the outcome of the JavaScript
 * promise.
 */
package com.velrezo.healthplatform

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.permission.Permission
import java.util.concurrent.ExecutionException

/** The permission to read data of the given type. */
fun readPermission(dataType: DataType): Permission =
    Permission.create(dataType, Permission.AccessType.READ)

/** The permission to write data of the given type. */
fun writePermission(dataType: DataType): Permission =
    Permission.create(dataType, Permission.AccessType.WRITE)

/**
 * The native module that JavaScript calls. Each method resolves its promise with the manager's
 * result, or rejects it with the error. React Native runs these methods off the main thread, so
 * the manager may block on the library's answers.
 */
class HealthPlatformModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // One manager is created per module instance and shared by every bridge call, so any state it
    // holds lasts across calls from JavaScript.
    private val manager = HealthPlatformManager(reactContext)

    // JavaScript looks this module up in NativeModules under this name.
    override fun getName(): String = "HealthPlatform"

    @ReactMethod
    fun isEnabled(promise: Promise) = settle(promise) { manager.isEnabled() }

    @ReactMethod
    fun authorize(promise: Promise) = settle(promise) { manager.authorize() }

    @ReactMethod
    fun readTotalSteps(startTime: String, endTime: String, promise: Promise) =
        settle(promise) { manager.readTotalSteps(startTime, endTime) }

    // result runs on the calling thread, and the promise is either resolved with its value or
    // rejected in one catch branch. ExecutionException has to be caught before Exception, its
    // supertype. Throwables that are not Exceptions are not caught here.
    private fun settle(promise: Promise, result: () -> Any) {
        try {
            promise.resolve(result())
        } catch (e: ExecutionException) {
            // A failed library call arrives wrapped by the future; JavaScript gets its cause.
            promise.reject(e.cause ?: e)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
