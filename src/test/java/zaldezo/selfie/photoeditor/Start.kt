/*
 * The server is started before providers and launch, and each round launches the current intent,
 * snaps it and waits up to 10 s for the next screen.
 */
package zaldezo.selfie.photoeditor

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app from its launcher as a phone would, with the
 * replacement server, printing each screen it reaches and writing its picture to target/screens/.
 * Not part of the test suite (its name matches none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        TestServer.start()
        Host.startProviders()
        var intent = Host.launcherIntent()
        repeat(20) {
            val activity = Host.launch(intent)
            Host.idle()
            println("screen: ${activity.javaClass.name} -> ${Host.snap(activity)}")
            // When no screen starts, the elvis return ends the test normally. Twenty rounds cap
            // the walk.
            intent = Host.run(10_000) ?: return
        }
    }
}
