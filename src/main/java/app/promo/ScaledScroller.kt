/*
 * Scroller whose five-argument startScroll multiplies the requested duration by durationScale
 * before passing it on.
 */
package app.promo

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ScaledScroller : Scroller {
    /**
     * The default of 1.0 keeps durations as they are; 2.0 turns 250 ms into 500, and the product
     * is truncated to Int.
     */
    var durationScale = 1.0

    constructor(context: Context?, interpolator: Interpolator?) : super(context, interpolator) {}

    override fun startScroll(
        startX: Int,
        startY: Int,
        dx: Int,
        dy: Int,
        duration: Int
    ) {
        // Scale the duration by durationScale
        super.startScroll(startX, startY, dx, dy, (duration * durationScale).toInt())
    }
}
