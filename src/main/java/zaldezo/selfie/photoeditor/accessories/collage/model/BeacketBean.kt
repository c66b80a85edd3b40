/*
 * Plain mutable fields for one folder; equals and hashCode use id alone, so beans with a null id
 * are equal, with hash 0.
 */
package zaldezo.selfie.photoeditor.accessories.collage.model

/**
 * One media-store folder (bucket) in the pickers' folder lists. The pickers build one bean per image
 * row and drop the repeats through a LinkedHashSet, so two beans are equal when their bucket ids are.
 */
class BeacketBean {
    var id: String? = null
    var name: String? = null
    var cover: String? = null
    var imageId: String? = null
    var count = 0
    var isCameraBucket = false
    var isImages = ""

    override fun equals(other: Any?) = other is BeacketBean && other.id == id

    override fun hashCode() = id.hashCode()
}
