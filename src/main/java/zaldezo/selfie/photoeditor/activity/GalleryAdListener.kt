/*
 * Gives the gallery banner a callback whose onAdEvent does nothing.
 */
package zaldezo.selfie.photoeditor.activity

import app.adload.BannerAdCallback

class GalleryAdListener : BannerAdCallback() {
    override fun onAdEvent() {}
}
