/*
 * Holds the file path of one saved image shown in the creations list.
 */
package zaldezo.selfie.photoeditor.accessories.collage.model

class CreationItem(var imagePath: String)
