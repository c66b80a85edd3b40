/*
 * Only prints the error's stack trace, if there is one; the screen is not told of the failure.
 */
package promo

import com.android.volley.Response
import com.android.volley.VolleyError

/** A failed more-apps request leaves the screen loading, as offline. */
object RequestErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        error?.printStackTrace()
    }
}
