package zaldezo.selfie.photoeditor.accessories.beauty

import ads.BannerAdCallback

class BannerAdListener : BannerAdCallback() {

    /**
     * Dismissal needs no handling. Other callbacks keep their inherited behaviour.
     */
    override fun onAdDismissed() {
    }
}
