/*
 * Parses the config reply and updates the four ad unit ids held in AdManager. When ads_status is
 * "on", each non-empty id found in data replaces its matching field, and missing or empty entries
 * keep their old value. Any other status, or a reply without ads_status, blanks all four ids.
 * Malformed JSON raises a JSONException that is swallowed, leaving every id as it was.
 */
package zaldezo.selfie.photoeditor.Ads.application

import app.ads2.AdManager
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class ConfigResponseListener : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("ads_status")) {
                val adsStatus = jsonObject.getString("ads_status")
                // data is read before the status is compared. A reply such as {"ads_status":"off"}
                // with no data object therefore throws here, and no id gets blanked.
                val data = jsonObject.getJSONObject("data")
                if (adsStatus == "on") {
                    if (data.has("google_app_open")) {
                        val appOpenId = data.getString("google_app_open")
                        // An empty string keeps the previous id; for example,
                        // {"google_app_open":""} leaves primaryAdUnitId untouched.
                        if (appOpenId != "") {
                            AdManager.primaryAdUnitId = appOpenId
                        }
                    }
                    if (data.has("google_interstitial")) {
                        val interstitialId = data.getString("google_interstitial")
                        if (interstitialId != "") {
                            AdManager.secondaryAdUnitId = interstitialId
                        }
                    }
                    if (data.has("google_native")) {
                        val nativeId = data.getString("google_native")
                        if (nativeId != "") {
                            AdManager.tertiaryAdUnitId = nativeId
                        }
                    }
                    if (data.has("google_native_banner")) {
                        val nativeBannerId = data.getString("google_native_banner")
                        if (nativeBannerId != "") {
                            AdManager.fallbackAdUnitId = nativeBannerId
                        }
                    }
                } else {
                    // Any status other than exactly "on", such as "off" or "ON", blanks all four
                    // ids.
                    AdManager.primaryAdUnitId = ""
                    AdManager.secondaryAdUnitId = ""
                    AdManager.tertiaryAdUnitId = ""
                    AdManager.fallbackAdUnitId = ""
                }
            } else {
                //If ads_status is not there make ids empty
                AdManager.primaryAdUnitId = ""
                AdManager.secondaryAdUnitId = ""
                AdManager.tertiaryAdUnitId = ""
                AdManager.fallbackAdUnitId = ""
            }
        } catch (ignored: JSONException) {
        }
    }
}
