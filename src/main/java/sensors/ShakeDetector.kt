/*
 * Watches sensor readings and calls activateApp on the listener, cast to ShakeHandler, when total
 * acceleration exceeds 2.3 g. Both callbacks return early while ErrorReporter.isCrashing(this)
 * holds, and any throwable is passed to ErrorReporter.report.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import errors.ErrorReporter
import shake.ShakeHandler
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    interface ShakeListener

    var listener: ShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, acc: Int) {
        if (ErrorReporter.isCrashing(this)) {
            return
        }
    }


    override fun onSensorChanged(event: SensorEvent) {
        if (ErrorReporter.isCrashing(this)) {
            return
        }
        try {
            if (listener != null) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                val gX = (x / SensorManager.GRAVITY_EARTH).toDouble()
                val gY = (y / SensorManager.GRAVITY_EARTH).toDouble()
                val gZ = (z / SensorManager.GRAVITY_EARTH).toDouble()
                // Total acceleration in units of g
                val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
                // At rest a reading near (0, 0, 9.81) gives gForce about 1, so only a combined
                // acceleration above about 22.6 m/s² counts as a shake.
                if (gForce > 2.3) {
                    (listener as ShakeHandler).activateApp()
                }
            }
        } catch (throwable: Throwable) {
            ErrorReporter.report(throwable, this)
        }
    }

}
