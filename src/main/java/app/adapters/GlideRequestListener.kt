package app.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import f5.f_2
import g5.h_2
import q4.q_2

// Returns false in both callbacks so Glide handles the result as usual
class GlideRequestListener : f_2 {
    /**
     * Both callbacks ignore their arguments; only the false return has an effect.
     */
    override fun a(
        resource: Any?,
        model: Any,
        target: h_2,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val drawable = resource as Drawable?
        return false
    }

    override fun b(
        exception: q_2?,
        model: Any,
        target: h_2,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
