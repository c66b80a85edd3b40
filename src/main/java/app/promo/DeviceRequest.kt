/*
 * Volley POST request whose form body has two fixed fields, appkey and device. Results and
 * failures go to the listener and error listener passed in, and nothing is parsed here.
 */
package app.promo

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class DeviceRequest(
    url: String,
    listener: Response.Listener<String?>,
    errorListener: Response.ErrorListener
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val parameters = HashMap<String, String>()
        parameters["appkey"] = "YOUR_APP_KEY"
        parameters["device"] = "0"
        return parameters
    }
}
