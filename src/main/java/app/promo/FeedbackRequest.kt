/*
 * Volley POST request that sends feedback from a FeedBackActivity to a fixed endpoint:
 * contentEditText's text goes as email and suggestionEditText's as summary, along with the package
 * name.
 */
package app.promo

import zaldezo.selfie.photoeditor.extra.FeedBackActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class FeedbackRequest(
    val activity: FeedBackActivity,
    listener: Response.Listener<String?>,
    errorListener: Response.ErrorListener
) :
    StringRequest(Request.Method.POST, "https://www.app-backend.example/Wedding/index.php", listener, errorListener) {
    /**
     * Reads the fields when Volley builds the body, not at construction; a null edit text at that
     * moment throws.
     */
    override fun getParams(): Map<String, String> {
        val parameters = HashMap<String, String>()
        parameters.put("email", activity.contentEditText!!.text.toString())
        parameters.put("package_name", activity.packageName)
        parameters.put("summary", activity.suggestionEditText!!.text.toString())
        return parameters
    }
}
