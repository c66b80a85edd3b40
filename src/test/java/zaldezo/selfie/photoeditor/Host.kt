/*
 * Plays the device in Robolectric runs. startProviders creates each manifest provider and
 * registers it under its authority. launch takes an activity through its full setup lifecycle, and
 * idle, until and run advance the main looper. Start calls them in order: providers, then the
 * launcher intent, then launch, snap and run for each screen.
 */
package zaldezo.selfie.photoeditor

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/** The phone's part: starts the screens the app asks for and lets the main looper run. */
object Host {
    /**
     * A getter, so it reads the current Robolectric application on every use rather than caching
     * one.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** The intent the launcher sends: the manifest's launcher activity. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Starts the manifest's content providers, as Android does for an app (Robolectric doesn't). */
    fun startProviders() = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .forEach {
            // Requires a public no-argument constructor. attachInfo comes before registering, so
            // the provider has its context and info before any query reaches it.
            val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(app, it)
            ShadowContentResolver.registerProviderInternal(it.authority, provider)
        }

    /** Starts the activity [intent] names, as the system would. */
    fun launch(intent: Intent): Activity {
        // Resolves the activity class by name from the intent's component, so the intent must be
        // explicit.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs what the main looper has due now. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, giving the app's own threads time, until [done] holds or 5 s have passed. */
    fun until(done: () -> Boolean) {
        // 250 rounds of 20 ms gives about 5 s. done is checked before each sleep and idle. On
        // timeout it simply returns without failing.
        repeat(250) { if (done()) return; Thread.sleep(20); idle() }
    }

    /** Lets the main looper run for up to [millis] ms; the first screen the app starts then, if any. */
    fun run(millis: Long): Intent? {
        // millis / 100 steps of 100 ms each: 10_000 gives 100 steps, and anything under 100 gives
        // none, returning null at once.
        for (step in 0 until millis / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // nextStartedActivity removes the intent it returns, so each started screen is
            // reported once.
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        return null
    }

    /** Writes a picture of [activity]'s window to target/screens/<name>.png. */
    fun snap(activity: Activity, name: String = activity.javaClass.simpleName): File {
        val view = activity.window.decorView
        // createBitmap rejects a zero size, which a window that was never laid out has. maxOf
        // keeps the size at least 1x1.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative, so it lands under the test's working directory. mkdirs creates
        // target/screens when it is missing.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
