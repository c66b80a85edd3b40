/*
 * Holds ad settings; @JvmOverloads gives Java constructors taking one, two or three arguments.
 * enabled is computed on each read and is true only while environment is "develop", the default.
 */
package sdk

import android.app.Application

/**
 * The ads set-up of the app: its mediation, its build environment ("develop" turns ads' debug
 * checks on), the default ad unit and whether app-open ads run.
 */
class SdkConfig @JvmOverloads constructor(
    val application: Application,
    val mediation: Int = 0,
    val environment: String = "develop"
) {
    var adUnitId = ""
    var appOpenEnabled = false
    val enabled: Boolean get() = environment == "develop"
    val testDeviceIds: List<String> = ArrayList()
}
