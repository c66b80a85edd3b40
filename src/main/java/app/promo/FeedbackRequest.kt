package app.promo

import zaldezo.selfie.photoeditor.extra.FeedBackActivity

import java.util.HashMap

class FeedbackRequest(
    val activity: FeedBackActivity,
    listener: k4.p_2.b_2<String?>,
    errorListener: k4.p_2.a_2
) :
    l4.k_2(1, "https://www.app-backend.example/Wedding/index.php", listener, errorListener) {
    /**
     * Both edit texts must be non-null when this runs, or !! throws NullPointerException.
     */
    override fun g(): Map<String, String> {
        val parameters = HashMap<String, String>()
        // The email value is read from contentEditText, not suggestionEditText.
        parameters.put("email", activity.contentEditText!!.text.toString())
        parameters.put("package_name", activity.packageName)
        parameters.put("summary", activity.suggestionEditText!!.text.toString())
        return parameters
    }
}
