/*
 * Holds values shared across screens in one Kotlin object: mutable state such as the current photo
 * path and the fetched app list, intent extra keys, and server folder bases.
 */
package app.ads2

import app.promo.AppItem
import httpkit.QueueFactory

/**
 * Keys, folders and addresses shared by the screens. Java reads these as static fields.
 */
object AppConstants {
    /** The folder under Pictures (and under filesDir) where the app keeps its photos. */
    @JvmField
    var folderName = "Selfie Photo Editor"

    /** The photo the beauty hub works on: set by Gallery and Camera after a crop, and by saves. */
    @JvmField
    var selectedImagePath = ""

    /** The extra that carries a photo's path to the photo editor. */
    const val IMAGE_PATH_KEY = "image_path"

    /** The extras of the collage picker: the picked paths, and how many may be picked. */
    const val EXTRA_IMAGE_PATHS = "KEY_DATA_RESULT"
    const val EXTRA_MAX_SELECT_COUNT = "MAX_SELECT_COUNT"
    const val EXTRA_MIN_SELECT_COUNT = "MIN_SELECT_COUNT"

    /** The more-apps list, fetched from [appsUrl]; null until fetched. */
    @JvmField
    var appList: ArrayList<AppItem>? = null

    @JvmField
    val appsUrl = "https://www.app-backend.example/moreapps/index.php"

    /** Where the sticker server keeps the category and sticker pictures. */
    @JvmField
    val CATEGORY_THUMB_BASE = QueueFactory.rewrite("https://stickers.example/selfie_camera/category/")

    /**
     * Both bases are computed once, through QueueFactory.rewrite, when the object is first used.
     */
    @JvmField
    val STICKER_THUMB_BASE = QueueFactory.rewrite("https://stickers.example/selfie_camera/stickers/")
}
