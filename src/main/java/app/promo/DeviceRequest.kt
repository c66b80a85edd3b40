package app.promo

import java.util.HashMap

class DeviceRequest(
    url: String,
    listener: k4.p_2.b_2<String?>,
    errorListener: k4.p_2.a_2
) :
    l4.k_2(1, url, listener, errorListener) {
    override fun g(): Map<String, String> {
        val parameters = HashMap<String, String>()
        // Both values are constant; url is the only input that varies per request.
        parameters["appkey"] = "YOUR_APP_KEY"
        parameters["device"] = "0"
        return parameters
    }
}
