/*
 * Plain data only: each Datum's public fields carry one category, its stickers held as
 * stickerlistModel entries.
 */
package zaldezo.selfie.photoeditor.accessories.collage.model;

import java.util.List;

/** The sticker server's answer: its categories. */
public class Stickermodel {
    /** One category: its id, its picture's address and its stickers. */
    public static class Datum {
        public String catid;
        public String catthumb;
        public List<stickerlistModel> stickers;
    }
}
