/*
 * run doesn't scroll by itself: it posts the full scroll to handler, so the scroll happens after
 * any work already queued there.
 */
package tasks

import android.os.Handler
import android.widget.HorizontalScrollView
import zaldezo.selfie.photoeditor.activity.PickActivity

/** Scrolls the collage picker's strip of selected images to its end, where the new one was added. */
class SelectionUpdateTask(private val handler: Handler, private val activity: PickActivity) : Runnable {
    override fun run() {
        handler.post { activity.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT) }
    }
}
