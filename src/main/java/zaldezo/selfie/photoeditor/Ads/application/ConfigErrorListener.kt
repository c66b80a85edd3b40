/*
 * Error listener for ConfigRequest that ignores every failure, leaving ad ids unchanged.
 */
package zaldezo.selfie.photoeditor.Ads.application

import com.android.volley.Response
import com.android.volley.VolleyError

class ConfigErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {}
}
