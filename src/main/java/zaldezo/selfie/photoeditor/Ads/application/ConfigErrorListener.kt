package zaldezo.selfie.photoeditor.Ads.application

import http.RequestError
import http.Response

/**
 * Request errors are ignored; AdManager keeps whatever ids it already holds.
 */
class ConfigErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: RequestError?) {}
}
