/*
 * Supplies a banner ad callback that takes no action when the ad is dismissed.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import app.adload.BannerAdCallback

class BannerAdListener : BannerAdCallback() {

    override fun onAdDismissed() {
    }
}
