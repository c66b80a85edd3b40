/*
 * Volley string request that POSTs a fixed form to the given URL. It passes the reply body to
 * ConfigResponseListener and any failure to ConfigErrorListener.
 */
package zaldezo.selfie.photoeditor.Ads.application

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class ConfigRequest(
    url: String,
    val context: Context,
    listener: ConfigResponseListener?,
    errorListener: ConfigErrorListener
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Volley sends these fields as the POST form body. Only pkg_name varies, and it is taken from
     * the package name of the context passed in.
     */
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["appkey"] = "YOUR_APP_KEY"
        params["os"] = "android"
        params["ver"] = "7.6"
        val packageName = context.packageName
        params["pkg_name"] = packageName
        params["device"] = "htc"
        return params
    }
}
