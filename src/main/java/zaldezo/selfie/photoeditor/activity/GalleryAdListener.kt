package zaldezo.selfie.photoeditor.activity

import adloaders.BannerAdCallback

/**
 * Ad events are ignored; this listener exists only so the banner can load.
 */
class GalleryAdListener : BannerAdCallback() {
    override fun onAdEvent() {}
}
