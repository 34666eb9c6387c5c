/*
 * Exposes HealthPlatformModule to React Native: the package hands the bridge a list holding one
 * instance of it, built from the application context, and supplies no view managers.
 */
package com.velrezo.healthplatform

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class HealthPlatformPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()

        modules.add(HealthPlatformModule(reactContext))

        return modules
    }

    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<View, ReactShadowNode<*>>> {
        // The empty list means this package adds no native UI components.
        return emptyList()
    }
}
