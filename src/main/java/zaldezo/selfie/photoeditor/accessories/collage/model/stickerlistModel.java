/*
 * Plain data; only the picture address has a getter, and the id is read as a field.
 */
package zaldezo.selfie.photoeditor.accessories.collage.model;

/** One sticker of a category: its id and its picture's address. */
public class stickerlistModel {
    public String sticker_id;
    public String sticker_thumb;

    public String getSticker_thumb() {
        return sticker_thumb;
    }
}
